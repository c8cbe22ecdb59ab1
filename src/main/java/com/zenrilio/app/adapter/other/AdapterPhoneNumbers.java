/*
 * Shows one phone number per cell_phone_number row and routes every user action to the Listener,
 * which decides what a pick, a delete or a default change means. The holder resolves its item from
 * the current adapter position at the moment of the event, so callbacks get the number shown now,
 * even after the list has changed. Taps go through SHODoubleTapPreventer; the context menu items
 * do not.
 */
package com.zenrilio.app.adapter.other;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's phone numbers; a tap picks one and a long press offers delete or make default.
 */
public class AdapterPhoneNumbers extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<PhoneNumber> {

    /**
     * Callbacks for the three row actions; the adapter never changes its own list when they fire.
     */
    public interface Listener {
        void onClickItem(PhoneNumber item);

        void onDeleteItem(PhoneNumber item);

        void onSetDefaultItem(PhoneNumber item);
    }

    private Context context;
    private final Listener listener;
    /**
     * Empty until the first setNewDataSet, which installs the caller's own list; addDataSet then
     * appends to that list.
     */
    private List<PhoneNumber> phoneNumbers = new ArrayList<>();

    public AdapterPhoneNumbers(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_phone_number, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).tvPhoneNumber.setText(phoneNumbers.get(position).getPhoneNumber());
    }

    @Override
    public int getItemCount() {
        return phoneNumbers.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<PhoneNumber> newDataSet) {
        this.phoneNumbers = newDataSet;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<PhoneNumber> newDataSet) {
        phoneNumbers.addAll(newDataSet);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPhoneNumber;

        ViewHolder(View itemView) {
            super(itemView);
            tvPhoneNumber = itemView.findViewById(R.id.tvPhoneNumber);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the double-tap guard passes and the holder is still bound to
                    // a row; getAdapterPosition returns NO_POSITION while the row is being removed
                    // or a data set change has not yet been laid out.
                    if (SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onClickItem(phoneNumbers.get(getAdapterPosition()));
                    }
                }
            });

            // The long-press menu is rebuilt each time it opens, and its labels come from string
            // resources through the adapter's context.
            itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add(context.getString(R.string.context_delete)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            listener.onDeleteItem(phoneNumbers.get(getAdapterPosition()));
                            // Returning true marks the menu click as handled.
                            return true;
                        }
                    });
                    menu.add(context.getString(R.string.context_default)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Uses the same position lookup as delete, this time for the
                            // make-default choice.
                            listener.onSetDefaultItem(phoneNumbers.get(getAdapterPosition()));
                            return true;
                        }
                    });
                }
            });
        }
    }
}
