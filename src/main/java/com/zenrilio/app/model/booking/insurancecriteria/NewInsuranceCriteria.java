/*
 * Base type for insurance criterion answers. Subclasses add an id and a typed value, and they
 * chain their parcel writing and reading through this class, whose own write and read handle no
 * fields. Lists typed as this class, such as the one in GetQuotation, hold instances of the
 * subclasses.
 */
package com.zenrilio.app.model.booking.insurancecriteria;

import android.os.Parcel;
import android.os.Parcelable;

public class NewInsuranceCriteria implements Parcelable {

    public static final Parcelable.Creator<NewInsuranceCriteria> CREATOR = new Parcelable.Creator<NewInsuranceCriteria>() {
        @Override
        public NewInsuranceCriteria createFromParcel(Parcel source) {
            return new NewInsuranceCriteria(source);
        }

        @Override
        public NewInsuranceCriteria[] newArray(int size) {
            return new NewInsuranceCriteria[size];
        }
    };

    /**
     * The field is transient, so Gson leaves it out of the JSON. No parcel method writes it, so it
     * lives only in memory, and a copy rebuilt from a Parcel starts with false.
     */
    protected transient boolean isCriteriaValid;

    public boolean isCriteriaValid() {
        return this.isCriteriaValid;
    }

    public void setCriteriaValid(boolean criteriaValid) {
        this.isCriteriaValid = criteriaValid;
    }

    public NewInsuranceCriteria() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected NewInsuranceCriteria(Parcel in) {
    }
}
