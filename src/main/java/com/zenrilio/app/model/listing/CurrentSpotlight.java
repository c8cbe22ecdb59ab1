/*
 * Fieldless Parcelable: its parcel form is empty, and createFromParcel returns a new blank
 * instance.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Spotlight promotion running on a listing. Nothing in the app reads its contents; it only travels
 * with its holder.
 */
public class CurrentSpotlight implements Parcelable {

    public CurrentSpotlight() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the empty Parcel constructor; both must change together if a field
     * is added, or reads that follow in a shared parcel would shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CurrentSpotlight(Parcel in) {
    }

    public static final Parcelable.Creator<CurrentSpotlight> CREATOR = new Parcelable.Creator<CurrentSpotlight>() {
        @Override
        public CurrentSpotlight createFromParcel(Parcel source) {
            return new CurrentSpotlight(source);
        }

        @Override
        public CurrentSpotlight[] newArray(int size) {
            return new CurrentSpotlight[size];
        }
    };
}
