/*
 * Tab host for the owner's listings that places OwnerMyListingsListFragment into
 * myListingsContainer through the child fragment manager once its view is ready.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_owner_my_listings_main)
public class OwnerMyListingsMainFragment extends BaseFragment {

    public static OwnerMyListingsMainFragment newInstance() {
        OwnerMyListingsMainFragment_ fragment = new OwnerMyListingsMainFragment_();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @AfterViews
    public void initView() {
        // The list is added rather than replaced, and because it lives in myListingsContainer,
        // that becomes the container id the list records in DataManager.
        SHOFragmentUtils.openFragmentInFragment(getChildFragmentManager(), R.id.myListingsContainer,
                OwnerMyListingsListFragment.newInstance(), false, SHOFragmentUtils.ADD_FRAGMENT);
    }
}
