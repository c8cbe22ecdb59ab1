/*
 * Coordinates paging for a RecyclerView. startLoading, a swipe refresh or a scroll to the last
 * item asks the listener for a page; the caller hands the reply to onResponse or the failure to
 * onErrorResponse, which update the adapter, the more-pages flag and the loaders. A scroll never
 * asks while a request is marked as loading.
 */
package com.zenrilio.app.util.showoff.list;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.adapter.AdapterDataSetInterface;

import java.util.List;

/**
 * Drives a paged list: asks the listener for a page, hands the answer to the adapter (the first
 * page replaces the data, later pages are appended) and runs the refresh and load-more loaders.
 */
public class SHOSmartListManager {

    private static final long PAGE_SIZE = 20L;

    public interface Listener {
        void onRequestNewDataFromServer(SHOPagination pagination);
    }

    private final RecyclerView.Adapter adapter;
    private final AdapterDataSetInterface dataSetAdapter;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final Listener listener;

    private ProgressBar loadMore;
    private SHOPagination currentPagination;
    /**
     * The page before currentPagination, kept so a failed load-more can step back to it.
     */
    private SHOPagination lastLoadedPagination;
    private boolean isLoading;
    /**
     * False until a full page has arrived, so no load-more is asked for before the first reply.
     */
    private boolean hasMorePages;

    public <A extends RecyclerView.Adapter & AdapterDataSetInterface> SHOSmartListManager(Context context, A adapter,
                                                                                          SwipeRefreshLayout swipeRefreshLayout,
                                                                                          RecyclerView recyclerView,
                                                                                          LinearLayoutManager layoutManager,
                                                                                          Listener listener) {
        this.adapter = adapter;
        this.dataSetAdapter = adapter;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.listener = listener;

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this::startLoading);
        }
    }

    /**
     * Turns on load-more paging: when the last item comes into view, the next page is asked for
     * while this progress bar shows.
     */
    public void setPagination(ProgressBar loadMore) {
        this.loadMore = loadMore;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Skips while a request is out, after a short last page, or before any
                // startLoading.
                if (isLoading || !hasMorePages || currentPagination == null) return;

                // e.g. with 20 items loaded, showing position 19 asks for the next page.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    isLoading = true;
                    if (loadMore != null) loadMore.setVisibility(View.VISIBLE);
                    lastLoadedPagination = currentPagination;
                    // nextPage returns a new object, so lastLoadedPagination still holds the
                    // previous offset: offset 20 becomes 40 while it keeps 20.
                    currentPagination = currentPagination.nextPage();
                    listener.onRequestNewDataFromServer(currentPagination);
                }
            }
        });
    }

    /**
     * Starts again from the first page, dropping the pages loaded so far once it arrives.
     */
    public void startLoading() {
        isLoading = true;
        hasMorePages = false;
        currentPagination = new SHOPagination(PAGE_SIZE, 0L);
        listener.onRequestNewDataFromServer(currentPagination);
    }

    /**
     * Takes the page asked for last. A page shorter than the page size is the last one.
     */
    @SuppressWarnings("unchecked")
    public void onResponse(List<?> items) {
        // Decides by the page asked for last, so replies must arrive in request order; a first
        // page, or any reply before startLoading, replaces the data.
        if (currentPagination == null || currentPagination.isFirstPage()) {
            dataSetAdapter.setNewDataSet(items);
        } else {
            dataSetAdapter.addDataSet(items);
        }
        adapter.notifyDataSetChanged();

        // e.g. limit 20: 20 items means more may follow and 7 means the end; if the list ends
        // exactly on a page boundary, one more request returns an empty page and stops paging.
        hasMorePages = currentPagination != null && items.size() >= currentPagination.getLimit();
        stopLoaders();
    }

    /**
     * Removes the loaders. A failed later page is asked for again on the next scroll to the end.
     */
    public void onErrorResponse() {
        // Steps back only for a later page: with offsets 0 and 20 loaded and 40 failing, current
        // returns to 20 so the next scroll asks for 40 again. hasMorePages keeps its value, and a
        // failed first page stays current.
        if (currentPagination != null && !currentPagination.isFirstPage() && lastLoadedPagination != null) {
            currentPagination = lastLoadedPagination;
        }
        stopLoaders();
    }

    private void stopLoaders() {
        isLoading = false;
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        if (loadMore != null) loadMore.setVisibility(View.GONE);
    }
}
