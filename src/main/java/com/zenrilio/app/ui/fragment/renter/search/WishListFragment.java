/*
 * Shows a horizontal, pull-to-refresh strip of the user's wish lists over the vDarkPart backdrop.
 * The user can create a list, delete one by long press, or tap one to add the current car to it.
 * The car comes from either a Listing or a HomeObject argument, and every place that needs its id,
 * make or model uses homeObject when it is non-null. Each server change reloads the lists through
 * getWishLists, whose success also collapses the name-entry row. Adding a car then re-fetches it
 * and hands the result to LikeCallback, or broadcasts it when there is no callback, before closing
 * the fragment.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.wishlist.AdapterWishList;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingData;
import com.zenrilio.app.model.wishlist.AddWishList;
import com.zenrilio.app.model.wishlist.AddWishListListing;
import com.zenrilio.app.model.wishlist.AddWishListListingRequest;
import com.zenrilio.app.model.wishlist.AddWishListRequest;
import com.zenrilio.app.model.wishlist.WishList;
import com.zenrilio.app.model.wishlist.WishListsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Bound to the fragment_wish_list layout. The views below are assigned by the WishListFragment_
 * subclass once the content view exists, and are null again after onDestroyView, which is why
 * delayed and network-driven code checks them before use.
 */
@EFragment(R.layout.fragment_wish_list)
public class WishListFragment extends BaseFragment implements AdapterWishList.Listener {
    @ViewById protected View vDarkPart;
    @ViewById protected ImageView ivAddCancel;
    @ViewById protected EditText etListName;
    @ViewById protected RelativeLayout rlEnterName;
    @ViewById protected TextView tvSave;
    @ViewById protected TextView tvSaveToWishList;
    @ViewById protected RecyclerView rvWishListFolders;
    @ViewById protected SwipeRefreshLayout swipeToRefresh;

    /**
     * These keys must match those written by WishListFragment_.FragmentBuilder_. At least one of
     * listing or homeObject must be set, since onItemClick, addListingToWishList and getListing
     * dereference listing whenever homeObject is null.
     */
    @FragmentArg("listing") protected Listing listing;
    @FragmentArg("homeObject") protected HomeObject homeObject;

    private AdapterWishList rvAdapter;
    private RecyclerView.LayoutManager lManager;
    /**
     * Tells whether the name-entry row is showing. Only switchMode writes it, and the change
     * happens when that posted task runs, not when the click arrives.
     */
    private boolean isAddMode;
    /**
     * Held only in this field, not in the arguments bundle, so it is set only on instances made
     * through newInstanceWithHomeObject; when it is null, getListing sends broadcasts instead.
     */
    private LikeCallback callback;

    /**
     * onLiked receives the listing as re-fetched after it was added to a wish list.
     */
    public interface LikeCallback {
        void onLiked(Listing listing);
        void onRemoved();
    }

    public static WishListFragment newInstance(Listing listing) {
        return WishListFragment_.builder().listing(listing).build();
    }

    /**
     * The builder puts homeObject into the arguments, while callback is attached directly to the
     * built instance.
     */
    public static WishListFragment newInstanceWithHomeObject(HomeObject homeObject, LikeCallback callback) {
        WishListFragment wishListFragment = WishListFragment_.builder().homeObject(homeObject).build();
        wishListFragment.callback = callback;
        return wishListFragment;
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView because WishListFragment_ nulls vDarkPart in its
        // override only after calling up here.
        vDarkPart.setBackgroundColor(getResources().getColor(R.color.colorFleetTransparent));
        super.onDestroyView();
    }

    @AfterViews
    void initView() {
        YoYo.with(Techniques.FadeIn).playOn(vDarkPart);
        // setupRecyclerView must create rvAdapter before its first fetch can deliver data;
        // animateAddIcon only posts a task that fires one second later.
        setupRecyclerView();
        animateAddIcon();
    }

