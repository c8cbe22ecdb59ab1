/*
 * Keeps at most one progress dialog per fragment: showProgress closes any earlier one before
 * storing the new dialog, and dismissProgress always clears the field. The view-available check
 * lets asynchronous callbacks stop before they touch view fields that have been cleared.
 */
package com.zenrilio.app.ui.fragment.base;

import android.app.ProgressDialog;

import com.zenrilio.app.util.fleet.loadingindicator.FLELoadingIndicator;
import com.zenrilio.app.util.showoff.permission.SHOPermissionFragment;

/**
 * Base of every screen: permission checks (from SHOPermissionFragment), back navigation, a guard for
 * network replies that arrive after the view is gone, and a modal progress dialog.
 */
public abstract class BaseFragment extends SHOPermissionFragment {

    private ProgressDialog progressDialog;

    /**
     * Pops the top of the activity's back stack, as the system back key does; not "remove this".
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * False once the fragment is detached or its view is gone, when the view fields have been
     * nulled.
     */
    public boolean isFragmentStillAvailable() {
        // All four checks must pass. getView() is null after onDestroyView even while the fragment
        // is still added.
        return isAdded() && getActivity() != null && !isDetached() && getView() != null;
    }

    /**
     * Whether this screen is a page inside another screen (such as a pager's page); false for a
     * screen of its own.
     */
    protected boolean isChildFragment() {
        return false;
    }

    public void showProgress(String message) {
        // Closing first means that two calls in a row do not leave the first dialog on screen with
        // no reference to it.
        dismissProgress();
        progressDialog = FLELoadingIndicator.show(getActivity(), "", message);
    }

    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from dismiss is logged and not passed on.
            e.printStackTrace();
        }
        // The field is cleared even when dismiss threw, so the next showProgress starts from a
        // clean state.
        progressDialog = null;
    }
}
