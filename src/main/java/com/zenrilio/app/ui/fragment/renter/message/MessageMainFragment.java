/*
 * Root of the messages tab: when its view is ready it records messageContainer as the current
 * container and adds the unfiltered conversation list into it.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_message_main)
public class MessageMainFragment extends BaseFragment {

    public static MessageMainFragment newInstance() {
        // Creates the subclass directly and gives it an empty argument bundle instead of going
        // through a builder.
        MessageMainFragment_ fragment = new MessageMainFragment_();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @AfterViews
    public void initView() {
        // Screens opened from this tab go into its container.
        DataManager.getInstance().setContainerId(R.id.messageContainer);
        // Passing null as the listing selects the full, unfiltered conversation list.
        SHOFragmentUtils.openFragment(getActivity(), R.id.messageContainer, MessageConversationsFragment.newInstance(null),false, SHOFragmentUtils.ADD_FRAGMENT);
    }
}
