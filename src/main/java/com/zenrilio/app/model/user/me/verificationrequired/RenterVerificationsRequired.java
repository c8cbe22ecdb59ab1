/*
 * Adds two boolean flags, payment_method and profile_image, to the five inherited from
 * BaseVerificationsRequired. It writes and reads them after the base part, giving seven bytes in
 * all. CREATOR rebuilds instances through the protected Parcel constructor.
 */
package com.zenrilio.app.model.user.me.verificationrequired;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RenterVerificationsRequired extends BaseVerificationsRequired implements Parcelable {

    @SerializedName("payment_method")
    private boolean paymentMethod;
    @SerializedName("profile_image")
    private boolean profileImage;

    public boolean isPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(boolean paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public boolean isProfileImage() {
        return profileImage;
    }

    public void setProfileImage(boolean profileImage) {
        this.profileImage = profileImage;
    }


    /**
     * createFromParcel routes through the protected constructor so that the base bytes and these
     * two are read in one fixed sequence.
     */
    public static final Creator<RenterVerificationsRequired> CREATOR = new Creator<RenterVerificationsRequired>() {
        @Override
        public RenterVerificationsRequired createFromParcel(Parcel source) {
            return new RenterVerificationsRequired(source);
        }

        @Override
        public RenterVerificationsRequired[] newArray(int size) {
            return new RenterVerificationsRequired[size];
        }
    };

    public RenterVerificationsRequired() {
    }

    /**
     * After super(in) has taken five bytes, the sixth is paymentMethod and the seventh is
     * profileImage; nonzero means true.
     */
    protected RenterVerificationsRequired(Parcel in) {
        super(in);
        this.paymentMethod = in.readByte() != 0;
        this.profileImage = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base bytes first, then paymentMethod, then profileImage, which is the order the
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.paymentMethod ? (byte) 1 : (byte) 0);
        dest.writeByte(this.profileImage ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
