/*
 * Shows paged search results for a ListingSearchRequest. After the views are bound, initView sets
 * the default sort, builds the RecyclerView and an SHOSmartListManager, and starts loading; the
 * manager asks for pages through onRequestNewDataFromServer, which calls getListings, and each
 * response goes back to the manager and fills the header and empty state. listingSearchRequest is
 * the shared state: the date picker, the settings broadcast and the wish-list broadcasts either
 * replace it or reuse it, then restart loading. Clicks add the settings, calendar, map and detail
 * screens as fragments on top.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterResult;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.user.me.Permissions;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This fragment is used for showing the list of search results. It uses {@link SHOSmartListManager} as list manager.
 */
@EFragment(R.layout.fragment_search_result)
public class SearchResultFragment extends BaseFragment implements AdapterResult.Listener, SearchCalendarFragment.Listener
{
    @ViewById
    protected ImageView ivBack;

    @ViewById
    protected ImageView ivFilter;

    @ViewById
    protected ImageView ivMapView;

    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;

    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    protected TextView tvLocation;

    @ViewById
    protected TextView tvNumberOfCars;

    @ViewById
    protected TextView tvDates;

    @ViewById
    protected LinearLayout llFilter;

    @ViewById
    protected ProgressBar progressBarLoadMore;

    @ViewById
    protected ImageView emptyState;

    @ViewById
    protected ImageView ivSettings;

    @ViewById
    protected ImageView ivList;

    /**
     * Filled from the "listingSearchRequest" argument before initView runs; initView and later
     * methods call getSearch() on it with no null check, so it must be supplied.
     */
    @FragmentArg("listingSearchRequest")
    protected ListingSearchRequest listingSearchRequest;

    private SHOSmartListManager shoSmartListManager;

    private AdapterResult adapter;

    private LinearLayoutManager layoutManager;

    private String locationName;

    /**
     * Pagination most recently handed over by the list manager; null until the manager makes its
     * first request.
     */
    public SHOPagination lastPagination;

    /**
     * This method creates new instance of SearchResultFragment.
     *
     * @param request containing search items.
     *
     * @return SearchResultFragment - instance.
     */
    public static SearchResultFragment newInstance(final ListingSearchRequest request)
    {
        // Builds through the subclass so the argument and view wiring apply.
        return SearchResultFragment_.builder().listingSearchRequest(request).build();
    }

    /**
     * This method initializes views for the first time.
     */
    @AfterViews
    public void initView()
    {
        // With no location name, tvLocation keeps the text it already has.
        if (listingSearchRequest.getSearch().getLocationName() != null)
        {
            tvLocation.setText(listingSearchRequest.getSearch().getLocationName());
        }

        // Each time initView runs, the sort is forced to the first entry of the sort array,
        // lowercased with the default locale.
        final String[] sortOptions = getResources().getStringArray(R.array.spinner_sort_by);
        listingSearchRequest.getSearch().setSort(sortOptions[0].toLowerCase());

        // Must run before initListManager, because the manager constructor takes adapter and
        // layoutManager, which are still null until this call.
        setupRecyclerView();

        initListManager();

        // Captured once here; populateData writes it back into whichever request is current after
        // each response.
        locationName = listingSearchRequest.getSearch().getLocationName();

        // Do fetching
        shoSmartListManager.startLoading();
    }

    /**
     * This method initializes list manager.
     */
    private void initListManager()
    {
        // The manager owns paging and refresh; whenever it needs a page it calls the listener
        // below with that page's pagination.
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener()
        {
            @Override
            public void onRequestNewDataFromServer(final SHOPagination pagination)
            {
                // Saved as the last page requested. It stays null until the manager's first
                // request.
                lastPagination = pagination;
                // useLoader is false, so the request is sent without the loader option; any
                // progress shown comes from showProgress elsewhere.
                getListings(false, pagination);
            }
        });

