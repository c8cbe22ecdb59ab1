/*
 * Maps a flat JSON object of Branch link parameters onto typed fields with Gson, one field per
 * key; the class holds no logic beyond getters and setters. Keys may carry a "+", "$" or "~"
 * prefix or none, and each field's SerializedName gives the exact key. Keys not declared here are
 * dropped on deserialization, and declared keys that are absent leave their field null. Several
 * identifiers start with "$", which Java allows, and their accessors keep it, as in
 * get$androidUrl.
 */
package com.zenrilio.app.model.branch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response Pojo Class that binds
 * the Branch link parameters
 */
public class BranchResponse {
    /**
     * Kept as a String; Gson's string adapter also accepts a JSON number here and stores its text
     * form.
     */
    @SerializedName("listing_id")
    private String listingId;
    /**
     * The flags are boxed Booleans, so an absent key gives null rather than false, and unboxing
     * such a value directly throws NullPointerException.
     */
    @SerializedName("+is_first_session")
    private Boolean isFirstSession;
    @SerializedName("+clicked_branch_link")
    private Boolean clickedBranchLink;
    @SerializedName("+match_guaranteed")
    private Boolean matchGuaranteed;
    @SerializedName("$identity_id")
    private String $identityId;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("$android_url")
    private String $androidUrl;
    @SerializedName("$desktop_url")
    private String $desktopUrl;
    @SerializedName("$ios_url")
    private String $iosUrl;
    @SerializedName("$og_description")
    private String $ogDescription;
    @SerializedName("$og_image_url")
    private String $ogImageUrl;
    @SerializedName("$og_title")
    private String $ogTitle;
    /**
     * Declared as a String, so a JSON true or false arrives as the text "true" or "false".
     */
    @SerializedName("$publicly_indexable")
    private String $publiclyIndexable;
    @SerializedName("~campaign")
    private String campaign;
    @SerializedName("~channel")
    private String channel;
    @SerializedName("source")
    private String source;
    /**
     * As an Integer, a non-integral JSON number here makes Gson throw and fail the whole parse.
     */
    @SerializedName("~creation_source")
    private Integer creationSource;
    @SerializedName("~feature")
    private String feature;
    /**
     * Maps the key "~id", not the unprefixed listing id; getId returns this value.
     */
    @SerializedName("~id")
    private String id;
    @SerializedName("~referring_link")
    private String referringLink;
    @SerializedName("$canonical_identifier")
    private String $canonicalIdentifier;
    @SerializedName("$one_time_use")
    private Boolean $oneTimeUse;
    /**
     * Integer holds values up to 2,147,483,647. A larger JSON number makes Gson throw rather than
     * truncate.
     */
    @SerializedName("+click_timestamp")
    private Integer clickTimestamp;
    /**
     * Stays null unless "~tags" is present, in which case Gson replaces it with the parsed list.
     */
    @SerializedName("~tags")
    private List<String> tags = null;

    /**
     * The accessor names drop the "is" of the field, but the JSON key remains "+is_first_session".
     */
    public Boolean getFirstSession() {
        return isFirstSession;
    }

    public void setFirstSession(Boolean firstSession) {
        isFirstSession = firstSession;
    }

    public Boolean getClickedBranchLink() {
        return clickedBranchLink;
    }

    public void setClickedBranchLink(Boolean clickedBranchLink) {
        this.clickedBranchLink = clickedBranchLink;
    }

    public Boolean getMatchGuaranteed() {
        return matchGuaranteed;
    }

    public void setMatchGuaranteed(Boolean matchGuaranteed) {
        this.matchGuaranteed = matchGuaranteed;
    }


    public String get$androidUrl() {
        return $androidUrl;
    }

    public void set$androidUrl(String $androidUrl) {
        this.$androidUrl = $androidUrl;
    }

    public String get$canonicalIdentifier() {
        return $canonicalIdentifier;
    }

    public void set$canonicalIdentifier(String $canonicalIdentifier) {
        this.$canonicalIdentifier = $canonicalIdentifier;
    }

    public String get$desktopUrl() {
        return $desktopUrl;
    }

    public void set$desktopUrl(String $desktopUrl) {
        this.$desktopUrl = $desktopUrl;
    }

    public String get$identityId() {
        return $identityId;
    }

    public void set$identityId(String $identityId) {
        this.$identityId = $identityId;
    }

    public String get$iosUrl() {
        return $iosUrl;
    }

    public void set$iosUrl(String $iosUrl) {
        this.$iosUrl = $iosUrl;
    }

    public String get$ogDescription() {
        return $ogDescription;
    }

    public void set$ogDescription(String $ogDescription) {
        this.$ogDescription = $ogDescription;
    }

    public String get$ogImageUrl() {
        return $ogImageUrl;
    }

    public void set$ogImageUrl(String $ogImageUrl) {
        this.$ogImageUrl = $ogImageUrl;
    }

    public String get$ogTitle() {
        return $ogTitle;
    }

    public void set$ogTitle(String $ogTitle) {
        this.$ogTitle = $ogTitle;
    }

    public Boolean get$oneTimeUse() {
        return $oneTimeUse;
    }

    public void set$oneTimeUse(Boolean $oneTimeUse) {
        this.$oneTimeUse = $oneTimeUse;
    }

    public String get$publiclyIndexable() {
        return $publiclyIndexable;
    }

    public void set$publiclyIndexable(String $publiclyIndexable) {
        this.$publiclyIndexable = $publiclyIndexable;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getListingId() {
        return listingId;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Integer getCreationSource() {
        return creationSource;
    }

    public void setCreationSource(Integer creationSource) {
        this.creationSource = creationSource;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Integer getClickTimestamp() {
        return clickTimestamp;
    }

    public void setClickTimestamp(Integer clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }

    public String getReferringLink() {
        return referringLink;
    }

    public void setReferringLink(String referringLink) {
        this.referringLink = referringLink;
    }

}
