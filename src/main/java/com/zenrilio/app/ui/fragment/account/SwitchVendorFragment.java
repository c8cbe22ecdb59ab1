/*
 * Shows a paged, pull-to-refresh list of vendor locations and lets the user pick one as the
 * vendor's current location. initView sets up the RecyclerView and an SHOSmartListManager, which
 * calls back into getVendorLocations with pagination parameters whenever it needs a page and gets
 * results through onResponse or onErrorResponse. Tapping an item sends the chosen location id to
 * the server; on success the list is reloaded and cached user info is refreshed. Each success and
 * list-error callback returns early when isFragmentStillAvailable is false, so views and the list
 * manager are not touched after the fragment has gone.
 */
package com.zenrilio.app.ui.fragment.account;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.vendor.AdapterVendorLocations;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.zenrilio.app.model.vendor.VendorLocationsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The view fields below are filled by the subclass before initView runs, so they must not be used
 * earlier.
 */
@EFragment(R.layout.fragment_switch_vendor)
public class SwitchVendorFragment extends BaseFragment implements AdapterVendorLocations.Listener {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    protected RecyclerView recyclerView;
    @ViewById
    protected ProgressBar progressBarLoadMore;
    private LinearLayoutManager layoutManager;
    private AdapterVendorLocations adapter;
    /**
     * Created in initListManager; it stays null until initView runs, and both success callbacks
     * call it.
     */
    private SHOSmartListManager shoSmartListManager;

    /**
     * Returns the subclass so view binding and click wiring take effect; the base class alone has
     * no layout hookup.
     */
    public static SwitchVendorFragment newInstance() {
        return new SwitchVendorFragment_();
    }


    @AfterViews
    void initView() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterVendorLocations(getActivity());
        adapter.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
        // Must come after the adapter and layout manager are created, because the list manager is
        // built from both.
        initListManager();
    }

    private void initListManager() {
        // This listener is the manager's only route to the server: each time it needs a page it
        // passes an SHOPagination whose getParams feed the request.
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                getVendorLocations(pagination);
            }
        });
        // Ties the load-more progress bar to paging before startLoading asks for the first page.
        shoSmartListManager.setPagination(progressBarLoadMore);
        shoSmartListManager.startLoading();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Override
    public void onItemClick(VendorLocation item) {
        // The location's Long id goes straight into the selection request.
        setVendorLocation(item.getId());
    }

    private void getVendorLocations(final SHOPagination pagination) {
        // Fetches one page for the vendor id from FLEUtils, using the pagination's query
        // parameters.
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getVendorLocations(FLEUtils.getVendorId(), pagination.getParams())
                .enqueue(new SHOCallback<VendorLocationsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<VendorLocationsData>> call, Response<SHOBaseResponse<VendorLocationsData>> response) {
                        if (!isFragmentStillAvailable())
                            return;
                        // Hands the page's locations to the list manager, which owns the adapter
                        // updates.
                        shoSmartListManager.onResponse(response.body().data.getVendorLocations());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<VendorLocationsData>> call, SHOBaseResponse error) {
                        if (!isFragmentStillAvailable())
                            return;
                        // Reports the failure to the list manager in place of data.
                        shoSmartListManager.onErrorResponse();
                    }
                });
    }

    private void setVendorLocation(Long vendorLocationId) {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .setVendorLocation(FLEUtils.getVendorId(), vendorLocationId)
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        if (!isFragmentStillAvailable())
                            return;
                        // Reloads the list from the start so it reflects the new selection.
                        shoSmartListManager.startLoading();
                        // Refreshes the cached user info, passing null, now that the vendor's
                        // location has changed.
                        DataManager.getInstance().updateUserInfo(null);
                    }

                    // Nothing happens on failure; the list and cached user info stay as they were.
                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse error) {

                    }
                });
    }
}