        // Hands the manager the bar it shows while a further page loads.
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    /**
     * This method sets up RecyclerView and manager.
     */
    private void setupRecyclerView()
    {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Passing this fragment as the listener routes row clicks to onItemClick.
        adapter = new AdapterResult(getActivity(), this, false, DataManager.getInstance().getContainerId(), null);
        recyclerView.setAdapter(adapter);
        // The empty-state image is registered with the list, then hidden until handleEmptyState
        // decides after the first response.
        recyclerView.setEmptyStateView(emptyState);
        emptyState.setVisibility(View.GONE);
    }

    @Click
    public void ivBack()
    {
        onBackPressed();
    }

    @Click
    public void llFilter()
    {
        // llFilter and ivFilter open the same settings screen in the activity's main container.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SearchResultSettingsFragment.newInstance(listingSearchRequest), true);
    }

    @Click
    public void tvDates()
    {
        // The calendar is added to the container that holds this fragment's view; getView() is
        // non-null here because the click can only come from a live view.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SearchCalendarFragment.newInstance(listingSearchRequest, this), true);
    }

    @Click
    public void ivMapView()
    {
        // The map receives the adapter's already-loaded listings and the current request, so it
        // can show them without a new search.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SearchMapViewFragment.newInstance(adapter.getCurrentListingsData(), listingSearchRequest), true);
    }

