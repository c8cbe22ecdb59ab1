/*
 * Menu that opens notification settings or the payments screen, and logs out after a confirmation.
 * The payments row's title and the screen it opens follow the view mode stored in
 * FLESharedPreferences, which isOwnerMode reads on every call. Child screens go into the same
 * container as this fragment's view.
 */
package com.zenrilio.app.ui.fragment.account;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Settings menu: notification preferences, the cards (renter mode) or payout accounts (owner
 * mode), and logging out.
 */
@EFragment(R.layout.fragment_settings)
public class SettingsFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvNotifications;
    @ViewById
    protected TextView tvPayments;
    @ViewById
    protected TextView tvLogOut;

    public static SettingsFragment newInstance() {
        return SettingsFragment_.builder().build();
    }

    @AfterViews
    void initView() {
        // The title is set once after the views are bound. A later mode change does not retitle it
        // until the view is built again.
        tvPayments.setText(isOwnerMode() ? R.string.payout_methods : R.string.payment_methods);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void tvNotifications() {
        if (SHODoubleTapPreventer.check()) {
            // The new screen goes into the container that holds this fragment's view, found as the
            // parent of getView(). The view exists here because the click came from one of its
            // children.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SettingsNotificationsFragment_.builder().build(), true);
        }
    }

    @Click
    public void tvPayments() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                    isOwnerMode() ? SettingsPaymentsOwnerFragment.newInstance(null) : SettingsPaymentsRenterFragment.newInstance(null), true);
        }
    }

    @Click
    public void tvLogOut() {
        // FLEUtils.logOut runs only from the dialog's listener, so nothing happens until the user
        // answers.
        FLEAlertUtils.showAlertYesNo(getActivity(), null, getString(R.string.log_out_confirmation), (dialog, which) -> FLEUtils.logOut(getActivity()));
    }

    private boolean isOwnerMode() {
        // Putting the constant first means a missing stored mode gives false, which is renter
        // mode.
        return "owner".equals(FLESharedPreferences.getInstance().getViewMode(getActivity()));
    }
}
