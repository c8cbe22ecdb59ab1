/*
 * Models one insurance question as Gson parses it and as it is passed through a Parcel.
 * setCurrentValue changes the answer in place before the object is sent on or parcelled. The type
 * is parcelled as its ordinal, with -1 standing for null. currentValue goes through writeValue, so
 * its runtime type must be one that Parcel can write.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A question of an insurance provider. currentValue is a Boolean for Type.BOOLEAN and a number
 * for Type.INTEGER (Gson reads JSON numbers into an Object as Double).
 */
public class InsuranceCriteria implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private Type type;

    /**
     * Untyped so that one field can hold either kind of answer; check type before casting it.
     */
    @SerializedName("current_value")
    private Object currentValue;

    public InsuranceCriteria() {
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public Object getCurrentValue() {
        return currentValue;
    }

    /**
     * Nothing checks the value against type, so the caller must pass a Boolean for BOOLEAN and a
     * number for INTEGER.
     */
    public void setCurrentValue(Object currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Parcels store the ordinal, so reordering the constants changes how parcelled criteria are
     * read back.
     */
    public enum Type {
        @SerializedName("boolean") BOOLEAN,
        @SerializedName("integer") INTEGER
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        // For example, INTEGER is written as 1 and a missing type as -1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeValue(this.currentValue);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected InsuranceCriteria(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        int tmpType = in.readInt();
        // -1 maps back to null. Any other value indexes Type.values(), so it must be the ordinal
        // of an existing constant.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        // The stored runtime type comes back unchanged: a Boolean stays a Boolean and a Double
        // stays a Double, so callers can keep casting by type.
        this.currentValue = in.readValue(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<InsuranceCriteria> CREATOR = new Parcelable.Creator<InsuranceCriteria>() {
        @Override
        public InsuranceCriteria createFromParcel(Parcel source) {
            return new InsuranceCriteria(source);
        }

        @Override
        public InsuranceCriteria[] newArray(int size) {
            return new InsuranceCriteria[size];
        }
    };
}
