/*
 * Shows the full detail screen for one rental listing: photo gallery, owner or vendor card,
 * prices, amenities, pick-up and drop-off times, the latest review and a map area. The listing
 * comes either as a fragment argument or, when only an id is given, from getListing; both paths
 * reach proceedWithViews, which fills every view from the shared listing field. The embedded
 * MapView is created in onCreateView and is passed each lifecycle callback. moveMap draws the area
 * circle once both the map style and the listing exist, so whichever of the two arrives last
 * triggers it. The bottom button first opens an availability calendar, then, once dates exist,
 * user verification and a new booking; preview mode hides the actions and skips the seen report.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.other.ViewPagerImagesAdapter;
import com.zenrilio.app.adapter.renter.search.AdapterAmenities;
import com.zenrilio.app.adapter.renter.search.AdapterOptions;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingData;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.RenterNewBookingFragment;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.other.SHOLinearLayoutManagerWithSmoothScroller;
import com.zenrilio.app.util.showoff.share.SHOShareUtils;
import com.zenrilio.app.util.showoff.view.SHOClickableViewPager;
import com.github.ornolfr.ratingview.RatingView;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.CircleManager;
import com.mapbox.mapboxsdk.plugins.annotation.CircleOptions;
import com.mapbox.mapboxsdk.utils.ColorUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.io.File;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment
public class SearchDetailFragment extends BaseFragment
        implements OnMapReadyCallback {
    @ViewById
    protected ScrollView scrollView;
    @ViewById
    protected ImageView ivCar, ivBack, ivShare, ivLike;
    @ViewById
    protected View perMonthDivider, topDiv, pickDropTimes;
    @ViewById
    protected TextView tvPricePerDay, tvPricePerMonth, tvOwnerName, tvOwnerAbout, tvLastReview, tvReviewReadMore,
            tvReviewDate, tvReviewerName, tvTimesNotes, tvNumberOfReviewsListingLarge, tvAcceptanceRate,
            tvCheckInTimeLabel, tvCheckOutTimeLabel, tvMakeModel, tvCheckInTime, tvCheckOutTime, tvOwnerAboutReadMore,
            tvNumberOfReviews, tvReadReviews;
    @ViewById
    protected LinearLayout llPriceAndRating, llCarLabel, llTimeNotes;
    @ViewById
    protected RelativeLayout rlLastReview;
    @ViewById
    protected RatingView ratingViewListingLarge, ratingListing;
    @ViewById
    protected CircleIndicator indicator;
    @ViewById
    protected com.zenrilio.app.util.showoff.view.SHOClickableViewPager pager;
    @ViewById
    protected CircleImageView ivAvatar, ivAvatarReview;
    @ViewById
    protected RecyclerView rvAmenities, rvDetails;
    /**
     * Null when the screen is opened by id alone; replaced by every successful getListing
     * response.
     */
    @FragmentArg("listing")
    protected Listing listing;
    /**
     * Overwritten from the listing in initView, so later refreshes query the same listing that is
     * shown.
     */
    @FragmentArg("listingId")
    protected Long listingId;
    /**
     * While true, the bottom button reads "check availability" and opens the calendar; the
     * update_details_screen receiver clears it.
     */
    @FragmentArg("shouldCheckAvailability")
    protected boolean shouldCheckAvailability;
    /**
     * Local image files that replace the listing gallery in the pager when set.
     */
    @FragmentArg("imagesPreviewMode")
    protected ArrayList<File> imagesPreviewMode;
    @FragmentArg("avatarUri")
    protected Uri avatarUri;
    /**
     * Chosen dates passed on to RenterNewBookingFragment; the calendar callback in btnBottom
     * replaces it.
     */
    @FragmentArg("listingSearchRequest")
    protected ListingSearchRequest listingSearchRequest;
    @FragmentArg("previewMode")
    protected boolean previewMode = false;
    @ViewById
    protected Button btnBottom;
    private static int currentPage;
    /**
     * isVendorListing is set in populateViews and picks which profile populateUser shows;
     * amenitiesSeen stops the scroll check once the amenities list has been fully on screen.
     */
    private boolean isVendorListing, amenitiesSeen;
    private RecyclerView.LayoutManager lmDetails;
    private RecyclerView.LayoutManager lmAmenities;
    private AdapterAmenities rvAdapterAmenities;
    private AdapterOptions rvAdapterDetails;
    @ViewById
    protected MapView mapView;
    private MapboxMap map;
    /**
     * Created only in onStyleLoaded, so it is null until the map style has loaded.
     */
    private CircleManager circleManager;

    public static SearchDetailFragment newInstance(Listing listing, boolean shouldCheckAvailability) {
        return SearchDetailFragment_.builder().listing(listing).shouldCheckAvailability(shouldCheckAvailability)
                .build();
    }

    /**
     * The availability check is needed exactly when the search has no start date; for example,
     * getStartAt() returning null makes the button show "check availability". The request and its
     * search must be non-null.
     */
    public static SearchDetailFragment newInstanceWithDates(Listing listing, ListingSearchRequest listingSearchRequest) {
        return SearchDetailFragment_.builder().listing(listing)
                .shouldCheckAvailability(listingSearchRequest.getSearch().getStartAt() == null)
                .listingSearchRequest(listingSearchRequest)
                .build();
    }

    /**
     * imagesPreviewMode may be null, in which case the listing's own gallery is shown.
     */
    public static SearchDetailFragment newInstancePreviewMode(Listing listing, @Nullable ArrayList<File> imagesPreviewMode) {
        return SearchDetailFragment_.builder().listing(listing).imagesPreviewMode(imagesPreviewMode).previewMode(true)
                .build();
    }

    public static SearchDetailFragment newInstanceListingId(Long listingId, boolean shouldCheckAvailability) {
        return SearchDetailFragment_.builder().listingId(listingId).shouldCheckAvailability(shouldCheckAvailability)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Mapbox must be initialised with the access token before a layout containing a MapView is
        // inflated.
        Mapbox.getInstance(getContext(), getString(R.string.mapbox_access_token));
        View view = inflater.inflate(R.layout.fragment_search_detail, container, false);
        // The map view is looked up directly instead of waiting for @ViewById binding, because
        // MapView.onCreate must receive the saved state before the map is used.
        mapView = view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // onMapReady is called later and asynchronously, so the listing may or may not be present
        // by then.
        mapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every lifecycle forwarder checks for null so that it does nothing when no map view was
        // created.
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // On the way down the map is paused or stopped before the fragment's own call, the reverse
        // of the order in onStart and onResume.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            // A NullPointerException thrown during map teardown is caught so that super.onDestroy
            // still runs.
            try {
                mapView.onDestroy();
            } catch (NullPointerException e) {

            }
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @AfterViews
    public void initView() {
        // Actions are hidden before any data is bound, so preview users can't like, share or book.
        if (previewMode) {
            disableEveryButton();
        }
        // With no listing argument, views are filled only when the network response arrives;
        // getListing(false) also moves the map.
        if (listing == null) {
            getListing(false);
        } else {
            listingId = listing.getId();
            proceedWithViews();
        }

        // When this feature flag is on, the two time fields are relabelled as earliest pick-up and
        // latest drop-off.
        if (FeaturesManager.getInstance().isFeatureEnabled("different_drop_off_time")) {
            tvCheckInTimeLabel.setText(R.string.earliest_pick_up);
            tvCheckOutTimeLabel.setText(R.string.latest_drop_off);
        }
    }

    /**
     * Like, share and the bottom button are hidden; the owner and review links stay visible but
     * are disabled.
     */
    private void disableEveryButton() {
        ivLike.setEnabled(false);
        ivLike.setVisibility(View.GONE);
        ivShare.setEnabled(false);
        ivShare.setVisibility(View.GONE);
        btnBottom.setEnabled(false);
        btnBottom.setVisibility(View.GONE);
        tvOwnerAboutReadMore.setEnabled(false);
        ivAvatar.setEnabled(false);
        tvReadReviews.setEnabled(false);
        tvReviewReadMore.setEnabled(false);
        btnBottom.setEnabled(false);
    }

    private void proceedWithViews() {
        // The fetch response can arrive after the user has left the screen; in that case nothing
        // is bound.
        if (!isFragmentStillAvailable()) {
            return;
        }
        // populateViews is @UiThread, so its body is posted and runs after setupDetails and
        // setupAmenities have created the adapters that populateData fills.
        populateViews();
        setupDetails();
        setupAmenities();
        // Rechecks amenities visibility on every scroll until it has been seen once; after that
        // the listener does nothing.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (!amenitiesSeen) {
                if (scrollView != null) {
                    checkAmenitiesSeen(rvAmenities);
                }
            }
        });
    }

    private void setupDetails() {
        if (rvDetails != null) {
            rvDetails.setHasFixedSize(true);
            lmDetails = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvDetails.setLayoutManager(lmDetails);
            rvAdapterDetails = new AdapterOptions(getActivity(), listing);
            rvDetails.setAdapter(rvAdapterDetails);
        }
    }

    private void setupAmenities() {
        if (rvAmenities != null) {
            rvAmenities.setHasFixedSize(true);
            // This layout manager serves the smoothScrollToPosition(0) call made in
            // checkAmenitiesSeen.
            lmAmenities = new SHOLinearLayoutManagerWithSmoothScroller(getActivity(), LinearLayoutManager.HORIZONTAL,
                    false);
            rvAmenities.setLayoutManager(lmAmenities);
            rvAdapterAmenities = new AdapterAmenities(getActivity());
            rvAmenities.setAdapter(rvAdapterAmenities);
        }
    }

    private void setupAnimations() {
        YoYo.with(Techniques.ZoomIn).duration(700).playOn(llCarLabel);
        YoYo.with(Techniques.ZoomIn).duration(700).playOn(llPriceAndRating);
        YoYo.with(Techniques.Landing).duration(700).playOn(rvDetails);
        YoYo.with(Techniques.RotateIn).duration(700).playOn(ivAvatar);
    }

    @UiThread
    public void populateViews() {
        // A listing counts as a vendor listing when its user has a vendor location.
        isVendorListing = listing.getUser().getVendorLocation() != null;

        if (avatarUri != null) {
            SHOImageUtils.handleImage(getActivity(), avatarUri, ivAvatar);
        }

        populateGallery();
        populateUser();
        populateAcceptanceRate();
        handleLikeState();
        populatePrice();
        populateData();
        populateReadMore();
    }

    private void populateUser() {
        // A private owner shows the user's image, first name and description; a vendor shows the
        // vendor location's. In both cases "read more" is hidden when the description is null or
        // empty.
        if (!isVendorListing) {
            SHOImageUtils.getImage(getActivity(), null, listing.getUser().getImages().getMediumUrl(), ivAvatar);
            tvOwnerName.setText(listing.getUser().getFirstName());
            tvOwnerAbout.setText(listing.getUser().getDescription());
            if (listing.getUser().getDescription() == null || listing.getUser().getDescription().length() == 0) {
                tvOwnerAboutReadMore.setVisibility(View.GONE);
            }
        } else {
            SHOImageUtils.getImage(getActivity(), null, listing.getUser().getVendorLocation().getImages().getMediumUrl(), ivAvatar);
            tvOwnerName.setText(listing.getUser().getVendorLocation().getName());
            // A null vendor description is shown as an empty string.
            tvOwnerAbout.setText(listing.getUser().getVendorLocation().getDescription() != null ?
                    listing.getUser().getVendorLocation().getDescription() : "");
            if (listing.getUser().getVendorLocation().getDescription() == null || listing.getUser().getVendorLocation().getDescription().length() == 0) {
                tvOwnerAboutReadMore.setVisibility(View.GONE);
            }
        }
    }

    private void populateAcceptanceRate() {
        // The rate is hidden when it is missing or the feature is off; otherwise a rate of 85
        // shows as the label, a space and "85%".
        if (listing.getAcceptanceRate() == null || !FeaturesManager.getInstance().isFeatureEnabled("acceptance_rate")) {
            tvAcceptanceRate.setVisibility(View.GONE);
        } else {
            tvAcceptanceRate.setText(getString(R.string.acceptance_rate) + " " + listing.getAcceptanceRate() + "%");
        }
    }

    private void populateGallery() {
        // With a null or empty gallery, the static car image is shown instead of the pager.
        if (listing.getGallery() == null || listing.getGallery().isEmpty()) {
            ivCar.setVisibility(View.VISIBLE);
        } else {
            pager.setAdapter(new ViewPagerImagesAdapter(getActivity(), listing.getGallery(), false));
            indicator.setViewPager(pager);
            // The page indicator is hidden for a single image, since there is nothing to page
            // through.
            if (listing.getGallery().size() < 2) {
                indicator.setVisibility(View.GONE);
            }
            // A tap opens the full-screen gallery at the tapped position. A container id of -1
            // means no container was found, and the double-tap check stops a second copy from
            // opening.
            pager.setOnItemClickListener(position -> {
                int containerId = SHOUtils.getContainerId(getView());
                if (containerId != -1) {
                    if (SHODoubleTapPreventer.check()) {
                        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), containerId,
                                FullScreenGalleryFragment.newInstance(listing.getGallery(), position), true);
                    }
                }
            });
        }
        // Preview files replace whatever adapter the gallery branch above set on the pager.
        if (imagesPreviewMode != null) {
            pager.setAdapter(new ViewPagerImagesAdapter(getActivity(), imagesPreviewMode));
            indicator.setViewPager(pager);
            if (imagesPreviewMode.size() < 2) {
                indicator.setVisibility(View.GONE);
            }
        }
    }

    private void populateReadMore() {
        // Posted so that it runs after layout; before measuring, getLayout() returns null and
        // "read more" stays hidden.
        tvLastReview.post(() -> {
            Layout l = tvLastReview.getLayout();
            if (l != null) {
                int lines = l.getLineCount();
                // "Read more" shows only when the text fills maxLines and the last line is
                // ellipsized. For example, with maxLines 3, three lines and 12 ellipsized
                // characters on line index 2, it is shown; with two lines it is hidden.
                if (lines == tvLastReview.getMaxLines()) {
                    if (l.getEllipsisCount(lines - 1) != 0) {
                        tvReviewReadMore.setVisibility(View.VISIBLE);
                    } else {
                        tvReviewReadMore.setVisibility(View.GONE);
                    }
                } else {
                    tvReviewReadMore.setVisibility(View.GONE);
                }
            } else {
                tvReviewReadMore.setVisibility(View.GONE);
            }
        });
    }

    private void populatePrice() {
        String currency = listing.getCountryConfiguration().getCountry().getCurrency();
        Long pricePerDay = listing.getPrice();
        SHOUtils.setFormattedPrice(tvPricePerDay, currency, pricePerDay, R.string.per_day_price_pattern, R.color.colorFleetBlack);
        // A monthly price of zero or less hides both the monthly price and its divider.
        long monthlyMinimumPrice = Listing.getMonthlyPriceSafely(listing);
        if (monthlyMinimumPrice > 0) {
            SHOUtils.setFormattedPrice(tvPricePerMonth, currency, monthlyMinimumPrice, R.string.per_month_price_pattern, R.color.colorFleetBlue);
            tvPricePerMonth.setVisibility(View.VISIBLE);
            perMonthDivider.setVisibility(View.VISIBLE);            // visible because per month exists
        } else {
            tvPricePerMonth.setVisibility(View.GONE);
            perMonthDivider.setVisibility(View.GONE);
        }
    }

    private void populateData() {
        tvNumberOfReviews.setText(String.valueOf(listing.getTotalReviews()));
        // Example: 0 shows "no reviews", 1 shows "1 review" and 5 shows "5 reviews".
        tvNumberOfReviewsListingLarge.setText(listing.getTotalReviews() == 0 ? getString(R.string.no_reviews) : listing.getTotalReviews() + " " +
                getString(listing.getTotalReviews() == 1 ? R.string.review : R.string.reviews));
        if (listing.getAmenities() != null) {
            // Relies on the adapter from setupAmenities. Scrolling to the last item sets up the
            // later smooth scroll back to the first one.
            rvAdapterAmenities.setNewDataSet(listing.getAmenities());
            rvAmenities.scrollToPosition(listing.getAmenities().size() - 1);
        }
        // Make and model are bold and the year follows in plain text.
        tvMakeModel.setText(Html.fromHtml("<b>" + listing.getVariant().getMake().getName() + " " +
                listing.getVariant().getModel().getName() + "</b> " + listing.getVariant().getYear().getYear()));
        ratingListing.setRating(listing.getRating());
        ratingViewListingLarge.setRating(listing.getRating());

        Long checkIn = listing.getCheckInTime();
        if (checkIn != null) {
            tvCheckInTime.setText(SHODateUtil.convertEpochTimeOnly(checkIn));
        }
        Long checkOut = listing.getCheckOutTime();
        if (checkOut != null) {
            tvCheckOutTime.setText(SHODateUtil.convertEpochTimeOnly(checkOut));
        }
        // Non-empty check-in rules replace the pick-up and drop-off times block with the notes
        // block.
        String notes = listing.getCheckInsRules();
        if (!TextUtils.isEmpty(notes)) {
            llTimeNotes.setVisibility(View.VISIBLE);
            tvTimesNotes.setText(notes);
            pickDropTimes.setVisibility(View.GONE);
        }

        // The label matches the branch btnBottom will take.
        btnBottom.setText(getString(shouldCheckAvailability ? R.string.check_availability : R.string.request_booking));
        if (listing.getReview() != null) {
            SHOImageUtils.getImage(getActivity(), null, listing.getReview().getReviewer().getImages().getMediumUrl(), ivAvatarReview);
            tvReviewerName.setText(listing.getReview().getReviewer().getFirstName());
            // The review creation time is passed as an int epoch value and shown as
            // day/month/year.
            tvReviewDate.setText(SHODateUtil.epochToString(listing.getReview().getCreatedAt().intValue(),
                    "dd/MM/yyyy"));
            tvLastReview.setText(listing.getReview().getFeedback());
        } else {
            rlLastReview.setVisibility(View.GONE);
        }

        // Runs every time populateData runs, meaning the first bind and each full refresh, but
        // never in preview mode.
        if (!previewMode) {
            listingSeen();
        }
        if (listing.getAmenities() == null || listing.getAmenities().size() == 0) {
            rvAmenities.setVisibility(View.GONE);
            topDiv.setVisibility(View.GONE);
        }

        if (listing.getTotalReviews() == 0) {
            tvReadReviews.setVisibility(View.GONE);
        }
    }


    /**
     * Also called on its own after a wishlist change, to refresh only the heart icon.
     */
    @UiThread
    public void handleLikeState() {
        if (!isFragmentStillAvailable()) {
            return;
        }
        if (listing.isLiked()) {
            ivLike.setImageResource(R.drawable.liked);
        } else {
            ivLike.setImageResource(R.drawable.like);
        }
    }

    /**
     * Records whether the amenities list is fully inside the visible scroll area.
     */
    private void checkAmenitiesSeen(View view) {
        // The scroll view's drawing rect is the currently visible window in scroll coordinates,
        // compared here with the list's top and bottom edges.
        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);

        float top = view.getY();
        float bottom = top + view.getHeight();

        // The list counts as seen only when strictly inside the window; for example, a window of
        // 400–1200 and a list at 600–760 qualifies. The list then scrolls back to its first item
        // after 500 ms.
        if (scrollBounds.top < top && scrollBounds.bottom > bottom) {
            amenitiesSeen = true;
            rvAmenities.postDelayed(() -> {
                if (rvAmenities != null) {
                    rvAmenities.smoothScrollToPosition(0);
                }
            }, 500);
        } else {
            amenitiesSeen = false;
        }
    }

    private void moveMap() {
        // Both corners come from the listing's geometry bounds, and only their centre is used for
        // the camera and the circle.
        LatLng northeast = new LatLng(listing.getGeometry().getBounds().getNortheast().getLatitude(), listing.getGeometry().getBounds().getNortheast().getLongitude());
        LatLng southwest = new LatLng(listing.getGeometry().getBounds().getSouthwest().getLatitude(), listing.getGeometry().getBounds().getSouthwest().getLongitude());
        LatLngBounds latLngBounds = LatLngBounds.from(northeast.getLatitude(), northeast.getLongitude(), southwest.getLatitude(), southwest.getLongitude());
        LatLng center = latLngBounds.getCenter();
        try {
            // Animates to zoom level 12 over 1000 ms.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 12), 1000);
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.withLatLng(center);
            // The stored radius is divided by ten; for example, 500 becomes a circle radius of
            // 50.0.
            circleOptions.withCircleRadius(listing.getGeometry().getRadius().intValue() / 10.0F);
            circleOptions.withCircleColor(ColorUtils.colorToRgbaString(this.getResources().getColor(R.color.colorFleetBlueTransparent)));
            circleOptions.withCircleStrokeColor(ColorUtils.colorToRgbaString(this.getResources().getColor(R.color.colorFleetBlueTransparentDark)));
            circleManager.create(circleOptions);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receivers
     */

    @Receiver(actions = "update_details_screen",
            registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateAfterCheckAvailability() {
        // Registered only between onStart and onStop. After dates are picked, the button switches
        // to booking and verification starts right away.
        shouldCheckAvailability = false;
        if (btnBottom != null) {
            btnBottom.setText(getString(R.string.request_booking));
            int containerId = SHOUtils.getContainerId(getView());
            if (containerId != -1) {
                verifyUserData(containerId);
            }
        }
    }

    @Receiver(actions = "update_detail_after_wishlist",
            registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateDetailScreenAfterWishList() {
        // A wishlist change re-fetches the listing but refreshes only the like icon.
        getListing(true);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void ivShare() {
        YoYo.with(Techniques.RubberBand).duration(500).playOn(ivShare);
        // The shared title is make, model and year. The image is the first gallery photo's large
        // URL, or a fixed logo when the gallery is null or empty.
        String title = listing.getVariant().getMake().getName() + " " + listing.getVariant().getModel().getName() + " " + listing.getVariant().getYear().getYear();
        String description = getString(R.string.listing_sharing_description);
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("listing_" + listing.getId())
                .setTitle(title)
                .setContentDescription(description)
                .setContentImageUrl(listing.getGallery() != null && listing.getGallery().size() > 0 ? listing.getGallery().get(0).getImages().getLargeUrl() :
                        "https://carshare.example/wp-content/uploads/2017/02/mobile_logo.png")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("listing_id", String.valueOf(listing.getId()));
        LinkProperties linkProperties = new LinkProperties()
                .setFeature("sharing");
        linkProperties.addControlParameter("$desktop_url", "https://carshare.example/listings/" + listing.getId());
        // The short link is generated asynchronously, and the share sheet opens only when no error
        // came back; on error nothing is shared.
        branchUniversalObject.generateShortUrl(getActivity(), linkProperties, (url, error) -> {
            if (error == null) {
                SHOShareUtils.shareContent(getActivity(), title, description, url);
            }

        });
    }

    @Click
    public void ivLike() {
        int containerId = SHOUtils.getContainerId(getView());
        if (containerId != -1) {
            // The current liked state is passed so the helper can toggle it and update ivLike.
            FLEUtils.handleLike(getActivity(), containerId, listing.isLiked(), ivLike, listing, null);
        }
    }

    @Click
    public void ivAvatar() {
        openOwnerPage();
    }

    @Click
    public void tvOwnerAboutReadMore() {
        openOwnerPage();
    }

    private void openOwnerPage() {
        int containerId = SHOUtils.getContainerId(getView());
        if (containerId != -1) {
            SHOFragmentUtils.openFragmentAnimated(getActivity(), containerId,
                    OwnerProfileFragment.newInstance(listing.getUser()), true, SHOFragmentUtils.ADD_FRAGMENT, R.anim.enter_from_top,
                    R.anim.exit_to_top);
        }
    }

    @Click
    public void tvReadReviews() {
        int containerId = SHOUtils.getContainerId(getView());
        if (containerId != -1) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), containerId,
                    ReviewsFragment.newInstance(ReviewsFragment.Type.LISTING, null, listing), true);
        }
    }

    @Click
    public void rlLastReview() {
        int containerId = SHOUtils.getContainerId(getView());
        if (containerId != -1) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), containerId,
                    ReviewsFragment.newInstance(ReviewsFragment.Type.LISTING, null, listing), true);
        }
    }

    @Click
    public void btnBottom() {
        int containerId = SHOUtils.getContainerId(getView());
        if (containerId != -1) {
            // First step opens the calendar, whose callback stores the chosen dates in
            // listingSearchRequest; the button flips to booking when the update_details_screen
            // receiver fires.
            if (shouldCheckAvailability) {
                SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), containerId,
                        SearchCalendarFragment.newInstanceCheckAvailabilityForListing(listing, listingSearchRequest -> {
                            SearchDetailFragment.this.listingSearchRequest = listingSearchRequest;
                        }), true);
            } else if (SHODoubleTapPreventer.check()) {
                verifyUserData(containerId);
            }
        }
    }

    private void verifyUserData(final int containerId) {
        // Verification opens in the container from DataManager, while the booking screen opens in
        // this fragment's container once the user is validated; nothing happens if the user is not
        // validated.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(),
                VerificationsFragment.newInstance(VerificationsFragment.Mode.RENTER, new VerificationsFragment.Callback() {
                    @Override
                    public void onUserValidated() {
                        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), containerId,
                                RenterNewBookingFragment.newInstance(listing, listingSearchRequest), true);
                    }

                    @Override
                    public void onUserNotValidated() {

                    }
                }, false), true);
    }

    private void getListing(boolean updateFavoriteIconOnly) {
        // Fetches by listingId, which initView or the factory sets, so it must be non-null here.
        SHOApiBuilder.getApiBuilder(getActivity(), true).getListing(listingId)
                .enqueue(new SHOCallback<ListingData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingData>> call, Response<SHOBaseResponse<ListingData>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // Replaces the shared listing. A wishlist refresh updates only the icon; a
                        // first load builds every view and moves the map.
                        listing = response.body().data.getListing();
                        if (updateFavoriteIconOnly) {
                            handleLikeState();
                        } else {
                            proceedWithViews();
                            moveMap();
                        }
                        // Called after each successful load, whichever branch ran.
                        FLENotificationUtils.removeAllNotificationsIntents(getActivity());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingData>> call, SHOBaseResponse errorResponse) {

                    }
                });
    }

    private void listingSeen() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).listingSeen(listing.getId())
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), false, false) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        // The analytics event is logged only after the server accepts the seen
                        // report.
                        SHOAnalyticsManager.logEventListingViewed(listing);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
                    }
                });
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // Stored for moveMap; the circle manager needs a loaded style, so it is created inside the
        // style callback.
        map = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                circleManager = new CircleManager(mapView, mapboxMap, style);
                if (listing != null) {
                    moveMap();
                }
            }
        });
    }
}
