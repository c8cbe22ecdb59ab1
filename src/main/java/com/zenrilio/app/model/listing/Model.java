/*
 * Gson maps a vehicle model's id and name onto this object. It is parcelled in the order id, then
 * name, so it can be nested in other parcelled objects.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Model of a vehicle variant.
 */
public class Model implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    public Model() {
    }

    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id becomes a null marker and a null name stays null, so neither field needs a
        // default.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Model(Parcel in) {
        // The cast to Long matches the boxed id written first; reading name first would misalign
        // the parcel.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Model> CREATOR = new Parcelable.Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel source) {
            return new Model(source);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };
}
