/*
 * Shows the listing's name and enables the bump and spotlight buttons from the listing passed in.
 * Each button sends one promote request for this listing and that kind. The buttons' state is
 * computed once, at view setup, from the argument alone, and nothing is fetched to refresh it.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Promotions;
import com.zenrilio.app.model.listing.search.ListingData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lets the owner use a free promotion on a listing: a bump or a spotlight. An option can be chosen
 * only when the listing offers it and the same kind is not already running. On success the updated
 * listing is broadcast as "update_after_promoting" (read by OwnerRentalDetailsFragment) and this
 * screen closes.
 */
@EFragment(R.layout.fragment_owner_promote_vehicle)
public class OwnerPromoteVehicleFragment extends BaseFragment {

    /**
     * Path segments of the promote call; they are the keys of the listing's promotions.
     */
    private static final String PROMOTION_BUMP = "bump";
    /**
     * Both constants go only to promote(), which passes them to the request unchanged.
     */
    private static final String PROMOTION_SPOTLIGHT = "spotlight";

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvListingName;
    @ViewById
    protected Button btnBump, btnSpotlight;

    /**
     * Injected from the "listing" argument before the views are set up; initView and promote both
     * dereference it.
     */
    @FragmentArg("listing")
    protected Listing listing;

    /**
     * The listing travels in the fragment arguments, so it is restored when the system recreates
     * the fragment.
     */
    public static OwnerPromoteVehicleFragment newInstance(Listing listing) {
        return OwnerPromoteVehicleFragment_.builder()
                .listing(listing)
                .build();
    }

    @AfterViews
    void initView() {
        tvListingName.setText(listing.getListingName());

        // Example: with promotions offering both kinds and a bump already current, only
        // btnSpotlight is enabled; when promotions is null, both buttons are disabled.
        Promotions promotions = listing.getPromotions();
        btnBump.setEnabled(promotions != null && promotions.getBump() != null && listing.getCurrentBump() == null);
        btnSpotlight.setEnabled(promotions != null && promotions.getSpotlight() != null && listing.getCurrentSpotlight() == null);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    /**
     * The enabled state set in initView is the only check on which kinds are offered; promote
     * itself does not look at promotions.
     */
    @Click
    public void btnBump() {
        promote(PROMOTION_BUMP);
    }

    @Click
    public void btnSpotlight() {
        promote(PROMOTION_SPOTLIGHT);
    }

    private void promote(String promotion) {
        // A second tap would ask the server to use the promotion twice.
        if (!SHODoubleTapPreventer.check()) {
            return;
        }

        // The listing id and the kind are the two values of the request, and the reply's listing
        // is what gets broadcast.
        SHOApiBuilder.getApiBuilder(getActivity(), true).promoteListing(listing.getId(), promotion).enqueue(new SHOCallback<ListingData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingData>> call, Response<SHOBaseResponse<ListingData>> response) {
                // The promoted listing goes out even if this screen is already gone, so the
                // details screen still gets the new data.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_after_promoting")
                        .putExtra("listing_after_promoting", response.body().data.getListing()));

                // The fragment is removed directly rather than by going back, and only while it is
                // still attached.
                if (isFragmentStillAvailable()) {
                    SHOFragmentUtils.removeThisFragment(OwnerPromoteVehicleFragment.this);
                }
            }

            // Errors are shown by SHOCallback; the screen stays open so the owner can try again.
            @Override
            public void onError(Call<SHOBaseResponse<ListingData>> call, SHOBaseResponse errorResponse) {
            }
        });
    }
}
