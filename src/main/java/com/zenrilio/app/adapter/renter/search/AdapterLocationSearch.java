/*
 * Lists location search results as cell_location rows, city above country. A tapped row's Location
 * is reported to the Listener set through setListener. Results replace the list through
 * setNewDataSet or extend it through addDataSet, and both redraw every row. Taps read the location
 * at the row's current adapter position from that list. With no listener set, taps are ignored.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.location.Location;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the places found by a location search, city over country; a tap reports the chosen place.
 */
public class AdapterLocationSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Location> {

    private Context context;
    /**
     * Can become null through setNewDataSet; getItemCount then reports no rows.
     */
    private List<Location> locations = new ArrayList<>();
    /**
     * Optional and set after construction; the click checks it for null.
     */
    private Listener listener;

    public AdapterLocationSearch(Context context) {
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
        Location location = locations.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        // Both texts are set on every bind, so recycled rows never keep a previous place's city or
        // country.
        viewHolder.tvCity.setText(location.getCity());
        viewHolder.tvCountry.setText(location.getCountry());
    }

    @Override
    public int getItemCount() {
        return locations != null ? locations.size() : 0;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Location> newDataSet) {
        // The caller's list is kept as it is, so later changes to it show up at the next bind.
        locations = newDataSet;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Location> newDataSet) {
        // Appends into the last list handed over, so that list must be non-null and able to grow.
        locations.addAll(newDataSet);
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
                    // A double tap must not pick the place twice; NO_POSITION means the row is on
                    // its way out and has no place any more.
                    if (SHODoubleTapPreventer.check() && listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(locations.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Receives the same Location object held in the list.
     */
    public interface Listener {
        void onItemClick(Location location);
    }
}
