/*
 * Each row shows either a switch or a number field, depending on the criterion's type. The
 * holder's listeners write the user's input straight into the InsuranceCriteria objects of the
 * list that getDataSet returns. A per-holder binding flag separates user edits from the values set
 * in onBindViewHolder. setNewDataSet must run before any row binds, because binding casts number
 * answers to Number and relies on the defaults that setNewDataSet fills in.
 */
package com.zenrilio.app.adapter.owner.bookings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.InsuranceCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * The insurance provider's driving history questions. Each answer is written back into its
 * criterion as the current value (a Boolean for yes/no questions, an Integer otherwise) and every
 * change is reported to the listener.
 */
public class AdapterInsuranceCriteria extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onCriteriaChanged();
    }

    /**
     * Stored for a number question left empty; below zero, so the criterion counts as not valid.
     */
    private static final int NOT_ANSWERED = -1;

    private Context context;
    /**
     * Starts empty; it is later replaced by the caller's list, whose criteria objects are then
     * changed in place.
     */
    private List<InsuranceCriteria> dataSet = new ArrayList<>();
    private Listener listener;

    public AdapterInsuranceCriteria(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_insurance_criteria, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InsuranceCriteria criteria = dataSet.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The listeners ignore what is set here, so binding reports no change.
        viewHolder.binding = true;
        viewHolder.tvCriteriaName.setText(criteria.getName());
        if (criteria.getType() == InsuranceCriteria.Type.BOOLEAN) {
            viewHolder.switchCriteria.setVisibility(View.VISIBLE);
            viewHolder.etCriteriaValue.setVisibility(View.GONE);
            viewHolder.switchCriteria.setChecked(Boolean.TRUE.equals(criteria.getCurrentValue()));
        } else {
            viewHolder.switchCriteria.setVisibility(View.GONE);
            viewHolder.etCriteriaValue.setVisibility(View.VISIBLE);
            // setNewDataSet has already stored a Number here, so the cast holds; NOT_ANSWERED
            // shows as an empty field, so -1 gives "" and 3 gives "3".
            int value = ((Number) criteria.getCurrentValue()).intValue();
            viewHolder.etCriteriaValue.setText(value == NOT_ANSWERED ? "" : String.valueOf(value));
        }
        viewHolder.binding = false;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Keeps the caller's list and fills unanswered questions: "no" for yes/no questions, nothing
     * (not valid yet) for number questions. The listener is called once afterwards, after the
     * caller's set-up has run, so that the first quote is asked for with the answers in place.
     */
    public void setNewDataSet(List<InsuranceCriteria> newDataSet) {
        // A null list becomes an empty one, which also means the listener call below is skipped.
        dataSet = newDataSet == null ? new ArrayList<>() : newDataSet;
        for (InsuranceCriteria criteria : dataSet) {
            if (criteria.getType() == InsuranceCriteria.Type.BOOLEAN) {
                // Any value that is not a Boolean, including null, becomes false; an existing
                // answer is kept.
                if (!(criteria.getCurrentValue() instanceof Boolean)) {
                    criteria.setCurrentValue(Boolean.FALSE);
                }
            } else if (!(criteria.getCurrentValue() instanceof Number)) {
                // Any value that is not a Number, including null, is replaced by NOT_ANSWERED,
                // which is autoboxed as an Integer.
                criteria.setCurrentValue(NOT_ANSWERED);
            }
        }
        notifyDataSetChanged();
        if (!dataSet.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onCriteriaChanged());
        }
    }

    /**
     * Returns the live list, so the caller sees each answer as soon as it is edited.
     */
    public List<InsuranceCriteria> getDataSet() {
        return dataSet;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCriteriaName;
        private SwitchCompat switchCriteria;
        private EditText etCriteriaValue;
        /**
         * Set to true only around onBindViewHolder's own writes; both listeners return early while
         * it is true.
         */
        private boolean binding;

        ViewHolder(View itemView) {
            super(itemView);
            tvCriteriaName = itemView.findViewById(R.id.tvCriteriaName);
            switchCriteria = itemView.findViewById(R.id.switchCriteria);
            etCriteriaValue = itemView.findViewById(R.id.etCriteriaValue);
            switchCriteria.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Also skips a stale holder at NO_POSITION; otherwise the answer is stored as
                    // a Boolean and the listener is notified.
                    if (binding || getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    dataSet.get(getAdapterPosition()).setCurrentValue(isChecked);
                    listener.onCriteriaChanged();
                }
            });
            etCriteriaValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (binding || getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The field takes digits only, at most three of them.
                    int value = s.length() == 0 ? NOT_ANSWERED : Integer.parseInt(s.toString());
                    // Clearing the field stores NOT_ANSWERED (-1) and typing "12" stores 12; every
                    // keystroke notifies the listener.
                    dataSet.get(getAdapterPosition()).setCurrentValue(value);
                    listener.onCriteriaChanged();
                }
            });
        }
    }
}
