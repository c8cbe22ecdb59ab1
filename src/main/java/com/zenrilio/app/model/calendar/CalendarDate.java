/*
 * Day entry filled only by deserialisation. Every field is boxed, so any key the server omits
 * reads back as null, and callers must check before unboxing, for example before comparing
 * getRate() with a number.
 */
package com.zenrilio.app.model.calendar;

import com.google.gson.annotations.SerializedName;

/**
 * One day of a listing's calendar as the server returns it, with the same keys as UpdateDate:
 * the day's start (epoch seconds), its extra rate if any and whether it is available.
 */
public class CalendarDate {

    @SerializedName("start_at")
    private Long startAt;

    @SerializedName("rate")
    private Long rate;

    @SerializedName("available")
    private Boolean available;

    public CalendarDate() {
    }

    public Long getStartAt() {
        return startAt;
    }

    public Long getRate() {
        return rate;
    }

    public Boolean getAvailable() {
        return available;
    }
}
