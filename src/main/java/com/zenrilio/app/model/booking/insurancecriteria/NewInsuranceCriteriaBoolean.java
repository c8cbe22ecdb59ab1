/*
 * A criterion whose answer is a Boolean, keyed by a numeric id, and Gson maps both fields. The
 * parcel form writes the base class first, then id, then value. The Parcel constructor must read
 * them back in exactly that order, because a Parcel carries no field names.
 */
package com.zenrilio.app.model.booking.insurancecriteria;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewInsuranceCriteriaBoolean extends NewInsuranceCriteria {

    public static final Parcelable.Creator<NewInsuranceCriteriaBoolean> CREATOR = new Parcelable.Creator<NewInsuranceCriteriaBoolean>() {
        @Override
        public NewInsuranceCriteriaBoolean createFromParcel(Parcel source) {
            return new NewInsuranceCriteriaBoolean(source);
        }

        @Override
        public NewInsuranceCriteriaBoolean[] newArray(int size) {
            return new NewInsuranceCriteriaBoolean[size];
        }
    };
    @SerializedName("id")
    private Long id;
    @SerializedName("value")
    private Boolean value;

    public NewInsuranceCriteriaBoolean() {
    }

    /**
     * Builds a complete answer in one call. criteriaValid goes into the inherited in-memory flag,
     * which Gson skips.
     */
    public NewInsuranceCriteriaBoolean(Long id, Boolean value, boolean criteriaValid) {
        this.id = id;
        this.value = value;
        this.isCriteriaValid = criteriaValid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // writeValue tags each value with its type, so a null id or value comes back as null. A
        // primitive write such as writeLong would fail when unboxing a null.
        out.writeValue(this.id);
        out.writeValue(this.value);
    }

    protected NewInsuranceCriteriaBoolean(Parcel in) {
        super(in);
        // Reads in the same order that writeToParcel wrote. Each cast matches the type tag that
        // writeValue stored.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.value = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
