/*
 * Stores each constructor argument unchecked and has no getters; Gson writes the fields under
 * their snake_case keys as the body nested under "user" in RegisterUserRequest.
 */
package com.zenrilio.app.model.user.register;

import com.google.gson.annotations.SerializedName;

/**
 * Profile of a new account. The password is null for social logins.
 */
public class RegisterUserRequestUser {

    @SerializedName("password")
    private String password;
    @SerializedName("email")
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("gender")
    private String gender;
    /**
     * Sent as the Long number passed in, since the constructor does no conversion; callers choose
     * its unit.
     */
    @SerializedName("date_of_birth")
    private Long dateOfBirth;
    /**
     * Passed in and sent alongside the other profile fields, nothing here derives or checks it.
     */
    @SerializedName("image_url")
    private String imageUrl;

    public RegisterUserRequestUser(String password, String email, String firstName, String lastName, String gender, Long dateOfBirth, String imageUrl) {
        this.password = password;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.imageUrl = imageUrl;
    }
}
