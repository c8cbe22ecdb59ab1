/*
 * Paged list of the owner's active listings with an add button and a switch-to-renter button.
 * initView records this fragment's parent container id in DataManager and hides buttons according
 * to the app version and the user's permissions. It then wires the RecyclerView and an
 * SHOSmartListManager and starts loading. Each successful page is passed to the manager and also
 * sends an update_user_info broadcast. An update_owner_listing_list broadcast reloads the list,
 * either at once or after a one-second delay. The add button opens a verification screen first,
 * and only when validation succeeds does it open the add-vehicle flow.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.mylistings.AdapterMyListings;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleRegNumberFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_my_listings_list)
public class OwnerMyListingsListFragment extends BaseFragment {

    // ================ VIEW ================
    @ViewById
    protected ImageView ivAdd;
    @ViewById
    protected ImageView ivSwitchToRenter;
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;
    @ViewById
    protected ProgressBar progressBarLoadMore;
    @ViewById
    protected ImageView emptyState;

    // ================ VARIABLE ================
    private AdapterMyListings adapter;
    private SHOSmartListManager shoSmartListManager;
    private LinearLayoutManager layoutManager;

    // ================ INIT ================

    public static OwnerMyListingsListFragment newInstance() {
        OwnerMyListingsListFragment_ fragment = new OwnerMyListingsListFragment_();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @AfterViews
    void initView() {
        // getView().getParent() is the container this fragment's view sits in; when opened by
        // OwnerMyListingsMainFragment that is myListingsContainer, so later screens are added
        // there.
        DataManager.getInstance().setContainerId(((ViewGroup) getView().getParent()).getId());

        // This runs before the list setup and needs ivSwitchToRenter and ivAdd, which are already
        // bound by the time initView is called.
        setupForVendorVersion();
        setupRecyclerView();
        initListManager();

        shoSmartListManager.startLoading();
    }

    private void setupForVendorVersion() {
        // In the vendor version the renter switch is hidden; otherwise it keeps its layout
        // visibility.
        if (FLEUtils.isVendorVersion()) {
            ivSwitchToRenter.setVisibility(View.GONE);
        }

        // The add button is hidden only when permissions exist and deny managing listings; when
        // permissions are null the button stays as it is.
        if (DataManager.getInstance().getUserInfoData().getUser().getPermissions() != null && !DataManager.getInstance().getUserInfoData().getUser().getPermissions().isManageListings()) {
            ivAdd.setVisibility(View.GONE);
        }
    }

    // ================ LIST ================

    private void initListManager() {
        // The lambda implements the manager's listener, so each page request from the manager goes
        // to getListings.
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, pagination -> getListings(pagination));
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    @SuppressWarnings("unused")
    @Receiver(actions = "update_owner_listing_list")
    protected void reloadData(Intent intent) {
        // A missing delay_update extra counts as false and reloads immediately.
        if (intent.getBooleanExtra("delay_update", false)) {
            delayUpdate();
        } else {
            // Reloads from the start through the manager, the same way the first load does.
            shoSmartListManager.startLoading();
        }
    }

    @SuppressWarnings("unused")
    @UiThread(delay = 1000)
    public void delayUpdate() {
        shoSmartListManager.startLoading();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterMyListings(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyStateView(emptyState);
        // The empty-state image is hidden until the manager's first result decides whether the
        // list is empty.
        emptyState.setVisibility(View.GONE);
    }

    // ================ API ================

    private void getListings(final SHOPagination pagination) {
        // The true flag passed to getApiBuilder here differs from the false used by the message
        // list; only the pagination params are sent.
        SHOApiBuilder.getApiBuilder(getActivity(), true).getActiveListings(pagination.getParams())
                .enqueue(new SHOCallback<ListingsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                        shoSmartListManager.onResponse(response.body().data.getListings());
                        // Every successful page, including later pages, triggers a user-info
                        // refresh broadcast.
                        getUserInfo();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse response) {
                        shoSmartListManager.onErrorResponse();
                    }
                });
    }

    private void getUserInfo() {
        // The broadcast is sent through the application context provided by the Facebook SDK, so
        // it does not depend on this fragment still being attached.
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info"));
    }

    // ================ UI VIEW ================

    @Click
    public void ivSwitchToRenter() {
        // The mode switch is delegated entirely to FLEUtils.
        FLEUtils.switchMode(getActivity());
    }

    @Click
    public void ivAdd() {
        // Verification runs in OWNER mode before the add flow, and the callback decides whether
        // that flow starts.
        Fragment fragment = VerificationsFragment.newInstance(VerificationsFragment.Mode.OWNER, new VerificationsFragment.Callback() {
            @Override
            public void onUserValidated() {
                // The callback may fire after this fragment is gone, and the next step calls
                // getActivity() and getView(), so it returns early in that case.
                if (!isFragmentStillAvailable())
                    return;

                // The add-vehicle screen goes into this fragment's parent container under the
                // new_listing_flow back-stack tag.
                SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(
                        getActivity(),
                        ((ViewGroup) getView().getParent()).getId(),
                        OwnerAddVehicleRegNumberFragment.newInstanceCreate(),
                        "new_listing_flow");
            }

            @Override
            public void onUserNotValidated() {

            }
        }, false);

        // The verification screen goes into whatever container id DataManager holds at the time of
        // the click, which initView set to this fragment's parent unless another screen has
        // changed it since.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), fragment, true);
    }
}
