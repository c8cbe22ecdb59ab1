/*
 * Reads SearchDetailFragment's seven arguments, binds its views, wires eight click handlers,
 * listens for two app broadcasts and moves two methods onto the main thread. onCreate registers
 * the fragment with its own notifier, reads the arguments and fills the two intent filters.
 * onViewCreated then binds the views and calls initView. The two receivers are registered only
 * from onStart to onStop, so a broadcast sent while the fragment is stopped does not reach it.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.util.showoff.view.SHOClickableViewPager;
import com.github.ornolfr.ratingview.RatingView;
import com.mapbox.mapboxsdk.maps.MapView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SearchDetailFragment that binds its views, wires its clicks, reads its arguments,
 * registers its two receivers and runs its @UiThread methods on the main thread; create it
 * through builder() so the arguments are set.
 */
public final class SearchDetailFragment_
    extends SearchDetailFragment
    implements HasViews, OnViewChangedListener
{

    public final static String LISTING_ARG = "listing";
    public final static String LISTING_ID_ARG = "listingId";
    public final static String SHOULD_CHECK_AVAILABILITY_ARG = "shouldCheckAvailability";
    public final static String IMAGES_PREVIEW_MODE_ARG = "imagesPreviewMode";
    public final static String AVATAR_URI_ARG = "avatarUri";
    public final static String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    public final static String PREVIEW_MODE_ARG = "previewMode";
    private View contentView_;
    /**
     * Holds only this fragment's registration and is fired once per onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * intentFilter1_ pairs with updateAfterCheckAvailabilityReceiver_ and intentFilter2_ with
     * updateDetailScreenAfterWishListReceiver_ in onStart; their actions are added in init_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Fired by "update_details_screen", which SearchCalendarFragment sends after a passed
     * availability check. A receiver registered on a context runs onReceive on the main thread, so
     * the superclass method can touch views directly.
     */
    private final BroadcastReceiver updateAfterCheckAvailabilityReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SearchDetailFragment_.this.updateAfterCheckAvailability();
        }

    }
    ;
    /**
     * Fired by "update_detail_after_wishlist", with the same threading as the receiver above.
     */
    private final BroadcastReceiver updateDetailScreenAfterWishListReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SearchDetailFragment_.this.updateDetailScreenAfterWishList();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the span of onCreate so that init_ registers this
        // fragment with its own notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier stops other components created later from registering
        // with this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The annotation names no layout: the superclass inflates fragment_search_detail itself
        // after initialising the map SDK, so there is no fallback inflation here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null view here would leave internalFindViewById returning null and every bound field
        // empty.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass's onDestroyView runs first, while the fields still point at the views.
        super.onDestroyView();
        // mapView is deliberately kept: the superclass forwards onDestroy to it after the view is
        // gone, which a null field would skip.
        contentView_ = null;
        // Clearing these lets the detached view tree go while the fragment waits on the back
        // stack; code running later sees null.
        scrollView = null;
        ivCar = null;
        ivBack = null;
        ivShare = null;
        ivLike = null;
        perMonthDivider = null;
        topDiv = null;
        pickDropTimes = null;
        tvPricePerDay = null;
        tvPricePerMonth = null;
        tvOwnerName = null;
        tvOwnerAbout = null;
        tvLastReview = null;
        tvReviewReadMore = null;
        tvReviewDate = null;
        tvReviewerName = null;
        tvTimesNotes = null;
        tvNumberOfReviewsListingLarge = null;
        tvAcceptanceRate = null;
        tvCheckInTimeLabel = null;
        tvCheckOutTimeLabel = null;
        tvMakeModel = null;
        tvCheckInTime = null;
        tvCheckOutTime = null;
        tvOwnerAboutReadMore = null;
        tvNumberOfReviews = null;
        tvReadReviews = null;
        llPriceAndRating = null;
        llCarLabel = null;
        llTimeNotes = null;
        rlLastReview = null;
        ratingViewListingLarge = null;
        ratingListing = null;
        indicator = null;
        pager = null;
        ivAvatar = null;
        ivAvatarReview = null;
        rvAmenities = null;
        rvDetails = null;
        btnBottom = null;
    }

    /**
     * Called from onCreate, before any view exists, so arguments and filters are set up once per
     * fragment creation rather than once per view.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // These strings must match the senders' action names exactly, or the receivers never fire.
        intentFilter1_.addAction("update_details_screen");
        intentFilter2_.addAction("update_detail_after_wishlist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and initView run after the superclass's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchDetailFragment_.FragmentBuilder_ builder() {
        return new SearchDetailFragment_.FragmentBuilder_();
    }

    /**
     * Each cast must match the view type in the layout, or a ClassCastException is thrown here;
     * ids absent from the layout give null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        ivCar = ((ImageView) hasViews.internalFindViewById(R.id.ivCar));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivShare = ((ImageView) hasViews.internalFindViewById(R.id.ivShare));
        ivLike = ((ImageView) hasViews.internalFindViewById(R.id.ivLike));
        // Plain View fields, so no cast is needed.
        perMonthDivider = hasViews.internalFindViewById(R.id.perMonthDivider);
        topDiv = hasViews.internalFindViewById(R.id.topDiv);
        pickDropTimes = hasViews.internalFindViewById(R.id.pickDropTimes);
        tvPricePerDay = ((TextView) hasViews.internalFindViewById(R.id.tvPricePerDay));
        tvPricePerMonth = ((TextView) hasViews.internalFindViewById(R.id.tvPricePerMonth));
        tvOwnerName = ((TextView) hasViews.internalFindViewById(R.id.tvOwnerName));
        tvOwnerAbout = ((TextView) hasViews.internalFindViewById(R.id.tvOwnerAbout));
        tvLastReview = ((TextView) hasViews.internalFindViewById(R.id.tvLastReview));
        tvReviewReadMore = ((TextView) hasViews.internalFindViewById(R.id.tvReviewReadMore));
        tvReviewDate = ((TextView) hasViews.internalFindViewById(R.id.tvReviewDate));
        tvReviewerName = ((TextView) hasViews.internalFindViewById(R.id.tvReviewerName));
        tvTimesNotes = ((TextView) hasViews.internalFindViewById(R.id.tvTimesNotes));
        tvNumberOfReviewsListingLarge = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfReviewsListingLarge));
        tvAcceptanceRate = ((TextView) hasViews.internalFindViewById(R.id.tvAcceptanceRate));
        tvCheckInTimeLabel = ((TextView) hasViews.internalFindViewById(R.id.tvCheckInTimeLabel));
        tvCheckOutTimeLabel = ((TextView) hasViews.internalFindViewById(R.id.tvCheckOutTimeLabel));
        tvMakeModel = ((TextView) hasViews.internalFindViewById(R.id.tvMakeModel));
        tvCheckInTime = ((TextView) hasViews.internalFindViewById(R.id.tvCheckInTime));
        tvCheckOutTime = ((TextView) hasViews.internalFindViewById(R.id.tvCheckOutTime));
        tvOwnerAboutReadMore = ((TextView) hasViews.internalFindViewById(R.id.tvOwnerAboutReadMore));
        tvNumberOfReviews = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfReviews));
        tvReadReviews = ((TextView) hasViews.internalFindViewById(R.id.tvReadReviews));
        llPriceAndRating = ((LinearLayout) hasViews.internalFindViewById(R.id.llPriceAndRating));
        llCarLabel = ((LinearLayout) hasViews.internalFindViewById(R.id.llCarLabel));
        llTimeNotes = ((LinearLayout) hasViews.internalFindViewById(R.id.llTimeNotes));
        rlLastReview = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlLastReview));
        ratingViewListingLarge = ((RatingView) hasViews.internalFindViewById(R.id.ratingViewListingLarge));
        ratingListing = ((RatingView) hasViews.internalFindViewById(R.id.ratingListing));
        indicator = ((CircleIndicator) hasViews.internalFindViewById(R.id.indicator));
        pager = ((SHOClickableViewPager) hasViews.internalFindViewById(R.id.pager));
        ivAvatar = ((CircleImageView) hasViews.internalFindViewById(R.id.ivAvatar));
        ivAvatarReview = ((CircleImageView) hasViews.internalFindViewById(R.id.ivAvatarReview));
        rvAmenities = ((RecyclerView) hasViews.internalFindViewById(R.id.rvAmenities));
        rvDetails = ((RecyclerView) hasViews.internalFindViewById(R.id.rvDetails));
        btnBottom = ((Button) hasViews.internalFindViewById(R.id.btnBottom));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        // Listeners are set only on views that exist, and each forwards to the superclass handler
        // of the same name.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.ivBack();
                }

            });
        }
        if (ivShare!= null) {
            ivShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.ivShare();
                }

            });
        }
        if (ivLike!= null) {
            ivLike.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.ivLike();
                }

            });
        }
        if (ivAvatar!= null) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.ivAvatar();
                }

            });
        }
        if (tvOwnerAboutReadMore!= null) {
            tvOwnerAboutReadMore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.tvOwnerAboutReadMore();
                }

            });
        }
        if (tvReadReviews!= null) {
            tvReadReviews.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.tvReadReviews();
                }

            });
        }
        if (rlLastReview!= null) {
            rlLastReview.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.rlLastReview();
                }

            });
        }
        if (btnBottom!= null) {
            btnBottom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.btnBottom();
                }

            });
        }
        // initView is called only after every field is bound and every listener is set.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing key leaves the field at its previous value, so previewMode keeps its default.
        if (args!= null) {
            // The listing arrives as a Parcelable and listingId separately as a Long, and either
            // may be absent.
            if (args.containsKey(LISTING_ARG)) {
                listing = ((Listing) args.getParcelable(LISTING_ARG));
            }
            if (args.containsKey(LISTING_ID_ARG)) {
                // Read as a Serializable Long, so the field can be null when the bundle stores
                // null under this key.
                listingId = ((Long) args.getSerializable(LISTING_ID_ARG));
            }
            if (args.containsKey(SHOULD_CHECK_AVAILABILITY_ARG)) {
                shouldCheckAvailability = args.getBoolean(SHOULD_CHECK_AVAILABILITY_ARG);
            }
            if (args.containsKey(IMAGES_PREVIEW_MODE_ARG)) {
                // The element type is not checked here; a list of other objects would only fail
                // when an element is read as a File.
                imagesPreviewMode = ((ArrayList<File>) args.getSerializable(IMAGES_PREVIEW_MODE_ARG));
            }
            if (args.containsKey(AVATAR_URI_ARG)) {
                avatarUri = ((Uri) args.getParcelable(AVATAR_URI_ARG));
            }
            if (args.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = ((ListingSearchRequest) args.getParcelable(LISTING_SEARCH_REQUEST_ARG));
            }
            if (args.containsKey(PREVIEW_MODE_ARG)) {
                previewMode = args.getBoolean(PREVIEW_MODE_ARG);
            }
        }
    }

    /**
     * Overriding means every call, including calls the superclass makes itself, goes through the
     * main-thread executor.
     */
    @Override
    public void populateViews() {
        // Posts to the UI thread (delay 0), so a call from a network callback is safe.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calls the superclass body directly rather than this override, so the task does
                // not post itself again.
                SearchDetailFragment_.super.populateViews();
            }

        }, 0L);
    }

    /**
     * Uses the same main-thread routing as populateViews.
     */
    @Override
    public void handleLikeState() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchDetailFragment_.super.handleLikeState();
            }

        }, 0L);
    }

    @Override
    public void onStart() {
        // Registered after super.onStart, so the superclass's start work is done before a
        // broadcast can arrive.
        super.onStart();
        // NOT_EXPORTED: only this app's broadcasts are delivered. Registered here and unregistered
        // in onStop, as @Receiver(registerAt = OnStartOnStop) asks.
        ContextCompat.registerReceiver(getActivity(), updateAfterCheckAvailabilityReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateDetailScreenAfterWishListReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop. These calls must stay paired with the ones in onStart,
        // since unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(updateAfterCheckAvailabilityReceiver_);
        getActivity().unregisterReceiver(updateDetailScreenAfterWishListReceiver_);
        super.onStop();
    }

    /**
     * Collects arguments into a Bundle; build() always returns the generated subclass so injection
     * and binding happen.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SearchDetailFragment_.FragmentBuilder_, SearchDetailFragment>
    {


        @Override
        public SearchDetailFragment build() {
            // Always returns this subclass, so the receivers, binding and thread routing take
            // effect.
            SearchDetailFragment_ fragment_ = new SearchDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder, so calls chain before build().
         */
        public SearchDetailFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

        /**
         * Written with putSerializable, which the injector reads back with getSerializable and a
         * cast to Long.
         */
        public SearchDetailFragment_.FragmentBuilder_ listingId(Long listingId) {
            args.putSerializable(LISTING_ID_ARG, listingId);
            return this;
        }

        /**
         * Stored as a primitive; a bundle without the key leaves the superclass's field as it was.
         */
        public SearchDetailFragment_.FragmentBuilder_ shouldCheckAvailability(boolean shouldCheckAvailability) {
            args.putBoolean(SHOULD_CHECK_AVAILABILITY_ARG, shouldCheckAvailability);
            return this;
        }

        public SearchDetailFragment_.FragmentBuilder_ imagesPreviewMode(ArrayList<File> imagesPreviewMode) {
            args.putSerializable(IMAGES_PREVIEW_MODE_ARG, imagesPreviewMode);
            return this;
        }

        public SearchDetailFragment_.FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }

        public SearchDetailFragment_.FragmentBuilder_ previewMode(boolean previewMode) {
            args.putBoolean(PREVIEW_MODE_ARG, previewMode);
            return this;
        }

    }

}
