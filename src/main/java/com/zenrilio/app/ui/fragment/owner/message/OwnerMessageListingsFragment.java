/*
 * Shows a paged list of message conversations for the owner side. initView first builds the
 * RecyclerView with its adapter and layout manager, then creates an SHOSmartListManager from them
 * and starts loading. Whenever the manager asks for data, getListings sends the request built from
 * the manager's pagination and returns the listings or the error to that same manager, so the
 * manager is the only thing that feeds the adapter.
 */
package com.zenrilio.app.ui.fragment.owner.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.message.AdapterConversationListings;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.messaging.ConversationListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_message_listings)
public class OwnerMessageListingsFragment extends BaseFragment {

    // ================ VIEW ================

    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;
    @ViewById
    protected ImageView emptyState;
    @ViewById
    protected ProgressBar progressBarLoadMore;

    // ================ VARIABLE ================
    private AdapterConversationListings adapter;
    /**
     * Created in initListManager after setupRecyclerView, because it needs the adapter and
     * layoutManager to already exist.
     */
    private SHOSmartListManager shoSmartListManager;
    private LinearLayoutManager layoutManager;

    // ================ INIT ================

    public static OwnerMessageListingsFragment newInstance() {
        // The subclass is instantiated rather than this class because it binds the views and calls
        // initView; a plain instance would keep every @ViewById field null.
        OwnerMessageListingsFragment_ fragment = new OwnerMessageListingsFragment_();

        // The Bundle is empty, since this screen takes no arguments.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @AfterViews
    public void initView() {
        // Order matters: initListManager passes adapter and layoutManager to the manager, and both
        // are still null until setupRecyclerView has run.
        setupRecyclerView();
        initListManager();
        // Starts the first request, which comes back through onRequestNewDataFromServer into
        // getListings.
        shoSmartListManager.startLoading();
    }

    // ================ LIST ================

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(
                getActivity(),
                adapter,
                swipeRefreshLayout,
                recyclerView,
                layoutManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                // The manager supplies the pagination, so the page to fetch is decided there and
                // not in this fragment.
                getListings(pagination);
            }
        });

        // Gives the manager the progress bar it uses to show that a further page is loading.
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The empty-state image is handed to the custom RecyclerView, which owns its visibility.
        recyclerView.setEmptyStateView(emptyState);

        adapter = new AdapterConversationListings(getActivity());
        recyclerView.setAdapter(adapter);
    }

    // ================ API ================

    private void getListings(final SHOPagination pagination) {
        // The request parameters come only from pagination.getParams(), so paging is the only
        // filter on this call.
        SHOApiBuilder.getApiBuilder(getActivity(), false).getConversationListings(pagination.getParams())
                .enqueue(new SHOCallback<ConversationListingsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ConversationListingsData>> call, Response<SHOBaseResponse<ConversationListingsData>> response) {
                        // The listings are handed back to the same manager that asked for them,
                        // closing the request loop.
                        shoSmartListManager.onResponse(response.body().data.getListings());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ConversationListingsData>> call, SHOBaseResponse response) {
                        // Errors are reported only to the manager; the error body in response is
                        // not read here.
                        shoSmartListManager.onErrorResponse();
                    }
                });
    }
}
