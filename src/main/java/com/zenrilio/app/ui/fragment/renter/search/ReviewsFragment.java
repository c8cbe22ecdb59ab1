/*
 * Displays review totals, a star rating, per-category average ratings and a list of reviews, for a
 * renter, an owner or a listing. Once the views are bound, initView attaches a vertical adapter to
 * each of the two lists and then starts a single request. The type argument decides which endpoint
 * that request calls and whether user or listing is used. When the request succeeds, its data
 * fills the count text and rating first, then both adapters. Instances are made through
 * newInstance, which sends the three arguments through the subclass's builder.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterRatings;
import com.zenrilio.app.adapter.renter.search.AdapterReviews;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.review.ReviewsData;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;
import com.github.ornolfr.ratingview.RatingView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_reviews)
public class ReviewsFragment extends BaseFragment {

    /*
    *
    *
    * Constructor
    *
    *
     */

    public enum Type {
        /**
         * Each value chooses one endpoint in getListingReviews: RENTER and OWNER read user, while
         * LISTING reads listing.
         */
        RENTER, OWNER, LISTING
    }

    @FragmentArg("type")
    protected Type type;
    @FragmentArg("user")
    protected User user;
    @FragmentArg("listing")
    protected Listing listing;

    /**
     * A public no-argument constructor lets the framework recreate the fragment, with its state
     * coming back from the argument Bundle.
     */
    public ReviewsFragment() {
    }

    /**
     * Only the argument that the chosen type reads has to be non-null. For example, LISTING with a
     * null listing throws a NullPointerException when listing.getId() is called.
     */
    public static ReviewsFragment newInstance(Type type, User user, Listing listing) {
        return ReviewsFragment_.builder()
                .type(type)
                .user(user)
                .listing(listing)
                .build();
    }

    /*
    *
    *
    * Variables
    *
    *
     */

    @ViewById
    protected ImageView ivClose;

    @ViewById
    protected RecyclerView rvRatings;

    @ViewById
    protected SHORecyclerViewWithEmptyState rvReviews;

    @ViewById
    protected ImageView emptyState;

    @ViewById
    protected TextView tvNumberOfReviewsLarge;

    @ViewById
    protected RatingView ratingView;

    /**
     * Both adapters are created in the setup methods, before the request starts, and are filled
     * only in the success callback.
     */
    private AdapterReviews rvAdapterReviews;
    private RecyclerView.LayoutManager lManagerReviews;

    private AdapterRatings rvAdapterRatings;
    private RecyclerView.LayoutManager lManagerRatings;

    /*
    *
    *
    * Lifecycle
    *
    *
     */

    @Click
    protected void ivClose() {
        onBackPressed();
    }

    @AfterViews
    void initView() {
        // The adapters are attached before the request is sent, so onSuccess always finds both
        // adapters ready to be filled.
        setupRatings();
        setupReviews();
        getListingReviews();
    }

    /*
    *
    *
    * Adapters
    *
    *
     */

    private void setupRatings() {
        rvRatings.setHasFixedSize(true);
        // Nested scrolling is turned off, so the list does not pass its scroll events on to a
        // scrolling parent.
        rvRatings.setNestedScrollingEnabled(false);
        lManagerRatings = new LinearLayoutManager(getActivity());
        rvRatings.setLayoutManager(lManagerRatings);
        rvAdapterRatings = new AdapterRatings(getActivity());
        rvRatings.setAdapter(rvAdapterRatings);
    }

    private void setupReviews() {
        rvReviews.setHasFixedSize(true);
        rvReviews.setNestedScrollingEnabled(false);
        lManagerReviews = new LinearLayoutManager(getActivity());
        rvReviews.setLayoutManager(lManagerReviews);
        // The emptyState image is passed to the list before its adapter is set.
        rvReviews.setEmptyStateView(emptyState);
        rvAdapterReviews = new AdapterReviews(getActivity());
        rvReviews.setAdapter(rvAdapterReviews);
    }

    /*
    *
    *
    * Data
    *
    *
     */

    private void populateData(ReviewsData reviewsData) {
        // Total 0 shows the no_reviews string. Total 1 shows "1 " followed by the review string.
        // Total 5 shows "5 " followed by the reviews string. The number comes from the total's own
        // string form.
        tvNumberOfReviewsLarge.setText(
            (reviewsData.getMetadata().getTotalReviews().intValue() == 0)
                ? getString(R.string.no_reviews)
                : reviewsData.getMetadata().getTotalReviews() 
                + " "
                + (reviewsData.getMetadata().getTotalReviews().intValue() == 1 
                    ? getString(R.string.review) 
                    : getString(R.string.reviews))
        );
        // Sets the star rating from the metadata's overall rating, separately from the
        // per-category averages that go to the ratings adapter.
        ratingView.setRating(reviewsData.getMetadata().getRating());
    }

    /*
    *
    *
    * Data - Calls
    *
    *
     */

    private void getListingReviews() {
        // No request is sent when isFragmentStillAvailable reports false.
        if (!isFragmentStillAvailable()) {
            return;
        }

        Call<SHOBaseResponse<ReviewsData>> call = null;
        // A null type throws a NullPointerException at this switch, because Java switches on enums
        // reject null.
        switch (type) {
            case RENTER:
                call = SHOApiBuilder
                                .getApiBuilder(getActivity(), true)
                                .getRenterReviews(user.getId().intValue());
                break;
            case OWNER:
                // An owner with a vendor location gets reviews by vendor id plus location id;
                // without one, reviews are looked up by the user's own id.
                if (user.getVendorLocation() != null) {
                    call = SHOApiBuilder
                                    .getApiBuilder(getActivity(), true)
                                    .getVendorLocationReviews(
                        user.getVendorLocation().getVendor().getId(),
                        user.getVendorLocation().getId()
                    );
                } else {
                    call = SHOApiBuilder
                                    .getApiBuilder(getActivity(), true)
                                    .getUserReviews(user.getId().intValue());
                }
                break;
            case LISTING:
                call = SHOApiBuilder
                        .getApiBuilder(getActivity(), true)
                        .getListingReviews(listing.getId());
                break;
        }

        // call stays null only when no case matched, and in that situation the error alert below
        // is shown instead of a request.
        if (call != null) {
            call.enqueue(new SHOCallback<ReviewsData>(getActivity(), true, true) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<ReviewsData>> call, Response<SHOBaseResponse<ReviewsData>> response) {
                    // The count text and rating are set before the adapters. This code reads
                    // response.body().data as non-null.
                    populateData(response.body().data);
                    rvAdapterRatings.setNewDataSet(response.body().data.getMetadata().getAverageRatings());
                    rvAdapterReviews.setNewDataSet(response.body().data.getReviews());
                }

                @Override
                public void onError(Call<SHOBaseResponse<ReviewsData>> call, SHOBaseResponse response) {

                }
            });
        } else {
            FLEAlertUtils.showAlertYesNo(getActivity(), R.string.alert_oops, R.string.dialog_msg_something_went, null);
        }
    }
}
