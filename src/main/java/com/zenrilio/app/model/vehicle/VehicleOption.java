/*
 * A plain holder built by callers through the constructor; the id is a boxed Long, so null is
 * allowed, and both values come back unchanged from the getters.
 */
package com.zenrilio.app.model.vehicle;

import com.google.gson.annotations.SerializedName;

/**
 * A search filter choice (make, model, body, fuel ...) reduced to its id and display name.
 */
public class VehicleOption {

    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;

    public VehicleOption(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
