/*
 * Wiring subclass for OwnerCalendarMainFragment. The layout has no bound views or click handlers,
 * so onViewChanged only runs initView. It follows the same order as the calendar fragment's
 * subclass: register in onCreate, inflate in onCreateView, then notify in onViewCreated.
 */
package com.zenrilio.app.ui.fragment.owner.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerCalendarMainFragment_
    extends OwnerCalendarMainFragment
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ registers the listener and restores the
        // previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when no view exists, before creation or after destroy.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the container layout when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_owner_calendar_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root needs clearing, because no child views are held in fields.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which in turn starts initView and adds the child calendar fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerCalendarMainFragment_.FragmentBuilder_ builder() {
        return new OwnerCalendarMainFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs only after the view exists, since initView needs calendarContainer to be present in
        // the layout.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerCalendarMainFragment_.FragmentBuilder_, OwnerCalendarMainFragment> {


        @Override
        public OwnerCalendarMainFragment build() {
            OwnerCalendarMainFragment_ fragment_ = new OwnerCalendarMainFragment_();
            // Builds the wiring subclass, passing the builder's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
