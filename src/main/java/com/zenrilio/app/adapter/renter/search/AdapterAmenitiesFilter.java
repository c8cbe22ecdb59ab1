/*
 * Binds amenities to cell_amenity_filter rows, each a name and a SwitchCompat whose checked state
 * is looked up in activeAmenities at bind time. Rows and chosen ids are set on their own:
 * setNewDataSet swaps the rows, and setActivatedAmenities swaps the ids. Both redraw every row so
 * the switches follow. User taps edit the id set directly, and getActiveAmenities copies it out in
 * the order the ids were first added.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.listing.Amenity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Amenity filter rows of the search settings, one switch per amenity. The chosen ids are kept
 * apart from the rows, so ids activated before the rows arrive are shown switched on and are
 * returned by getActiveAmenities even if the rows never load.
 */
public class AdapterAmenitiesFilter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Amenity> {
    private Context context;
    private List<Amenity> amenities = new ArrayList<>();
    /**
     * LinkedHashSet keeps insertion order and drops duplicates. For example, setActivatedAmenities
     * with [4, 2, 4] keeps [4, 2], and getActiveAmenities returns them in that order.
     */
    private Set<Long> activeAmenities = new LinkedHashSet<>();

    public AdapterAmenitiesFilter(Context context) {
        this.context = context;
    }

    /**
     * Null, as in a search without an amenity filter, switches every row off.
     */
    public void setActivatedAmenities(@Nullable List<Long> amenityIds) {
        // Clearing first makes the ids replace the earlier choice rather than add to it.
        activeAmenities.clear();
        if (amenityIds != null) {
            activeAmenities.addAll(amenityIds);
        }
        // Rebinding every row is what moves the visible switches to the new set.
        notifyDataSetChanged();
    }

    public List<Long> getActiveAmenities() {
        // A copy, so changing the returned list does not touch the switches' state.
        return new ArrayList<>(activeAmenities);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_amenity_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Amenity amenity = amenities.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvAmenity.setText(amenity.getName());
        // Set on every bind because rows are recycled; otherwise a switch could keep the state of
        // the amenity it showed before.
        viewHolder.switchAmenity.setChecked(activeAmenities.contains(amenity.getId()));
    }

    @Override
    public int getItemCount() {
        // Null rows count as zero.
        return amenities != null ? amenities.size() : 0;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Amenity> dataSet) {
        // Ids already in activeAmenities stay there and show as switched on once their rows
        // arrive.
        this.amenities = dataSet;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Amenity> dataSet) {
        this.amenities.addAll(dataSet);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAmenity;
        private SwitchCompat switchAmenity;

        ViewHolder(View itemView) {
            super(itemView);
            tvAmenity = itemView.findViewById(R.id.tvAmenity);
            switchAmenity = itemView.findViewById(R.id.switchAmenity);
            // A click, unlike a checked-change listener, is not fired by setChecked while binding,
            // so only the user's own taps change the chosen ids.
            switchAmenity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The tap has already flipped the switch, so isChecked is the new state to
                    // record.
                    Long id = amenities.get(getAdapterPosition()).getId();
                    if (switchAmenity.isChecked()) {
                        // Adding an id that is already present leaves the set unchanged.
                        activeAmenities.add(id);
                    } else {
                        // Removing an id that is absent does nothing.
                        activeAmenities.remove(id);
                    }
                }
            });
        }
    }
}
