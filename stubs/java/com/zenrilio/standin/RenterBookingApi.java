// Part of the API stand-in (stubs/): a renter's bookings and what follows a booking.
// GET /users/me/bookings?status&limit&offset (the renter's bookings of table "bookings", shaped as
// in BookingApi: status "current" gives the pending, authentication_required, confirmed and
// in_progress ones, soonest first; "previous" the completed, cancelled and rejected ones, latest
// first; "reviewed" is whether the renter has reviewed the car for that booking).
// POST /bookings/{bookingId}/cancel (the renter or the owner, while pending, authentication_required
// or confirmed: the booking becomes "cancelled" and no longer holds the car).
// The vehicle survey of a booking, for its renter and owner once it is confirmed: GET
// /bookings/{bookingId}/surveys (made on the first ask), POST and DELETE
// /bookings/{bookingId}/surveys/{surveyId}/issues[/{issueId}] (while confirmed or in progress and
// not confirmed; survey_completed tells whether it has issues), POST /bookings/{bookingId}/surveys/confirm
// (the owner, in progress: survey_confirmed, and no issue changes after).
// Tables "surveys" {id, booking_id, created_at} and "survey_issues" {id, survey_id, user_id, title,
// caption, images ({small_url, medium_url, large_url, original_url}, the image_url sent, or empty),
// created_at}.
// Reviews after a completed rental, one by each party, stored by ListingApi.addReview (table
// "reviews", with the booking_id): POST /listings/{listingId}/reviews (the renter's of the car) and
// POST /users/{userId}/renter-reviews (the owner's of the renter, which sets the booking's
// "reviewed", the flag the owner's lists serve).
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public final class RenterBookingApi {

    static final Set<String> CURRENT = Set.of("pending", "authentication_required", "confirmed", "in_progress");
    static final Set<String> PREVIOUS = Set.of("completed", "cancelled", "rejected");
    static final Set<String> CANCELLABLE = Set.of("pending", "authentication_required", "confirmed");
    static final Set<String> SURVEYED = Set.of("confirmed", "in_progress", "completed");

    private RenterBookingApi() {
    }

    public static void register(Router router) {
        router.get("/users/me/bookings", RenterBookingApi::getRenterBookings);
        router.post("/bookings/{bookingId}/cancel", RenterBookingApi::cancelBooking);
        router.get("/bookings/{bookingId}/surveys", RenterBookingApi::getSurveyList);
        router.post("/bookings/{bookingId}/surveys/confirm", RenterBookingApi::confirmSurvey);
        router.post("/bookings/{bookingId}/surveys/{surveyId}/issues", RenterBookingApi::createBookingSurveyIssue);
        router.delete("/bookings/{bookingId}/surveys/{surveyId}/issues/{issueId}", RenterBookingApi::deleteBookingSurveyIssue);
        router.post("/listings/{listingId}/reviews", r -> addReview(r, "listing", r.longParam("listingId")));
        router.post("/users/{userId}/renter-reviews", r -> addReview(r, "renter", r.longParam("userId")));
    }

    static Reply getRenterBookings(Request r) {
        long userId = r.userId();
        String status = r.query("status");
        boolean current = "current".equals(status);
        if (!current && !"previous".equals(status)) throw ApiException.invalid("Unknown status " + status);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject booking : r.store.where("bookings", "renter_id", userId)) {
            if ((current ? CURRENT : PREVIOUS).contains(Store.string(booking, "status"))) found.add(booking);
        }
        Comparator<JsonObject> order = Comparator.comparingLong(b -> b.get("start_at").getAsLong());
        found.sort((current ? order : order.reversed()).thenComparingLong(b -> b.get("id").getAsLong()));
        int offset = r.query("offset") == null ? 0 : Integer.parseInt(r.query("offset"));
        int limit = r.query("limit") == null ? found.size() : Integer.parseInt(r.query("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            JsonObject view = found.get(i).deepCopy();
            view.addProperty("reviewed", reviewed(r.store, view, "listing"));
            page.add(view);
        }
        return Reply.ok("bookings", page);
    }

    /** Whether the booking has a review of the type ("listing": the renter's, "renter": the owner's). */
    static boolean reviewed(Store store, JsonObject booking, String type) {
        for (JsonObject review : store.where("reviews", "booking_id", booking.get("id").getAsLong())) {
            if (type.equals(Store.string(review, "type"))) return true;
        }
        return false;
    }

    static Reply cancelBooking(Request r) {
        JsonObject booking = booking(r, r.userId());
        if (!CANCELLABLE.contains(Store.string(booking, "status"))) throw ApiException.invalid("This booking can no longer be cancelled");
        booking.addProperty("status", "cancelled");
        booking.addProperty("cancelled_by", r.userId());
        booking.addProperty("cancelled_at", Store.now());
        return Reply.empty("Your booking has been cancelled");
    }

    static Reply getSurveyList(Request r) {
        JsonObject booking = booking(r, r.userId());
        if (!SURVEYED.contains(Store.string(booking, "status"))) throw ApiException.invalid("The survey opens once the booking is confirmed");
        List<JsonObject> surveys = r.store.where("surveys", "booking_id", booking.get("id").getAsLong());
        JsonObject survey;
        if (surveys.isEmpty()) {
            survey = new JsonObject();
            survey.add("booking_id", booking.get("id"));
            survey.addProperty("created_at", Store.now());
            r.store.insert("surveys", survey);
        } else {
            survey = surveys.get(0);
        }
        JsonObject view = new JsonObject();
        view.add("id", survey.get("id"));
        view.add("created_at", survey.get("created_at"));
        JsonArray issues = new JsonArray();
        for (JsonObject issue : r.store.where("survey_issues", "survey_id", survey.get("id").getAsLong())) {
            JsonObject shown = new JsonObject();
            for (String key : new String[]{"id", "title", "caption", "images"}) shown.add(key, issue.get(key));
            issues.add(shown);
        }
        view.add("issues", issues);
        return Reply.ok("survey", view);
    }

    static Reply createBookingSurveyIssue(Request r) {
        long userId = r.userId();
        JsonObject survey = changeableSurvey(r, userId);
        JsonObject sent = r.bodyObject("issue");
        if (Store.string(sent, "title") == null) throw ApiException.invalid("An issue needs a title");
        if (Store.string(sent, "caption") == null) throw ApiException.invalid("An issue needs a caption");
        JsonObject issue = new JsonObject();
        issue.add("survey_id", survey.get("id"));
        issue.addProperty("user_id", userId);
        issue.addProperty("title", Store.string(sent, "title").trim());
        issue.addProperty("caption", Store.string(sent, "caption").trim());
        JsonObject images = new JsonObject();
        String url = Store.string(sent, "image_url");
        for (String size : new String[]{"small_url", "medium_url", "large_url", "original_url"}) images.addProperty(size, url == null ? "" : url);
        issue.add("images", images);
        issue.addProperty("created_at", Store.now());
        r.store.insert("survey_issues", issue);
        r.store.table("bookings").get(survey.get("booking_id").getAsLong()).addProperty("survey_completed", true);
        return Reply.empty("The issue has been added");
    }

    static Reply deleteBookingSurveyIssue(Request r) {
        JsonObject survey = changeableSurvey(r, r.userId());
        long surveyId = survey.get("id").getAsLong();
        JsonObject issue = r.store.table("survey_issues").get(r.longParam("issueId"));
        if (issue == null || issue.get("survey_id").getAsLong() != surveyId) throw ApiException.notFound("No issue " + r.param("issueId"));
        r.store.table("survey_issues").remove(issue.get("id").getAsLong());
        r.store.table("bookings").get(survey.get("booking_id").getAsLong())
                .addProperty("survey_completed", !r.store.where("survey_issues", "survey_id", surveyId).isEmpty());
        return Reply.empty("The issue has been deleted");
    }

    static Reply confirmSurvey(Request r) {
        long userId = r.userId();
        JsonObject booking = booking(r, userId);
        if (booking.get("owner_id").getAsLong() != userId) throw ApiException.invalid("Only the owner confirms the survey");
        if (!"in_progress".equals(Store.string(booking, "status"))) throw ApiException.invalid("The survey is confirmed while the rental is in progress");
        booking.addProperty("survey_confirmed", true);
        booking.addProperty("survey_completed", true);
        return Reply.empty("The survey has been confirmed");
    }

    /**
     * The review (type "listing": of the car subjectId by its renter; "renter": of the renter
     * subjectId by the car's owner) of the completed booking the review names.
     */
    static Reply addReview(Request r, String type, long subjectId) {
        long userId = r.userId();
        JsonObject review = r.bodyObject("review");
        JsonObject booking = Store.has(review, "booking_id") ? r.store.table("bookings").get(review.get("booking_id").getAsLong()) : null;
        boolean ofCar = type.equals("listing");
        if (booking == null || booking.get(ofCar ? "renter_id" : "owner_id").getAsLong() != userId
                || (ofCar ? booking.getAsJsonObject("listing").get("id") : booking.get("renter_id")).getAsLong() != subjectId) {
            throw ApiException.notFound("No booking to review");
        }
        if (!"completed".equals(Store.string(booking, "status"))) throw ApiException.invalid("A booking is reviewed once it is completed");
        if (reviewed(r.store, booking, type)) throw ApiException.invalid("You have already reviewed this booking");
        ListingApi.addReview(r.store, userId, type, subjectId, review);
        if (!ofCar) booking.addProperty("reviewed", true);
        return Reply.empty("Thank you for your review");
    }

    /** The survey of the path, while its issues may still change. */
    private static JsonObject changeableSurvey(Request r, long userId) {
        JsonObject booking = booking(r, userId);
        JsonObject survey = r.store.table("surveys").get(r.longParam("surveyId"));
        if (survey == null || survey.get("booking_id").getAsLong() != booking.get("id").getAsLong()) {
            throw ApiException.notFound("No survey " + r.param("surveyId"));
        }
        String status = Store.string(booking, "status");
        if (!"confirmed".equals(status) && !"in_progress".equals(status) || Store.has(booking, "survey_confirmed")
                && booking.get("survey_confirmed").getAsBoolean()) {
            throw ApiException.invalid("The survey can no longer be changed");
        }
        return survey;
    }

    /** The booking of the path, if the user is its renter or owner. */
    private static JsonObject booking(Request r, long userId) {
        JsonObject booking = r.store.table("bookings").get(r.longParam("bookingId"));
        if (booking == null || (booking.get("renter_id").getAsLong() != userId && booking.get("owner_id").getAsLong() != userId)) {
            throw ApiException.notFound("No booking " + r.param("bookingId"));
        }
        return booking;
    }
}
