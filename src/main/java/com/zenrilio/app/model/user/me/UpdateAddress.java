/*
 * Nested in UpdateUser as its address. Unlike Address, it is not Parcelable and has setters, so a
 * caller builds it field by field before sending. The country is a plain string, sent without any
 * lookup.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * Address sent when updating a user; the country goes as its code. Unset fields stay null and
 * are left out of the JSON.
 */
public class UpdateAddress {

    @SerializedName("line1")
    private String line1;
    @SerializedName("line2")
    private String line2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("postal_code")
    private String postalCode;
    /**
     * The key is "country_code", not "country" as in Address, and the value is a string rather
     * than a Country object.
     */
    @SerializedName("country_code")
    private String countryCode;

    public UpdateAddress() {
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
