/*
 * Does the view binding and click wiring that AccountListFragment's annotations ask for. onCreate
 * makes this instance's OnViewChangedNotifier the current one just long enough to register itself
 * as a listener, then restores the previous notifier. After the view exists, onViewCreated fires
 * the notifier, and onViewChanged then looks up each view by id, attaches click listeners that
 * forward to the parent's handlers, and finally calls initView. onDestroyView clears the content
 * view and every bound field, so lookups return null until a new view is created.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountListFragment_ extends AccountListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this fragment's own listeners; registration goes through the static current notifier
     * that onCreate swaps in.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The inflated root view. internalFindViewById searches only inside it and returns null while
     * it is unset.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so that one can be
        // restored once this instance has registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while onViewChangedNotifier_ is current, because registerOnViewChangedListener
        // adds the listener to whichever notifier is current.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // A view returned by the parent's onCreateView takes precedence; the layout is inflated
        // only when that is null, with attachToRoot false because the fragment manager adds the
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_account_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every field that onViewChanged binds, so none keeps a reference to the destroyed
        // hierarchy; they are bound again when a new view is created.
        contentView_ = null;
        tvName = null;
        rlTopView = null;
        tvRentalCredits = null;
        tvModeSwitch = null;
        tvFreeRentals = null;
        tvWishLists = null;
        tvSettings = null;
        tvSupport = null;
        tvTerms = null;
        tvSwitchVendor = null;
        freeRentalDivider = null;
        tvAppVersion = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, once contentView_ is set, so internalFindViewById can
        // find the views when onViewChanged runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * An alternative to newInstance: FragmentBuilder collects arguments into args, and build()
     * creates the subclass with them.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast matches the field's declared type; an id missing from the layout leaves its
        // field null.
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        rlTopView = (RelativeLayout) hasViews.internalFindViewById(R.id.rlTopView);
        tvRentalCredits = (TextView) hasViews.internalFindViewById(R.id.tvRentalCredits);
        tvModeSwitch = (TextView) hasViews.internalFindViewById(R.id.tvModeSwitch);
        tvFreeRentals = (TextView) hasViews.internalFindViewById(R.id.tvFreeRentals);
        tvWishLists = (TextView) hasViews.internalFindViewById(R.id.tvWishLists);
        tvSettings = (TextView) hasViews.internalFindViewById(R.id.tvSettings);
        tvSupport = (TextView) hasViews.internalFindViewById(R.id.tvSupport);
        tvTerms = (TextView) hasViews.internalFindViewById(R.id.tvTerms);
        tvSwitchVendor = (TextView) hasViews.internalFindViewById(R.id.tvSwitchVendor);
        freeRentalDivider = (ImageView) hasViews.internalFindViewById(R.id.freeRentalDivider);
        tvAppVersion = (TextView) hasViews.internalFindViewById(R.id.tvAppVersion);
        // A listener is attached only if its view was found, and each one forwards to the handler
        // of the same name in AccountListFragment, where the navigation logic lives.
        if (rlTopView != null) {
            rlTopView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.rlTopView();
                }
            });
        }
        if (tvSwitchVendor != null) {
            tvSwitchVendor.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvSwitchVendor();
                }
            });
        }
        if (tvWishLists != null) {
            tvWishLists.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvWishLists();
                }
            });
        }
        if (tvSettings != null) {
            tvSettings.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvSettings();
                }
            });
        }
        if (tvSupport != null) {
            tvSupport.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvSupport();
                }
            });
        }
        if (tvFreeRentals != null) {
            tvFreeRentals.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvFreeRentals();
                }
            });
        }
        if (tvTerms != null) {
            tvTerms.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvTerms();
                }
            });
        }
        if (tvModeSwitch != null) {
            tvModeSwitch.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvModeSwitch();
                }
            });
        }
        if (tvAppVersion != null) {
            tvAppVersion.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvAppVersion();
                }
            });
        }
        // initView runs last, after all fields and listeners are set, because it reads and changes
        // these views.
        initView();
    }

    /**
     * build() passes the collected args to a new AccountListFragment_, so the result gets the same
     * view binding as newInstance.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AccountListFragment> {
        @Override
        public AccountListFragment build() {
            AccountListFragment_ fragment_ = new AccountListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
