/*
 * Shows the owner's payout accounts in a pull-to-refresh list and lets the user delete one, make
 * one the default or open the add-account screen. After the views are bound, initView sets up the
 * list, wires refresh and item clicks, and makes the first getPayoutMethods request. An item click
 * goes to deletePayout or defaultPayment; on success showAlertAndUpdate shows an alert whose OK
 * button reloads the list and broadcasts "update_user_info". An "update_payments" broadcast also
 * reloads the list, but only while the view exists. Each callback that touches the UI first checks
 * isFragmentStillAvailable().
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.payments.AdapterBankAccounts;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.payment.PaymentMethod;
import com.zenrilio.app.model.payout.PayoutMethodRequest;
import com.zenrilio.app.model.payout.PayoutMethodsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_settings_payments_owner)
public class SettingsPaymentsOwnerFragment extends BaseFragment {

    /**
     * These view fields are null until the view is bound and again after onDestroyView, which is
     * why finishRefreshing and updatePaymentMethods check swipeRefreshLayout first.
     */
    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected Button btnAddAccount;
    @ViewById
    protected SHORecyclerViewWithEmptyState rvPaymentMethods;
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    protected ImageView emptyState;

    private AdapterBankAccounts adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set only in newInstance and not used here except by being handed to
     * SettingsAddAccountFragment; it lives in a field, not in the arguments, so an instance
     * recreated from saved state has it null.
     */
    private SettingsPaymentsOwnerFragment.Listener listener;

    public interface Listener {
        void onPayoutVerified();
    }

    public static SettingsPaymentsOwnerFragment newInstance(SettingsPaymentsOwnerFragment.Listener listener) {
        SettingsPaymentsOwnerFragment fragment = SettingsPaymentsOwnerFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Runs at the end of view binding, so it runs for each new view, not once per fragment.
     */
    @AfterViews
    void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The spinner starts off; getPayoutMethods at the end of this method turns it on for the
        // first load.
        swipeRefreshLayout.setRefreshing(false);
        rvPaymentMethods.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        rvPaymentMethods.setLayoutManager(layoutManager);
        adapter = new AdapterBankAccounts(getActivity());
        rvPaymentMethods.setAdapter(adapter);
        rvPaymentMethods.setEmptyStateView(emptyState);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPayoutMethods();
            }
        });

        adapter.setPaymentClickListener(new AdapterBankAccounts.PaymentClickListener() {
            @Override
            public void onItemClick(String id, int action) {
                // Any action other than delete means set as default.
                if (action == AdapterBankAccounts.ACTION_DELETE) {
                    // Delete payment or account
                    deletePayout(id);
                } else {
                    // Default payment or account
                    defaultPayment(id);
                }
            }
        });
        getPayoutMethods();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnAddAccount() {
        if (SHODoubleTapPreventer.check()) {
            // The container id is taken from the parent of this fragment's view, so
            // SettingsAddAccountFragment goes into the same container; the listener passed in here
            // reaches it unchanged.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                    ((ViewGroup) getView().getParent()).getId(),
                    SettingsAddAccountFragment.newInstance(listener),
                    true);
        }
    }

    private void showAlertAndUpdate(boolean isDeleted) {
        // Picks the message: showAlertAndUpdate(true) after a delete gives
        // stripe_account_has_been_deleted, while showAlertAndUpdate(false) after setting the
        // default keeps stripe_account_has_been_set_as_default.
        int resId = R.string.stripe_account_has_been_set_as_default;
        if (isDeleted) {
            resId = R.string.stripe_account_has_been_deleted;
        }
        FLEAlertUtils.showAlertOK(getActivity(), R.string.stripe, resId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list is reloaded only when the user presses OK, not as soon as the request
                // succeeds.
                getPayoutMethods();
                // The application context is used so the broadcast can still be sent if the
                // activity has gone by the time the dialog is dismissed.
                // Other screens listening for "update_user_info" refresh after a payout account is
                // deleted or made default.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info"));
            }
        });
    }

    /**
     * Null-checked because the request may complete after onDestroyView has cleared the view
     * fields.
     */
    private void finishRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Receiver(actions = "update_payments")
    protected void updatePaymentMethods() {
        // The receiver stays registered from onCreate to onDestroy, longer than the view, so a
        // broadcast arriving while there is no view is dropped here; the next initView loads the
        // list anyway.
        if (swipeRefreshLayout != null) {
            getPayoutMethods();
        }
    }

    private void getPayoutMethods() {
        // Unlike the receiver path, this does not check for a null view, so callers need the view
        // to exist; both callbacks below end by clearing the spinner.
        swipeRefreshLayout.setRefreshing(true);
        SHOApiBuilder.getApiBuilder(getActivity(), true).getPayouts().enqueue(new SHOCallback<PayoutMethodsData>(getActivity(), false, true) {
            @Override
            public void onError(Call<SHOBaseResponse<PayoutMethodsData>> call, SHOBaseResponse response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                finishRefreshing();
            }

            @Override
            public void onSuccess(Call<SHOBaseResponse<PayoutMethodsData>> call, Response<SHOBaseResponse<PayoutMethodsData>> response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // Replaces the adapter's whole data set with the list from the response.
                adapter.setNewDataSet(response.body().data.getPayouttMethods());
                finishRefreshing();
            }
        });
    }

    private void deletePayout(String id) {
        // The account id is sent with the fixed type "stripe"; on success the alert and reload
        // follow through showAlertAndUpdate(true).
        SHOApiBuilder.getApiBuilder(getActivity(), true).deletePayout(id, "stripe").enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {

            }

            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                showAlertAndUpdate(true);
            }
        });
    }

    private void defaultPayment(String id) {
        // The body only names the "stripe" method with a null second field; which account becomes
        // the default is carried by the id argument.
        PaymentMethod paymentMethod = new PaymentMethod("stripe", null);
        PayoutMethodRequest request = new PayoutMethodRequest(paymentMethod);
        SHOApiBuilder.getApiBuilder(getActivity(), true).defaultPayout(request, id).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {

            }

            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                showAlertAndUpdate(false);
            }
        });
    }
}
