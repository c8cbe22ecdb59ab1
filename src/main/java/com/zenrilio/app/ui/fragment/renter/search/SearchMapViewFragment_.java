/*
 * Extends SearchMapViewFragment to wire its view fields, click handlers and fragment arguments
 * into the parent's fields. During onCreate it swaps in its own OnViewChangedNotifier so that
 * init_ registers this instance as a listener and reads the listingsData and listingSearchRequest
 * arguments. Once the view exists, onViewCreated triggers onViewChanged, which looks up views
 * through internalFindViewById, attaches two click listeners and then calls initView.
 * onDestroyView clears the stored root view and view fields. FragmentBuilder_ packs the two
 * Parcelable arguments under the same keys that injectFragmentArguments_ reads back.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchMapViewFragment_
    extends SearchMapViewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ when writing and injectFragmentArguments_ when
     * reading, so a key changed in one place must change in both.
     */
    public final static String LISTINGS_DATA_ARG = "listingsData";
    public final static String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    /**
     * Root view returned by onCreateView; it is null before the view is created and after
     * onDestroyView, which is what makes internalFindViewById return null then.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration in init_ lands on
        // onViewChangedNotifier_; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields are already filled when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view every lookup yields null, and the null checks in onViewChanged then
        // skip attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps whatever view the parent inflates; if that is null, every later lookup returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's teardown runs first, then every cached view reference is dropped so the
        // fragment does not hold views after its view is gone.
        super.onDestroyView();
        contentView_ = null;
        rvSearchResult = null;
        progressBar = null;
        ivEmptyState = null;
        btnSearchThisArea = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners registered on this notifier, which here is this
        // fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchMapViewFragment_.FragmentBuilder_ builder() {
        return new SearchMapViewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id has the matching type in the layout; a different
        // type would throw ClassCastException.
        rvSearchResult = ((RecyclerView) hasViews.internalFindViewById(R.id.rvSearchResult));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        ivEmptyState = ((ImageView) hasViews.internalFindViewById(R.id.ivEmptyState));
        btnSearchThisArea = ((Button) hasViews.internalFindViewById(R.id.btnSearchThisArea));
        // The back button is not kept in a field; it is only looked up to attach its click
        // listener.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchMapViewFragment_.this.ivBack();
                }

            });
        }
        if (btnSearchThisArea!= null) {
            btnSearchThisArea.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchMapViewFragment_.this.btnSearchThisArea();
                }

            });
        }
        // Called last, so initView sees every view field bound and both listeners attached.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves the field unchanged instead of setting it to null.
            if (args.containsKey(LISTINGS_DATA_ARG)) {
                listingsData = ((ListingsData) args.getParcelable(LISTINGS_DATA_ARG));
            }
            if (args.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = ((ListingSearchRequest) args.getParcelable(LISTING_SEARCH_REQUEST_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchMapViewFragment_.FragmentBuilder_, SearchMapViewFragment>
    {


        @Override
        public SearchMapViewFragment build() {
            // Creating the subclass, not the parent, is what makes the argument injection and view
            // wiring above apply; args is the builder's Bundle filled by the setters below.
            SearchMapViewFragment_ fragment_ = new SearchMapViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchMapViewFragment_.FragmentBuilder_ listingsData(ListingsData listingsData) {
            args.putParcelable(LISTINGS_DATA_ARG, listingsData);
            return this;
        }

        public SearchMapViewFragment_.FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }

    }

}
