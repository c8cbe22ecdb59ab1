/*
 * Extends SearchResultFragment to wire its views, click handlers and fragment argument, and to
 * connect three broadcast actions to the receiver methods. onCreate swaps in the fragment's own
 * notifier while init_ registers this instance, reads the argument and fills the three
 * IntentFilters. onViewCreated then fires onViewChanged, which looks up thirteen views, attaches
 * six click listeners and calls initView. The receivers are registered with the activity in
 * onStart as not exported and unregistered in onStop, so broadcasts are only handled while the
 * fragment is started. FragmentBuilder_ writes the request under the key injectFragmentArguments_
 * reads.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultFragment_
    extends SearchResultFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by FragmentBuilder_ and injectFragmentArguments_.
     */
    public final static String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each filter pairs with the receiver declared right after it; its action is added in init_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards to deleteFromWishList and drops the intent, which that method does not take.
     */
    private final BroadcastReceiver deleteFromWishListReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SearchResultFragment_.this.deleteFromWishList();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Passes the received intent through unchanged.
     */
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SearchResultFragment_.this.updateSearchResult(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Hands the intent on so updateListingsAfterSearchSettings can read its "search_request"
     * extra.
     */
    private final BroadcastReceiver updateListingsAfterSearchSettingsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SearchResultFragment_.this.updateListingsAfterSearchSettings(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ current while init_ registers this fragment, then restores
        // the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent supplies no view, the layout is inflated here; false leaves attaching it
        // to container to the fragment system.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every bound view after the parent's teardown so no stale view is touched after the
        // view is destroyed.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        ivSettings = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        emptyState = null;
        ivList = null;
        tvLocation = null;
        tvNumberOfCars = null;
        tvDates = null;
        progressBarLoadMore = null;
        llFilter = null;
        ivFilter = null;
        ivMapView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // These action strings must match the @Receiver actions on the parent methods, or those
        // methods never fire.
        intentFilter1_.addAction("delete_update_listings");
        intentFilter2_.addAction("update_listings_after_wishlist");
        intentFilter3_.addAction("update_listings");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchResultFragment_.FragmentBuilder_ builder() {
        return new SearchResultFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // ivSettings is bound but gets no click listener below.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivSettings = ((ImageView) hasViews.internalFindViewById(R.id.ivSettings));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        ivList = ((ImageView) hasViews.internalFindViewById(R.id.ivList));
        tvLocation = ((TextView) hasViews.internalFindViewById(R.id.tvLocation));
        tvNumberOfCars = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfCars));
        tvDates = ((TextView) hasViews.internalFindViewById(R.id.tvDates));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        llFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.llFilter));
        ivFilter = ((ImageView) hasViews.internalFindViewById(R.id.ivFilter));
        ivMapView = ((ImageView) hasViews.internalFindViewById(R.id.ivMapView));
        // Each listener is attached only when its view exists in the layout.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.ivBack();
                }

            });
        }
        if (llFilter!= null) {
            llFilter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.llFilter();
                }

            });
        }
        if (tvDates!= null) {
            tvDates.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.tvDates();
                }

            });
        }
        if (ivMapView!= null) {
            ivMapView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.ivMapView();
                }

            });
        }
        if (ivFilter!= null) {
            ivFilter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.ivFilter();
                }

            });
        }
        if (ivList!= null) {
            ivList.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.ivList();
                }

            });
        }
        // Called after all views are bound, since initView uses recyclerView, tvLocation and
        // emptyState right away.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = ((ListingSearchRequest) args.getParcelable(LISTING_SEARCH_REQUEST_ARG));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions; each receiver
        // registered here is removed in onStop.
        ContextCompat.registerReceiver(getActivity(), deleteFromWishListReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateSearchResultReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateListingsAfterSearchSettingsReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        // Unregistering runs before super.onStop and matches the three registrations in onStart;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(deleteFromWishListReceiver_);
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        getActivity().unregisterReceiver(updateListingsAfterSearchSettingsReceiver_);
        super.onStop();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchResultFragment_.FragmentBuilder_, SearchResultFragment>
    {


        @Override
        public SearchResultFragment build() {
            // Builds the subclass so the argument injection, view wiring and receivers all apply.
            SearchResultFragment_ fragment_ = new SearchResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchResultFragment_.FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }

    }

}
