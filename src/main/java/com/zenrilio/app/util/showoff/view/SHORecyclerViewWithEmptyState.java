/*
 * A RecyclerView that toggles its own visibility against an empty-state view: an observer on the
 * current adapter shows the empty view and hides the list when the item count is 0, and the
 * reverse otherwise.
 */
package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SHORecyclerViewWithEmptyState extends RecyclerView {
    private View emptyStateView;

    public SHORecyclerViewWithEmptyState(Context context) {
        super(context);
    }

    public SHORecyclerViewWithEmptyState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHORecyclerViewWithEmptyState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter<?> oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // The old adapter is unhooked so its later changes cannot flip visibility for the new
            // one.
            oldAdapter.unregisterAdapterDataObserver(emptyStateObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            // notifyDataSetChanged and the item insert/remove notifications update the empty state.
            adapter.registerAdapterDataObserver(emptyStateObserver);
        }
        // Sets the initial state for the new adapter without waiting for a change event. The empty
        // view must already be set, since setEmptyStateView does not recompute visibility.
        emptyStateObserver.onChanged();
    }

    public void setEmptyStateView(View view) {
        this.emptyStateView = view;
    }

    private AdapterDataObserver emptyStateObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            // Without an adapter or an empty view, visibility is left as it is.
            if (adapter != null && emptyStateView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyStateView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                } else {
                    emptyStateView.setVisibility(GONE);
                    setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };
}
