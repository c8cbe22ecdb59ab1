/*
 * Wraps a single NewSurveyIssue under the JSON key "issue", so Gson writes it as an object with
 * one field named issue.
 */
package com.zenrilio.app.model.booking.survey.createsurvey;

import com.google.gson.annotations.SerializedName;

public class NewIssueContainer {
    @SerializedName("issue")
    private NewSurveyIssue issue;

    public NewSurveyIssue getIssue() {
        return issue;
    }

    public void setIssue(NewSurveyIssue issue) {
        this.issue = issue;
    }

    public NewIssueContainer(NewSurveyIssue issue) {
        this.issue = issue;
    }
}
