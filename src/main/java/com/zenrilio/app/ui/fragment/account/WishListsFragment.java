/*
 * Shows the user's wish lists in a RecyclerView and reacts to the adapter's tap and long-press
 * callbacks. initView creates the adapter, binds pull-to-refresh and starts the first load.
 * getWishLists is the only loading path: pull-to-refresh, the "update_listings_after_wishlist"
 * broadcast and a successful delete all go through it, and it replaces the adapter's whole data
 * set. A tap pushes WishListResultFragment into the same container, and a long press asks for
 * confirmation before deleteWishList, which reloads the lists on success.
 */
package com.zenrilio.app.ui.fragment.account;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.wishlist.AdapterWishList;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.wishlist.WishList;
import com.zenrilio.app.model.wishlist.WishListsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The user's wish lists, from the account screen. A tap opens the list's listings, a long press
 * offers to delete the list; the lists reload when a listing is added to or removed from one.
 */
@EFragment(R.layout.fragment_wish_lists)
public class WishListsFragment extends BaseFragment implements AdapterWishList.Listener {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    protected RecyclerView rvWishLists;

    /**
     * A new adapter is created each time the view is bound, so a reply meant for an older view
     * writes into the adapter of the current view.
     */
    private AdapterWishList adapter;

    public static WishListsFragment newInstance() {
        // Building through WishListsFragment_ is what binds the views, calls initView and
        // registers the receiver. A plain new WishListsFragment() gets none of these.
        return WishListsFragment_.builder().build();
    }

    @AfterViews
    void initView() {
        rvWishLists.setHasFixedSize(true);
        rvWishLists.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterWishList(getActivity(), true);
        adapter.setListener(this);
        rvWishLists.setAdapter(adapter);
        // A pull runs the same loader, and both of its callbacks stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(this::getWishLists);
        getWishLists();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Override
    public void onItemClick(WishList wishList) {
        // The result screen is added to the container that holds this fragment's view, so it
        // appears in place of this list.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                WishListResultFragment.newInstance(wishList), true);
    }

    @Override
    public void onLongTouch(WishList wishList) {
        // Deletion runs only from the dialog's listener, with the id captured from the
        // long-pressed list.
        FLEAlertUtils.showAlertYesNo(getActivity(),
                getString(R.string.delete_wishlist),
                getString(R.string.delete_wishlist_message),
                (dialog, which) -> deleteWishList(wishList.getId()));
    }

    /**
     * The receiver is registered in onCreate and stays until onDestroy, so a broadcast can arrive
     * while there is no view, and getWishLists guards for that.
     */
    @Receiver(actions = "update_listings_after_wishlist")
    protected void updateWishLists() {
        getWishLists();
    }

    private void getWishLists() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getWishLists()
                .enqueue(new SHOCallback<WishListsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<WishListsData>> call, Response<SHOBaseResponse<WishListsData>> response) {
                        // The receiver can fire while this screen has no view.
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // The server's list replaces the adapter's data as a whole, with no merge.
                        adapter.setNewDataSet(response.body().data.getWishlists());
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<WishListsData>> call, SHOBaseResponse baseResponse) {
                        // On failure the adapter keeps its previous data, and only the spinner is
                        // stopped.
                        if (isFragmentStillAvailable()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void deleteWishList(int wishListId) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteWishList(wishListId)
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        // The lists are reloaded from the server rather than the deleted entry
                        // being removed locally, and the reload's own success guard protects the
                        // views.
                        getWishLists();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse baseResponse) {
                    }
                });
    }
}
