/*
 * Maps a card brand name to its drawable, and holds the brand names, a masked card format and the
 * payment provider name as shared constants.
 */
package com.zenrilio.app.util.showoff.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenrilio.app.R;

public class SHOPaymentUtils {
    public static final String CARD_FORMAT = "XXXX XXXX XXXX";

    public static final String CARD_VISA = "Visa";
    public static final String CARD_MASTERCARD = "MasterCard";
    public static final String CARD_DISCOVER = "Discover";
    public static final String CARD_AMEX = "Amex";
    public static final String CARD_JCB = "JCB";
    public static final String CARD_DINERS = "Diners Club";

    public static final String PAYMENT_PROVIDER = "stripe";

    /**
     * The match is exact and case-sensitive against the CARD_ constants, so "visa" or any unknown
     * brand falls to the placeholder drawable. cardName must not be null, since a String switch
     * throws NullPointerException on null.
     */
    public static Drawable getCardImageForName(Context context, String cardName) {
        switch (cardName) {
            case CARD_VISA:
                return context.getResources().getDrawable(R.drawable.visa);

            case CARD_MASTERCARD:
                return context.getResources().getDrawable(R.drawable.master_card);

            case CARD_DISCOVER:
                return context.getResources().getDrawable(R.drawable.discover);

            case CARD_DINERS:
                return context.getResources().getDrawable(R.drawable.diners_club);

            case CARD_JCB:
                return context.getResources().getDrawable(R.drawable.jcb_payment_ico);

            case CARD_AMEX:
                return context.getResources().getDrawable(R.drawable.amex);

            default:
                return context.getResources().getDrawable(R.drawable.card_placeholder);
        }
    }
}
