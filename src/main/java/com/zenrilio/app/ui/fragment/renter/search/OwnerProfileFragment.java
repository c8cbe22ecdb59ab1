/*
 * Shows a profile for either a plain user or, when the passed user has a vendor location, that
 * vendor location. The choice is made once in initView, and the header fields (photo, name, about
 * text, acceptance rate, address) are filled at once from the argument user. getListingsUser then
 * fetches the same profile from the server. On success it replaces user and listings, and
 * populateUpdatedData fills the review count, rating, listings label, latest review and listings
 * list. The fetch reruns on each "update_listings_after_wishlist" broadcast received while
 * started. Taps on reviews, see-all or a listing add a new fragment to the container holding this
 * one.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterResult;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Review;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements AdapterResult.Listener so that taps on rows of rvListings arrive at onItemClick.
 */
@EFragment(R.layout.fragment_owner_profile)
public class OwnerProfileFragment extends BaseFragment implements AdapterResult.Listener {

    @ViewById
    protected ImageView ivBack;

    @ViewById
    protected ImageView ivOwner;

    @ViewById
    protected TextView tvOwnerName;

    @ViewById
    protected TextView tvLocation;

    @ViewById
    protected TextView tvAbout;

    @ViewById
    protected TextView tvSeeAll;

    @ViewById
    protected TextView tvOwnerAbout;

    @ViewById
    protected LinearLayout llAboutOwner;

    @ViewById
    protected TextView tvReadReviews;

    @ViewById
    protected TextView tvReviewerName;
    @ViewById
    protected ImageView ivAvatarReview;

    @ViewById
    protected TextView tvOwnerAboutReadMore;

    @ViewById
    protected TextView tvReviewDate;
    @ViewById
    protected TextView tvLastReview;

    @ViewById
    protected RatingView ratingViewBottom;

    @ViewById
    protected TextView tvNumberOfReviewsLarge;

    @ViewById
    protected TextView tvListingsLabel;

    @ViewById
    protected RecyclerView rvListings;

    @ViewById
    protected RelativeLayout rlLastReview;

    @ViewById
    protected TextView tvAcceptanceRate;

    /**
     * Arrives through the fragment arguments and is replaced by the server's user object after
     * each successful fetch, so later clicks and refetches use the fetched copy.
     */
    @FragmentArg("user")
    protected User user;

    private RecyclerView.LayoutManager lManager;

    /**
     * Set once in initView from the argument user and not recomputed when user is replaced, so the
     * header and the updated data both follow the same branch.
     */
    private boolean isVendorListing;

    /**
     * Starts empty and is replaced only when the fetched user has a non-null listing list;
     * otherwise the previous list is kept and handed to the adapter again.
     */
    private ArrayList<Listing> listings = new ArrayList<>();
    private AdapterResult rViewAdapter;

    /**
     * Puts user into the fragment arguments through the subclass builder, which is how user
     * becomes non-null by the time initView runs.
     */
    public static OwnerProfileFragment newInstance(User user) {
        return OwnerProfileFragment_.builder().user(user).build();
    }

    /**
     * user must be non-null here, because both populate branches and the fetch dereference it.
     */
    @AfterViews
    public void initView() {

        isVendorListing = user.getVendorLocation() != null;

        populateInitialData();
    }

    /**
     * The header is filled from the argument data first, so the screen has content before the
     * network call returns.
     */
    private void populateInitialData() {

        if (!isVendorListing) {
            populateUserData();
        } else {
            populateVendorLocationData();
        }

        //this call will get all information about user listings required for populating fields
        getListingsUser();
    }

