/*
 * Tab host for owner messages. When its view is ready, it records messageContainer as the app-wide
 * container id in DataManager. It then puts the conversation list into that container through the
 * child fragment manager.
 */
package com.zenrilio.app.ui.fragment.owner.message;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_owner_message_main)
public class OwnerMessageMainFragment extends BaseFragment {

    // ================ INIT ================

    public static OwnerMessageMainFragment newInstance() {
        OwnerMessageMainFragment_ fragment = new OwnerMessageMainFragment_();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @AfterViews
    public void initView() {
        // Screens opened from this tab go into its container.
        DataManager.getInstance().setContainerId(R.id.messageContainer);
        // The child fragment manager is used because messageContainer is inside this fragment's
        // own layout; the list is added, not replaced, and the false flag is passed as given.
        SHOFragmentUtils.openFragmentInFragment(getChildFragmentManager(), R.id.messageContainer,
                OwnerMessageListingsFragment.newInstance(), false, SHOFragmentUtils.ADD_FRAGMENT);
    }
}
