/*
 * Gson fills slug and active; active is a primitive boolean, so a missing key reads as false
 * rather than null.
 */
package com.zenrilio.app.model.vendor.feauture;

import com.google.gson.annotations.SerializedName;

/**
 * A vendor feature switch, identified by its slug.
 */
public class Feature {

    @SerializedName("slug")
    private String slug;
    @SerializedName("active")
    private boolean active;

    public String getSlug() {
        return slug;
    }

    public boolean isActive() {
        return active;
    }
}
