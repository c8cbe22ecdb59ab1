/*
 * Holds five boolean flags, bound by Gson to JSON keys such as date_of_birth and email, and copies
 * them through an Android Parcel. The protected Parcel constructor reads the bytes back in the
 * same order that writeToParcel writes them. Subclasses extend both methods by calling the
 * superclass first and then adding their own bytes after these five.
 */
package com.zenrilio.app.model.user.me.verificationrequired;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseVerificationsRequired implements Parcelable {

    /**
     * As a primitive, each flag starts as false, so a JSON payload that omits the key leaves it
     * false.
     */
    @SerializedName("date_of_birth")

    private boolean dateOfBirth;

    @SerializedName("gender")

    private boolean gender;

    @SerializedName("phone_number")

    private boolean phoneNumber;

    @SerializedName("email")
    private boolean email;

    @SerializedName("identification")
    private boolean identification;

    public boolean isDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(boolean dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public boolean isPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(boolean phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isIdentification() {
        return identification;
    }

    public void setIdentification(boolean identification) {
        this.identification = identification;
    }



    public BaseVerificationsRequired() {
    }

    /**
     * Reads the bytes in exactly the order writeToParcel wrote them; swapping two lines here or
     * there would silently exchange flags. Any nonzero byte gives true.
     */
    protected BaseVerificationsRequired(Parcel in) {
        this.dateOfBirth = in.readByte() != 0;
        this.gender = in.readByte() != 0;
        this.phoneNumber = in.readByte() != 0;
        this.email = in.readByte() != 0;
        this.identification = in.readByte() != 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 1 for true and 0 for false, so this part always takes
        // exactly five bytes. Subclass readers depend on that fixed size to find their own bytes.
        dest.writeByte(this.dateOfBirth ? (byte) 1 : (byte) 0);
        dest.writeByte(this.gender ? (byte) 1 : (byte) 0);
        dest.writeByte(this.phoneNumber ? (byte) 1 : (byte) 0);
        dest.writeByte(this.email ? (byte) 1 : (byte) 0);
        dest.writeByte(this.identification ? (byte) 1 : (byte) 0);
    }
}
