/*
 * Shows the user's notifications as a paged, pull-to-refresh list. Once the views are bound,
 * setupRecyclerView configures the list and its adapter, then initListManager builds a
 * SHOSmartListManager and starts the first load. The manager calls getNotifications for each page
 * it needs, and the network callback hands the result or the failure back to that same manager.
 * The manager receives the adapter, refresh layout, recycler view, layout manager and load-more
 * bar as arguments, so all of them must exist before it is created.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.notification.AdapterNotification;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.notification.NotificationsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_notifications)
public class NotificationsFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack, emptyState;

    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;

    @ViewById
    protected ProgressBar progressBarLoadMore;

    private SHOSmartListManager shoSmartListManager;

    private LinearLayoutManager layoutManager;

    private AdapterNotification adapter;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment_();
    }

    @AfterViews
    void initView() {
        // Runs only after the subclass has looked up every view, so the view fields used below are
        // already set.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        // Kept in a field because the list manager is also given this same layout manager.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterNotification(getActivity());
        recyclerView.setAdapter(adapter);

        //Empty State
        recyclerView.setEmptyStateView(emptyState);

        // Must run after the adapter and layout manager are assigned, because the manager is built
        // from both fields and would otherwise receive null.
        initListManager();
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(),
                adapter,
                swipeRefreshLayout,
                recyclerView,
                layoutManager,
                new SHOSmartListManager.Listener() {
                    @Override
                    public void onRequestNewDataFromServer(SHOPagination shoPagination) {
                        // The manager supplies the page to fetch, and the answer comes back to it
                        // through onResponse or onErrorResponse.
                        getNotifications(shoPagination);
                    }
                });
        shoSmartListManager.setPagination(progressBarLoadMore);
        // Starts the first page request at once, since nothing else in this fragment triggers the
        // initial load.
        shoSmartListManager.startLoading();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    private void getNotifications(SHOPagination shoPagination) {
        // Query parameters come from shoPagination.getParams(), so the paging state stays with the
        // manager and not with this fragment.
        SHOApiBuilder.getApiBuilder(getActivity(), true).getNotifications(shoPagination.getParams()).enqueue(new SHOCallback<NotificationsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<NotificationsData>> call, Response<SHOBaseResponse<NotificationsData>> response) {
                // Only the notification list from the response's data payload is passed on.
                shoSmartListManager.onResponse(response.body().data.getNotifications());
            }

            @Override
            public void onError(Call<SHOBaseResponse<NotificationsData>> call, SHOBaseResponse shoBaseResponse) {
                // A failed page is reported to the manager without any items.
                shoSmartListManager.onErrorResponse();
            }
        });
    }


}