    private void setupRecyclerView() {
        rvWishListFolders.setHasFixedSize(true);

        // The wish lists scroll sideways, and setHasFixedSize states that adapter changes do not
        // change the RecyclerView's own size.
        lManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvWishListFolders.setLayoutManager(lManager);

        rvAdapter = new AdapterWishList(getActivity(), false);
        rvAdapter.setListener(this);
        rvWishListFolders.setAdapter(rvAdapter);

        // Pulling down reruns the same fetch; getWishLists turns the spinner on, and
        // dismissLoadingWheel turns it off on success or error.
        swipeToRefresh.setOnRefreshListener(() -> getWishLists());

        // do the initial call
        getWishLists();
    }

    @UiThread(delay = 1000)
    public void animateAddIcon() {
        // The task runs 1000 ms after it is posted, by which time the view may have been destroyed
        // and ivAddCancel set to null.
        if (ivAddCancel != null)
            YoYo.with(Techniques.RubberBand).playOn(ivAddCancel);
    }

    @UiThread(delay = 100)
    public void dismissKeyboard() {
        // switchMode is itself posted with a 100 ms delay, so the row closes about 200 ms after
        // this call: 100 ms for this task, then 100 ms for switchMode's.
        switchMode(false);
    }

    @Click
    public void vDarkPart() {
        onBackPressed();
    }

    @Click
    public void ivAddCancel() {
        // isAddMode is read now but updated only when the posted switchMode runs, so two taps
        // within 100 ms both post the same mode.
        switchMode(!isAddMode);
    }

