/*
 * Request body for creating a booking from a quotation: the quotation string, an optional message
 * to the host and two agreement flags. CreateBookingContainer sends it wrapped under "booking".
 */
package com.zenrilio.app.model.booking.requestbooking;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CreateBooking {

    @SerializedName("quotation")
    private String quotation;
    /**
     * Both agreement flags are primitive booleans, so they default to false and always appear in
     * the JSON, even when never set.
     */
    @SerializedName("agreed_to_rules")
    private boolean agreedToRules;
    /**
     * A String reference, so it stays null until it is set. With Gson's default settings a null
     * message is then left out of the JSON.
     */
    @SerializedName("host_message")
    private String hostMessage;
    @SerializedName("agreed_to_insurance_terms")
    private boolean agreedToInsuranceTerms;

    public String getQuotation() {
        return quotation;
    }

    public void setQuotation(String quotation) {
        this.quotation = quotation;
    }

    public boolean isAgreedToRules() {
        return agreedToRules;
    }

    public void setAgreedToRules(boolean agreedToRules) {
        this.agreedToRules = agreedToRules;
    }

    public String getHostMessage() {
        return hostMessage;
    }

    public void setHostMessage(String hostMessage) {
        this.hostMessage = hostMessage;
    }

    public boolean isAgreedToInsuranceTerms() {
        return agreedToInsuranceTerms;
    }

    public void setAgreedToInsuranceTerms(boolean agreedToInsuranceTerms) {
        this.agreedToInsuranceTerms = agreedToInsuranceTerms;
    }
}
