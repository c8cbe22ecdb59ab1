/*
 * Subclass that runs HomeMainFragment on screen: it inflates fragment_home_main and, once the view
 * is created, calls initView through the notifier's onViewChanged callback. It binds no view
 * fields and attaches no click handlers, so onViewChanged only runs initView. The only state it
 * keeps is the root view and its own notifier. builder() creates an instance with an empty
 * arguments bundle.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeMainFragment_
    extends HomeMainFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier replaces the shared static one for the duration of onCreate, so
        // init_ registers this instance; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view exists.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_home_main only if the superclass returned no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is cleared here, since no other view fields are bound.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Once registered, this fragment receives onViewChanged when onViewCreated notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification runs after super.onViewCreated, so initView sees a finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initView therefore runs each time a view is created.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeMainFragment>
    {


        @Override
        public HomeMainFragment build() {
            // args is the builder's bundle, which is empty unless setters add to it.
            HomeMainFragment_ fragment_ = new HomeMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
