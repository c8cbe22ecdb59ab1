/*
 * Lists a user's payout methods as masked card-style numbers and lets a long-press on a row either
 * delete that method or make it the default. The list comes in through setNewDataSet or
 * addDataSet, and onBindViewHolder reads it by position. Each holder's context menu reads the same
 * list to turn the pressed row into a payout method id. That id and one of the two action
 * constants go to the single PaymentClickListener, which carries out the action.
 */
package com.zenrilio.app.adapter.owner.payments;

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
import com.zenrilio.app.model.payout.PayoutMethodResponse;

import java.util.ArrayList;
import java.util.List;

public class AdapterBankAccounts extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<PayoutMethodResponse> {

    /**
     * Action codes passed to PaymentClickListener.onItemClick so that one callback can serve both
     * menu entries.
     */
    public static final int ACTION_DELETE = 0;
    public static final int ACTION_SET_AS_DEFAULT = 1;

    public interface PaymentClickListener {
        /**
         * action is ACTION_DELETE or ACTION_SET_AS_DEFAULT.
         */
        void onItemClick(String payoutMethodId, int action);
    }

    private PaymentClickListener paymentsClickListener;
    private Context context;
    /**
     * Starts empty so getItemCount is 0 before any data arrives; setNewDataSet replaces this
     * reference with the caller's list rather than copying it.
     */
    private List<PayoutMethodResponse> payoutMethods = new ArrayList<>();

    public void setPaymentClickListener(PaymentClickListener paymentsClickListener) {
        this.paymentsClickListener = paymentsClickListener;
    }

    public AdapterBankAccounts(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_bank_account, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PayoutMethodResponse payoutMethod = payoutMethods.get(position);
        // Only the last four digits are shown; for getLastFour() "4821" the row reads "XXXX XXXX
        // XXXX 4821".
        viewHolder.tvBankAccount.setText("XXXX " + "XXXX " + "XXXX " + payoutMethod.getLastFour());
    }

    @Override
    public int getItemCount() {
        return payoutMethods.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<PayoutMethodResponse> newDataSet) {
        // The caller's list is kept as-is, so later changes to that list show up in the adapter.
        this.payoutMethods = newDataSet;
        notifyDataSetChanged();
        return null;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<PayoutMethodResponse> newDataSet) {
        // Appends to whatever list is current, which after setNewDataSet is the caller's own list.
        payoutMethods.addAll(newDataSet);
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvBankAccount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBankAccount = itemView.findViewById(R.id.tvBankAccount);

            // The menu is rebuilt on every long-press. The row is resolved when an item is tapped,
            // using getAdapterPosition at that moment rather than the position bound earlier.
            itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                    menu.add(context.getString(R.string.context_delete)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // setPaymentClickListener must have run before the menu is used,
                            // because the listener is called directly here.
                            paymentsClickListener.onItemClick(payoutMethods.get(ViewHolder.this.getAdapterPosition()).getId(), ACTION_DELETE);
                            return true;
                        }
                    });

                    menu.add(context.getString(R.string.context_default)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            paymentsClickListener.onItemClick(payoutMethods.get(ViewHolder.this.getAdapterPosition()).getId(), ACTION_SET_AS_DEFAULT);
                            return true;
                        }
                    });
                }
            });
        }
    }
}
