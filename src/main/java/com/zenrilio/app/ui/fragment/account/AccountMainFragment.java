/*
 * Hosts the account tab. After its views are bound, it records accountContainer in DataManager and
 * adds AccountListFragment into it, making the list the first screen shown in the tab.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_account_main)
public class AccountMainFragment extends BaseFragment {

    public static AccountMainFragment newInstance() {
        // Creates the AccountMainFragment_ subclass so that initView runs once the view is bound;
        // the arguments bundle is empty.
        AccountMainFragment accountMainFragment = new AccountMainFragment_();
        Bundle args = new Bundle();

        accountMainFragment.setArguments(args);
        return accountMainFragment;
    }

    @AfterViews
    public void initView() {
        // Screens opened from this tab go into its container.
        DataManager.getInstance().setContainerId(R.id.accountContainer);
        // The list is added to accountContainer, with no back stack entry.
        SHOFragmentUtils.openFragment(getActivity(), R.id.accountContainer, AccountListFragment.newInstance(), false, SHOFragmentUtils.ADD_FRAGMENT);
    }
}
