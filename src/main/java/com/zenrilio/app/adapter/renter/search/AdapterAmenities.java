/*
 * Shows a listing's amenity names in cell_amenity cells, one name per cell, with no click
 * handling. setNewDataSet may hand over null, which getItemCount turns into zero cells. addDataSet
 * appends into whichever list was last set.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.listing.Amenity;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only row of a listing's amenities on the listing screen, one name per cell.
 */
public class AdapterAmenities extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Amenity> {
    private Context context;
    /**
     * Starts as an empty list. setNewDataSet replaces it with the caller's list or with null.
     */
    private List<Amenity> amenities = new ArrayList<>();

    public AdapterAmenities(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_amenity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).tvAmenity.setText(amenities.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A listing without amenities hands over null.
        return amenities != null ? amenities.size() : 0;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Amenity> dataSet) {
        this.amenities = dataSet;
        // Also redraws when the new set is null, and the cells then go away.
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Amenity> dataSet) {
        // Changes the caller's list handed to setNewDataSet, and fails on a null list.
        this.amenities.addAll(dataSet);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAmenity;

        ViewHolder(View itemView) {
            super(itemView);
            tvAmenity = itemView.findViewById(R.id.tvAmenity);
        }
    }
}
