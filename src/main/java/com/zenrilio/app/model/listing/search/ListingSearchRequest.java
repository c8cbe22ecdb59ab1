/*
 * Wraps a single Search under the JSON key search for Gson, and makes the wrapper Parcelable by
 * handing the whole payload to Search's own parceling.
 */
package com.zenrilio.app.model.listing.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ListingSearchRequest implements Parcelable {
	@SerializedName( "search" )
	private Search search;

	public ListingSearchRequest() {
	}

	public ListingSearchRequest( Search search ) {
		this.search = search;
	}

	public Search getSearch() {
		return search;
	}

	public void setSearch( Search search ) {
		this.search = search;
	}

	@Override public int describeContents() { return 0; }

	/**
	 * Writes only the nested Search; a null search is written as a null marker and comes back as
	 * null in the Parcel constructor below.
	 */
	@Override public void writeToParcel( Parcel dest, int flags ) {
		dest.writeParcelable( this.search, flags );
	}

	protected ListingSearchRequest( Parcel in ) {
		this.search = in.readParcelable( Search.class.getClassLoader() );
	}

	public static final Creator<ListingSearchRequest> CREATOR = new Creator<ListingSearchRequest>() {
		@Override public ListingSearchRequest createFromParcel( Parcel source ) { return new ListingSearchRequest( source ); }

		@Override public ListingSearchRequest[] newArray( int size ) { return new ListingSearchRequest[size]; }
	};
}
