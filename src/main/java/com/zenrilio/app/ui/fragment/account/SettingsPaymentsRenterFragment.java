/*
 * Shows the renter's saved cards in a pull-to-refresh list and lets the user delete one, make one
 * the default or open the add-card screen. After the views are bound, initView sets up the list,
 * wires refresh and item clicks, and makes the first getPaymentMethods request. An item click goes
 * to deletePayment or defaultPayment; on success showAlertAndUpdate shows an alert whose OK button
 * reloads the list and broadcasts "update_user_info". An "update_payments" broadcast also reloads
 * the list, and getPaymentMethods itself returns at once when there is no view. Each callback that
 * touches the UI first checks isFragmentStillAvailable().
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
import com.zenrilio.app.adapter.renter.payments.AdapterCards;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.payment.PaymentMethod;
import com.zenrilio.app.model.payment.PaymentMethodRequest;
import com.zenrilio.app.model.payment.PaymentMethodsData;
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

@EFragment(R.layout.fragment_settings_payments_renter)
public class SettingsPaymentsRenterFragment extends BaseFragment {

    /**
     * Null until the view is bound and again after onDestroyView; getPaymentMethods and
     * finishRefreshing rely on swipeRefreshLayout being null in that case.
     */
    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected Button btnAddCard;
    @ViewById
    protected SHORecyclerViewWithEmptyState rvPaymentMethods;
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    protected ImageView emptyState;

    private AdapterCards adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set only by newInstance and used only by being passed to SettingsAddCardFragment; it is not
     * in the arguments, so an instance recreated from saved state has it null.
     */
    private SettingsPaymentsRenterFragment.Listener listener;

    public interface Listener {
        void onPaymentVerified();
    }

    public static SettingsPaymentsRenterFragment newInstance(SettingsPaymentsRenterFragment.Listener listener) {
        SettingsPaymentsRenterFragment fragment = SettingsPaymentsRenterFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Called at the end of view binding, so it runs for each new view rather than once per
     * fragment.
     */
    @AfterViews
    void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Starts with the spinner off; the getPaymentMethods call at the end turns it on for the
        // first load.
        swipeRefreshLayout.setRefreshing(false);
        rvPaymentMethods.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        rvPaymentMethods.setLayoutManager(layoutManager);

        adapter = new AdapterCards(getActivity());
        rvPaymentMethods.setAdapter(adapter);
        rvPaymentMethods.setEmptyStateView(emptyState);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPaymentMethods();
            }
        });

        adapter.setPaymentClickListener(new AdapterCards.PaymentClickListener() {
            @Override
            public void onItemClick(String id, int action) {
                // Any action other than delete means make the card the default.
                if (action == AdapterCards.ACTION_DELETE) {
                    // Delete payment or account
                    deletePayment(id);
                } else {
                    // Default payment or account
                    defaultPayment(id);
                }
            }
        });

        getPaymentMethods();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnAddCard() {
        if (SHODoubleTapPreventer.check()) {
            // The container id is the parent of this fragment's view, so SettingsAddCardFragment
            // is added into the same container and receives this fragment's listener.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                    ((ViewGroup) getView().getParent()).getId(),
                    SettingsAddCardFragment.newInstance(listener),
                    true);
        }
    }

    /**
     * No view check is needed here because getPaymentMethods returns when swipeRefreshLayout is
     * null.
     */
    @Receiver(actions = "update_payments")
    protected void updatePaymentMethods() {
        getPaymentMethods();
    }

    private void showAlertAndUpdate(boolean isDeleted) {
        // Chooses the alert text: true after a delete gives stripe_card_has_been_deleted, while
        // false after setting the default keeps stripe_card_has_been_set_as_default.
        int resId = R.string.stripe_card_has_been_set_as_default;
        if (isDeleted) {
            resId = R.string.stripe_card_has_been_deleted;
        }
        FLEAlertUtils.showAlertOK(getActivity(), R.string.stripe, resId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The reload and the broadcast happen only once the user presses OK, not when the
                // request succeeds.
                getPaymentMethods();
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info"));
            }
        });
    }

    /**
     * Null-checked because a response may arrive after onDestroyView has cleared the view fields.
     */
    private void finishRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getPaymentMethods() {
        // swipeRefreshLayout is null after onDestroyView, so a broadcast arriving then is skipped;
        // the list is loaded again when the view is recreated.
        if (swipeRefreshLayout == null) {
            return;
        }
        // Both callbacks below clear the spinner again unless the fragment is no longer available.
        swipeRefreshLayout.setRefreshing(true);
        SHOApiBuilder.getApiBuilder(getActivity(), true).getPayments().enqueue(new SHOCallback<PaymentMethodsData>(getActivity(), false, true) {
            @Override
            public void onError(Call<SHOBaseResponse<PaymentMethodsData>> call, SHOBaseResponse response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                finishRefreshing();
            }

            @Override
            public void onSuccess(Call<SHOBaseResponse<PaymentMethodsData>> call, Response<SHOBaseResponse<PaymentMethodsData>> response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // Existing child views are removed before the adapter receives the server's full
                // replacement list.
                rvPaymentMethods.removeAllViews();
                adapter.setNewDataSet(response.body().data.getPaymentMethods());
                finishRefreshing();
            }
        });
    }

    private void deletePayment(String id) {
        // The card id is sent with the fixed type "stripe"; success leads to
        // showAlertAndUpdate(true).
        SHOApiBuilder.getApiBuilder(getActivity(), true).deletePayment(id, "stripe").enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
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
        // The body only names the "stripe" method with a null second field; which card becomes the
        // default is carried by the id argument.
        PaymentMethod paymentMethod = new PaymentMethod("stripe", null);
        PaymentMethodRequest request = new PaymentMethodRequest(paymentMethod);
        SHOApiBuilder.getApiBuilder(getActivity(), true).defaultPayment(request, id).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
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
