/*
 * Wraps the Configuration found under the JSON key "configuration", so a response shaped like
 * {"configuration": {...}} maps onto it, and passes it through a Parcel as one nested Parcelable.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConfigurationData implements Parcelable {

    @SerializedName("configuration")
    private Configuration configuration;

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.configuration, flags);
    }

    public ConfigurationData() {
    }

    protected ConfigurationData(Parcel in) {
        // A null configuration written by writeToParcel comes back as null here, so callers of
        // getConfiguration must allow for null after a Parcel round trip as well as after parsing.
        this.configuration = in.readParcelable(Configuration.class.getClassLoader());
    }

    public static final Creator<ConfigurationData> CREATOR = new Creator<ConfigurationData>() {
        @Override
        public ConfigurationData createFromParcel(Parcel source) {
            return new ConfigurationData(source);
        }

        @Override
        public ConfigurationData[] newArray(int size) {
            return new ConfigurationData[size];
        }
    };
}
