/*
 * Adds the view binding and click dispatch that SettingsFragment declares. onCreate briefly
 * installs this fragment's own notifier so that init_ registers the fragment as its view listener.
 * When the view exists, onViewCreated fires that notifier, and onViewChanged looks up four views,
 * attaches click listeners that call the superclass methods, and then runs initView. onDestroyView
 * clears the content view and the view fields, so later lookups return null until the next view is
 * created. builder() returns a FragmentBuilder_ whose build() creates this subclass with the
 * collected arguments.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the views and clicks of SettingsFragment.
 */
public final class SettingsFragment_ extends SettingsFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedState) {
        // replaceNotifier returns the notifier that was current before, so the registration made
        // in init_ lands on onViewChangedNotifier_, and the restore on the last line leaves other
        // fragments unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedState);
        super.onCreate(savedState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup goes through contentView_, so it returns null before onCreateView and after
        // onDestroyView.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass is used as it is. The settings layout is inflated only
        // when the superclass returns null, with attachToRoot false because the fragment manager
        // attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared after super.onDestroyView, so the destroyed view tree is not held
        // between view creations.
        contentView_ = null;
        ivBack = null;
        tvNotifications = null;
        tvPayments = null;
        tvLogOut = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This reaches onViewChanged with this fragment acting as HasViews, so the lookups go
        // through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsFragment_.FragmentBuilder_ builder() {
        return new SettingsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no view with that id, and each listener below
        // is attached only when its view was found.
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        tvNotifications = hasViews.internalFindViewById(R.id.tvNotifications);
        tvPayments = hasViews.internalFindViewById(R.id.tvPayments);
        tvLogOut = hasViews.internalFindViewById(R.id.tvLogOut);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks go to the overridable handlers in SettingsFragment, so the behaviour
                    // is changed there, not here.
                    SettingsFragment_.this.ivBack();
                }
            });
        }
        if (tvNotifications != null) {
            tvNotifications.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.tvNotifications();
                }
            });
        }
        if (tvPayments != null) {
            tvPayments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.tvPayments();
                }
            });
        }
        if (tvLogOut != null) {
            tvLogOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.tvLogOut();
                }
            });
        }
        // initView runs after every field and listener is bound, and it runs again each time a new
        // view is created.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<SettingsFragment_.FragmentBuilder_, SettingsFragment> {

        @Override
        public SettingsFragment build() {
            // build() creates the subclass, not SettingsFragment, so the binding above applies.
            SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
