/*
 * Extends SettingsPaymentsRenterFragment to supply its layout, bind its view fields and click
 * handlers, and hold a broadcast receiver that reloads payment methods. In onCreate this
 * instance's notifier is made the static current one, so init_ registers this object as a
 * view-changed listener; the previous notifier is then restored. onCreateView inflates
 * fragment_settings_payments_renter when the parent returns no view, onViewCreated fires the
 * notifier, and onViewChanged looks up the widgets, attaches click listeners and calls initView.
 * The receiver is registered with the activity in onCreate and unregistered in onDestroy, so the
 * two calls must stay paired.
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

public final class SettingsPaymentsRenterFragment_ extends SettingsPaymentsRenterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; onViewCreated fires it so onViewChanged runs only once the content
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets its "update_payments" action in init_, which runs before the receiver is registered in
     * onCreate; registering first would listen for no actions.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * An "update_payments" broadcast arriving between onCreate and onDestroy reloads the list
     * through updatePaymentMethods.
     */
    private final BroadcastReceiver updatePaymentMethodsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SettingsPaymentsRenterFragment_.this.updatePaymentMethods();
        }

    }
    ;
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and
     * internalFindViewById then returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration inside init_ lands on it; the last
        // line of this method restores the previous notifier for other objects.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Needs an attached activity; the matching unregisterReceiver is in onDestroy.
        getActivity().registerReceiver(updatePaymentMethodsReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when there is no view, which is why onViewChanged
        // checks each click target for null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; the fixed layout is only the fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_settings_payments_renter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the old hierarchy be released while the fragment
        // object lives on; onViewChanged binds them again for the next view.
        contentView_ = null;
        ivBack = null;
        btnAddCard = null;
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
        // Runs after the parent's onViewCreated, so the binding and initView happen only after its
        // own setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsPaymentsRenterFragment_.FragmentBuilder_ builder() {
        return new SettingsPaymentsRenterFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id, and casting null succeeds, so the
        // field is simply null.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        btnAddCard = ((Button) hasViews.internalFindViewById(R.id.btnAddCard));
        rvPaymentMethods = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvPaymentMethods));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        if (ivBack != null) {
            ivBack.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsPaymentsRenterFragment_.this.ivBack();
                }

            }
            );
        }
        if (btnAddCard != null) {
            btnAddCard.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsPaymentsRenterFragment_.this.btnAddCard();
                }

            }
            );
        }
        // Called last, after every field and listener is bound, so initView can use them.
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy while the activity is still reachable; unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(updatePaymentMethodsReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsPaymentsRenterFragment_.FragmentBuilder_, SettingsPaymentsRenterFragment>
    {


        @Override
        public SettingsPaymentsRenterFragment build() {
            // Always builds this subclass so the layout, binding and receiver apply; args carries
            // values set on the builder.
            SettingsPaymentsRenterFragment_ fragment_ = new SettingsPaymentsRenterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
