/*
 * Wraps one Survey under the JSON key "survey" for Gson, with nothing beyond a getter and a
 * setter.
 */
package com.zenrilio.app.model.booking.survey.surveylist;

import com.google.gson.annotations.SerializedName;

public class SurveyContainer {
    @SerializedName("survey")
    private Survey survey;

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }
    public Survey getSurvey() {
        return survey;
    }
}
