/*
 * Binds the JSON array "engine_fuels" to a list of EngineFuel entries. It starts empty, so a
 * response without that key gives an empty list.
 */
package com.zenrilio.app.model.vehicle;

import com.zenrilio.app.model.listing.EngineFuel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EngineFuelsData {
    @SerializedName("engine_fuels")
    private ArrayList<EngineFuel> engineFuel = new ArrayList<>();

    public ArrayList<EngineFuel> getEngineFuel() {
        return engineFuel;
    }

    public void setEngineFuel(ArrayList<EngineFuel> engineFuel) {
        this.engineFuel = engineFuel;
    }
}
