/*
 * Adds view binding, argument injection and a broadcast receiver to WishListResultFragment.
 * onCreate, with this fragment's notifier installed, registers the fragment as its view listener,
 * copies the "wishList" argument into the wishList field, and fills the intent filter; only then
 * does it register the receiver. After the view is created, onViewChanged binds four views and the
 * back click and then calls initView. A broadcast calls updateSearchResult with the received
 * intent. onDestroyView drops the view references, and onDestroy unregisters the receiver that
 * onCreate registered.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.wishlist.WishList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires views, the back click, the "wishList" argument and the
 * "update_listings_after_wishlist" receiver onto WishListResultFragment; create it through
 * builder() so arguments are set.
 */
public final class WishListResultFragment_
    extends WishListResultFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes under this key and injectFragmentArguments_ reads under it, so the two
     * always use the same string.
     */
    public final static String WISH_LIST_ARG = "wishList";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * init_ adds the action before onCreate registers the receiver, so the filter is complete when
     * it is handed over.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole intent is forwarded, so the superclass can read any extras the broadcast
            // carries.
            WishListResultFragment_.this.updateSearchResult(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only for the duration of onCreate so init_ registers
        // this fragment as listener, then restored so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so wishList is already set from the arguments when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy (the default registerAt), so a
        // broadcast can arrive while the view is destroyed; the reload it starts checks
        // isFragmentStillAvailable before touching views.
        ContextCompat.registerReceiver(getActivity(), updateSearchResultReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so a caller that expects the wrong view type fails with
        // ClassCastException at the point of assignment.
        return ((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_wish_list_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After this the fields stay null until the next onViewChanged, which is why view work
        // elsewhere first checks that the fragment is still available.
        ivBack = null;
        tvWishListName = null;
        swipeRefreshLayout = null;
        rvWishList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // This is the same action that WishListsFragment listens for, so one broadcast refreshes
        // both screens.
        intentFilter1_.addAction("update_listings_after_wishlist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This calls onViewChanged with this fragment acting as HasViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast runs on the value of the lookup, and a view missing from the layout leaves its
        // field null.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvWishListName = ((TextView) hasViews.internalFindViewById(R.id.tvWishListName));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        rvWishList = ((RecyclerView) hasViews.internalFindViewById(R.id.rvWishList));
        {
            // The back view is looked up a second time, and the listener is attached only when the
            // view exists.
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // This calls the ivBack() handler in WishListResultFragment.
                        ivBack();
                    }

                });
            }
        }
        // initView runs last, after all view fields and click listeners are bound.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without the key, wishList keeps its current value, which is null on a new instance.
            if (args.containsKey(WISH_LIST_ARG)) {
                wishList = args.getParcelable(WISH_LIST_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onCreate.
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WishListResultFragment>
    {


        @Override
        public WishListResultFragment build() {
            // build() creates the subclass, so the arguments placed by wishList(...) are read back
            // in init_.
            WishListResultFragment_ fragment_ = new WishListResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ wishList(WishList wishList) {
            // This returns the builder, so calls chain, as in builder().wishList(w).build().
            args.putParcelable(WISH_LIST_ARG, wishList);
            return this;
        }

    }

}
