/*
 * Binds payment cards to cell_card rows: a brand image from SHOPaymentUtils, a masked number
 * ending in the last four digits, and an MM/YY expiry. Rows have no tap action. A long-press
 * instead builds a context menu with delete and set-as-default items. Both items go through
 * onAction, which reports the card id at the row's current position and the matching ACTION_
 * constant to the PaymentClickListener. The listener is optional and set after construction; with
 * none set, menu choices do nothing.
 */
package com.zenrilio.app.adapter.renter.payments;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.payment.PaymentMethodResponse;
import com.zenrilio.app.util.showoff.payment.SHOPaymentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists a renter's cards with the brand icon, masked number and expiry, with a long-press menu to
 * delete one or make it the default.
 */
public class AdapterCards extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<PaymentMethodResponse> {

    /**
     * Values handed to PaymentClickListener.onItemClick to say which menu item was picked. Callers
     * compare against these constants, not against menu item ids.
     */
    public static final int ACTION_DELETE = 0;
    public static final int ACTION_SET_AS_DEFAULT = 1;

    public interface PaymentClickListener {
        /**
         * action is ACTION_DELETE or ACTION_SET_AS_DEFAULT.
         */
        void onItemClick(String cardId, int action);
    }

    /**
     * May stay null; onAction checks it before every call.
     */
    private PaymentClickListener paymentsClickListener;
    /**
     * Used for the brand image and the menu item titles.
     */
    private Context context;
    /**
     * Replaced by setNewDataSet and appended to by addDataSet, so it holds whatever list the
     * caller last passed.
     */
    private List<PaymentMethodResponse> cards = new ArrayList<>();

    /**
     * Can be called at any time, because onAction reads the field when a menu item is clicked.
     */
    public void setPaymentClickListener(PaymentClickListener paymentsClickListener) {
        this.paymentsClickListener = paymentsClickListener;
    }

    public AdapterCards(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PaymentMethodResponse card = cards.get(position);
        // getCardImageForName throws on null, so a card without a brand gets the placeholder.
        viewHolder.ivCard.setImageDrawable(SHOPaymentUtils.getCardImageForName(context, card.getBrand() == null ? "" : card.getBrand()));
        // e.g. "XXXX XXXX XXXX 4242"
        viewHolder.tvCardNumber.setText(SHOPaymentUtils.CARD_FORMAT + " " + card.getLastFour());
        // Shows nothing unless both month and year are present. For example, month 3 with a
        // four-digit year ending in 27 becomes 03/27: the year is taken modulo 100 and both parts
        // are zero-padded to two digits. Locale.US keeps the digits ASCII whatever the device
        // language.
        viewHolder.tvExpiry.setText(card.getExpMonth() == null || card.getExpYear() == null ? ""
                : String.format(Locale.US, "%02d/%02d", card.getExpMonth(), card.getExpYear() % 100));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<PaymentMethodResponse> newDataSet) {
        this.cards = newDataSet;
        // The whole list is redrawn.
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<PaymentMethodResponse> newDataSet) {
        // Appends into the list last given to setNewDataSet, which must be non-null and able to
        // grow.
        cards.addAll(newDataSet);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCard;
        TextView tvCardNumber;
        TextView tvExpiry;

        ViewHolder(View itemView) {
            super(itemView);
            ivCard = itemView.findViewById(R.id.ivCard);
            tvCardNumber = itemView.findViewById(R.id.tvCardNumber);
            tvExpiry = itemView.findViewById(R.id.tvExpiry);

            // The menu is rebuilt on every long-press, so the items, delete first and then
            // default, are added afresh each time.
            itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add(context.getString(R.string.context_delete)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            onAction(ACTION_DELETE);
                            // Returning true marks the click as handled, so it is not passed on to
                            // the activity's own menu callbacks.
                            return true;
                        }
                    });
                    menu.add(context.getString(R.string.context_default)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            onAction(ACTION_SET_AS_DEFAULT);
                            // Handled here the same way as delete.
                            return true;
                        }
                    });
                }
            });
        }

        private void onAction(int action) {
            // The position is read when the item is clicked, not when the menu opened. If the row
            // has left the list by then (NO_POSITION), nothing is reported.
            if (paymentsClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                paymentsClickListener.onItemClick(cards.get(getAdapterPosition()).getId(), action);
            }
        }
    }
}
