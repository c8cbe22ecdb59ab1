/*
 * Host fragment for the home tab. When its view is ready, it makes R.id.homeContainer the app-wide
 * container id in DataManager and places a HomeFeedFragment inside it through the child fragment
 * manager. It also stops the activity window from adjusting its layout for the soft keyboard.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_home_main)
public class HomeMainFragment extends BaseFragment {

    public HomeMainFragment() {
        // Required empty public constructor
    }

    public static HomeMainFragment newInstance() {
        // The generated HomeMainFragment_ subclass is created so that initView actually runs after
        // the view is built.
        HomeMainFragment fragment = new HomeMainFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With SOFT_INPUT_ADJUST_NOTHING, the activity window keeps its layout unchanged when the
        // keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @AfterViews
    public void initView() {
        // Screens opened from this tab go into its container.
        DataManager.getInstance().setContainerId(R.id.homeContainer);
        // Uses the child fragment manager so that the feed lives inside this fragment's own
        // homeContainer.
        SHOFragmentUtils.openFragmentInFragment(getChildFragmentManager(),
                R.id.homeContainer,
                HomeFeedFragment.newInstance(), false, SHOFragmentUtils.ADD_FRAGMENT);
    }
}
