/*
 * Holds an owner's average rating and the number of ratings behind it, filled by Gson from
 * average_rating and ratings_count and parceled as a float followed by a long.
 */
package com.zenrilio.app.model.listing.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OwnerAverageRating implements Parcelable {
	/**
	 * Both fields are primitives, so a JSON object without these keys leaves them at 0 rather than
	 * null.
	 */
	@SerializedName( "average_rating" )
	private float averageRating;

	@SerializedName( "ratings_count" )
	private long ratingCount;

	public float getAverageRating() {
		return averageRating;
	}

	public void setAverageRating( float averageRating ) {
		this.averageRating = averageRating;
	}

	public long getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount( long ratingCount ) {
		this.ratingCount = ratingCount;
	}

	@Override public int describeContents() { return 0; }

	/**
	 * The Parcel constructor reads these back in the same order, float then long; swapping either
	 * side would misread the stored bytes.
	 */
	@Override public void writeToParcel( Parcel dest, int flags ) {
		dest.writeFloat( this.averageRating );
		dest.writeLong( this.ratingCount );
	}

	protected OwnerAverageRating( Parcel in ) {
		this.averageRating = in.readFloat();
		this.ratingCount = in.readLong();
	}

	public static final Creator<OwnerAverageRating> CREATOR = new Creator<OwnerAverageRating>() {
		@Override public OwnerAverageRating createFromParcel( Parcel source ) { return new OwnerAverageRating( source ); }

		@Override public OwnerAverageRating[] newArray( int size ) { return new OwnerAverageRating[size]; }
	};
}
