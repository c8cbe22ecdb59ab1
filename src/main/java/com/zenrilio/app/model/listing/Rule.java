/*
 * Holds a listing rule's text and an optional server id, used both as Gson data and as a parcel.
 * The two-argument constructor builds a rule in code; pass null as the id for one that has not
 * been saved.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A rule of a listing. A new rule has no id until the server gives it one.
 */
public class Rule implements Parcelable {

    /**
     * No getter exposes the id; it is carried only in JSON and in parcels.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("rule")
    private String rule;

    public Rule() {
    }

    public Rule(Long id, String rule) {
        this.id = id;
        this.rule = rule;
    }

    public String getRule() {
        return rule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id null on the other side, so a rule that has not been saved
        // stays that way after parcelling.
        dest.writeValue(this.id);
        dest.writeString(this.rule);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Rule(Parcel in) {
        // The id is read first and the text second, matching the write order.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.rule = in.readString();
    }

    public static final Parcelable.Creator<Rule> CREATOR = new Parcelable.Creator<Rule>() {
        @Override
        public Rule createFromParcel(Parcel source) {
            return new Rule(source);
        }

        @Override
        public Rule[] newArray(int size) {
            return new Rule[size];
        }
    };
}
