/*
 * Builds a fixed list of display strings once, in the constructor, from the listing's variant.
 * Each string gets its own cell_option cell, and there is no way to update the list or tap a cell.
 * Seats and doors are formatted through string resources with their counts, and the transmission
 * text is passed through capitalizeFirstLetter. Each detail is added only when both its holder
 * object and its value are non-null. The order is always seats, doors, transmission, with missing
 * ones simply skipped.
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
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.util.showoff.SHOUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal row of vehicle details on the listing screen (seats, doors, transmission), built
 * once from the listing's variant; a detail the variant lacks is left out.
 */
public class AdapterOptions extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled only by the constructor. It stays empty when the variant is null, which gives zero
     * cells.
     */
    private List<String> options = new ArrayList<>();

    public AdapterOptions(Context context, Listing listing) {
        // The listing itself must not be null, since getVariant is called on it directly.
        Variant variant = listing.getVariant();
        if (variant == null) {
            return;
        }
        if (variant.getSeatCount() != null && variant.getSeatCount().getSeats() != null) {
            // The seat count fills the argument of seats_pattern.
            options.add(context.getString(R.string.seats_pattern, variant.getSeatCount().getSeats()));
        }
        if (variant.getDoorCount() != null && variant.getDoorCount().getDoors() != null) {
            // The door count fills the argument of doors_pattern in the same way.
            options.add(context.getString(R.string.doors_pattern, variant.getDoorCount().getDoors()));
        }
        if (variant.getTransmission() != null && variant.getTransmission().getTransmission() != null) {
            // Shown from the transmission text itself, not through a string pattern.
            options.add(SHOUtils.capitalizeFirstLetter(variant.getTransmission().getTransmission()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).tvOption.setText(options.get(position));
    }

    @Override
    public int getItemCount() {
        // Fixed after construction, so this count never changes for an adapter instance.
        return options.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOption;

        ViewHolder(View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.tvOption);
        }
    }
}
