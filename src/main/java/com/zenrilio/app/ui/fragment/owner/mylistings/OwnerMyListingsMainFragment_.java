/*
 * Hooks the my-listings fragment into the view lifecycle. onCreate registers it for view events,
 * onCreateView supplies the layout, and onViewCreated fires the notifier, whose callback runs
 * initView. No views are bound and no arguments are read, so the builder only produces a fragment
 * carrying the base builder's argument bundle.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the layout and calls initView once the view exists; this fragment has no bound views.
 */
public final class OwnerMyListingsMainFragment_
        extends OwnerMyListingsMainFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier; onCreate installs it so that registration in init_ lands
     * here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is replaced just for the duration of onCreate so init_ registers with this
        // fragment's own notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById reads it.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No view means no lookup: null is returned before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the superclass produced no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_my_listings_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only the root reference is cleared, because no child views are stored as fields.
        super.onDestroyView();
        contentView_ = null;
    }

    /**
     * This only registers for view events; nothing is injected, so any arguments set on this
     * fragment are not read here.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after the view exists is what runs initView, which needs myListingsContainer to be
        // present.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerMyListingsMainFragment_.FragmentBuilder_ builder() {
        return new OwnerMyListingsMainFragment_.FragmentBuilder_();
    }

    /**
     * With nothing to bind, the view event only has to start initView. It fires once per created
     * view, so initView runs again whenever the view is recreated.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<OwnerMyListingsMainFragment_.FragmentBuilder_, OwnerMyListingsMainFragment>
    {


        @Override
        public OwnerMyListingsMainFragment build() {
            // This builder has no setters, so the fragment gets the base builder's args unchanged.
            OwnerMyListingsMainFragment_ fragment_ = new OwnerMyListingsMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
