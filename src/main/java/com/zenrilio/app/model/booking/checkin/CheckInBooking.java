/*
 * Holds the check-in mileage, fuel reading and two signature URLs, which Gson maps to and from
 * snake_case JSON keys. CheckInBookingContainer sends it wrapped under "check_in". The class only
 * has getters and setters and does not check any value.
 */
package com.zenrilio.app.model.booking.checkin;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CheckInBooking {

    @SerializedName("owner_signature_url")
    private String ownerSignatureUrl;
    @SerializedName("check_in_mileage")
    private Long checkInMileage;
    @SerializedName("check_in_fuel")
    private String checkInFuel;
    @SerializedName("renter_signature_url")
    private String renterSignatureUrl;

    public void setOwnerSignatureUrl(String ownerSignatureUrl) {
        this.ownerSignatureUrl = ownerSignatureUrl;
    }

    public String getOwnerSignatureUrl() {
        return ownerSignatureUrl;
    }

    public void setCheckInMileage(Long checkInMileage) {
        this.checkInMileage = checkInMileage;
    }

    public Long getCheckInMileage() {
        return checkInMileage;
    }

    public void setCheckInFuel(String checkInFuel) {
        this.checkInFuel = checkInFuel;
    }

    public String getCheckInFuel() {
        return checkInFuel;
    }

    public void setRenterSignatureUrl(String renterSignatureUrl) {
        this.renterSignatureUrl = renterSignatureUrl;
    }

    public String getRenterSignatureUrl() {
        return renterSignatureUrl;
    }
}
