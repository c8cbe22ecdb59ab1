/*
 * Built with the no-argument constructor and then setters, and sent inside UpdateUserRequest. It
 * nests UpdateAddress and UpdateBusiness for the address and company parts, and takes a
 * User.AccountType for account_type. There are setters and no getters, so nothing in the app reads
 * the values back from it.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * Partial update of the user: only the fields that are set are sent, null ones are left out.
 */
public class UpdateUser {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("description")
    private String description;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("email")
    private String email;
    @SerializedName("gender")
    private String gender;
    /**
     * A Long rather than a date type. Nothing here converts it, so the value is sent exactly as
     * the caller passed it.
     */
    @SerializedName("date_of_birth")
    private Long dateOfBirth;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("address")
    private UpdateAddress address;
    @SerializedName("business")
    private UpdateBusiness business;
    /**
     * Typed as User.AccountType rather than a string, so only values of that type can be set.
     */
    @SerializedName("account_type")
    private User.AccountType accountType;

    public UpdateUser() {
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDateOfBirth(Long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAddress(UpdateAddress address) {
        this.address = address;
    }

    public void setBusiness(UpdateBusiness business) {
        this.business = business;
    }

    public void setAccountType(User.AccountType accountType) {
        this.accountType = accountType;
    }
}
