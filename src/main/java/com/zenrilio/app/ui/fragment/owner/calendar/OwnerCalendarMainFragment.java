/*
 * Container screen for the owner calendar tab. When its view is ready, it records its
 * calendarContainer id in DataManager and adds an OwnerCalendarFragment there as a child fragment.
 */
package com.zenrilio.app.ui.fragment.owner.calendar;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * A container fragment that hosts the owner calendar fragment.
 */
@EFragment(R.layout.fragment_owner_calendar_main)
public class OwnerCalendarMainFragment extends BaseFragment {

    public OwnerCalendarMainFragment() {
        // Required empty public constructor
    }

    public static OwnerCalendarMainFragment newInstance() {
        // Uses the OwnerCalendarMainFragment_ subclass, which calls initView once the view exists.
        OwnerCalendarMainFragment fragment = new OwnerCalendarMainFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void initView() {
        // Screens opened from this tab go into its container.
        DataManager.getInstance().setContainerId(R.id.calendarContainer);
        // Uses the child fragment manager, so the calendar screen is attached to and removed with
        // this container.
        SHOFragmentUtils.openFragmentInFragment(getChildFragmentManager(), R.id.calendarContainer, OwnerCalendarFragment.newInstance(), false, SHOFragmentUtils.ADD_FRAGMENT);
    }

}
