/*
 * Describes one vehicle variant as a flat set of boxed numeric, string and boolean specs, plus
 * nested Parcelable objects such as Make, Model, Transmission, SeatCount and Year. Gson fills all
 * of them from the snake_case keys in the annotations. Because every field is a wrapper type, a
 * value missing from the JSON stays null rather than becoming zero or false. To move between
 * Android components, writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds them
 * through the protected constructor, which reads them back in the identical sequence. The getters
 * and setters give plain access with no validation or conversion.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Variant implements Parcelable {

    /**
     * Android requires a static field with this name to unparcel the type, including when an
     * enclosing object calls readParcelable. createFromParcel delegates to the protected
     * constructor, and newArray lets the platform build typed Variant arrays.
     */
    public static final Parcelable.Creator<com.zenrilio.app.model.listing.Variant> CREATOR = new Parcelable.Creator<com.zenrilio.app.model.listing.Variant>() {
        @Override
        public com.zenrilio.app.model.listing.Variant createFromParcel(Parcel source) {
            return new com.zenrilio.app.model.listing.Variant(source);
        }

        @Override
        public com.zenrilio.app.model.listing.Variant[] newArray(int size) {
            return new com.zenrilio.app.model.listing.Variant[size];
        }
    };

    /**
     * The id here is a Long, while SeatCount, Transmission and Year use Integer ids. Code that
     * compares ids across these types cannot rely on equals, since a Long never equals an Integer.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("trim")
    private String trim;
    @SerializedName("valves_per_cylinder")
    private Long valvesPerCylinder;
    @SerializedName("power_ps")
    private Long powerPs;
    @SerializedName("power_rpm")
    private Long powerRpm;
    @SerializedName("torque_rpm")
    private Long torqueRpm;
    @SerializedName("torque_nm")
    private Long torqueNm;
    /**
     * Float fields keep fractions at single precision, so 82.5 in the JSON is stored as 82.5f. The
     * Long fields hold whole numbers only.
     */
    @SerializedName("bore_mm")
    private Float boreMm;
    @SerializedName("stroke_mm")
    private Float strokeMm;
    /**
     * compression is kept as a String rather than a number, so whatever text the JSON holds is
     * passed through unchanged. writeToParcel stores it with writeString, not writeValue.
     */
    @SerializedName("compression")
    private String compression;
    @SerializedName("top_speed_kph")
    private Long topSpeedKph;
    @SerializedName("zero_to_one_hundred_kph")
    private Float zeroToOneHundredKph;
    @SerializedName("engine_cc")
    private Long engineCc;
    @SerializedName("weight_kg")
    private Float weightKg;
    @SerializedName("length_mm")
    private Float lengthMm;
    @SerializedName("height_mm")
    private Float heightMm;
    @SerializedName("wheelbase_mm")
    private Float wheelbaseMm;
    /**
     * The three litres_per_km values are stored independently. Nothing here derives one from
     * another, so a missing mixed figure is not filled in from the city or motorway figures.
     */
    @SerializedName("litres_per_km_mixed")
    private Float litresPerKmMixed;
    @SerializedName("litres_per_km_city")
    private Float litresPerKmCity;
    @SerializedName("litres_per_km_motorway")
    private Float litresPerKmMotorway;
    @SerializedName("litres_fuel_capacity")
    private Float litresFuelCapacity;
    /**
     * As a Boolean this has three states: true, false, and null when the key is absent.
     */
    @SerializedName("sold_us")
    private Boolean soldUs;
    @SerializedName("co2")
    private Long co2;
    /**
     * The nested objects from here on are deserialized from JSON objects under these keys. Each
     * type must implement Parcelable, because writeToParcel passes every one of them to
     * writeParcelable.
     */
    @SerializedName("make")
    private Make make;
    @SerializedName("model")
    private Model model;
    @SerializedName("engine_position")
    private EnginePosition enginePosition;
    @SerializedName("engine_size")
    private EngineSize engineSize;
    @SerializedName("engine_cylinder")
    private EngineCylinder engineCylinder;
    @SerializedName("engine_kind")
    private EngineKind engineKind;
    @SerializedName("engine_fuel")
    private EngineFuel engineFuel;
    @SerializedName("transmission")
    private Transmission transmission;
    @SerializedName("door_count")
    private DoorCount doorCount;
    @SerializedName("seat_count")
    private SeatCount seatCount;
    @SerializedName("body")
    private Body body;
    @SerializedName("year")
    private Year year;
    /**
     * recommendedPrice is written last and read last. Any new field must be inserted at the same
     * position in both writeToParcel and the Parcel constructor.
     */
    @SerializedName("recommended_price")
    private Long recommendedPrice;

    public Variant() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTrim() {
        return trim;
    }

    public void setTrim(String trim) {
        this.trim = trim;
    }

    public Long getValvesPerCylinder() {
        return valvesPerCylinder;
    }

    public void setValvesPerCylinder(Long valvesPerCylinder) {
        this.valvesPerCylinder = valvesPerCylinder;
    }

    public Long getPowerPs() {
        return powerPs;
    }

    public void setPowerPs(Long powerPs) {
        this.powerPs = powerPs;
    }

    public Long getPowerRpm() {
        return powerRpm;
    }

    public void setPowerRpm(Long powerRpm) {
        this.powerRpm = powerRpm;
    }

    public Long getTorqueRpm() {
        return torqueRpm;
    }

    public void setTorqueRpm(Long torqueRpm) {
        this.torqueRpm = torqueRpm;
    }

    public Long getTorqueNm() {
        return torqueNm;
    }

    public void setTorqueNm(Long torqueNm) {
        this.torqueNm = torqueNm;
    }

    public Float getBoreMm() {
        return boreMm;
    }

    public void setBoreMm(Float boreMm) {
        this.boreMm = boreMm;
    }

    public Float getStrokeMm() {
        return strokeMm;
    }

    public void setStrokeMm(Float strokeMm) {
        this.strokeMm = strokeMm;
    }

    public String getCompression() {
        return compression;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public Long getTopSpeedKph() {
        return topSpeedKph;
    }

    public void setTopSpeedKph(Long topSpeedKph) {
        this.topSpeedKph = topSpeedKph;
    }

    public Float getZeroToOneHundredKph() {
        return zeroToOneHundredKph;
    }

    public void setZeroToOneHundredKph(Float zeroToOneHundredKph) {
        this.zeroToOneHundredKph = zeroToOneHundredKph;
    }

    public Long getEngineCc() {
        return engineCc;
    }

    public void setEngineCc(Long engineCc) {
        this.engineCc = engineCc;
    }

    public Float getWeightKg() {
        return weightKg;
    }

    public void setWeightKg(Float weightKg) {
        this.weightKg = weightKg;
    }

    public Float getLengthMm() {
        return lengthMm;
    }

    public void setLengthMm(Float lengthMm) {
        this.lengthMm = lengthMm;
    }

    public Float getHeightMm() {
        return heightMm;
    }

    public void setHeightMm(Float heightMm) {
        this.heightMm = heightMm;
    }

    public Float getWheelbaseMm() {
        return wheelbaseMm;
    }

    public void setWheelbaseMm(Float wheelbaseMm) {
        this.wheelbaseMm = wheelbaseMm;
    }

    public Float getLitresPerKmMixed() {
        return litresPerKmMixed;
    }

    public void setLitresPerKmMixed(Float litresPerKmMixed) {
        this.litresPerKmMixed = litresPerKmMixed;
    }

    public Float getLitresPerKmCity() {
        return litresPerKmCity;
    }

    public void setLitresPerKmCity(Float litresPerKmCity) {
        this.litresPerKmCity = litresPerKmCity;
    }

    public Float getLitresPerKmMotorway() {
        return litresPerKmMotorway;
    }

    public void setLitresPerKmMotorway(Float litresPerKmMotorway) {
        this.litresPerKmMotorway = litresPerKmMotorway;
    }

    public Float getLitresFuelCapacity() {
        return litresFuelCapacity;
    }

    public void setLitresFuelCapacity(Float litresFuelCapacity) {
        this.litresFuelCapacity = litresFuelCapacity;
    }

    public Boolean getSoldUs() {
        return soldUs;
    }

    public void setSoldUs(Boolean soldUs) {
        this.soldUs = soldUs;
    }

    public Long getCo2() {
        return co2;
    }

    public void setCo2(Long co2) {
        this.co2 = co2;
    }

    public Make getMake() {
        return make;
    }

    public void setMake(Make make) {
        this.make = make;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public EnginePosition getEnginePosition() {
        return enginePosition;
    }

    public void setEnginePosition(EnginePosition enginePosition) {
        this.enginePosition = enginePosition;
    }

    public EngineSize getEngineSize() {
        return engineSize;
    }

    public void setEngineSize(EngineSize engineSize) {
        this.engineSize = engineSize;
    }

    public EngineCylinder getEngineCylinder() {
        return engineCylinder;
    }

    public void setEngineCylinder(EngineCylinder engineCylinder) {
        this.engineCylinder = engineCylinder;
    }

    public EngineKind getEngineKind() {
        return engineKind;
    }

    public void setEngineKind(EngineKind engineKind) {
        this.engineKind = engineKind;
    }

    public EngineFuel getEngineFuel() {
        return engineFuel;
    }

    public void setEngineFuel(EngineFuel engineFuel) {
        this.engineFuel = engineFuel;
    }

    public Transmission getTransmission() {
        return transmission;
    }

    public void setTransmission(Transmission transmission) {
        this.transmission = transmission;
    }

    public DoorCount getDoorCount() {
        return doorCount;
    }

    public void setDoorCount(DoorCount doorCount) {
        this.doorCount = doorCount;
    }

    /**
     * Each nested getter may return null, and so may the values inside the nested object. A call
     * such as getSeatCount().getSeats() therefore needs a null check at both levels.
     */
    public SeatCount getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(SeatCount seatCount) {
        this.seatCount = seatCount;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Year getYear() {
        return year;
    }

    public void setYear(Year year) {
        this.year = year;
    }

    public Long getRecommendedPrice() {
        return recommendedPrice;
    }

    public void setRecommendedPrice(Long recommendedPrice) {
        this.recommendedPrice = recommendedPrice;
    }

    /**
     * Returning 0 marks the flattened data as carrying no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Boxed numbers and the Boolean go through writeValue, which stores a type tag before each
     * value and accepts null. Strings go through writeString. Nested objects go through
     * writeParcelable, which stores the class name and then lets the object write itself, or
     * writes a null marker for a null object. The order of these lines is the wire format, because
     * the constructor reads by position with no keys. For example, swapping powerPs and boreMm
     * would make the constructor cast a Float to Long and throw ClassCastException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.trim);
        dest.writeValue(this.valvesPerCylinder);
        dest.writeValue(this.powerPs);
        dest.writeValue(this.powerRpm);
        dest.writeValue(this.torqueRpm);
        dest.writeValue(this.torqueNm);
        dest.writeValue(this.boreMm);
        dest.writeValue(this.strokeMm);
        dest.writeString(this.compression);
        dest.writeValue(this.topSpeedKph);
        dest.writeValue(this.zeroToOneHundredKph);
        dest.writeValue(this.engineCc);
        dest.writeValue(this.weightKg);
        dest.writeValue(this.lengthMm);
        dest.writeValue(this.heightMm);
        dest.writeValue(this.wheelbaseMm);
        dest.writeValue(this.litresPerKmMixed);
        dest.writeValue(this.litresPerKmCity);
        dest.writeValue(this.litresPerKmMotorway);
        dest.writeValue(this.litresFuelCapacity);
        dest.writeValue(this.soldUs);
        dest.writeValue(this.co2);
        // flags is passed down so that each nested object writes itself under the same flags as
        // this one.
        dest.writeParcelable(this.make, flags);
        dest.writeParcelable(this.model, flags);
        dest.writeParcelable(this.enginePosition, flags);
        dest.writeParcelable(this.engineSize, flags);
        dest.writeParcelable(this.engineCylinder, flags);
        dest.writeParcelable(this.engineKind, flags);
        dest.writeParcelable(this.engineFuel, flags);
        dest.writeParcelable(this.transmission, flags);
        dest.writeParcelable(this.doorCount, flags);
        dest.writeParcelable(this.seatCount, flags);
        dest.writeParcelable(this.body, flags);
        dest.writeParcelable(this.year, flags);
        dest.writeValue(this.recommendedPrice);
    }

    /**
     * Rebuilds a Variant by reading the Parcel in the same sequence writeToParcel wrote it. It is
     * reached through CREATOR. Each readValue result is cast to the field's wrapper type, and the
     * type tag written earlier decides which object comes back, so the casts hold only while both
     * methods stay aligned. A null written by writeValue comes back as null, so missing specs
     * survive the round trip.
     */
    protected Variant(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.trim = in.readString();
        this.valvesPerCylinder = (Long) in.readValue(Long.class.getClassLoader());
        this.powerPs = (Long) in.readValue(Long.class.getClassLoader());
        this.powerRpm = (Long) in.readValue(Long.class.getClassLoader());
        this.torqueRpm = (Long) in.readValue(Long.class.getClassLoader());
        this.torqueNm = (Long) in.readValue(Long.class.getClassLoader());
        this.boreMm = (Float) in.readValue(Float.class.getClassLoader());
        this.strokeMm = (Float) in.readValue(Float.class.getClassLoader());
        this.compression = in.readString();
        this.topSpeedKph = (Long) in.readValue(Long.class.getClassLoader());
        this.zeroToOneHundredKph = (Float) in.readValue(Float.class.getClassLoader());
        this.engineCc = (Long) in.readValue(Long.class.getClassLoader());
        this.weightKg = (Float) in.readValue(Float.class.getClassLoader());
        this.lengthMm = (Float) in.readValue(Float.class.getClassLoader());
        this.heightMm = (Float) in.readValue(Float.class.getClassLoader());
        this.wheelbaseMm = (Float) in.readValue(Float.class.getClassLoader());
        this.litresPerKmMixed = (Float) in.readValue(Float.class.getClassLoader());
        this.litresPerKmCity = (Float) in.readValue(Float.class.getClassLoader());
        this.litresPerKmMotorway = (Float) in.readValue(Float.class.getClassLoader());
        this.litresFuelCapacity = (Float) in.readValue(Float.class.getClassLoader());
        this.soldUs = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.co2 = (Long) in.readValue(Long.class.getClassLoader());
        // readParcelable uses the given class loader to find each nested class by the name
        // writeParcelable stored, then builds it through that class's CREATOR. Where a null was
        // written it returns null. For example, a Variant whose JSON lacked seat_count has a null
        // seatCount, which is written as null and read back as null.
        this.make = in.readParcelable(Make.class.getClassLoader());
        this.model = in.readParcelable(Model.class.getClassLoader());
        this.enginePosition = in.readParcelable(EnginePosition.class.getClassLoader());
        this.engineSize = in.readParcelable(EngineSize.class.getClassLoader());
        this.engineCylinder = in.readParcelable(EngineCylinder.class.getClassLoader());
        this.engineKind = in.readParcelable(EngineKind.class.getClassLoader());
        this.engineFuel = in.readParcelable(EngineFuel.class.getClassLoader());
        this.transmission = in.readParcelable(Transmission.class.getClassLoader());
        this.doorCount = in.readParcelable(DoorCount.class.getClassLoader());
        this.seatCount = in.readParcelable(SeatCount.class.getClassLoader());
        this.body = in.readParcelable(Body.class.getClassLoader());
        this.year = in.readParcelable(Year.class.getClassLoader());
        this.recommendedPrice = (Long) in.readValue(Long.class.getClassLoader());
    }

}
