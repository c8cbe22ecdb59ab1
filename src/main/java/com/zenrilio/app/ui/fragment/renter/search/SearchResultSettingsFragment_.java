/*
 * Backs SearchResultSettingsFragment with a concrete class that inflates
 * fragment_search_result_settings and binds its list, apply button, nine spinners, back icon,
 * reset text, on-demand switch and the location and date labels. It routes the three clickable
 * views to the superclass methods of the same names. The ListingSearchRequest travels in the
 * arguments bundle under one key. onCreate copies it into the field before the superclass onCreate
 * runs, so it is in place before any view exists. The views are bound in onViewCreated and cleared
 * in onDestroyView, and initView runs only once all of them are assigned.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SearchResultSettingsFragment that binds its views, wires its clicks and reads the
 * search request argument; create it through builder() so the arguments bundle is set.
 */
public final class SearchResultSettingsFragment_ extends SearchResultSettingsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's listingSearchRequest setter and injectFragmentArguments_;
     * both must use this same string or the request is never read back.
     */
    public static final String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    /**
     * Root view returned by onCreateView; every lookup in internalFindViewById searches under it.
     */
    private View contentView_;
    /**
     * Own notifier per instance, so notifyViewChanged in onViewCreated reaches the listener
     * registered by this fragment's init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only for init_, so this fragment registers with its
        // own notifier and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ also reads the arguments, and it runs before super.onCreate, so the superclass
        // onCreate already sees listingSearchRequest.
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
            contentView_ = inflater.inflate(R.layout.fragment_search_result_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view is cleared so none points into the destroyed view; listingSearchRequest
        // is kept, since it belongs to the fragment rather than the view.
        contentView_ = null;
        recyclerView = null;
        btnApplyFilters = null;
        spinnerSortBy = null;
        spinnerType = null;
        spinnerMake = null;
        spinnerYear = null;
        spinnerModel = null;
        spinnerFuel = null;
        spinnerTransmission = null;
        spinnerPassengers = null;
        spinnerDoors = null;
        ivBack = null;
        tvReset = null;
        switchOnDemand = null;
        tvLocation = null;
        tvDates = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs on every onCreate, so after the system recreates the fragment the request is read
        // again from the arguments it restored.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the superclass has seen the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchResultSettingsFragment_.FragmentBuilder_ builder() {
        return new SearchResultSettingsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id; only the three clickable views
        // are checked before wiring.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        btnApplyFilters = ((Button) hasViews.internalFindViewById(R.id.btnApplyFilters));
        spinnerSortBy = ((SHOSpinner) hasViews.internalFindViewById(R.id.spinnerSortBy));
        spinnerType = ((SHOSpinner) hasViews.internalFindViewById(R.id.spinnerType));
        spinnerMake = ((SHOSpinner) hasViews.internalFindViewById(R.id.spinnerMake));
        spinnerYear = ((SHOSpinner) hasViews.internalFindViewById(R.id.spinnerYear));
        spinnerModel = ((SHOSpinner) hasViews.internalFindViewById(R.id.spinnerModel));
        spinnerFuel = ((SHOSpinner) hasViews.internalFindViewById(R.id.spinnerFuel));
        spinnerTransmission = ((SHOSpinner) hasViews.internalFindViewById(R.id.spinnerTransmission));
        spinnerPassengers = ((SHOSpinner) hasViews.internalFindViewById(R.id.spinnerPassengers));
        spinnerDoors = ((SHOSpinner) hasViews.internalFindViewById(R.id.spinnerDoors));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvReset = ((TextView) hasViews.internalFindViewById(R.id.tvReset));
        switchOnDemand = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchOnDemand));
        tvLocation = ((TextView) hasViews.internalFindViewById(R.id.tvLocation));
        tvDates = ((TextView) hasViews.internalFindViewById(R.id.tvDates));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Taps on the back icon go to the superclass ivBack.
                    SearchResultSettingsFragment_.this.ivBack();
                }

            });
        }
        if (btnApplyFilters!= null) {
            btnApplyFilters.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Taps on the apply button go to the superclass btnApplyFilters.
                    SearchResultSettingsFragment_.this.btnApplyFilters();
                }

            });
        }
        if (tvReset!= null) {
            tvReset.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Taps on the reset text go to the superclass tvReset.
                    SearchResultSettingsFragment_.this.tvReset();
                }

            });
        }
        // initView runs last, after every view field has been assigned.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or no entry under the key, the field keeps whatever it already holds,
        // which is null for a fresh instance.
        if (args!= null) {
            if (args.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                // The value under this key must be a ListingSearchRequest; any other Parcelable
                // type stored there throws at this cast.
                listingSearchRequest = ((ListingSearchRequest) args.getParcelable(LISTING_SEARCH_REQUEST_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchResultSettingsFragment_.FragmentBuilder_, SearchResultSettingsFragment>
    {


        @Override
        public SearchResultSettingsFragment build() {
            SearchResultSettingsFragment_ fragment_ = new SearchResultSettingsFragment_();
            // The arguments, including any request put by listingSearchRequest, are attached
            // before the fragment is returned, so they are restored along with it after
            // recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Putting null still stores the key, so injectFragmentArguments_ later sets the field to
         * null rather than leaving it unchanged.
         */
        public SearchResultSettingsFragment_.FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }

    }

}
