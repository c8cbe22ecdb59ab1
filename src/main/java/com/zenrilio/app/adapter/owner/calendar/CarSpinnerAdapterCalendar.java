/*
 * Adds no behaviour of its own: every method comes from CarSpinnerAdapter, so a listing with id 0
 * passed in would still be labelled as all cars.
 */
package com.zenrilio.app.adapter.owner.calendar;

import android.content.Context;

import com.zenrilio.app.model.listing.Listing;

import java.util.ArrayList;

/**
 * Car spinner of the calendar. Its list holds real listings only, with no all-cars entry; it
 * behaves as CarSpinnerAdapter otherwise.
 */
public class CarSpinnerAdapterCalendar extends CarSpinnerAdapter {

    public CarSpinnerAdapterCalendar(Context context, ArrayList<Listing> listings) {
        super(context, listings);
    }
}
