/*
 * Wraps one VehicleRegInfo under the JSON key vehicle, so Gson reads and writes it as a nested
 * object; the wrapped instance is stored by reference, not copied.
 */
package com.zenrilio.app.model.listing.newlisting.vehiclelookup;

import com.google.gson.annotations.SerializedName;

public class VehicleRegInfoContainer {

    @SerializedName("vehicle")
    private VehicleRegInfo vehicleRegInfo;

    public VehicleRegInfoContainer(VehicleRegInfo vehicleRegInfo) {
        this.vehicleRegInfo = vehicleRegInfo;
    }

    public void setVehicleRegInfo(VehicleRegInfo vehicleRegInfo) {
        this.vehicleRegInfo = vehicleRegInfo;
    }

    public VehicleRegInfo getVehicleRegInfo() {
        return vehicleRegInfo;
    }
}
