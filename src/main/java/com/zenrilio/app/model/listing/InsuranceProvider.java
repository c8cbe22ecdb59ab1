/*
 * Holds one insurance provider's id, name, criteria list and two sets of extra terms. Gson fills
 * it from JSON through the @SerializedName keys, and Android components pass it between them as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the five fields in the same
 * order, because a Parcel is read back by position with no field names.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsuranceProvider implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("criteria")
    private List<InsuranceCriteria> criteria;

    @SerializedName("name")
    private String name;

    @SerializedName("booking_terms")
    private ExtraTerms bookingTerms;

    @SerializedName("listing_terms")
    private ExtraTerms listingTerms;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<InsuranceCriteria> getCriteria() {
        return criteria;
    }

    public void setCriteria(List<InsuranceCriteria> criteria) {
        this.criteria = criteria;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ExtraTerms getBookingTerms() {
        return bookingTerms;
    }

    public void setBookingTerms(ExtraTerms bookingTerms) {
        this.bookingTerms = bookingTerms;
    }

    public ExtraTerms getListingTerms() {
        return listingTerms;
    }

    public void setListingTerms(ExtraTerms listingTerms) {
        this.listingTerms = listingTerms;
    }

    /**********************************************************************************************/
    /**************************************    Parcelable    **************************************/
    /**********************************************************************************************/
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue stores a type tag before the number, so a null id comes back from readValue
        // as null and does not fail on a cast.
        parcel.writeValue(this.id);
        // A null criteria list is written as length -1, which createTypedArrayList on the read
        // side turns back into null rather than an empty list.
        parcel.writeTypedList(this.criteria);
        parcel.writeString(this.name);
        // The caller's flags are passed on to the nested terms objects, and a null terms object is
        // read back as null.
        parcel.writeParcelable(this.bookingTerms, i);
        parcel.writeParcelable(this.listingTerms, i);
    }

    public InsuranceProvider() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a new field must go at
     * the same position in both places.
     */
    protected InsuranceProvider(Parcel parcel) {
        this.id = (Long) parcel.readValue(Long.class.getClassLoader());
        this.criteria = parcel.createTypedArrayList(InsuranceCriteria.CREATOR);
        this.name = parcel.readString();
        this.bookingTerms = parcel.readParcelable(ExtraTerms.class.getClassLoader());
        this.listingTerms = parcel.readParcelable(ExtraTerms.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InsuranceProvider> CREATOR = new Parcelable.Creator<InsuranceProvider>() {
        @Override
        public InsuranceProvider createFromParcel(Parcel source) {
            return new InsuranceProvider(source);
        }

        @Override
        public InsuranceProvider[] newArray(int size) {
            return new InsuranceProvider[size];
        }
    };
}
