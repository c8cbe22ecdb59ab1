/*
 * Carries the fields of one method for the payment and payout request wrappers, which nest it
 * under their own keys. Each constructor fills its own set of fields beside provider, so the
 * fields present tell the server which kind of method it receives: provider and token, a card
 * summary, or a bank account summary. There are no setters, so the values stay as the constructor
 * set them.
 */
package com.zenrilio.app.model.payment;

import com.google.gson.annotations.SerializedName;

/**
 * Payment or payout method sent to the server: the provider name and an optional token, or, for a
 * new card or bank account, only what may be kept without a card processor (never the full number
 * or the CVC). Gson leaves out the fields that stay null.
 */
public class PaymentMethod {

    /**
     * Set by every constructor, and the only field that all three share.
     */
    @SerializedName("provider")
    private String provider;
    @SerializedName("token")
    private String token;
    @SerializedName("brand")
    private String brand;
    /**
     * Filled by both the card and the bank account constructors. It is the only field besides
     * provider that those two share.
     */
    @SerializedName("last_four")
    private String lastFour;
    @SerializedName("exp_month")
    private Integer expMonth;
    @SerializedName("exp_year")
    private Integer expYear;
    @SerializedName("account_holder_name")
    private String accountHolderName;
    @SerializedName("routing_number")
    private String routingNumber;

    public PaymentMethod(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    /**
     * A new card.
     */
    public PaymentMethod(String provider, String brand, String lastFour, Integer expMonth, Integer expYear) {
        this.provider = provider;
        this.brand = brand;
        this.lastFour = lastFour;
        this.expMonth = expMonth;
        this.expYear = expYear;
    }

    /**
     * A new payout bank account; routingNumber is the sort code or routing number, null for an
     * IBAN.
     */
    public PaymentMethod(String provider, String accountHolderName, String lastFour, String routingNumber) {
        this.provider = provider;
        this.accountHolderName = accountHolderName;
        this.lastFour = lastFour;
        this.routingNumber = routingNumber;
    }
}
