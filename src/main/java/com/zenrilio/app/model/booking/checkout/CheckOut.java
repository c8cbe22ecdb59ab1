/*
 * Carries the check-out mileage and fuel reading as a JSON body, which CheckOutBookingContainer
 * nests under "check_out".
 */
package com.zenrilio.app.model.booking.checkout;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CheckOut {

    @SerializedName("check_out_mileage")
    private int checkOutMileage;
    @SerializedName("check_out_fuel")
    private String checkOutFuel;

    public void setCheckOutMileage(int checkOutMileage) {
        this.checkOutMileage = checkOutMileage;
    }

    public int getCheckOutMileage() {
        return checkOutMileage;
    }

    public void setCheckOutFuel(String checkOutFuel) {
        this.checkOutFuel = checkOutFuel;
    }

    public String getCheckOutFuel() {
        return checkOutFuel;
    }
}
