/*
 * Adds view binding and a broadcast receiver to WishListsFragment. onCreate installs this
 * fragment's notifier while init_ registers the fragment as its view listener and adds the action
 * to the filter, and then registers the receiver. onViewCreated fires the notifier, and
 * onViewChanged binds the three views and the back click and then calls initView, which sets up
 * the list and starts loading. A broadcast calls updateWishLists, and onDestroy unregisters the
 * receiver, which is the one from onCreate.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of WishListsFragment that binds its views, wires the back click and registers the
 * "update_listings_after_wishlist" receiver; create it through builder().
 */
public final class WishListsFragment_ extends WishListsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * init_ adds the action before onCreate registers the receiver, so the filter is complete when
     * it is used.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updateWishListsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // This goes to the overridable updateWishLists, which reloads the lists.
            WishListsFragment_.this.updateWishLists();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only for init_, so this fragment registers with its
        // own notifier and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, and the receiver is registered after it.
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy (the default registerAt).
        ContextCompat.registerReceiver(getActivity(), updateWishListsReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so a mismatch shows up as ClassCastException where the result is
        // assigned.
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the superclass supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_wish_lists, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields stay null until the next onViewChanged, so callbacks that arrive in
        // between must check isFragmentStillAvailable.
        contentView_ = null;
        ivBack = null;
        swipeRefreshLayout = null;
        rvWishLists = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This is the same action as in WishListResultFragment_, so one broadcast reaches both
        // screens.
        intentFilter1_.addAction("update_listings_after_wishlist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This calls onViewChanged with this fragment acting as HasViews, so the lookups go
        // through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WishListsFragment_.FragmentBuilder_ builder() {
        return new WishListsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view that is missing from the layout leaves its field null, and initView would then
        // fail on the first use of rvWishLists or swipeRefreshLayout.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        rvWishLists = ((RecyclerView) hasViews.internalFindViewById(R.id.rvWishLists));
        // The back listener is attached only when the view was found.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // This calls the ivBack() handler in WishListsFragment, which pops the back
                    // stack.
                    WishListsFragment_.this.ivBack();
                }

            });
        }
        // initView runs last, after every view field has been assigned.
        initView();
    }

    @Override
    public void onDestroy() {
        // The unregister runs before super.onDestroy, while getActivity() still returns the
        // activity that registered the receiver.
        getActivity().unregisterReceiver(updateWishListsReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WishListsFragment_.FragmentBuilder_, WishListsFragment>
    {


        @Override
        public WishListsFragment build() {
            // build() creates the subclass, so the binding and the receiver come with every
            // instance built this way.
            WishListsFragment_ fragment_ = new WishListsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
