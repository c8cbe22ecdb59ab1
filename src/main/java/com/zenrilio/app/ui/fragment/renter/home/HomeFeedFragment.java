/*
 * Home feed screen for renters. It asks the API for the feed at DataManager's last known location
 * and fills a recycler list of sections, with pull-to-refresh and an empty-state image. initView
 * builds the list and adapter first and then requests the feed. A successful response fills the
 * adapter, stops the spinner, toggles the empty state and broadcasts "update_user_info". Two
 * broadcasts are handled while the fragment is started: "update_listings_after_wishlist" updates
 * one listing in the adapter, and "update_last_location" fetches the feed again. Search, map,
 * notification and listing taps each push a new screen.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.home.AdapterHomeSection;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.home.HomeFeed;
import com.zenrilio.app.model.home.HomeFeedData;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.LocationSearch;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchLocationFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchMapViewFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_home_feed)
public class HomeFeedFragment extends BaseFragment implements AdapterHomeSection.Listener {

    @ViewById
    protected TextView tvName;
    @ViewById
    protected ImageView ivNotifications, emptyState;
    @ViewById
    protected RelativeLayout rlSearch, rlMap;
    @ViewById
    protected SHORecyclerViewWithEmptyState rvHomeFeed;
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Kept in a field so the same manager stays attached to rvHomeFeed.
     */
    private RecyclerView.LayoutManager lManager;
    private AdapterHomeSection rvAdapter;

    public HomeFeedFragment() {
        // Required empty public constructor
    }

    /**
     * Instantiates the HomeFeedFragment_ subclass so that view binding, click handlers and
     * receivers get wired up. The arguments bundle is empty.
     */
    public static HomeFeedFragment newInstance() {
        HomeFeedFragment fragment = new HomeFeedFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initView() {
        // The order matters: the adapter has to exist before getHomeFeed's success callback calls
        // rvAdapter.setNewDataSet.
        setupRecyclerView();
        getHomeFeed();
    }

    private void setupRecyclerView() {
        rvHomeFeed.setHasFixedSize(true);
        lManager = new LinearLayoutManager(getActivity());
        rvHomeFeed.setLayoutManager(lManager);
        rvAdapter = new AdapterHomeSection(getActivity(), this);
        rvHomeFeed.setAdapter(rvAdapter);
        // A pull gesture repeats the same request that initView makes.
        swipeRefreshLayout.setOnRefreshListener(
                () -> getHomeFeed()
        );

        // The verification prompt is considered only in the vendor build, and only while the
        // stored preference still allows it. Both dialog buttons later turn that preference off.
        if(FLEUtils.isVendorVersion() && FLESharedPreferences.getInstance().showVerificationPopup(getActivity())){
            verifyUserData();
        }
    }

    @Override
    public void onItemClick(Long itemId) {
        // The detail screen for the tapped listing is added to the container that holds this
        // fragment's own view.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                SearchDetailFragment.newInstanceListingId(itemId, true), true);
    }

    @Click
    protected void rlSearch() {
        // The search screen opens only when SHODoubleTapPreventer.check() returns true, so rapid
        // repeated taps are filtered.
        if (SHODoubleTapPreventer.check())
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                    ((ViewGroup) getView().getParent()).getId(),
                    SearchLocationFragment.newInstance(), true);
    }

    @Click
    protected void rlMap() {
        // Without a known location, both coordinates are passed on as null inside the search
        // request.
        Double latitude = DataManager.getInstance().getLastKnownLocation() == null ? null :
                DataManager.getInstance().getLastKnownLocation().getLatitude();
        Double longitude = DataManager.getInstance().getLastKnownLocation() == null ? null :
                DataManager.getInstance().getLastKnownLocation().getLongitude();
        LocationSearch locationSearch = new LocationSearch(latitude, longitude);
        Search search = new Search(locationSearch);
        ListingSearchRequest requestObject = new ListingSearchRequest(search);

        // Unlike the other navigation methods, the map screen goes into DataManager's container id
        // and starts with an empty ListingsData.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                DataManager.getInstance().getContainerId(),
                SearchMapViewFragment.newInstance(new ListingsData(), requestObject), true);
    }

    @Click
    protected void ivNotifications() {
        if (SHODoubleTapPreventer.check())
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                    ((ViewGroup) getView().getParent()).getId(),
                    NotificationsFragment.newInstance(), true);
    }

    /**
     * Registered only between onStart and onStop, so this handler runs only while the fragment is
     * started.
     */
    @Receiver(actions = "update_listings_after_wishlist", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateSearchResult(Intent intent) {
        // The "listing" extra from the broadcast is handed to the adapter to update its stored
        // listing.
        Listing listingData = intent.getParcelableExtra("listing");
        rvAdapter.updateState(listingData);
    }

    @Receiver(actions = "update_last_location", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void refreshData() {
        getHomeFeed();
    }

    /**
     * Traced examples: nearby with an empty object list and no collections fails the third test
     * and shows the empty state. Nearby with null objects and no collections fails the second
     * test. Nearby null with collections present but empty passes all three tests and shows the
     * list.
     */
    private void handleEmptyState(HomeFeed response) {
        // The feed is shown when there are nearby objects or collections; each part may be null.
        if (response != null && (response.getHomeNearby() != null || response.getCollections() != null)
                && ((response.getHomeNearby() != null && response.getHomeNearby().getObjects() != null) || response.getCollections() != null)
                && (response.getHomeNearby() == null || response.getHomeNearby().getObjects() == null || response.getHomeNearby().getObjects().size() != 0
                        || (response.getCollections() != null && response.getCollections().size() != 0))) {
            rvHomeFeed.setVisibility(View.VISIBLE);
            emptyState.setVisibility(View.GONE);
        } else {
            rvHomeFeed.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        }
    }

    private void verifyUserData() {
        // The dialog appears only when FLEUtils reports that the user's required verifications are
        // not yet complete.
        if (!FLEUtils.isRenterFullVerified(DataManager.getInstance().getUserInfoData().getUser().getVerificationsRequired())) {
            DataManager.getInstance().getUserInfoData().getUser().getVerificationsRequired().isPhoneNumber();
            // Both handlers switch off the sign-up verification popup. Only the first one also
            // opens VerificationsFragment, in OWNER mode when the view mode is "owner" and in
            // RENTER mode otherwise, with callbacks that do nothing.
            FLEAlertUtils.showAlertCustomButtons(getContext(), R.string.welcome, R.string.verification_popup_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    FLESharedPreferences.getInstance().showVerificationPopupAfterSignUp(getContext(), false);
                    if (SHODoubleTapPreventer.check()) {
                        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance()
                                        .getContainerId(),
                                VerificationsFragment.newInstance("owner".equals(DataManager.getInstance().getViewMode()) ?
                                        VerificationsFragment.Mode.OWNER : VerificationsFragment.Mode.RENTER, new VerificationsFragment.Callback() {
                                    @Override
                                    public void onUserValidated() {
                                    }

                                    @Override
                                    public void onUserNotValidated() {
                                    }
                                }, true), true);
                    }
                }
            }, R.string.get_approved_to_rent, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FLESharedPreferences.getInstance().showVerificationPopupAfterSignUp(getContext(), false);
                }
            }, R.string.browse_cars);
        }
    }

    private void getUserInfo() {
        // Asks whoever listens for "update_user_info" to refresh the user data. It is sent only
        // after a successful feed load.
        getActivity().sendBroadcast(new Intent("update_user_info"));
    }

    private void getHomeFeed() {
        // The location comes from DataManager, and the "update_last_location" broadcast triggers
        // this method again once a location is set.
        Location lastKnowLocation = DataManager.getInstance().getLastKnownLocation();
        // Without a location nothing is requested and any running refresh spinner is stopped.
        if(lastKnowLocation == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The spinner is switched on here for both the initial load and pulls; every path out of
        // the request switches it off again.
        swipeRefreshLayout.setRefreshing(true);
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getHomeFeed(lastKnowLocation.getLatitude(), lastKnowLocation.getLongitude()).
                enqueue(new SHOCallback<HomeFeedData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<HomeFeedData>> call, Response<SHOBaseResponse<HomeFeedData>> response) {
                        // The response can arrive after the fragment has left the screen, so
                        // returning early avoids touching views that are gone.
                        if (!isFragmentStillAvailable())
                            return;
                        // The adapter receives the same HomeFeed that handleEmptyState then checks
                        // to choose between the list and the empty image.
                        rvAdapter.setNewDataSet(response.body().data.getHomeFeed());
                        swipeRefreshLayout.setRefreshing(false);
                        handleEmptyState(response.body().data.getHomeFeed());
                        getUserInfo();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<HomeFeedData>> call, SHOBaseResponse error) {
                        // HomeFeedFragment_.onDestroyView sets swipeRefreshLayout to null, so an
                        // error that arrives later must not dereference it.
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
