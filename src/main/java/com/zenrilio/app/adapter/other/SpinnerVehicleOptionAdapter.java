/*
 * Overrides ArrayAdapter's text so that both the closed spinner and its drop-down show getName()
 * instead of the item's toString(). The base class still inflates and recycles the row views.
 */
package com.zenrilio.app.adapter.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrilio.app.R;
import com.zenrilio.app.model.vehicle.VehicleOption;

import java.util.ArrayList;

/**
 * Spinner adapter of the vehicle filters: each item is the VehicleOption itself, shown by its
 * name, in the same item layouts as the sort spinner of the search settings.
 */
public class SpinnerVehicleOptionAdapter extends ArrayAdapter<VehicleOption> {

    public SpinnerVehicleOptionAdapter(Context context, ArrayList<VehicleOption> options) {
        super(context, R.layout.spinner_item_listing_settings_collapsed, options);
        setDropDownViewResource(R.layout.spinner_item_listing_settings);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The base adapter inflates or reuses the collapsed layout, whose root must be a TextView
        // for this cast to hold; its text is then overwritten with the option's name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
