/*
 * Subclass that runs BookingSurveyListFragment on screen: it inflates
 * fragment_booking_survey_list, reads the booking argument, binds six view fields, attaches three
 * click handlers and calls updateList whenever an "update_survey" broadcast arrives. onCreate
 * prepares the arguments and the intent filter and registers the receiver with the activity.
 * onViewCreated then triggers onViewChanged, which binds the views and calls initView last. The
 * receiver is registered from onCreate to onDestroy, which outlives the view, so it can fire
 * between onDestroyView and onDestroy while the view fields are null. builder() creates an
 * instance whose arguments carry the booking.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingSurveyListFragment_
    extends BookingSurveyListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.booking, which writes the booking, and
     * injectFragmentArguments_, which reads it back.
     */
    public final static String BOOKING_ARG = "booking";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Ignores the intent and reloads the list through updateList for every broadcast that matches
     * intentFilter1_.
     */
    private final BroadcastReceiver updateListReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            updateList();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static and shared, so this fragment's notifier is swapped in for the
        // duration of onCreate. That way registerOnViewChangedListener in init_ attaches to this
        // instance. The previous notifier is put back afterwards so other components are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration must come after init_, because init_ adds the "update_survey" action and a
        // filter with no actions matches nothing.
        getActivity().registerReceiver(updateListReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view to search, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass builds no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_survey_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view lets the old view hierarchy be released while the
        // fragment itself lives on.
        contentView_ = null;
        ivBack = null;
        ivAdd = null;
        rvIssues = null;
        swipeRefreshLayout = null;
        btnConfirm = null;
        tvSurveyDescriptionEmptyState = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        intentFilter1_.addAction("update_survey");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivAdd = ((ImageView) hasViews.internalFindViewById(R.id.ivAdd));
        rvIssues = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvIssues));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        btnConfirm = ((Button) hasViews.internalFindViewById(R.id.btnConfirm));
        tvSurveyDescriptionEmptyState = ((TextView) hasViews.internalFindViewById(R.id.tvSurveyDescriptionEmptyState));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ivBack();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivAdd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ivAdd();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnConfirm);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        btnConfirm();
                    }

                });
            }
        }
        // initView runs last, once every field is bound and every listener is set.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no "booking" key, the booking field keeps whatever value it already
        // had.
        if (args!= null) {
            if (args.containsKey(BOOKING_ARG)) {
                booking = args.getParcelable(BOOKING_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy and balances the registration made in
        // onCreate.
        getActivity().unregisterReceiver(updateListReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BookingSurveyListFragment>
    {


        @Override
        public BookingSurveyListFragment build() {
            BookingSurveyListFragment_ fragment_ = new BookingSurveyListFragment_();
            // args is the bundle filled by the builder's setters, such as booking(), before build
            // is called.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ booking(Booking booking) {
            args.putParcelable(BOOKING_ARG, booking);
            return this;
        }

    }

}
