/*
 * Describes a listing search made of optional filters: a free-text term, a location or bounding
 * box, amenity ids, vehicle attribute ids, a start and end time, an on-demand flag and a sort key.
 * Gson writes it under snake_case keys, and ListingSearchRequest embeds it. LocationSearch and
 * BoundingBox are nested objects parceled through their own Parcelable implementations.
 * writeToParcel and the Parcel constructor must list fields in the same order, because a Parcel
 * stores values by position, not by name.
 */
package com.zenrilio.app.model.listing.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Search implements Parcelable {
	@SerializedName( "term" )
	private String term;

	@SerializedName( "location" )
	private LocationSearch location;

	/**
	 * Null when built with the empty or location-only constructor, but a Search rebuilt from a
	 * Parcel has a list here, empty if none was written.
	 */
	@SerializedName( "amenities" )
	private List<Long> amenities;

	@SerializedName( "make_id" )
	private Long makeId;

	/**
	 * Serialised as model_id, although the field and its accessors are named model.
	 */
	@SerializedName( "model_id" )
	private Long model;

	/**
	 * Held as a String, unlike the Long-typed id filters around it, and parceled with writeString
	 * accordingly.
	 */
	@SerializedName( "transmission_id" )
	private String transmission;

	@SerializedName( "door_count_id" )
	private Long doorCountId;

	@SerializedName( "seat_count_id" )
	private Long seatCountId;

	@SerializedName( "engine_fuel_id" )
	private Long engineFuelId;

	@SerializedName( "body_id" )
	private Long bodyId;

	@SerializedName( "year_id" )
	private Long yearId;

	/**
	 * startAt and endAt are boxed Longs, so either can be null, and nothing in this class checks
	 * that startAt comes before endAt.
	 */
	@SerializedName( "start_at" )
	private Long startAt;

	@SerializedName( "end_at" )
	private Long endAt;

	/**
	 * Boxed Boolean, so null stays distinct from false; Gson by default leaves null fields out of
	 * the JSON.
	 */
	@SerializedName( "on_demand" )
	private Boolean onDemand;

	@SerializedName( "sort" )
	private String sort;

	@SerializedName( "bounding_box" )
	private BoundingBox boundingBox;

	@SerializedName( "force_bounding_box" )
	private Boolean forceBoundingBox;

	/**
	 * transient, so Gson leaves it out of the JSON; writeToParcel also skips it, so a copy rebuilt
	 * from a Parcel has it null.
	 */
	private transient String locationName;

	public Search() {
		// Empty constructor
	}

	public Search(LocationSearch location) {
		this.location = location;
	}

	/**
	 * Sets every field, including the transient locationName; amenities keeps the caller's list
	 * reference, so later changes to that list show up in this Search.
	 */
	public Search(String term, LocationSearch location, ArrayList<Long> amenities, Long makeId, Long model, String transmission, Long doorCountId, Long seatCountId, Long engineFuelId, Long bodyId, Long yearId, Long startAt, Long endAt, Boolean onDemand, String sort, String locationName, BoundingBox boundingBox, Boolean forceBoundingBox) {
		this.term = term;
		this.location = location;
		this.amenities = amenities;
		this.makeId = makeId;
		this.model = model;
		this.transmission = transmission;
		this.doorCountId = doorCountId;
		this.seatCountId = seatCountId;
		this.engineFuelId = engineFuelId;
		this.bodyId = bodyId;
		this.yearId = yearId;
		this.startAt = startAt;
		this.endAt = endAt;
		this.onDemand = onDemand;
		this.sort = sort;
		this.locationName = locationName;
		this.boundingBox = boundingBox;
		this.forceBoundingBox = forceBoundingBox;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm( String term ) {
		this.term = term;
	}

	public LocationSearch getLocation() {
		return location;
	}

	public void setLocation( LocationSearch location ) {
		this.location = location;
	}

	public List<Long> getAmenities() {
		return amenities;
	}

	public void setAmenities( List<Long> amenities ) {
		this.amenities = amenities;
	}

	public Long getMakeId() {
		return makeId;
	}

	public void setMakeId( Long makeId ) {
		this.makeId = makeId;
	}

	public Long getModel() {
		return model;
	}

	public void setModel( Long model ) {
		this.model = model;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission( String transmission ) {
		this.transmission = transmission;
	}

	public Long getDoorCountId() {
		return doorCountId;
	}

	public void setDoorCountId( Long doorCountId ) {
		this.doorCountId = doorCountId;
	}

	public Long getSeatCountId() {
		return seatCountId;
	}

	public void setSeatCountId( Long seatCountId ) {
		this.seatCountId = seatCountId;
	}

	public Long getEngineFuelId() {
		return engineFuelId;
	}

	public void setEngineFuelId( Long engineFuelId ) {
		this.engineFuelId = engineFuelId;
	}

	public Long getBodyId() {
		return bodyId;
	}

	public void setBodyId( Long bodyId ) {
		this.bodyId = bodyId;
	}

	public Long getYearId() {
		return yearId;
	}

	public void setYearId( Long yearId ) {
		this.yearId = yearId;
	}

	public Long getStartAt() {
		return startAt;
	}

	public void setStartAt( Long startAt ) {
		this.startAt = startAt;
	}

	public Long getEndAt() {
		return endAt;
	}

	public void setEndAt( Long endAt ) {
		this.endAt = endAt;
	}

	public Boolean getOnDemand() {
		return onDemand;
	}

	public void setOnDemand( Boolean onDemand ) {
		this.onDemand = onDemand;
	}

	public String getSort() {
		return sort;
	}

	public void setSort( String sort ) {
		this.sort = sort;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName( String locationName ) {
		this.locationName = locationName;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public void setBoundingBox( BoundingBox boundingBox ) {
		this.boundingBox = boundingBox;
	}

	public Boolean getForceBoundingBox() {
		return forceBoundingBox;
	}

	public void setForceBoundingBox( Boolean forceBoundingBox ) {
		this.forceBoundingBox = forceBoundingBox;
	}

	@Override public int describeContents() { return 0; }

	/**
	 * The order of writes here is the stored layout, and each one must match the read at the same
	 * position in Search(Parcel). Boxed ids and flags go through writeValue, which tags the type
	 * and handles null; strings use writeString, which also accepts null.
	 */
	@Override public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( this.term );
		dest.writeParcelable( this.location, flags );
		dest.writeList( this.amenities );
		dest.writeValue( this.makeId );
		dest.writeValue( this.model );
		dest.writeString( this.transmission );
		dest.writeValue( this.doorCountId );
		dest.writeValue( this.seatCountId );
		dest.writeValue( this.engineFuelId );
		dest.writeValue( this.bodyId );
		dest.writeValue( this.yearId );
		dest.writeValue( this.startAt );
		dest.writeValue( this.endAt );
		dest.writeValue( this.onDemand );
		dest.writeString( this.sort );
		// BoundingBox must supply its own Creator to be read back; a null box is written as a null
		// marker.
		dest.writeParcelable( this.boundingBox, flags );
		dest.writeValue( this.forceBoundingBox );
	}

	/**
	 * Adding a field means adding it at the same position here and in writeToParcel.
	 */
	protected Search( Parcel in ) {
		this.term = in.readString();
		this.location = in.readParcelable( LocationSearch.class.getClassLoader() );
		// A fresh list is needed because readList appends into an existing one. When the stored
		// count is negative, nothing is added, so amenities ends up empty rather than null.
		this.amenities = new ArrayList<>();
		in.readList( this.amenities, Long.class.getClassLoader() );
		// The casts rely on the values having been written as Long and Boolean; a null written by
		// writeValue reads back as null, so the casts also accept absent filters.
		this.makeId = (Long) in.readValue( Long.class.getClassLoader() );
		this.model = (Long) in.readValue( Long.class.getClassLoader() );
		this.transmission = in.readString();
		this.doorCountId = (Long) in.readValue( Long.class.getClassLoader() );
		this.seatCountId = (Long) in.readValue( Long.class.getClassLoader() );
		this.engineFuelId = (Long) in.readValue( Long.class.getClassLoader() );
		this.bodyId = (Long) in.readValue( Long.class.getClassLoader() );
		this.yearId = (Long) in.readValue( Long.class.getClassLoader() );
		this.startAt = (Long) in.readValue( Long.class.getClassLoader() );
		this.endAt = (Long) in.readValue( Long.class.getClassLoader() );
		this.onDemand = (Boolean) in.readValue( Boolean.class.getClassLoader() );
		this.sort = in.readString();
		this.boundingBox = in.readParcelable( BoundingBox.class.getClassLoader() );
		this.forceBoundingBox = (Boolean) in.readValue( Boolean.class.getClassLoader() );
	}

	public static final Creator<Search> CREATOR = new Creator<Search>() {
		@Override public Search createFromParcel( Parcel source ) { return new Search( source ); }

		@Override public Search[] newArray( int size ) { return new Search[size]; }
	};
}
