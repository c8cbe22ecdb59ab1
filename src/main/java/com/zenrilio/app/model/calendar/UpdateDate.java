/*
 * Describes one calendar change as a start time, a rate and an availability flag, all boxed so
 * each may be left unset.
 */
package com.zenrilio.app.model.calendar;

import com.google.gson.annotations.SerializedName;

public class UpdateDate {

    @SerializedName("start_at")
    private Long   startAt;
    @SerializedName("rate")
    private Long   rate;
    @SerializedName("available")
    private Boolean available;

    public UpdateDate() {
    }

    /**
     * Any argument may be null, and Gson's default settings then leave that key out of the JSON
     * instead of sending zero or false.
     */
    public UpdateDate(Long startAt, Long rate, Boolean available) {
        this.startAt = startAt;
        this.rate = rate;
        this.available = available;
    }

    public Long getStartAt() {
        return startAt;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    public Long getRate() {
        return rate;
    }

    public void setRate(Long rate) {
        this.rate = rate;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }
}
