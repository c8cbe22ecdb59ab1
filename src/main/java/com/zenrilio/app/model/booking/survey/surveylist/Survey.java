/*
 * Holds one survey (creation time, id and its issues) as mapped from JSON by Gson, and carries it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: createdAt, id, then issues. The issues list is rebuilt element by
 * element through SurveyIssue.CREATOR.
 */
package com.zenrilio.app.model.booking.survey.surveylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Survey implements Parcelable{
    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("id")
    private Long id;
    @SerializedName("issues")
    private List<SurveyIssue> issues;

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
    public Long getCreatedAt() {
        return createdAt;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getId() {
        return id;
    }
    public void setIssues(List<SurveyIssue> issues) {
        this.issues = issues;
    }
    public List<SurveyIssue> getIssues() {
        return issues;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed Long fields go through writeValue so a null createdAt or id survives the round
        // trip. The reading constructor casts readValue back to Long in the same order.
        dest.writeValue(this.createdAt);
        dest.writeValue(this.id);
        dest.writeTypedList(this.issues);
    }

    public Survey() {
    }

    protected Survey(Parcel in) {
        this.createdAt = (Long) in.readValue(Long.class.getClassLoader());
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.issues = in.createTypedArrayList(SurveyIssue.CREATOR);
    }

    public static final Creator<Survey> CREATOR = new Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel source) {
            return new Survey(source);
        }
        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };
}
