/*
 * Hosts the owner's bookings tab. Once its view exists it records its container id in
 * `DataManager`, so screens opened from the list land in this tab, and then adds the bookings list
 * fragment to that container through its child fragment manager.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_owner_bookings_main)
public class OwnerBookingsMainFragment extends BaseFragment {

    public static OwnerBookingsMainFragment newInstance() {
        final OwnerBookingsMainFragment fragment = new OwnerBookingsMainFragment_();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @AfterViews
    public void initView() {
        // Screens opened from this tab go into its container.
        DataManager.getInstance().setContainerId(R.id.bookingsContainer);
        // Runs each time the view is created, after `setContainerId`, so the container id is
        // already stored before the list can open anything.
        SHOFragmentUtils.openFragmentInFragment(getChildFragmentManager(), R.id.bookingsContainer, OwnerBookingsListFragment.newInstance(),
                false, SHOFragmentUtils.ADD_FRAGMENT);
    }
}