    @Click
    public void ivFilter()
    {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SearchResultSettingsFragment.newInstance(listingSearchRequest), true);
    }

    /**
     * The parameter shadows the field; the field is replaced, loading restarts with a progress
     * dialog, the dates label updates at once, and onBackPressed then closes the calendar.
     */
    @Override
    public void onDateSelected(final ListingSearchRequest listingSearchRequest)
    {
        this.listingSearchRequest = listingSearchRequest;
        showProgress(getString(R.string.progress_please_wait));
        shoSmartListManager.startLoading();

        updateDates();

        onBackPressed();
    }

    @Override
    public void onItemClick(final Listing listing)
    {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SearchDetailFragment.newInstanceWithDates(listing, listingSearchRequest), true);
    }

    @Click
    public void ivList()
    {
        // Switches the app mode through FLEUtils; this button is only visible when
        // handleEmptyState allows it.
        FLEUtils.switchMode(getActivity());
    }

    /**
     * This method is broadcast receiver for updating listings after deleting from wish list.
     */
    @Receiver(actions = "delete_update_listings", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void deleteFromWishList()
    {
        // Reloads with the unchanged request and no progress dialog; it is only delivered between
        // onStart and onStop.
        shoSmartListManager.startLoading();
    }

    /**
     * This method is broadcast receiver for updating Listings after adding to wish list.
     *
     * @param intent contains data for updating listings.
     */
    @Receiver(actions = "update_listings_after_wishlist", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateSearchResult(Intent intent)
    {
        // The intent is ignored; the list reloads with the current request.
        shoSmartListManager.startLoading();
    }

    /**
     * This method updates list results based on broadcast data from search screen.
     *
     * @param intent containing data for updating list results.
     */
    @Receiver(actions = "update_listings", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateListingsAfterSearchSettings(Intent intent)
    {
        // Replaces the whole request with the Parcelable in the "search_request" extra before
        // reloading, and shows progress until getListings finishes.
        listingSearchRequest = intent.getParcelableExtra("search_request");
        showProgress(getString(R.string.progress_please_wait));
        shoSmartListManager.startLoading();
    }

    /**
     * This is help method for populating UI views.
     *
     * @param data containing location, number of cars and listings.
     */
    private void populateData(final ListingsData data)
    {
        // Writes the location name captured in initView back into the current request, so a
        // request replaced by a broadcast still shows and sends the first location name.
        tvLocation.setText(locationName);
        listingSearchRequest.getSearch().setLocationName(locationName);
        tvNumberOfCars.setVisibility(View.VISIBLE);
        // Formats the total result count into the explore_cars string, for example a total of 12
        // yields that string with 12 filled in.
        tvNumberOfCars.setText(String.format(getString(R.string.explore_cars), data.getTotalCount()));

        updateDates();
    }

    /**
     * Updates UI for dates selection.
     */
    private void updateDates()
    {
        // If either date is missing the prompt is shown; only with both set does it show a range
        // such as "Mar 3 - Mar 7".
        if (listingSearchRequest.getSearch().getStartAt() == null || listingSearchRequest.getSearch().getEndAt() == null)
        {
            tvDates.setText(getString(R.string.select_dates));
        }
        else
        {
            // Visibility is forced to visible only in this branch; the prompt branch leaves it as
            // it is.
            tvDates.setVisibility(View.VISIBLE);
            tvDates.setText(SHODateUtil.epochToString(listingSearchRequest.getSearch().getStartAt(), "MMM d") + " - " + SHODateUtil.epochToString(listingSearchRequest.getSearch().getEndAt(), "MMM d"));
        }
    }

    /**
     * This method handles empty state views for Listing Results list.
     *
     * @param data containing list data.
     */
    private void handleEmptyState(final ListingsData data)
    {
        // The list counts as non-empty when listings is non-null and either its size or the total
        // count is non-zero; for example an empty page with totalCount 5 still shows the list,
        // while null data or null listings always show the empty state.
        if (data != null && data.getListings() != null && (data.getListings().size() != 0 || data.getTotalCount() != 0))
        {
            recyclerView.setVisibility(View.VISIBLE);
            ivList.setVisibility(View.GONE);
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            ivList.setVisibility(View.VISIBLE);

            boolean isVendorWithOwnerMode = false;
            boolean isVendorWithManageListings = false;

            // getUserInfoData() and getUser() are dereferenced directly; only permissions may be
            // null, and then both flags stay false.
            Permissions permissions = DataManager.getInstance().getUserInfoData().getUser().getPermissions();

            if (permissions != null)
            {
                isVendorWithOwnerMode = permissions.isCanAccessOwnerMode();
                isVendorWithManageListings = permissions.isManageListings();
            }

            // ivList stays visible only when the user can manage listings and either this is not
            // the vendor build or owner mode is allowed; for example null permissions leave
            // isVendorWithManageListings false, so it is hidden.
            if (((FLEUtils.isVendorVersion() && !isVendorWithOwnerMode) || !isVendorWithManageListings))
            {
                ivList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method fetches listings by search term.
     */
    private void getListings(boolean useLoader, SHOPagination shoPagination)
    {
        // The pagination supplies the page parameters and listingSearchRequest supplies the search
        // body; the field is read when the request is built, so the latest replacement is the one
        // sent.
        SHOApiBuilder.getApiBuilder(getActivity(), useLoader).searchListings(shoPagination.getParams(), listingSearchRequest).enqueue(new SHOCallback<ListingsData>(getActivity(), false, true)
        {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response)
            {
                // The response may arrive after the fragment is gone; returning early avoids
                // touching views that no longer exist, and the progress dialog is not dismissed on
                // this path.
                if (!isFragmentStillAvailable())
                {
                    return;
                }

                /*
                 Log analytics data
                 */
                SHOAnalyticsManager.logEventSearchWithLocationAndTerm(new LatLng(listingSearchRequest.getSearch().getLocation().getLatitude(), listingSearchRequest.getSearch().getLocation().getLongitude()), listingSearchRequest.getSearch().getTerm());

                // A null listings list is replaced by an empty one so the manager always receives
                // a list.
                shoSmartListManager.onResponse(response.body().data.getListings() == null ? new ArrayList<>() : response.body().data.getListings());
                // Header text first, then the list or empty state, both from the same response
                // data.
                populateData(response.body().data);

                handleEmptyState(response.body().data);

                // Progress is dismissed here and in onError.
                dismissProgress();
            }

            @Override
            public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse errorResponse)
            {
                // Lets the manager end its loading or refresh state, then clears any progress
                // shown by the date or settings reload.
                shoSmartListManager.onErrorResponse();
                dismissProgress();
            }
        });
    }
}
