/*
 * Gson request body that only wraps the licence details; it has no getters, so its one field is
 * read only when Gson serializes it.
 */
package com.zenrilio.app.model.driverlicense;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a driving licence verification, the licence under the "identification" key.
 */
public class VerifyDriverLicense {

    @SerializedName("identification")
    private DriverLicenseIdentification identification;

    public VerifyDriverLicense(DriverLicenseIdentification identification) {
        this.identification = identification;
    }
}
