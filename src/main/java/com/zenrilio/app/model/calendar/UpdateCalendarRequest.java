/*
 * Wraps a list of UpdateDate entries so that Gson writes one object with a "dates" array.
 */
package com.zenrilio.app.model.calendar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateCalendarRequest {

    @SerializedName("dates")
    private ArrayList<UpdateDate> dates = new ArrayList<>();

    public UpdateCalendarRequest() {
    }

    public UpdateCalendarRequest(ArrayList<UpdateDate> dates) {
        this.dates = dates;
    }

    public ArrayList<UpdateDate> getDates() {
        return dates;
    }

    public void setDates(ArrayList<UpdateDate> dates) {
        this.dates = dates;
    }
}
