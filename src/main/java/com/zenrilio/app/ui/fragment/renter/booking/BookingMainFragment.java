/*
 * Hosts the booking tab: once its views exist, it records bookingContainer as the container id in
 * DataManager and adds a BookingListFragment into that container through the child fragment
 * manager.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_booking_main)
public class BookingMainFragment
        extends BaseFragment
{

    public static BookingMainFragment newInstance() {
        // Returns the BookingMainFragment_ subclass, because its lifecycle code is what ends up
        // calling initView.
        BookingMainFragment fragment = new BookingMainFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void initView() {
        // Screens opened from this tab go into its container.
        DataManager.getInstance().setContainerId(R.id.bookingContainer);
        // Uses the child fragment manager, so the list lives inside this fragment's own container
        // rather than the activity's.
        SHOFragmentUtils.openFragmentInFragment(getChildFragmentManager(), R.id.bookingContainer, BookingListFragment.newInstance(), false, SHOFragmentUtils.ADD_FRAGMENT);
    }

}
