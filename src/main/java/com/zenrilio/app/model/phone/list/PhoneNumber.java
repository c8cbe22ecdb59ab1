/*
 * Gson reads these from the server in lists and single responses, and they are also moved between
 * Android components through a Parcel. Gson fills the fields directly. The Parcel path rebuilds
 * them through CREATOR, which calls the protected constructor.
 */
package com.zenrilio.app.model.phone.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A phone number of the user, passed to the verification screen as a Parcelable.
 */
public class PhoneNumber implements Parcelable {

    /**
     * Boxed Long, so a missing id stays null; writeValue and readValue carry that null through the
     * Parcel.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * Empty no-argument constructor. The fields get values only from Gson or from the Parcel
     * constructor.
     */
    public PhoneNumber() {
    }

    public Long getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.phoneNumber);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected PhoneNumber(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.phoneNumber = in.readString();
    }

    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel source) {
            return new PhoneNumber(source);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
}
