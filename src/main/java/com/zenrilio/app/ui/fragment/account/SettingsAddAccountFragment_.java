/*
 * A generated subclass that the builder always creates in place of SettingsAddAccountFragment.
 * onCreate makes this instance's notifier the current one while init_ registers the fragment on
 * it. onCreateView keeps the root view, and onViewCreated fires the notifier, which runs
 * onViewChanged. onViewChanged looks up the five views and routes back-icon and save clicks to the
 * parent's methods. onDestroyView clears these references until the next view is built.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the views and clicks of SettingsAddAccountFragment.
 */
public final class SettingsAddAccountFragment_ extends SettingsAddAccountFragment implements HasViews, OnViewChangedListener {

    /**
     * Holds the root view. internalFindViewById returns null while this is null, which is before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedState) {
        // registerOnViewChangedListener in init_ registers on whichever notifier is current, so
        // the swap must surround init_. The previous notifier is put back afterwards.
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
        // A root view from the parent class is used when it gives one. Otherwise the layout is
        // inflated without attaching it, because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_add_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment on the back stack can outlive its view, so the view references are dropped
        // here. They are bound again when a new view is created.
        contentView_ = null;
        ivBack = null;
        etAccountHolderName = null;
        etAccountNumber = null;
        etRoutingNumber = null;
        btnSave = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the parent's onViewCreated, through onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsAddAccountFragment_.FragmentBuilder_ builder() {
        return new SettingsAddAccountFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        etAccountHolderName = hasViews.internalFindViewById(R.id.etAccountHolderName);
        etAccountNumber = hasViews.internalFindViewById(R.id.etAccountNumber);
        etRoutingNumber = hasViews.internalFindViewById(R.id.etRoutingNumber);
        btnSave = hasViews.internalFindViewById(R.id.btnSave);
        // A lookup returns null when the layout lacks that id, so a listener is attached only to a
        // view that was found.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsAddAccountFragment_.this.ivBack();
                }
            });
        }
        if (btnSave != null) {
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsAddAccountFragment_.this.btnSave();
                }
            });
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<SettingsAddAccountFragment_.FragmentBuilder_, SettingsAddAccountFragment> {

        @Override
        public SettingsAddAccountFragment build() {
            SettingsAddAccountFragment_ fragment_ = new SettingsAddAccountFragment_();
            // The builder's arguments are kept. The caller gets this subclass as its declared
            // parent type, and newInstance then sets the listener on it.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