    @Click
    public void tvSave() {
        // Only an empty string is refused; a name of spaces has length above zero and is sent as
        // typed. The confirm lambda re-reads etListName at the moment the user says yes.
        if (etListName.getText().toString().length() > 0) {
            // will save folder
            FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.wish_list),
                    String.format(getString(R.string.do_you_want_to_add_wishlist), etListName.getText().toString()),
                    (dialog, which) -> addWishList(etListName.getText().toString()));
        } else {
            // need a folder name first
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.wish_list),
                    getString(R.string.enter_wish_list_name),
                    null);
        }
    }

    // RecyclerView delegate events
    @Override
    public void onItemClick(WishList wishList) {
        // The message takes three format arguments in order: make, model, then the wish list's
        // name. Make and model come from homeObject when present, otherwise from listing's
        // variant.
        FLEAlertUtils.showAlertYesNo(getActivity(),
                getString(R.string.wish_list),
                String.format(getString(R.string.do_you_want_to_add_to_wishlist),
                        homeObject == null? listing.getVariant().getMake().getName() : homeObject.getMake(),
                        homeObject == null? listing.getVariant().getModel().getName() : homeObject.getModel(),
                        wishList.getName()),
                (dialog, which) -> addListingToWishList(wishList.getId()));
    }

    @Override
    public void onLongTouch(WishList wishList) {
        // Deletes the whole wish list, by id, after the user confirms.
        FLEAlertUtils.showAlertYesNo(getActivity(),
                getString(R.string.delete_wishlist),
                getString(R.string.delete_wishlist_message),
                (dialog, which) -> deleteWishList(wishList.getId()));
    }

    // UI Helper methods
    @UiThread(delay = 100)
    public void switchMode(boolean isAddMode) {
        // Null when this delayed task runs after the view was destroyed; then nothing changes,
        // including isAddMode.
        if (rlEnterName != null) {
            // Opening rotates ivAddCancel from 0 to 135 and closing rotates it from 135 back to 0,
            // so a repeated call with the same mode replays the rotation from its start.
            if (isAddMode) {
                // will show add mode
                SHOUtils.rotateView(ivAddCancel, 0, 135, 300);
                rlEnterName.setVisibility(View.VISIBLE);
                // The field is cleared each time the row opens, so a half-typed name is not kept
                // between openings.
                etListName.setText("");
                etListName.requestFocus();
                SHOUtils.requestKeyboard(getActivity(), etListName);
                tvSaveToWishList.setText(R.string.create_a_wish_list);
                this.isAddMode = true;
            } else {
                // will show normal mode
                SHOUtils.rotateView(ivAddCancel, 135, 0, 300);
                SHOUtils.dismissKeyboard(getActivity(), etListName);
                rlEnterName.setVisibility(View.GONE);
                tvSaveToWishList.setText(R.string.save_to_wish_list);
                this.isAddMode = false;
            }
        }
    }

    private void dismissLoadingWheel() {
        // Called from network callbacks that can arrive after onDestroyView has nulled
        // swipeToRefresh.
        if (swipeToRefresh != null)
            swipeToRefresh.setRefreshing(false);
    }

    // API Client methods
    private void getWishLists() {
        // Called from setupRecyclerView and from network callbacks, which can arrive after
        // onDestroyView has nulled swipeToRefresh; nothing is fetched then.
        if (swipeToRefresh == null) return;
        swipeToRefresh.setRefreshing(true);
        SHOApiBuilder.getApiBuilder(getActivity(), true).getWishLists()
                .enqueue(new SHOCallback<WishListsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<WishListsData>> call, Response<SHOBaseResponse<WishListsData>> response) {
                        // Closing add mode here is what hides the name row after addWishList
                        // succeeds, since that path only calls getWishLists; a plain refresh
                        // closes it as well.
                        switchMode(false);
                        // The adapter gets the server's full list on every load; rvAdapter is not
                        // nulled when the view is destroyed.
                        rvAdapter.setNewDataSet(response.body().data.getWishlists());
                        dismissLoadingWheel();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<WishListsData>> call, SHOBaseResponse baseResponse) {
                        // An error only stops the spinner, and the lists already shown stay as
                        // they are.
                        dismissLoadingWheel();
                    }
                });
    }

    /**
     * On success the lists are reloaded so the new one appears; onError adds no handling of its
     * own.
     */
    private void addWishList(String name) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).addWishList(new AddWishListRequest(new AddWishList(name)))
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        getWishLists();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse baseResponse) {
                    }
                });
    }

    /**
     * Reloading on success removes the deleted list from the strip.
     */
    private void deleteWishList(int wishListId) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteWishList(wishListId)
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        getWishLists();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse baseResponse) {
                    }
                });
    }

    /**
     * Sends the car id, taken from homeObject when present and otherwise from listing, to the
     * chosen wish list. On success it starts both a reload of the lists and a re-fetch of the car.
     */
    private void addListingToWishList(int wishListId) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).addWishListListing(wishListId,
                new AddWishListListingRequest(new AddWishListListing(homeObject == null? listing.getId() : homeObject.getId())))
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        // Analytics are logged only when listing is set; an add made with only
                        // homeObject is not logged.
                        if (listing != null)
                            SHOAnalyticsManager.logEventListingAddedToWishList(listing);

                        getWishLists();
                        // Now we have to query the back-end for the same item and then
                        // will trigger the broadcast for the respected screen
                        getListing();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse baseResponse) {
                    }
                });
    }

    /**
     * Fetches the car by the same id addListingToWishList sent, so receivers get its state after
     * the add.
     */
    private void getListing() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getListing(homeObject != null ? homeObject.getId() :listing.getId())
                .enqueue(new SHOCallback<ListingData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingData>> call, Response<SHOBaseResponse<ListingData>> response) {
                        // The fragment may have been closed while the request was in flight.
                        if (!isFragmentStillAvailable()) return;

                        // With a callback, the refreshed listing goes only to it. Without one, two
                        // app-wide broadcasts are sent: the first carries the listing with
                        // should_notify_only set to false, and the second has no extras.
                        if (callback != null){
                            callback.onLiked(response.body().data.getListing());
                        } else {
                            FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_listings_after_wishlist")
                                    .putExtra("should_notify_only", false)
                                    .putExtra("listing", response.body().data.getListing()));
                            FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_detail_after_wishlist"));
                        }
                        // The fragment closes only after a successful re-fetch; on error it stays
                        // open.
                        onBackPressed();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingData>> call, SHOBaseResponse baseResponse) {

                    }
                });
    }
}
