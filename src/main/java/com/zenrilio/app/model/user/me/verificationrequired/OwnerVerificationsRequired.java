/*
 * Adds five more boolean flags, such as country and bank_account, to the five inherited from
 * BaseVerificationsRequired, and supports Parcel copying. writeToParcel emits the five base bytes
 * first and then its own five. The Parcel constructor mirrors this by calling super(in) before
 * reading, so a parcel holds ten bytes in a fixed order. CREATOR builds instances through that
 * constructor.
 */
package com.zenrilio.app.model.user.me.verificationrequired;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OwnerVerificationsRequired extends BaseVerificationsRequired implements Parcelable {

    /**
     * Like the base flags, these primitives stay false when their JSON key is missing.
     */
    @SerializedName("country")
    private boolean country;
    @SerializedName("account_type")
    private boolean accountType;
    @SerializedName("business_details")
    private boolean businessDetails;
    @SerializedName("address")
    private boolean address;
    @SerializedName("bank_account")
    private boolean bankAccount;

    public boolean isCountry() {
        return country;
    }

    public void setCountry(boolean country) {
        this.country = country;
    }

    public boolean isAccountType() {
        return accountType;
    }

    public void setAccountType(boolean accountType) {
        this.accountType = accountType;
    }

    public boolean isBusinessDetails() {
        return businessDetails;
    }

    public void setBusinessDetails(boolean businessDetails) {
        this.businessDetails = businessDetails;
    }

    public boolean isAddress() {
        return address;
    }

    public void setAddress(boolean address) {
        this.address = address;
    }

    public boolean isBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(boolean bankAccount) {
        this.bankAccount = bankAccount;
    }


    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the protected constructor, and newArray only allocates an array of null slots of the
     * requested size.
     */
    public static final Creator<OwnerVerificationsRequired> CREATOR = new Creator<OwnerVerificationsRequired>() {
        @Override
        public OwnerVerificationsRequired createFromParcel(Parcel source) {
            return new OwnerVerificationsRequired(source);
        }

        @Override
        public OwnerVerificationsRequired[] newArray(int size) {
            return new OwnerVerificationsRequired[size];
        }
    };

    public OwnerVerificationsRequired() {
    }

    /**
     * super(in) must run first because it consumes the first five bytes; reading country before it
     * would take the date_of_birth byte instead.
     */
    protected OwnerVerificationsRequired(Parcel in) {
        super(in);
        this.country = in.readByte() != 0;
        this.accountType = in.readByte() != 0;
        this.businessDetails = in.readByte() != 0;
        this.address = in.readByte() != 0;
        this.bankAccount = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass bytes go first so that the constructor's super(in) call finds them at the
        // start. For example, with only bankAccount true the parcel holds five base bytes, then
        // 0,0,0,0,1.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.country ? (byte) 1 : (byte) 0);
        dest.writeByte(this.accountType ? (byte) 1 : (byte) 0);
        dest.writeByte(this.businessDetails ? (byte) 1 : (byte) 0);
        dest.writeByte(this.address ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bankAccount ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
