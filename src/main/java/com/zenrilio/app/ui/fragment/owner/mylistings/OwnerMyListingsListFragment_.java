/*
 * Subclass that runs OwnerMyListingsListFragment at runtime. It binds the six views, attaches the
 * click listeners and calls initView once the view exists. It registers a BroadcastReceiver for
 * update_owner_listing_list on the activity from onCreate to onDestroy, so reloads can arrive
 * while the fragment has no view. It overrides delayUpdate to post the base method on the UI
 * thread 1000 ms later.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerMyListingsListFragment_
        extends OwnerMyListingsListFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, init_ registers this instance as a listener and adds the
        // filter action; both must happen before the receiver below is registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receiver is registered on the activity in onCreate and unregistered in onDestroy, so
        // it spans the whole fragment lifetime rather than the view lifetime.
        getActivity().registerReceiver(reloadDataReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The lookup is made only inside the content view, and null is returned when there is
        // none.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This inflation is used only when super.onCreateView returns null; attachToRoot is
            // false.
            contentView_ = inflater.inflate(R.layout.fragment_owner_my_listings_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All six view fields are cleared, but the receiver stays registered, so reloadData can
        // still run while the fragment has no view.
        contentView_ = null;
        ivAdd = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
        emptyState = null;
        ivSwitchToRenter = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The filter matches only this single action, so the receiver reacts to nothing else.
        intentFilter1_.addAction("update_owner_listing_list");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerMyListingsListFragment_.FragmentBuilder_ builder() {
        return new OwnerMyListingsListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivAdd = ((ImageView) hasViews.internalFindViewById(R.id.ivAdd));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        ivSwitchToRenter = ((ImageView) hasViews.internalFindViewById(R.id.ivSwitchToRenter));
        // Each listener is attached only if the view was found in the layout, so a layout without
        // that id is skipped instead of crashing.
        if (ivSwitchToRenter != null) {
            ivSwitchToRenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OwnerMyListingsListFragment_.this.ivSwitchToRenter();
                }
            });
        }
        if (ivAdd != null) {
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OwnerMyListingsListFragment_.this.ivAdd();
                }
            });
        }
        // initView comes last because setupForVendorVersion and the list setup read the fields
        // bound above.
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver before super.onDestroy, while getActivity() is still available,
        // to pair with the registration in onCreate.
        getActivity().unregisterReceiver(reloadDataReceiver_);
        super.onDestroy();
    }

    /**
     * Every matching broadcast is forwarded unchanged to reloadData.
     */
    private final BroadcastReceiver reloadDataReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerMyListingsListFragment_.this.reloadData(intent);
        }

    }
    ;
    /**
     * Filled in init_, which runs before the registration that uses it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    public static class FragmentBuilder_
            extends FragmentBuilder<OwnerMyListingsListFragment_.FragmentBuilder_, OwnerMyListingsListFragment>
    {


        @Override
        public OwnerMyListingsListFragment build() {
            OwnerMyListingsListFragment_ fragment_ = new OwnerMyListingsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void delayUpdate() {
        // The base delayUpdate runs on the UI thread 1000 ms after this call, so the delayed
        // reload does not happen on the broadcast path itself.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OwnerMyListingsListFragment_.super.delayUpdate();
            }

        }
                , 1000L);
    }

}
