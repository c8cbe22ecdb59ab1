/*
 * Subclass of BookingListPageFragment that supplies its lifecycle plumbing. It reads the isCurrent
 * argument, inflates fragment_booking_list_page when the parent returns no view, binds the
 * swipe-refresh layout, booking list and empty-state views, and then calls initView. onCreate
 * registers this object with its own OnViewChangedNotifier, so the later onViewCreated call is
 * what triggers view binding. Between onStart and onStop, two receivers on the activity forward
 * "update_bookings_list" to updateSearchResult(intent) and "update_bookings" to updateBookings().
 * Instances come from builder(), whose isCurrent setter stores the flag in the argument bundle.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingListPageFragment_
    extends BookingListPageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument key. It must match the literal "isCurrent" used in injectFragmentArguments_ and in
     * the builder, so renaming one means renaming all three.
     */
    public final static String IS_CURRENT_ARG = "isCurrent";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BookingListPageFragment_.this.updateSearchResult(intent);
        }

    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver updateBookingsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BookingListPageFragment_.this.updateBookings();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and super.onCreate, so the
        // registration in init_ lands on this fragment's notifier. The previous notifier is
        // restored afterwards so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so binding at those times
        // yields null fields instead of throwing. The unchecked cast relies on the caller's target
        // type matching the view found.
        return (contentView_ == null ?null :((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the page layout only when the parent class supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_list_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references once the view is gone keeps the old hierarchy from being
        // held while the fragment instance lives on. onViewChanged binds them again on the next
        // view creation.
        contentView_ = null;
        swipeRefreshLayout = null;
        rvBookings = null;
        emptyState = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onCreate has this fragment's notifier swapped in, or onViewChanged would
        // never be called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Actions are added once per instance here, because onCreate runs once per fragment
        // object.
        intentFilter1_.addAction("update_bookings_list");
        intentFilter2_.addAction("update_bookings");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated, when the content view can be
        // searched.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        rvBookings = hasViews.internalFindViewById(R.id.rvBookings);
        emptyState = hasViews.internalFindViewById(R.id.emptyState);
        // initView runs only after all three view fields are bound.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If there is no bundle or no key, isCurrent keeps its field default.
        if (args_!= null) {
            if (args_.containsKey("isCurrent")) {
                isCurrent = args_.getBoolean("isCurrent");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts sent while the fragment is
        // stopped are not received. Each start is paired with one stop, so no receiver is
        // registered twice.
        getActivity().registerReceiver((updateSearchResultReceiver_), intentFilter1_);
        getActivity().registerReceiver((updateBookingsReceiver_), intentFilter2_);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, while getActivity() is still attached.
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        getActivity().unregisterReceiver(updateBookingsReceiver_);
        super.onStop();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BookingListPageFragment>
    {


        @Override
        public BookingListPageFragment build() {
            BookingListPageFragment_ fragment_ = new BookingListPageFragment_();
            // args is the bundle filled by the setters, such as isCurrent(true), before build() is
            // called.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isCurrent(boolean isCurrent) {
            args.putBoolean("isCurrent", isCurrent);
            return this;
        }

    }

}
