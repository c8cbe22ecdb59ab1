/*
 * Keeps two views of the selection: the set of ids already active on the listing, given by the
 * caller, and a status map. The map is rebuilt from that set whenever either input changes, and it
 * is then edited by the owner's taps. Rows read their checked state from the map. The caller reads
 * the result back through getAmenitiesStatus, which returns the live map rather than a copy.
 */
package com.zenrilio.app.adapter.owner.mylistings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Amenity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Amenity checklist of a listing, one check box per amenity. The owner's taps are written into a
 * status map that always holds true or false, never null, for each id.
 */
public class AdapterAmenities extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Amenity> amenities = new ArrayList<>();
    /**
     * Insertion-ordered ids from the listing; taps never change this set, only
     * updateActivatedAmenitiesList does.
     */
    private Set<Long> activatedAmenities = new LinkedHashSet<>();
    /**
     * Insertion order follows the activated ids, or the amenity list once setNewDataSet has run.
     */
    private Map<Long, Boolean> amenitiesStatus = new LinkedHashMap<>();

    public AdapterAmenities(Context context) {
        this.context = context;
    }

    /**
     * Called before the amenities arrive; until then the status map holds exactly these ids as
     * checked, so the listing keeps its amenities even if the list never loads.
     */
    public void updateActivatedAmenitiesList(List<Long> amenityIds) {
        activatedAmenities.clear();
        activatedAmenities.addAll(amenityIds);
        // Clearing first drops ids left from an earlier amenity list; for example, ids 3 and 7
        // leave the map as {3=true, 7=true}.
        amenitiesStatus.clear();
        for (Long id : activatedAmenities) {
            amenitiesStatus.put(id, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the status map from the amenities in list order, each checked when it was activated
     * before.
     */
    public void setNewDataSet(List<Amenity> dataSet) {
        this.amenities = dataSet;
        // Ids that were activated but are missing from the new list drop out of the map; for
        // example, activated {3, 7} with amenities 3 and 5 gives {3=true, 5=false}.
        amenitiesStatus.clear();
        for (Amenity amenity : amenities) {
            amenitiesStatus.put(amenity.getId(), activatedAmenities.contains(amenity.getId()));
        }
        notifyDataSetChanged();
    }

    public Map<Long, Boolean> getAmenitiesStatus() {
        return amenitiesStatus;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_owner_amenity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Amenity amenity = amenities.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.cbAmenity.setText(amenity.getName());
        // Reads the map rather than the activated set, so taps made before a rebind survive view
        // recycling.
        viewHolder.cbAmenity.setChecked(Boolean.TRUE.equals(amenitiesStatus.get(amenity.getId())));
    }

    @Override
    public int getItemCount() {
        return amenities.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbAmenity;

        ViewHolder(View itemView) {
            super(itemView);
            cbAmenity = itemView.findViewById(R.id.cbAmenity);
            // A click, unlike a checked-change listener, is not fired by setChecked while binding,
            // so only the owner's own taps change the status.
            cbAmenity.setOnClickListener(view -> {
                // The check box has already toggled itself before this click runs, so isChecked is
                // the new state, and it is stored for the amenity at the current position.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    amenitiesStatus.put(amenities.get(getAdapterPosition()).getId(), cbAmenity.isChecked());
                }
            });
        }
    }
}
