/*
 * Backs SearchLocationFragment with a concrete class that inflates fragment_search_location, looks
 * up ivBack, searchView and rvResults once the view exists, connects the back icon's click and
 * then calls initView. onCreate registers this fragment with its own view-change notifier.
 * onViewCreated fires that notifier so the lookups run against the new view. onDestroyView clears
 * the fields again, so each new view of the fragment is bound afresh.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SearchLocationFragment that binds its views and wires the back click; create it
 * through builder().
 */
public final class SearchLocationFragment_ extends SearchLocationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; internalFindViewById searches only under it.
     */
    private View contentView_;
    /**
     * Per-instance notifier that this fragment registers with in onCreate and fires in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only for init_, so this fragment registers with its
        // own notifier and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run while the swap is in place, because registration adds the listener to
        // whichever notifier is current.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the superclass supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_location, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root view and the bound views lets the destroyed view go while the fragment
        // instance itself lives on; the next onViewChanged assigns them again.
        contentView_ = null;
        ivBack = null;
        searchView = null;
        rvResults = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchLocationFragment_.FragmentBuilder_ builder() {
        return new SearchLocationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null; the check below only skips the click wiring for ivBack.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        rvResults = ((RecyclerView) hasViews.internalFindViewById(R.id.rvResults));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The tap goes to the superclass ivBack, which dismisses the keyboard and goes
                    // back.
                    SearchLocationFragment_.this.ivBack();
                }

            });
        }
        // initView runs last, after every view field has been assigned.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchLocationFragment_.FragmentBuilder_, SearchLocationFragment>
    {


        @Override
        public SearchLocationFragment build() {
            SearchLocationFragment_ fragment_ = new SearchLocationFragment_();
            // The builder's bundle is attached even though this fragment reads no arguments of its
            // own.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
