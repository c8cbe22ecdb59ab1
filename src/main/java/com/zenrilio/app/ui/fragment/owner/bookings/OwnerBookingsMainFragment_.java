/*
 * Subclass that puts the annotations of `OwnerBookingsMainFragment` into effect. While `onCreate`
 * runs it installs its own view notifier so that `init_` can register this fragment on it, then
 * restores the previous notifier. When the view is created it inflates the layout if the base
 * class gives none, and notifies itself, which calls `initView`. It has no views to bind and no
 * broadcast receivers.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerBookingsMainFragment_ extends OwnerBookingsMainFragment
        implements HasViews, OnViewChangedListener {
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped only for the length of `init_` and the base `onCreate`, so listener registration
        // does not go to another fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no current view, for example after `onDestroyView`.
        return (contentView_==null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_owner_bookings_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes `internalFindViewById` return null until a new view is
        // created.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to `onViewChanged`, and from there to `initView`, on every new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerBookingsMainFragment_.FragmentBuilder_ builder() {
        return new OwnerBookingsMainFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OwnerBookingsMainFragment_.FragmentBuilder_, OwnerBookingsMainFragment> {

        @Override
        public OwnerBookingsMainFragment build() {
            // `args` comes from the builder, so any arguments set through `builder()` reach the
            // fragment.
            OwnerBookingsMainFragment_ fragment_ = new OwnerBookingsMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
