/*
 * Holds one survey issue (images, caption, id and title), mapped from JSON by Gson and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor read and
 * write these four fields in the same order: images, caption, id, title. Reordering one side alone
 * would make the other read the wrong values. Survey rebuilds its issue list through CREATOR.
 */
package com.zenrilio.app.model.booking.survey.surveylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.other.Images;
import com.google.gson.annotations.SerializedName;

public class SurveyIssue implements Parcelable{
    @SerializedName("images")
    private Images images;
    @SerializedName("caption")
    private String caption;
    @SerializedName("id")
    private Long id;
    @SerializedName("title")
    private String title;

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the same static CREATOR instance that the Parcel machinery uses, exposed as a
     * getter.
     */
    public static Creator<SurveyIssue> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Images is written as a nested Parcelable, and the reading constructor rebuilds it with
        // the Images class loader.
        dest.writeParcelable(this.images, flags);
        dest.writeString(this.caption);
        // The id is a boxed Long written with writeValue so that null is preserved. The caption
        // and title use writeString, which also carries null strings.
        dest.writeValue(this.id);
        dest.writeString(this.title);
    }

    public SurveyIssue() {
    }

    protected SurveyIssue(Parcel in) {
        this.images = in.readParcelable(Images.class.getClassLoader());
        this.caption = in.readString();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
    }

    public static final Creator<SurveyIssue> CREATOR = new Creator<SurveyIssue>() {
        @Override
        public SurveyIssue createFromParcel(Parcel source) {
            return new SurveyIssue(source);
        }
        @Override
        public SurveyIssue[] newArray(int size) {
            return new SurveyIssue[size];
        }
    };
}
