/*
 * Describes one country as Gson reads it from JSON: codes, dialing prefix, currency, name, region,
 * flag and a nested Geometry. Two helpers build display text from the name and country code. The
 * class round-trips through a Parcel by writing eleven values in a fixed order, which the Parcel
 * constructor reads back in the same order.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable {

    @SerializedName("country_code")
    private String   countryCode;
    /**
     * Kept as a primitive, so it is false when the key is absent and is parcelled as one byte.
     */
    @SerializedName("eu_member")
    private boolean  euMember;
    @SerializedName("international_prefix")
    private String   internationalPrefix;
    @SerializedName("currency_symbol")
    private String   currencySymbol;
    @SerializedName("name")
    private String   name;
    @SerializedName("alpha2")
    private String   alpha2;
    @SerializedName("alpha3")
    private String   alpha3;
    @SerializedName("currency")
    private String   currency;
    @SerializedName("geometry")
    private Geometry geometry;
    @SerializedName("region")
    private String   region;
    @SerializedName("emoji_flag")
    private String   emojiFlag;

    /**
     * Joins the name and code with no space between them, e.g. name "Xland" and code "99" give
     * "Xland(+99)"; a null name or code appears as the text "null".
     */
    public String getNameAndContryCodeFormatted(){
        return getName()+"(+"+getCountryCode()+")";
    }

    /**
     * Puts a plus sign before the code, so "99" gives "+99" and a null code gives "+null".
     */
    public String getContryCodeFormatted(){
        return "+"+getCountryCode();
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setEuMember(boolean euMember) {
        this.euMember = euMember;
    }

    public boolean isEuMember() {
        return euMember;
    }

    public void setInternationalPrefix(String internationalPrefix) {
        this.internationalPrefix = internationalPrefix;
    }

    public String getInternationalPrefix() {
        return internationalPrefix;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAlpha2(String alpha2) {
        this.alpha2 = alpha2;
    }

    public String getAlpha2() {
        return alpha2;
    }

    public void setAlpha3(String alpha3) {
        this.alpha3 = alpha3;
    }

    public String getAlpha3() {
        return alpha3;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setEmojiFlag(String emojiFlag) {
        this.emojiFlag = emojiFlag;
    }

    public String getEmojiFlag() {
        return emojiFlag;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryCode);
        // The boolean sits second in the stream, between the country code and the prefix, and the
        // constructor reads it at that same position by testing the byte for non-zero.
        dest.writeByte(this.euMember ? (byte) 1 : (byte) 0);
        dest.writeString(this.internationalPrefix);
        dest.writeString(this.currencySymbol);
        dest.writeString(this.name);
        dest.writeString(this.alpha2);
        dest.writeString(this.alpha3);
        dest.writeString(this.currency);
        // Geometry is written as a nested Parcelable in the middle of the stream. Region and
        // emojiFlag after it are only read correctly if Geometry's own write and read consume the
        // same bytes.
        dest.writeParcelable(this.geometry, flags);
        dest.writeString(this.region);
        dest.writeString(this.emojiFlag);
    }

    public Country() {
    }

    protected Country(Parcel in) {
        this.countryCode = in.readString();
        this.euMember = in.readByte() != 0;
        this.internationalPrefix = in.readString();
        this.currencySymbol = in.readString();
        this.name = in.readString();
        this.alpha2 = in.readString();
        this.alpha3 = in.readString();
        this.currency = in.readString();
        // Geometry's class loader lets readParcelable resolve the stored class; a geometry written
        // as null returns null.
        this.geometry = in.readParcelable(Geometry.class.getClassLoader());
        this.region = in.readString();
        this.emojiFlag = in.readString();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
