/*
 * Carries an optional latitude and longitude pair for a search, serialised by Gson under matching
 * keys and parceled field by field. Both coordinates are boxed Doubles, so either can be absent,
 * and nothing here checks their ranges.
 */
package com.zenrilio.app.model.listing.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocationSearch implements Parcelable {
	@SerializedName( "latitude" )
	private Double latitude;

	@SerializedName( "longitude" )
	private Double longitude;

	public LocationSearch() {
	}

	public LocationSearch( Double latitude, Double longitude ) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude( Double latitude ) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude( Double longitude ) {
		this.longitude = longitude;
	}

	@Override public int describeContents() { return 0; }

	/**
	 * writeValue tags each value with its type, so null coordinates survive the round trip; the
	 * Parcel constructor must read latitude before longitude to match this order.
	 */
	@Override public void writeToParcel( Parcel dest, int flags ) {
		dest.writeValue( this.latitude );
		dest.writeValue( this.longitude );
	}

	protected LocationSearch( Parcel in ) {
		this.latitude = (Double) in.readValue( Double.class.getClassLoader() );
		this.longitude = (Double) in.readValue( Double.class.getClassLoader() );
	}

	public static final Creator<LocationSearch> CREATOR = new Creator<LocationSearch>() {
		@Override public LocationSearch createFromParcel( Parcel source ) { return new LocationSearch( source ); }

		@Override public LocationSearch[] newArray( int size ) { return new LocationSearch[size]; }
	};
}
