/*
 * Shows an owner's bookings as a paged, pull-to-refresh list that can be filtered by one of the
 * owner's listings through a spinner. When the view is ready it builds the list and its list
 * manager, then fetches the owner's listings, puts a synthetic "all" entry with id 0 in front of
 * them and fills the spinner. Each time the list manager asks for a page, spinner position 0 loads
 * the "current" bookings across all listings and any other position loads bookings for the
 * selected listing. `currentListing` and `currentPosition` are the shared state that tells the
 * list manager's callback which request to make. A tapped booking opens either a review screen or
 * a summary, and an "update_bookings" broadcast reloads the list.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.bookings.AdapterBookingsOwner;
import com.zenrilio.app.adapter.owner.calendar.CarSpinnerAdapter;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.BookingsData;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.booking.AddReviewFragment;
import com.zenrilio.app.ui.fragment.renter.home.NotificationsFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_bookings_list)
public class OwnerBookingsListFragment extends BaseFragment implements AdapterBookingsOwner.Listener {

	private AdapterBookingsOwner adapter;
	@ViewById protected SwipeRefreshLayout swipeRefreshLayout;
	@ViewById protected SHORecyclerViewWithEmptyState recyclerView;
	@ViewById protected ImageView ivNotifications;
	@ViewById protected ProgressBar progressBarLoadMore;
	@ViewById protected ImageView emptyState;

	@ViewById protected SHOSpinner carSpinner;
	@ViewById protected View vDark;
	private ArrayList<Listing> listings = new ArrayList<>();
	/**
	 * Null until the listings response arrives; both booking loaders answer an empty page while it
	 * is null.
	 */
	private Listing currentListing;
	/**
	 * Index into `listings`, where 0 is the synthetic "all" entry, so this picks which of the two
	 * booking loaders runs.
	 */
	private int currentPosition;

	private SHOSmartListManager shoSmartListManager;
	private LinearLayoutManager layoutManager;

	public static OwnerBookingsListFragment newInstance() {
		final OwnerBookingsListFragment fragment = new OwnerBookingsListFragment_();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@AfterViews
	void initView() {
		setupRecyclerView();
		loadListingSpinner();
	}

	private void setupSpinner() {

		// This local `adapter` hides the bookings adapter field, so `updateCurrentListing` below
		// is sent to the spinner adapter.
		final CarSpinnerAdapter adapter = new CarSpinnerAdapter(getActivity(), listings);
		carSpinner.setAdapter(adapter);
		carSpinner.setSpinnerEventsListener(new SHOSpinner.OnSpinnerEventsListener() {
			@Override
			public void onSpinnerOpened() {
				// Dims the screen behind the open spinner and hides the dimming again when it
				// closes.
				vDark.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSpinnerClosed() {
				vDark.setVisibility(View.GONE);
			}
		});

		carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> adapterView, final View view, final int pos, final long l) {
				// For example, picking position 2 selects the second real listing, because index 0
				// is the "all" entry. `startLoading()` then reaches `loadListingBookings` with
				// that listing's id.
				currentListing = listings.get(pos);
				currentPosition = pos;
				shoSmartListManager.startLoading();
				adapter.updateCurrentListing(pos);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> adapterView) {
			}
		});
	}

	private void setupRecyclerView() {
		// `adapter` and `layoutManager` are assigned here first, because `initListManager` passes
		// both to the list manager.
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setEmptyStateView(emptyState);

		adapter = new AdapterBookingsOwner(getActivity(), this);
		recyclerView.setAdapter(adapter);
		emptyState.setVisibility(View.GONE);

		initListManager();
	}

	private void initListManager() {
		shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView,
				layoutManager, new SHOSmartListManager.Listener() {
					@Override
					public void onRequestNewDataFromServer(final SHOPagination pagination) {
						// Read on every page request, so a change in the spinner switches the
						// endpoint on the next reload.
						if (currentPosition == 0) {
							loadMostRecentBookings(pagination);
						} else
							loadListingBookings(pagination);
					}
				});

		// Gives the list manager the progress bar to show while further pages load.
		shoSmartListManager.setPagination(progressBarLoadMore);
	}

	@Click
	public void ivNotifications() {
		// Ignores taps that come too soon after an earlier one, so a double tap cannot stack two
		// notification screens.
		if (SHODoubleTapPreventer.check()) {
			SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
					NotificationsFragment.newInstance(), true);
		}
	}

	@Override
	public void onClickItem(final Booking booking) {
		// A completed booking that has not been reviewed opens the review screen in the container
		// stored in `DataManager`, which `OwnerBookingsMainFragment` sets to its bookings
		// container. Every other booking opens its summary in the parent of this fragment's view.
		if (!booking.isReviewed() && booking.getStatus().equals(Booking.Status.BOOKING_STATE_COMPLETED)) {
			SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(),
					AddReviewFragment.newInstance(booking, true),
					true);
		} else {
			SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
					OwnerBookingSummaryFragment.newInstance(booking), true);
		}
	}

	@Receiver(actions = "update_bookings")
	protected void updateBookings() {
		// Restarts paging from the list manager, which then calls back into whichever loader
		// matches `currentPosition`.
		shoSmartListManager.startLoading();
	}

	private void loadListingSpinner() {
		// The fixed `SHOPagination` values are sent as the query parameters for this one listings
		// request, which is separate from the paging of bookings.
		final Call<SHOBaseResponse<ListingsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true)
				.getMyListings(new SHOPagination(150L, 0L).getParams());

		call.enqueue(new SHOCallback<ListingsData>(getActivity(), true, true) {
			@Override
			public void onSuccess(final Call<SHOBaseResponse<ListingsData>> call, final Response<SHOBaseResponse<ListingsData>> response) {
				if (!isFragmentStillAvailable()) {
					return;
				}

				// Clearing first means a repeated response, for example after the view is
				// recreated, does not pile up duplicate spinner entries.
				listings.clear();

				// parse listings; the first entry (id 0) stands for all listings
				Listing emptyListing = new Listing();
				emptyListing.setId(0L);
				listings.add(emptyListing);
				listings.addAll(response.body().data.getListings());

				if (listings == null) {
					Crashlytics.log("/listings Endpoint listings is nil");
				}

				if (listings != null && !listings.isEmpty()) {
					// Starts on the "all" entry, matching `currentPosition`'s default of 0, and
					// loads before the spinner is built.
					currentListing = listings.get(0);
					shoSmartListManager.startLoading();
					// The spinner is only set up after `listings` is filled, because its adapter
					// and selection listener read from that list.
					setupSpinner();
				} else {
					// Hands an empty page to the list manager so its loading state ends.
					shoSmartListManager.onResponse(new ArrayList<>());
				}
			}

			@Override
			public void onError(final Call<SHOBaseResponse<ListingsData>> call, final SHOBaseResponse response) {
			}
		});
	}

	private void loadListingBookings(final SHOPagination pagination) {
		// An empty page stands in for a response while no listing is selected yet.
		if (currentListing == null) {
			shoSmartListManager.onResponse(new ArrayList<>());
			return;
		}

		final Call<SHOBaseResponse<BookingsData>> call;

		call = SHOApiBuilder.getApiBuilder(getActivity(), true)
				.getOwnerBookingsForListing(currentListing.getId(), pagination.getParams());

		call.enqueue(new SHOCallback<BookingsData>(getActivity(), false, true) {
			@Override
			public void onSuccess(final Call<SHOBaseResponse<BookingsData>> call, final Response<SHOBaseResponse<BookingsData>> response) {
				if (!isFragmentStillAvailable()) {
					return;
				}

				// `swipeRefreshLayout.setRefreshing(false)` is called here too, to clear the
				// pull-to-refresh indicator after a successful page.
				shoSmartListManager.onResponse(response.body().data.getBookings());
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onError(final Call<SHOBaseResponse<BookingsData>> call, final SHOBaseResponse response) {
				if (!isFragmentStillAvailable()) {
					return;
				}

				shoSmartListManager.onErrorResponse();
			}
		});
	}

	private void loadMostRecentBookings(final SHOPagination pagination) {
		if (currentListing == null) {
			shoSmartListManager.onResponse(new ArrayList<>());
			return;
		}

		final Call<SHOBaseResponse<BookingsData>> call;

		call = SHOApiBuilder.getApiBuilder(getActivity(), true)
				.getOwnerBookings("current", pagination.getParams());

		call.enqueue(new SHOCallback<BookingsData>(getActivity(), false, true) {
			@Override
			public void onSuccess(final Call<SHOBaseResponse<BookingsData>> call, final Response<SHOBaseResponse<BookingsData>> response) {
				if (!isFragmentStillAvailable()) {
					return;
				}

				shoSmartListManager.onResponse(response.body().data.getBookings());
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onError(final Call<SHOBaseResponse<BookingsData>> call, final SHOBaseResponse response) {
				if (!isFragmentStillAvailable()) {
					return;
				}

				shoSmartListManager.onErrorResponse();
			}
		});
	}
}
