/*
 * Shows vendor locations as search results, with two text lines per row, and reports a tapped
 * row's VendorLocation to a Listener. Data arrives through setNewDataSet, which swaps in the
 * caller's list, or addDataSet, which appends to it; both then redraw the whole list. Clicks pass
 * through SHODoubleTapPreventer first and are then mapped back to the list by the row's current
 * adapter position.
 */
package com.zenrilio.app.adapter.owner.vendor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;

import java.util.ArrayList;
import java.util.List;

public class AdapterVendorLocationSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<VendorLocation> {

    private Context context;
    /**
     * Starts as an empty list. setNewDataSet may set it to null, and getItemCount handles that
     * case by reporting 0 rows.
     */
    private List<VendorLocation> locations = new ArrayList<>();
    private Listener listener;

    public AdapterVendorLocationSearch(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VendorLocation location = locations.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        // The location name goes into tvCity and its address into tvCountry.
        viewHolder.tvCity.setText(location.getName());
        viewHolder.tvCountry.setText(location.getAddress());
    }

    @Override
    public int getItemCount() {
        return locations != null ? locations.size() : 0;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<VendorLocation> newDataSet) {
        locations = newDataSet;
        notifyDataSetChanged();
        // Returns this adapter so the call can be chained.
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<VendorLocation> newDataSet) {
        locations.addAll(newDataSet);
        // notifyDataSetChanged redraws every row, not only the appended range.
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCountry, tvCity;

        ViewHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tvCity);
            tvCountry = itemView.findViewById(R.id.tvCountry);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is handled only when SHODoubleTapPreventer.check() returns true; a
                    // rejected tap does nothing.
                    if (SHODoubleTapPreventer.check()) {
                        // NO_POSITION means the row no longer has one, for example while it is being
                        // removed, so the click is ignored.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // The listener must be set with setListener before rows are tapped.
                            listener.onItemClick(locations.get(getAdapterPosition()));
                        }
                    }
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(VendorLocation item);
    }
}