    /**
     * Reached only from the fetch success callback, after user has been replaced. Review count
     * text: 0 gives the no_reviews string, 1 gives "1 " plus the singular string, and 5 gives "5 "
     * plus the plural string.
     */
    private void populateUpdatedData() {

        if (!isVendorListing) {
            //make text dependent on number of reviews
            tvNumberOfReviewsLarge.setText(user.getOwnerReviewSummary().getTotalReviews() == 0 ? getString(R.string.no_reviews) :
                    user.getOwnerReviewSummary().getTotalReviews() + " " + (user.getOwnerReviewSummary().getTotalReviews() == 1 ?
                            getString(R.string.review) : getString(R.string.reviews)));

            ratingViewBottom.setRating(user.getOwnerReviewSummary().getRating());

            // The number_of_user_listings format string receives the listing count as its only
            // argument.
            tvListingsLabel.setText(String.format(getString(R.string.number_of_user_listings), user.getListingCount()));

            populateReview(user.getReview());

        } else {
            //make text dependent on number of reviews
            tvNumberOfReviewsLarge.setText(user.getVendorLocation().getOwnerReviewSummary().getTotalReviews() == 0 ? getString(R.string.no_reviews) :
                    user.getVendorLocation().getOwnerReviewSummary().getTotalReviews() + " " + (user.getVendorLocation().getOwnerReviewSummary().getTotalReviews() == 1 ?
                            getString(R.string.review) : getString(R.string.reviews)));

            ratingViewBottom.setRating(user.getVendorLocation().getOwnerReviewSummary().getRating());

            tvListingsLabel.setText(String.format(getString(R.string.number_of_user_listings), user.getVendorLocation().getListingCount()));

            populateReview(user.getVendorLocation().getReview());
        }

        //if user does not have Listings
        if (!isVendorListing) {
            //hide see all
            if (user.getListings() == null || user.getListings().size() <= 0) {
                tvSeeAll.setVisibility(View.GONE);
            }
        } else {
            if (user.getVendorLocation().getListings() == null || user.getVendorLocation().getListings().size() <= 0) {
                tvSeeAll.setVisibility(View.GONE);
            }
        }

        //if no address, hide it
        if (tvLocation.getText() == null || tvLocation.getText().length() == 0) {
            tvLocation.setVisibility(View.GONE);
        }

        // Runs after every successful fetch, so each refetch builds a fresh layout manager and
        // adapter for the list.
        setupRecyclerView();
    }

