/*
 * Nested in UpdateUser as its business part. It has setters and no getters, so it exists only to
 * be built and serialised. Its address keys match those of UpdateAddress, while Business nests an
 * Address object instead.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * Business details sent when updating a user, with the address lines flat.
 */
public class UpdateBusiness {

    @SerializedName("name")
    private String name;
    @SerializedName("tax_id")
    private String taxId;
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
     * A plain country code string under the same key that UpdateAddress uses.
     */
    @SerializedName("country_code")
    private String countryCode;

    public UpdateBusiness() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
