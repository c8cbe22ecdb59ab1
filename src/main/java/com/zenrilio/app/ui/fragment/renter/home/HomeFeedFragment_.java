/*
 * Subclass that runs HomeFeedFragment on screen: it inflates fragment_home_feed, binds seven view
 * fields, attaches click handlers for search, map and notifications, and routes two broadcasts to
 * the base class. During onCreate, its own notifier stands in so that onViewCreated can trigger
 * onViewChanged, which binds the views and then calls initView. The receivers are tied to onStart
 * and onStop, so wishlist and location updates reach the fragment only while it is started.
 * builder() creates an instance with an empty arguments bundle.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFeedFragment_
    extends HomeFeedFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands the whole intent to updateSearchResult, which reads its "listing" extra.
     */
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            updateSearchResult(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Ignores the intent contents and reloads the feed through refreshData.
     */
    private final BroadcastReceiver refreshDataReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared static notifier is swapped for this fragment's own during onCreate, so init_
        // registers this instance as the listener; the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view exists, so onViewChanged then leaves every field null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_home_feed only if the superclass produced no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home_feed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once these are cleared, callbacks that arrive after the view is gone must check fields
        // for null, as HomeFeedFragment.onError does with swipeRefreshLayout.
        contentView_ = null;
        tvName = null;
        ivNotifications = null;
        rlSearch = null;
        rlMap = null;
        emptyState = null;
        swipeRefreshLayout = null;
        rvHomeFeed = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The actions are added once in onCreate and read again at each onStart registration.
        intentFilter1_.addAction("update_listings_after_wishlist");
        intentFilter2_.addAction("update_last_location");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatches to onViewChanged, because init_ registered this fragment with
        // onViewChangedNotifier_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding has to happen before initView, because setupRecyclerView dereferences rvHomeFeed
        // and swipeRefreshLayout.
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        ivNotifications = ((ImageView) hasViews.internalFindViewById(R.id.ivNotifications));
        rlSearch = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSearch));
        rlMap = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlMap));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        rvHomeFeed = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvHomeFeed));
        {
            View view = hasViews.internalFindViewById(R.id.rlSearch);
            // A listener is attached only when its view is found in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        rlSearch();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlMap);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        rlMap();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivNotifications);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ivNotifications();
                    }

                });
            }
        }
        // initView comes last so that the list setup and the first feed request see bound views.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receivers are registered on the activity with the filters built in init_. Each
        // onStart registration must be matched by the unregistration in onStop.
        getActivity().registerReceiver(updateSearchResultReceiver_, intentFilter1_);
        getActivity().registerReceiver(refreshDataReceiver_, intentFilter2_);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop keeps the pairs balanced across repeated start and
        // stop cycles.
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        getActivity().unregisterReceiver(refreshDataReceiver_);
        super.onStop();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFeedFragment>
    {


        @Override
        public HomeFeedFragment build() {
            // build always returns the generated subclass, carrying the builder's arguments.
            HomeFeedFragment_ fragment_ = new HomeFeedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
