/*
 * Holds two lists of CalendarDate values that Gson fills from the JSON arrays "availabilities" and
 * "calendar"; a list stays null when its key is absent.
 */
package com.zenrilio.app.model.calendar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CalendarData {
    @SerializedName("availabilities")
    private ArrayList<CalendarDate> availabilities;
    /**
     * The JSON key "calendar" maps to a field with another Java name, so Gson matches on the
     * annotation, not on the field name.
     */
    @SerializedName("calendar")
    private ArrayList<CalendarDate> calendarDates;

    public ArrayList<CalendarDate> getAvailabilities() {
        return availabilities;
    }

    public void setAvailabilities(ArrayList<CalendarDate> availabilities) {
        this.availabilities = availabilities;
    }

    public ArrayList<CalendarDate> getCalendarDates() {
        return calendarDates;
    }

    public void setCalendarDates(ArrayList<CalendarDate> calendarDates) {
        this.calendarDates = calendarDates;
    }
}
