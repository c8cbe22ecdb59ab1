/*
 * Lists the listings of one owner in a paged RecyclerView with swipe-to-refresh and a load-more
 * spinner, optionally filtered by location. SHOSmartListManager drives loading: it calls
 * getUserListings with a pagination object, and the request callback hands results or errors back
 * to it. Tapping a listing opens SearchDetailFragment in the same container as this fragment; the
 * back image pops it.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterResult;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_listings)
public class OwnerListingsFragment extends BaseFragment implements AdapterResult.Listener {

    @ViewById
    protected ImageView ivBack;

    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    protected RecyclerView recyclerView;

    @ViewById
    protected ProgressBar progressBarLoadMore;

    @FragmentArg("ownerId")
    protected long ownerId;

    /**
     * Null means no location filter; it is a boxed Long so the missing case can be told apart from
     * a real id.
     */
    @Nullable
    @FragmentArg("locationId")
    protected Long locationId;

    private AdapterResult adapter;
    private LinearLayoutManager layoutManager;
    private SHOSmartListManager shoSmartListManager;

    public static OwnerListingsFragment newInstance(long ownerId, @Nullable Long locationId) {
        return OwnerListingsFragment_.builder()
                .ownerId(ownerId)
                .locationId(locationId)
                .build();
    }

    @AfterViews
    void initView() {
        setupRecyclerView();
    }

    /**
     * Must run after the adapter and layout manager exist, because the manager receives both;
     * setupRecyclerView calls it last for that reason.
     */
    private void initListManager() {
        // getUserListings is passed as the callback the manager uses to request a page of data.
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout,
                recyclerView, layoutManager, this::getUserListings);
        shoSmartListManager.setPagination(progressBarLoadMore);
        shoSmartListManager.startLoading();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The id of the parent ViewGroup is the container this fragment sits in; getView is
        // non-null here because initView runs after the view is created.
        adapter = new AdapterResult(getActivity(), this, true, ((ViewGroup) getView().getParent()).getId(), null);
        recyclerView.setAdapter(adapter);
        initListManager();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Override
    public void onItemClick(Listing listing) {
        // Adds the detail screen to the same container as this fragment, found from the parent of
        // its root view.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) (getView().getParent())).getId(),
                SearchDetailFragment.newInstance(listing, true), true);
    }

    private void getUserListings(SHOPagination pagination) {
        // Starts from the paging parameters supplied by the manager and adds the optional filter
        // to that same map.
        Map<String, String> params = pagination.getParams();
        // When locationId is null, no location filter parameter is sent.
        if (locationId != null) {
            params.put("vendor_location_id", String.valueOf(locationId));
        }
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getUserListings(ownerId, params)
                .enqueue(new SHOCallback<ListingsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                        // The listings are read from the data field of the response body and
                        // handed to the manager.
                        shoSmartListManager.onResponse(response.body().data.getListings());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse responseError) {
                        // An error response is passed to the manager without its details.
                        shoSmartListManager.onErrorResponse();
                    }
                });
    }
}
