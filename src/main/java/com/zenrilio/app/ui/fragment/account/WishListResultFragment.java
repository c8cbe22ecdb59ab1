/*
 * Shows the listings saved in one wish list and opens a listing's detail screen when one is
 * tapped. The wish list comes in as the "wishList" fragment argument; initView shows its name and
 * sets up the RecyclerView, which triggers the first fetch. The same fetch runs on pull-to-refresh
 * and whenever an "update_listings_after_wishlist" broadcast arrives, and each result replaces the
 * adapter's whole data set. The detail screen is added to the same container that holds this
 * fragment.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zenrilio.app.model.wishlist.WishList;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_wish_list_result)
public class WishListResultFragment extends BaseFragment implements AdapterResult.Listener {

    /**
     * Must be supplied, because initView and every fetch read its name and id without a null
     * check.
     */
    @FragmentArg("wishList")
    protected WishList wishList;
    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvWishListName;
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    protected RecyclerView rvWishList;
    private AdapterResult rViewAdapter;
    private RecyclerView.LayoutManager lManager;

    /**
     * Goes through the builder so the wish list is stored in the fragment arguments and survives
     * recreation.
     */
    public static WishListResultFragment newInstance(WishList wishList) {
        return WishListResultFragment_.builder().wishList(wishList).build();
    }

    @AfterViews
    void initView() {
        tvWishListName.setText(wishList.getName());
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        rvWishList.setHasFixedSize(true);
        lManager = new LinearLayoutManager(getActivity());
        rvWishList.setLayoutManager(lManager);
        // Passes the id of the container holding this fragment so the adapter can open screens
        // there; the wish-list id is cut to int and widened back to long, unchanged for values
        // within int range.
        rViewAdapter = new AdapterResult(getActivity(), this, false, ((ViewGroup) getView().getParent()).getId(), (long) wishList.getId().intValue());
        rvWishList.setAdapter(rViewAdapter);
        // Pull-to-refresh runs the same fetch with showLoader set to true.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWishListListings(true);
            }
        });
        // The first load passes false for showLoader, unlike refreshes and broadcasts.
        getWishListListings(false);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Override
    public void onItemClick(Listing listing) {
        // Opens the detail screen in the same container as this fragment, with a horizontal
        // animation, and passes true to both the detail screen and the add call.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SearchDetailFragment.newInstance(listing, true), true);
    }

    /**
     * Any broadcast with this action reloads the list, with showLoader set to true.
     */
    @Receiver(actions = "update_listings_after_wishlist")
    protected void updateSearchResult(Intent intent) {
        getWishListListings(true);
    }

    private void getWishListListings(final boolean showLoader) {
        // showLoader is passed to getApiBuilder; the wish-list id is sent as an int.
        SHOApiBuilder.getApiBuilder(getActivity(), showLoader)
                .getWishListListings(wishList.getId().intValue())
                .enqueue(new SHOCallback<ListingsData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                        if (!isFragmentStillAvailable())
                            return;
                        // Replaces the whole list rather than appending, so a refresh never
                        // duplicates items.
                        rViewAdapter.setNewDataSet(response.body().data.getListings());
                        // Stops the pull-to-refresh spinner once new data is in place.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // Nothing happens on failure; the adapter keeps its previous data.
                    @Override
                    public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse error) {

                    }
                });
    }
}
