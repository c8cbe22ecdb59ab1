/*
 * Request body that callers only write: they set the title, caption and image URL, and Gson reads
 * the fields under their annotated names when serialising.
 */
package com.zenrilio.app.model.booking.survey.createsurvey;

import com.google.gson.annotations.SerializedName;

/**
 * An issue reported in a booking survey, sent under the "issue" key of NewIssueContainer.
 */
public class NewSurveyIssue {

    @SerializedName("title")
    private String title;

    @SerializedName("caption")
    private String caption;

    /**
     * Serialised under the snake_case key image_url, not under the field name.
     */
    @SerializedName("image_url")
    private String imageUrl;

    public NewSurveyIssue() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
