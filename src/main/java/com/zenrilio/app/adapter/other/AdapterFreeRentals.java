/*
 * Binds each CreditRecord to a cell_free_rental row by its index, with the three text views cached
 * in the holder. The list is replaced or extended through the data-set contract, and every change
 * redraws the whole list. A missing date or amount is shown as empty text rather than left unset,
 * so a recycled row never keeps the values of a previous record.
 */
package com.zenrilio.app.adapter.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.credit.CreditRecord;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only rows of the credit history: what the credit was for, its date and its amount.
 */
public class AdapterFreeRentals extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<CreditRecord> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before the first page arrives; setNewDataSet later
     * replaces this reference with the caller's list.
     */
    private List<CreditRecord> records = new ArrayList<>();

    public AdapterFreeRentals(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_free_rental, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CreditRecord record = records.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvDescription.setText(record.getDescription());
        // A null creation time gives an empty string; otherwise the epoch value is formatted with
        // the shared date pattern.
        viewHolder.tvDate.setText(record.getCreatedAt() == null ? "" : SHODateUtil.epochToString(record.getCreatedAt(), SHODateUtil.DATE_FORMAT));
        // The amount is in minor units, e.g. 1250 is shown as 12.50 with its currency symbol.
        if (record.getAmount() != null && record.getAmount().getFractional() != null) {
            viewHolder.tvAmount.setText(SHOUtils.getMoneyFormattedFromUnit(record.getAmount().getFractional(), true, record.getAmount().getCurrency()));
        } else {
            viewHolder.tvAmount.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<CreditRecord> newDataSet) {
        // Keeps the caller's list itself rather than a copy, so later addDataSet calls append into
        // that same list.
        this.records = newDataSet;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<CreditRecord> newDataSet) {
        // Appends after the current rows; addAll on a null argument throws, and the full refresh
        // also rebinds rows that did not change.
        records.addAll(newDataSet);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Looks up the three text views once per inflated row, so binding only has to set text.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDescription;
        private TextView tvDate;
        private TextView tvAmount;

        ViewHolder(View itemView) {
            super(itemView);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }
    }
}
