/*
 * Subclasses SettingsNotificationsFragment to inflate its layout, bind its view fields and route
 * clicks to the parent's handlers. onCreate briefly makes this instance's OnViewChangedNotifier
 * the current one, so that init_ registers the fragment as its own listener. Once the view exists,
 * onViewCreated fires the notifier, which calls onViewChanged to look up every view by id, attach
 * the click listeners and finally run initView. onDestroyView clears the root and all view fields.
 * The nested builder is the way to create an instance with arguments.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsNotificationsFragment_ extends SettingsNotificationsFragment implements HasViews, OnViewChangedListener {

    /**
     * Root of the current view hierarchy; it is null before onCreateView and after onDestroyView,
     * and internalFindViewById then returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedState) {
        // replaceNotifier hands back the notifier that was current, so the swap, the registration
        // in init_ and the restore must stay in this order for the registration to land on this
        // instance's notifier and leave the previous one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedState);
        super.onCreate(savedState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is kept; otherwise the layout is inflated without
        // attaching it to the container, which the framework does itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_notifications, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        tvUpdate = null;
        tvPhoneNumber = null;
        rlPhoneNumber = null;
        switchMessagesPush = null;
        switchUpdatesPush = null;
        switchOtherPush = null;
        switchMessagesSms = null;
        switchUpdatesSms = null;
        switchOtherSms = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so the parent's own setup is done before onViewChanged binds the
        // fields and runs initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsNotificationsFragment_.FragmentBuilder_ builder() {
        return new SettingsNotificationsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is missing from the layout, so each click listener
        // below is attached only to a view that was found; tvPhoneNumber and the six switches are
        // bound but get no listener here.
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        tvUpdate = hasViews.internalFindViewById(R.id.tvUpdate);
        tvPhoneNumber = hasViews.internalFindViewById(R.id.tvPhoneNumber);
        rlPhoneNumber = hasViews.internalFindViewById(R.id.rlPhoneNumber);
        switchMessagesPush = hasViews.internalFindViewById(R.id.switchMessagesPush);
        switchUpdatesPush = hasViews.internalFindViewById(R.id.switchUpdatesPush);
        switchOtherPush = hasViews.internalFindViewById(R.id.switchOtherPush);
        switchMessagesSms = hasViews.internalFindViewById(R.id.switchMessagesSms);
        switchUpdatesSms = hasViews.internalFindViewById(R.id.switchUpdatesSms);
        switchOtherSms = hasViews.internalFindViewById(R.id.switchOtherSms);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsNotificationsFragment_.this.ivBack();
                }
            });
        }
        if (tvUpdate != null) {
            tvUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsNotificationsFragment_.this.tvUpdate();
                }
            });
        }
        if (rlPhoneNumber != null) {
            rlPhoneNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsNotificationsFragment_.this.rlPhoneNumber();
                }
            });
        }
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<SettingsNotificationsFragment_.FragmentBuilder_, SettingsNotificationsFragment> {

        @Override
        public SettingsNotificationsFragment build() {
            // Creating this subclass rather than the parent is what gives the instance its view
            // binding; the arguments collected by the builder are set as the fragment's arguments.
            SettingsNotificationsFragment_ fragment_ = new SettingsNotificationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
