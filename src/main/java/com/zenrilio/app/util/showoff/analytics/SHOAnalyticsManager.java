/*
 * Turns app events into one info-level log line each. Every public method picks a fixed event name
 * and builds a parameter string from the listing, quotation or search it is given, and the private
 * log helper joins the two under one tag. Nothing is stored or sent anywhere, so calls have no
 * effect beyond the log.
 */
package com.zenrilio.app.util.showoff.analytics;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.listing.Listing;

/**
 * Records the app's analytics events. No analytics service is connected, so each event is written
 * to the log.
 */
public class SHOAnalyticsManager {

    /**
     * All events share this tag, so filtering the log by it shows them in order.
     */
    private static final String TAG = "SHOAnalytics";

    /**
     * Values for logEventSignUp's method argument, which logs any string it gets, e.g.
     * method=email.
     */
    public static final String methodEmail = "email";
    public static final String methodFacebook = "facebook";

    public static void logEventSignUp(String method) {
        log("sign_up", "method=" + method);
    }

    public static void logEventBookingRequestStarted(Listing listing) {
        log("booking_request_started", listingParams(listing));
    }

    public static void logEventBookingRequestCompleted(Listing listing, Quotation quotation) {
        log("booking_request_completed", listingParams(listing) + quotationParams(quotation));
    }

    public static void logEventBookingRequestAccepted(Listing listing, Quotation quotation) {
        log("booking_request_accepted", listingParams(listing) + quotationParams(quotation));
    }

    public static void logEventBookingRequestDeclined(Listing listing) {
        log("booking_request_declined", listingParams(listing));
    }

    public static void logEventListingAddedToWishList(Listing listing) {
        log("listing_added_to_wish_list", listingParams(listing));
    }

    public static void logEventListingCreated(Listing listing) {
        log("listing_created", listingParams(listing));
    }

    public static void logEventListingViewed(Listing listing) {
        log("listing_viewed", listingParams(listing));
    }

    public static void logEventSearchWithLocationAndTerm(LatLng location, String term) {
        log("search", "latitude=" + location.latitude + " longitude=" + location.longitude + " term=" + term);
    }

    private static String listingParams(Listing listing) {
        // A null listing is logged as listing=null instead of failing, so the event is still
        // recorded.
        return listing == null ? "listing=null" : "listing_id=" + listing.getId();
    }

    private static String quotationParams(Quotation quotation) {
        // Starts with a space because it is appended straight after listingParams; e.g. listing 7
        // with a 3-day quotation of uuid U logs listing_id=7 quotation=U days=3.
        return quotation == null ? " quotation=null" : " quotation=" + quotation.getUuid() + " days=" + quotation.getDays();
    }

    private static void log(String event, String params) {
        Log.i(TAG, event + " " + params);
    }
}
