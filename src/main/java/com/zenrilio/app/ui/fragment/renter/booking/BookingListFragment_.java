/*
 * A subclass that carries out BookingListFragment's annotations. The builder creates this class
 * with the builder's argument Bundle, and onCreateView inflates fragment_booking_list when the
 * parent supplies no view. After onViewCreated, the pager and tab views are looked up and initView
 * runs. There are no fragment arguments to inject, so init_ only registers for view notifications.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.R;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingListFragment_
    extends BookingListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers with it, and the earlier
        // one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BookingListFragment_.FragmentBuilder_ builder() {
        return new BookingListFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view exists, that is, before onCreateView or after onDestroyView.
        return (((contentView_) == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared so the destroyed view is not held, and they are looked up again
        // for the next view.
        contentView_ = null;
        vPager = null;
        slidingTabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vPager = ((ViewPager) hasViews.internalFindViewById(R.id.vPager));
        slidingTabs = ((TabLayout) hasViews.internalFindViewById(R.id.slidingTabs));
        // initView runs for every new view, so a fresh adapter is created each time the fragment's
        // view is recreated.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BookingListFragment_.FragmentBuilder_, BookingListFragment>
    {


        @Override
        public BookingListFragment build() {
            BookingListFragment_ fragment_ = new BookingListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
