/*
 * Shows the price lines of a quotation in cell_price_breakdown rows. Each row's label is built
 * from the item's type, and its price is the item's own formatted text. A tapped row's PriceItem
 * is passed to the Listener given at construction. The whole list is swapped through
 * updateDataSet, which redraws every row. Taps read the item at the row's current position from
 * that list.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.PriceItem;
import com.zenrilio.app.util.showoff.SHOUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per price line of a quotation: its type as a label and its formatted price.
 */
public class AdapterPriceBreakdown extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onClickItem(PriceItem priceItem);
    }

    private List<PriceItem> dataSet = new ArrayList<>();
    /**
     * Called on every tap with a valid position, with no null check, so a listener must be given.
     */
    private Listener listener;

    public AdapterPriceBreakdown(Context context, Listener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_price_breakdown, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceItem priceItem = dataSet.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(getLabel(priceItem.getType()));
        // The price text is already formatted on the item and is not formatted again here.
        viewHolder.tvPrice.setText(priceItem.getFormattedPrice());
    }

    /**
     * Types come as upper-case keys, e.g. "SECURITY_DEPOSIT" shows as "Security deposit".
     */
    private String getLabel(String type) {
        // A missing type shows as an empty label.
        if (type == null) return "";
        // Underscores become spaces before lower-casing. Lower-casing uses the device locale, so
        // under some locales letters can change, for example the Turkish dotless i.
        return SHOUtils.capitalizeFirstLetter(type.replace('_', ' ').toLowerCase(Locale.getDefault()));
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void updateDataSet(ArrayList<PriceItem> newDataSet) {
        // Keeps the caller's list itself, so later changes to it show up on the next bind.
        dataSet = newDataSet;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read once, so the check and the lookup use the same position.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onClickItem(dataSet.get(position));
                    }
                }
            });
        }
    }
}
