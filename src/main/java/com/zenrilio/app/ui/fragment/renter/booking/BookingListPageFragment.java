/*
 * Shows the renter's bookings, either current or previous depending on isCurrent, as a paged,
 * pull-to-refresh list with an empty-state image. SHOSmartListManager drives loading. Each time
 * the manager asks for data it hands over a pagination, this fragment requests that page from the
 * server with the matching status string, and it passes the bookings or the error back to the
 * manager. Loading restarts when the views are set up, when the page becomes visible and when
 * either booking-update broadcast arrives. Tapping a booking opens either the review screen or the
 * booking summary in the activity's bookingContainer.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.booking.AdapterBookings;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.BookingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.RenterBookingSummaryFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_booking_list_page)
public class BookingListPageFragment extends BaseFragment
        implements AdapterBookings.Listener {
    /**
     * A primitive boolean, so it is false when the argument is absent, which selects previous
     * bookings.
     */
    @FragmentArg
    protected boolean isCurrent;

    //views
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    protected SHORecyclerViewWithEmptyState rvBookings;
    @ViewById
    protected ImageView emptyState;

    //rv
    private LinearLayoutManager lManagerBookings;
    private AdapterBookings rvAdapterBookings;

    private SHOPagination currentPagination;

    private SHOSmartListManager shoSmartListManager;

    /**
     * isCurrent is true for current bookings, false for previous ones.
     */
    public static BookingListPageFragment newInstance(boolean isCurrent) {
        return BookingListPageFragment_.builder().isCurrent(isCurrent).build();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the views exist, while shoSmartListManager is
        // still null. The check skips loading in that case, and setupRecyclerView starts it
        // anyway.
        if (isVisibleToUser && shoSmartListManager != null) {
            shoSmartListManager.startLoading();
        }
    }

    @AfterViews
    public void initView() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        if (!isCurrent) {
            // Only the previous-bookings page clears the refresh layout's margins, while the
            // current page keeps the layout's own. The cast requires the parent to be a
            // RelativeLayout.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            swipeRefreshLayout.setLayoutParams(layoutParams);
        }
        rvBookings.setHasFixedSize(true);
        lManagerBookings = new LinearLayoutManager(getActivity());
        rvBookings.setLayoutManager(lManagerBookings);
        rvAdapterBookings = new AdapterBookings(getActivity(), isCurrent);
        rvAdapterBookings.setListener(this);
        rvBookings.setAdapter(rvAdapterBookings);
        // emptyState is hidden right after startLoading is called, and from then on rvBookings
        // controls it.
        rvBookings.setEmptyStateView(emptyState);
        // The manager must exist before startLoading. It is built from the adapter, layout manager
        // and views set up above, so this call has to come after them.
        initListManager();
        shoSmartListManager.startLoading();
        emptyState.setVisibility(View.GONE);
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), rvAdapterBookings,
                swipeRefreshLayout, rvBookings, lManagerBookings,
                new SHOSmartListManager.Listener() {
                    @Override
                    public void onRequestNewDataFromServer(SHOPagination pagination) {
                        // Kept as the last page requested.
                        currentPagination = pagination;
                        getBookings(pagination);
                    }
                });
    }

    @Override
    public void onItemClick(Booking booking, boolean isPreviousReview) {
        // A booking that is not yet reviewed, and not opened as a previous review, opens
        // AddReviewFragment for a listing review with isRenterReview false. Every other case opens
        // RenterBookingSummaryFragment.
        if (!booking.isReviewed() && !isPreviousReview) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                    R.id.bookingContainer,
                    AddReviewFragment.newInstance(booking, false), true);
        } else {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                    R.id.bookingContainer,
                    RenterBookingSummaryFragment.newInstance(booking), true);
        }
    }

    /**
     * Both receivers are active only between onStart and onStop. They reload the list from its
     * first page.
     */
    @Receiver(actions = "update_bookings_list", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateSearchResult(Intent intent) {
        shoSmartListManager.startLoading();
    }

    @Receiver(actions = "update_bookings", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateBookings() {
        shoSmartListManager.startLoading();
    }

    private void getBookings(SHOPagination pagination) {
        // The pagination supplies the query parameters, and the status is "current" when isCurrent
        // is true and "previous" otherwise.
        final Call<SHOBaseResponse<BookingsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getRenterBookings(pagination.getParams(), isCurrent ?
                        "current" : "previous");
        call.enqueue(new SHOCallback<BookingsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<BookingsData>> call,
                                  Response<SHOBaseResponse<BookingsData>> response) {
                final BookingsData data = response.body().data;
                // Only the bookings list is handed on, and the other fields of BookingsData are
                // not used here.
                shoSmartListManager.onResponse(data.getBookings());
            }

            @Override
            public void onError(Call<SHOBaseResponse<BookingsData>> call, SHOBaseResponse error) {
                // On failure the manager is told instead of the list, and the list is not cleared
                // here.
                shoSmartListManager.onErrorResponse();
            }
        });

    }

    @Override
    protected boolean isChildFragment() {
        // Returns true, so BaseFragment treats this page as a child fragment. It is created
        // through the adapter that BookingListFragment builds with its child fragment manager.
        return true;
    }
}
