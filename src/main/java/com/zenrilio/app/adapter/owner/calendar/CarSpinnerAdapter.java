/*
 * Backs a Spinner with the caller's own listing list, using a plain text view for the closed
 * spinner and a row with a name and a tick for the open list. The current car is stored as a flag
 * on each Listing and set by updateCurrentListing. The tick reads that flag, so
 * updateCurrentListing has to be called whenever the selection changes for the ticks to follow it.
 */
package com.zenrilio.app.adapter.owner.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;

import java.util.ArrayList;

/**
 * Spinner of the owner's cars. A listing with id 0 stands for all cars; the open list ticks the
 * current car.
 */
public class CarSpinnerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Listing> listings;

    public CarSpinnerAdapter(Context context, ArrayList<Listing> listings) {
        this.context = context;
        this.listings = listings;
    }

    /**
     * Marks the listing at this position as the current one and clears the others.
     */
    public void updateCurrentListing(int position) {
        // Flags exactly one listing when the position is in range; an out-of-range position clears
        // every flag.
        for (int i = 0; i < listings.size(); i++) {
            listings.get(i).setCurrentListing(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listings.size();
    }

    @Override
    public Listing getItem(int position) {
        return listings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not stay with its listing when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the given view when there is one; the collapsed layout's root must be a TextView
        // for the cast below to hold.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_selected_blue, parent, false);
        }
        ((TextView) convertView).setText(getName(listings.get(position)));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_car_spinner, parent, false);
        }
        Listing listing = listings.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(getName(listing));
        ((ImageView) convertView.findViewById(R.id.ivTick)).setVisibility(listing.isCurrentListing() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private String getName(Listing listing) {
        // Checks for null first so unboxing the id cannot fail; id 0 gives the all_cars string,
        // while id 42 gives that listing's own name.
        if (listing.getId() != null && listing.getId() == 0L) {
            return context.getString(R.string.all_cars);
        }
        return listing.getListingName();
    }
}
