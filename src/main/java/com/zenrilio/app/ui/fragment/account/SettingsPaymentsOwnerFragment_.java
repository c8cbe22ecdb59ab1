/*
 * Subclasses SettingsPaymentsOwnerFragment to bind its views, route clicks and deliver
 * "update_payments" broadcasts to updatePaymentMethods. init_ registers the fragment on its own
 * OnViewChangedNotifier and adds the action to the filter; onCreate then registers the receiver
 * with the hosting activity, and onDestroy unregisters it. onViewCreated fires the notifier, whose
 * onViewChanged call binds the five view fields, sets the two click listeners and runs initView,
 * which starts the first load. onDestroyView clears the root and every view field while the
 * receiver stays registered.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsPaymentsOwnerFragment_ extends SettingsPaymentsOwnerFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Empty when constructed; init_ adds the "update_payments" action before onCreate registers
     * the receiver with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching broadcast to updatePaymentMethods, which itself skips the reload when
     * there is no view.
     */
    private final BroadcastReceiver updatePaymentMethodsReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SettingsPaymentsOwnerFragment_.this.updatePaymentMethods();
        }
    };

    @Override
    public void onCreate(Bundle savedState) {
        // The current notifier is swapped for this instance's one only around init_, so the
        // listener registration lands on it and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedState);
        super.onCreate(savedState);
        // Registered with the activity after super.onCreate, so broadcasts can arrive at any point
        // until onDestroy, including while no view exists.
        getActivity().registerReceiver(updatePaymentMethodsReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating fragment_settings_payments_owner unattached when the parent
            // supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_settings_payments_owner, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null and the parent's null checks on
        // swipeRefreshLayout skip their work.
        contentView_ = null;
        ivBack = null;
        btnAddAccount = null;
        rvPaymentMethods = null;
        swipeRefreshLayout = null;
        emptyState = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("update_payments");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsPaymentsOwnerFragment_.FragmentBuilder_ builder() {
        return new SettingsPaymentsOwnerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        btnAddAccount = hasViews.internalFindViewById(R.id.btnAddAccount);
        rvPaymentMethods = hasViews.internalFindViewById(R.id.rvPaymentMethods);
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        emptyState = hasViews.internalFindViewById(R.id.emptyState);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsPaymentsOwnerFragment_.this.ivBack();
                }
            });
        }
        if (btnAddAccount != null) {
            btnAddAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsPaymentsOwnerFragment_.this.btnAddAccount();
                }
            });
        }
        // Runs only after all fields are bound, since initView uses swipeRefreshLayout,
        // rvPaymentMethods and emptyState right away.
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, on the same activity that registered it in
        // onCreate.
        getActivity().unregisterReceiver(updatePaymentMethodsReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<SettingsPaymentsOwnerFragment_.FragmentBuilder_, SettingsPaymentsOwnerFragment> {

        @Override
        public SettingsPaymentsOwnerFragment build() {
            // Building the subclass is what gives the instance its view binding and receiver; the
            // builder's arguments become the fragment's arguments.
            SettingsPaymentsOwnerFragment_ fragment_ = new SettingsPaymentsOwnerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
