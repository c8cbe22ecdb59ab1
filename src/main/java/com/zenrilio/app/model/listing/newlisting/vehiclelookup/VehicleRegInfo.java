/*
 * Holds a country code and licence plate pair that Gson maps to the JSON keys country_code and
 * license_plate; neither the constructor nor the setters check their values, so null or empty
 * strings are stored as given.
 */
package com.zenrilio.app.model.listing.newlisting.vehiclelookup;

import com.google.gson.annotations.SerializedName;

public class VehicleRegInfo {
    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("license_plate")
    private String licensePlate;


    public VehicleRegInfo(String countryCode, String licensePlate) {
        this.countryCode = countryCode;
        this.licensePlate = licensePlate;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getLicensePlate() {
        return licensePlate;
    }
}
