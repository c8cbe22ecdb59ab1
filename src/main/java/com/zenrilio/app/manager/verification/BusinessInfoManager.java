/*
 * Runs the business-info flow for an account, placing fragments in the container that holds the
 * host fragment's view under the tag "account_business_info_flow". The constructor opens the
 * business info step directly, passing an optional existing Business. In the account-type step,
 * choosing business opens the info step with no Business, and choosing individual finishes at
 * once. Finishing by either route pops the whole tagged flow and calls onDetailsAdded.
 */
package com.zenrilio.app.manager.verification;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenrilio.app.model.user.me.Business;
import com.zenrilio.app.ui.fragment.account.businessinfo.SetUserAccountTypeFragment;
import com.zenrilio.app.ui.fragment.account.businessinfo.SetUserBusinessInfoFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

public class BusinessInfoManager {

    public interface Callback {
        void onDetailsAdded();
    }

    private Fragment fragment;
    private FragmentActivity context;
    private Callback callback;

    public BusinessInfoManager(final FragmentActivity context, final Fragment fragment, @Nullable final Business business, final Callback callback) {
        this.context = context;
        this.fragment = fragment;
        this.callback = callback;
        // The flow starts here, so the host fragment must already have a view with a ViewGroup
        // parent. The business argument may be null.
        openBusinessInfoFragment(business);
    }


    /**
     * Opens fragment to choose user account type.
     */
    private void openSetAccountTypeFragment() {
        final BusinessInfoManager manager = this;
        // The fragment is added over the host in the same container, under the same tag as the
        // info step, so one pop removes both.
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context, ((ViewGroup) fragment.getView().getParent()).getId(),
                SetUserAccountTypeFragment.newInstance(new SetUserAccountTypeFragment.Listener() {
                    @Override
                    public void onChooseAccountTypeIndividual() {
                        // Choosing individual skips the business info step and ends the flow at
                        // once.
                        manager.popFragmentsAndCallback();
                    }

                    @Override
                    public void onChooseAccountTypeBusiness() {
                        // Passes null instead of an existing Business.
                        manager.openBusinessInfoFragment(null);
                    }
                }), "account_business_info_flow");
    }

    /**
     * Opens fragment to add business info.
     */
    private void openBusinessInfoFragment(@Nullable Business business) {
        final BusinessInfoManager manager = this;
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context, ((ViewGroup) fragment.getView().getParent()).getId(),
                SetUserBusinessInfoFragment.newInstance(business, new SetUserBusinessInfoFragment.Listener() {
                    @Override
                    public void onChooseBusinessInfo() {
                        manager.popFragmentsAndCallback();
                    }
                }), "account_business_info_flow");
    }

    /**
     * Notifies the callback that the details were added.
     */
    private void popFragmentsAndCallback() {
        // Pops every fragment under "account_business_info_flow", then runs the callback.
        context.getSupportFragmentManager().popBackStack("account_business_info_flow", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // FragmentManager.popBackStack only enqueues the pop, so the callback may run before the
        // fragments are actually removed.
        callback.onDetailsAdded();
    }
}