    /**
     * review may be null. A non-null review is assumed to carry a reviewer with images and a
     * createdAt value.
     */
    private void populateReview(@Nullable Review review) {

        //show the last review if there is one, otherwise hide its section
        if (review != null) {

            tvReviewerName.setText(review.getReviewer().getFirstName());

            // createdAt is narrowed to int and then formatted with a full month name followed by a
            // four-digit year.
            tvReviewDate.setText(SHODateUtil.epochToString(review.getCreatedAt().intValue(), "MMMM yyyy"));
            SHOImageUtils.getImage(getActivity(), null, review.getReviewer().getImages().getLargeUrl(), ivAvatarReview);

            tvLastReview.setText(review.getFeedback());
        } else {
            // Only hidden, never shown again, so a later fetch that returns a review leaves this
            // section hidden.
            rlLastReview.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        rvListings.setHasFixedSize(true);
        rvListings.setNestedScrollingEnabled(false);

        lManager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the RecyclerView size itself to its items instead of needing a fixed
        // height.
        lManager.setAutoMeasureEnabled(true);
        rvListings.setLayoutManager(lManager);

        // Passes the id of the view holding this fragment, the same id the click handlers use as
        // the target container.
        rViewAdapter = new AdapterResult(getActivity(), this, true, ((ViewGroup) getView().getParent()).getId(), null);
        rvListings.setAdapter(rViewAdapter);

        rViewAdapter.setNewDataSet(listings);
    }

    /**
     * Every field is read through getVendorLocation, which is non-null on this branch. Its images
     * and review summary are assumed non-null.
     */
    private void populateVendorLocationData() {
        SHOImageUtils.getImage(getActivity(), null, user.getVendorLocation().getImages().getLargeUrl(), ivOwner);

        tvOwnerName.setText(user.getVendorLocation().getName());
        tvAbout.setText(String.format(getString(R.string.about_owner_name), user.getVendorLocation().getName()));
        tvOwnerAbout.setText(user.getVendorLocation().getDescription());

        //hide about me if there is no description
        if (user.getVendorLocation().getDescription() == null || user.getVendorLocation().getDescription().length() == 0) {
            llAboutOwner.setVisibility(View.GONE);
        }

        //if acceptance rate feature
        if (FeaturesManager.getInstance().isFeatureEnabled("acceptance_rate") && user.getVendorLocation().getAcceptanceRating() != null) {
            tvAcceptanceRate.setText(getString(R.string.acceptance_rate) + " " + user.getVendorLocation().getAcceptanceRating() + "%");
        } else {
            tvAcceptanceRate.setVisibility(View.GONE);
        }

        //if owner has 0 reviews, hide button for reading them
        if (user.getVendorLocation().getOwnerReviewSummary().getTotalReviews() == 0) {
            tvReadReviews.setVisibility(View.GONE);
        }

        //populate location
        tvLocation.setText(user.getVendorLocation().getAddress() != null ? user.getVendorLocation().getAddress() : "");
    }

    /**
     * Mirrors the vendor branch but reads the user's own fields.
     */
    private void populateUserData() {
        SHOImageUtils.getImage(getActivity(), null, user.getImages().getLargeUrl(), ivOwner);

        tvOwnerName.setText(user.getFirstName());
        tvAbout.setText(String.format(getString(R.string.about_owner_name), user.getFirstName()));
        tvOwnerAbout.setText(user.getDescription());

        //hide about me if there is no description
        if (user.getDescription() == null || user.getDescription().length() == 0) {
            llAboutOwner.setVisibility(View.GONE);
        }

        //show acceptance rate
        if (user.getAcceptanceRate() != null) {
            tvAcceptanceRate.setText(getString(R.string.acceptance_rate) + " " + user.getAcceptanceRate() + "%");
        } else {
            tvAcceptanceRate.setVisibility(View.GONE);
        }

        //if owner has 0 reviews, hide button for reading them
        if (user.getOwnerReviewSummary().getTotalReviews() == 0) {
            tvReadReviews.setVisibility(View.GONE);
        }

        //populate location
        tvLocation.setText(user.getLocation() != null ? user.getLocation() : "");
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    /**
     * Opens the owner reviews list for the current user, which is the server copy once a fetch has
     * succeeded.
     */
    @Click
    public void tvReadReviews() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                ReviewsFragment.newInstance(ReviewsFragment.Type.OWNER, user, null), true);
    }


    @Click
    public void tvOwnerAboutReadMore() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                ReviewsFragment.newInstance(ReviewsFragment.Type.OWNER, user, null), true);
    }

    @Click
    public void tvSeeAll() {
        // The vendor location id is sent only when one exists, otherwise null; the user id is
        // narrowed to int.
        Long vendorLocationId = user.getVendorLocation() != null ? user.getVendorLocation().getId() : null;
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerListingsFragment.newInstance(user.getId().intValue(), vendorLocationId), true);
    }

    /**
     * Called by AdapterResult when a listing row is tapped; opens its detail screen in the same
     * container.
     */
    @Override
    public void onItemClick(Listing listing) {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                SearchDetailFragment.newInstance(listing, true), true);
    }

    /**
     * Active only between onStart and onStop, so broadcasts sent while the fragment is stopped are
     * not seen. Each one received triggers a full refetch and list rebuild.
     */
    @Receiver(actions = "update_listings_after_wishlist",
            registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateSearchResult(Intent intent) {

        //refetch listings
        getListingsUser();
    }

    /**
     * Requests the profile by the current user's id, narrowed to int, plus the vendor location id
     * or null. Because user is replaced on success, later calls use the fetched user's ids.
     */
    private void getListingsUser() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getUserInfoForId(user.getId().intValue()
                , user.getVendorLocation() != null ? user.getVendorLocation().getId() : null).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // The response can arrive after the fragment has gone, so it returns early rather
                // than touch views that may be null.
                if (!isFragmentStillAvailable()) return;

                // Assumes both the body and its data are non-null.
                user = response.body().data.getUser();

                if (user.getListings() != null) {
                    listings = user.getListings();
                }

                populateUpdatedData();
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorBody) {

            }
        });
    }
}
