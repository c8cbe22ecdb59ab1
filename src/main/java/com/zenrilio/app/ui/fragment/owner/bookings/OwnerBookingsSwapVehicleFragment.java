/*
 * Fetches the owner's active listings, drops the one the booking already uses, and shows the rest
 * by name. Tapping a row asks for confirmation and then sends the swap request for that booking.
 * The listings field and the adapter's name list are filled in the same loop, so a row position
 * picks the matching Listing. A successful swap broadcasts two reload intents, shows any server
 * message and leaves the screen. Both network replies check that the fragment is still available
 * before they touch views.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.swapvehicle.SwapVehicle;
import com.zenrilio.app.model.booking.swapvehicle.SwapsData;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lets a vendor owner move a confirmed booking to another of their active vehicles. After the swap
 * the booking summary and the booking lists are told to reload.
 */
@EFragment(R.layout.fragment_owner_bookings_swap_vehicle)
public class OwnerBookingsSwapVehicleFragment extends BaseFragment {

    @ViewById
    protected ListView lvListings;
    @ViewById
    protected TextView tvEmpty;

    @FragmentArg("booking")
    protected Booking booking;

    /**
     * Kept in step with the adapter's names: entry i here is the vehicle whose name is shown in
     * row i. It is cleared on each load, so a reload never leaves stale entries behind. Until the
     * first reply it is empty and the list has no adapter, so no row can be clicked.
     */
    private final ArrayList<Listing> listings = new ArrayList<>();

    /**
     * The booking is stored in the fragment arguments, so it comes back when the system recreates
     * the fragment.
     */
    public static OwnerBookingsSwapVehicleFragment newInstance(Booking booking) {
        return OwnerBookingsSwapVehicleFragment_.builder().booking(booking).build();
    }

    @AfterViews
    void initView() {
        // The row position indexes listings directly, which holds only because the rows come from
        // names, built in step with listings.
        lvListings.setOnItemClickListener((parent, view, position, id) -> confirmSwap(listings.get(position)));
        loadListings();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    private void loadListings() {
        // This is a single request with fixed pagination values and no further page is asked for,
        // so only the vehicles this page returns can be offered.
        SHOApiBuilder.getApiBuilder(getActivity(), true).getActiveListings(new SHOPagination(150L, 0L).getParams())
                .enqueue(new SHOCallback<ListingsData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // The booked vehicle itself is no swap target.
                        listings.clear();
                        ArrayList<String> names = new ArrayList<>();
                        for (Listing listing : response.body().data.getListings()) {
                            // Example: with active vehicles A, B and C and the booking on B,
                            // listings becomes [A, C] and names holds their names, so tapping row
                            // 1 offers C.
                            if (!listing.getId().equals(booking.getListing().getId())) {
                                listings.add(listing);
                                names.add(listing.getListingName());
                            }
                        }
                        lvListings.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown_item, names));
                        // The empty label shows when no vehicle came back or the booked one was
                        // the only one.
                        tvEmpty.setVisibility(listings.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse errorResponse) {
                    }
                });
    }

    private void confirmSwap(Listing listing) {
        // Nothing is sent until the owner answers yes; the lambda captures the tapped listing, so
        // the request uses that vehicle.
        FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.swap_vehicle),
                getString(R.string.swap_vehicle_prompt, listing.getListingName()), (dialog, which) -> swap(listing));
    }

    private void swap(Listing listing) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).swapBookingVehicle(booking.getId(), new SwapVehicle(listing.getId()))
                .enqueue(new SHOCallback<SwapsData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SwapsData>> call, Response<SHOBaseResponse<SwapsData>> response) {
                        // These are sent before the availability check so the booking screens
                        // reload even when this fragment is already gone; the two actions are
                        // distinct, so each needs its own broadcast.
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_booking"));
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // The server explains what the swap means for the renter, e.g. a refund.
                        SwapsData data = response.body().data;
                        // A missing data object, a null message or an empty one all skip the
                        // alert; the screen closes either way.
                        if (data != null && data.getMessage() != null && !data.getMessage().isEmpty()) {
                            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.swap_vehicle), data.getMessage(), null);
                        }
                        onBackPressed();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SwapsData>> call, SHOBaseResponse errorResponse) {
                    }
                });
    }
}
