/*
 * A criterion whose answer is an Integer, keyed by a numeric id, and Gson maps both fields under
 * "id" and "value". Parcelling goes base class first, then id, then value, and the Parcel
 * constructor mirrors that sequence. Unlike the Boolean variant, there is no no-argument
 * constructor here.
 */
package com.zenrilio.app.model.booking.insurancecriteria;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewInsuranceCriteriaInteger extends NewInsuranceCriteria {
    public static final Parcelable.Creator<NewInsuranceCriteriaInteger> CREATOR = new Parcelable.Creator<NewInsuranceCriteriaInteger>() {
        @Override
        public NewInsuranceCriteriaInteger createFromParcel(Parcel source) {
            return new NewInsuranceCriteriaInteger(source);
        }

        @Override
        public NewInsuranceCriteriaInteger[] newArray(int size) {
            return new NewInsuranceCriteriaInteger[size];
        }
    };
    @SerializedName("id")
    private Long id;
    @SerializedName("value")
    private Integer value;

    /**
     * criteriaValid sets the inherited transient flag, which is used only in memory and is not
     * written to JSON or to a Parcel.
     */
    public NewInsuranceCriteriaInteger(Long id, Integer value, boolean criteriaValid) {
        this.id = id;
        this.value = value;
        this.isCriteriaValid = criteriaValid;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Using boxed writeValue lets an unset id or value pass through as null instead of failing
        // on unboxing.
        out.writeValue(this.id);
        out.writeValue(this.value);
    }

    protected NewInsuranceCriteriaInteger(Parcel in) {
        super(in);
        // The order must match writeToParcel exactly. Reading value before id would cast an
        // Integer-tagged value to Long and throw.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.value = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
