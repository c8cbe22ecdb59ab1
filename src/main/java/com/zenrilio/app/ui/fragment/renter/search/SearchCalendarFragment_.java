/*
 * Fills SearchCalendarFragment's argument fields, binds its views and wires its clicks around the
 * fragment lifecycle. onCreate registers the fragment with its own notifier and reads the
 * arguments, and onCreateView inflates the layout. onViewCreated then fires the notifier, whose
 * onViewChanged binds the views, sets the click listeners and finally calls initView;
 * onDestroyView drops the view references. Binding therefore repeats each time the view is
 * recreated, while the arguments are read once per onCreate.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.util.fleet.calendar.CalendarPickerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SearchCalendarFragment that binds its views, wires its clicks and reads its
 * arguments; create it through builder() so the arguments bundle is set.
 */
public final class SearchCalendarFragment_ extends SearchCalendarFragment
    implements HasViews, OnViewChangedListener
{

    public final static String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    public final static String LISTING_ARG = "listing";
    private View contentView_;
    /**
     * Holds only this fragment's registration and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only for init_, so this fragment registers with its
        // own notifier and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The arguments are already in their fields when the superclass's onCreate runs.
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
            contentView_ = inflater.inflate(R.layout.fragment_search_calendar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a fragment kept on the back stack holds no detached views; a callback
        // arriving later sees null fields until the next onViewCreated binds them again.
        contentView_ = null;
        ivBack = null;
        tvDates = null;
        calendar = null;
        btnSave = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate installed, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchCalendarFragment_.FragmentBuilder_ builder() {
        return new SearchCalendarFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvDates = ((TextView) hasViews.internalFindViewById(R.id.tvDates));
        calendar = ((CalendarPickerView) hasViews.internalFindViewById(R.id.calendar));
        btnSave = ((Button) hasViews.internalFindViewById(R.id.btnSave));
        // A view missing from the layout leaves its field null and gets no listener.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchCalendarFragment_.this.ivBack();
                }

            });
        }
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchCalendarFragment_.this.btnSave();
                }

            });
        }
        // initView runs last, after every view field has been assigned.
        initView();
    }

    /**
     * Absent keys leave the fields null, and a null listing is what puts the superclass in search
     * mode.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = ((ListingSearchRequest) args.getParcelable(LISTING_SEARCH_REQUEST_ARG));
            }
            if (args.containsKey(LISTING_ARG)) {
                listing = ((Listing) args.getParcelable(LISTING_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchCalendarFragment_.FragmentBuilder_, SearchCalendarFragment>
    {


        @Override
        public SearchCalendarFragment build() {
            // Always returns this subclass, so the injection and binding above take part; the
            // factory methods set the listener on the result after build.
            SearchCalendarFragment_ fragment_ = new SearchCalendarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchCalendarFragment_.FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }

        /**
         * Each factory method in the superclass sets only one of these two arguments, which
         * decides the mode.
         */
        public SearchCalendarFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

    }

}
