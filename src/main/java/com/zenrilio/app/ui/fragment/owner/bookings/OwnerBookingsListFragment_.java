/*
 * Subclass that puts the annotations of `OwnerBookingsListFragment` into effect. It inflates the
 * layout, looks up the views after the layout is created, attaches the notifications click, and
 * then calls `initView`. Its view notifier is installed only while `onCreate` runs, so that
 * `init_` registers this fragment on it. It also registers an Activity broadcast receiver for
 * "update_bookings" in `onCreate` and removes it in `onDestroy`, so the receiver lasts as long as
 * the fragment rather than its view.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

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
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerBookingsListFragment_ extends OwnerBookingsListFragment
        implements HasViews, OnViewChangedListener {
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Sends each "update_bookings" broadcast to `updateBookings()` on the base class.
     */
    private final BroadcastReceiver updateBookingsReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateBookings();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so registration in `init_` goes only to
        // this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // `init_` has already added the action to `intentFilter1_` before this point, so the
        // receiver is registered with that action.
        getActivity().registerReceiver(updateBookingsReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null once `onDestroyView` has cleared the view, so later lookups fail quietly
        // instead of reading a stale layout.
        return (contentView_==null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the annotated layout when the base class supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_owner_bookings_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to views so a destroyed view is not kept in memory while the fragment
        // sits on the back stack.
        contentView_ = null;
        ivNotifications = null;
        carSpinner = null;
        vDark = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
        emptyState = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("update_bookings");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers `onViewChanged` on this fragment for each newly created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerBookingsListFragment_.FragmentBuilder_ builder() {
        return new OwnerBookingsListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivNotifications = (ImageView) hasViews.internalFindViewById(R.id.ivNotifications);
        carSpinner = (SHOSpinner) hasViews.internalFindViewById(R.id.carSpinner);
        vDark = (View) hasViews.internalFindViewById(R.id.vDark);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        recyclerView = (SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView);
        progressBarLoadMore = (ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore);
        emptyState = (ImageView) hasViews.internalFindViewById(R.id.emptyState);
        if (ivNotifications != null) {
            ivNotifications.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivNotifications();
                }
            });
        }
        // Runs after every view lookup, so each new view rebuilds the list and sends the listings
        // request again.
        initView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in `onCreate`, using the Activity that registered the
        // receiver.
        getActivity().unregisterReceiver(updateBookingsReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OwnerBookingsListFragment_.FragmentBuilder_, OwnerBookingsListFragment> {

        @Override
        public OwnerBookingsListFragment build() {
            OwnerBookingsListFragment_ fragment_ = new OwnerBookingsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
