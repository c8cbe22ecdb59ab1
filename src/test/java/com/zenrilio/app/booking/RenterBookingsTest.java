/*
 * Tests the bookings tab for both renter and owner. Each test sets up rows in the server store:
 * renter creates the renter, and booking inserts bookings shaped like finished requests, days from
 * today. openBookings or ownersBookings then signs in as the renter or the owner and opens the
 * tab. On the renter side, list and summary switch the pager tab and open rows. The tests then
 * check the lists, summaries, surveys, reviews and signature pad against both the screen and the
 * rows the app writes back.
 */
package com.zenrilio.app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingsListFragment;
import com.zenrilio.app.ui.fragment.renter.booking.AddReviewFragment;
import com.zenrilio.app.ui.fragment.renter.booking.BookingListFragment;
import com.zenrilio.app.ui.fragment.renter.booking.BookingListPageFragment;
import com.zenrilio.app.ui.fragment.renter.booking.SignatureFragment;
import com.zenrilio.app.ui.fragment.renter.booking.survey.BookingSurveyFragment;
import com.zenrilio.app.ui.fragment.renter.booking.survey.BookingSurveyListFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.RenterBookingSummaryFragment;
import com.zenrilio.standin.UserApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

/**
 * A renter's bookings from the Bookings tab: the lists, a booking's summary, its vehicle survey and
 * the review after the rental; and the owner's side of the survey, the signature pad and the review.
 */
public class RenterBookingsTest extends AppHarness {

    static final String RENTER = "rita.reed@rental.example";

    /**
     * Replaced on each sign-in by openBookings or ownersBookings.
     */
    private MainActivity_ main;
    /**
     * Set by renter, which every test calls first; booking and issue need it.
     */
    private long renterId;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void currentAndPreviousBookingsByTab() {
        renter();
        // Inserted in this order, so the pending Volkswagen is booking 1.
        booking(102, "pending", 20, 2);
        booking(101, "confirmed", 10, 3);
        booking(103, "completed", -30, 2);
        booking(101, "cancelled", 40, 2);
        JsonObject reviewed = booking(102, "completed", -10, 1);
        review(reviewed);
        openBookings();
        // The current tab lists upcoming bookings by start date: the confirmed one in 10 days
        // comes before the pending one in 20, whatever the insertion order.
        RecyclerView current = list(0, 2);
        // A 3-night booking from today+10 shows as day(10) to day(13).
        assertEquals(Arrays.asList("Toyota Corolla", "2019", "Pancras Road, London N1C · ", day(10) + " - " + day(13) + " · ", "Confirmed"),
                texts(current.getChildAt(0)));
        assertEquals(Arrays.asList("Volkswagen Golf", "2020", "Camden High Street, London NW1 · ", day(20) + " - " + day(22) + " · ", "Pending"),
                texts(current.getChildAt(1)));
        // Laid out with real text widths, the row's status shows on one line beside the dates, apart.
        TextView status = current.getChildAt(0).findViewById(R.id.tvStatus);
        assertEquals(1, status.getLineCount());
        assertTrue(status.getLeft() > current.getChildAt(0).findViewById(R.id.tvDates).getRight());
        // The owner accepts the request meanwhile; a pull on the list shows it.
        server.store().table("bookings").get(1L).addProperty("status", "confirmed");
        pullToRefresh(((View) current.getParent()));
        waitFor("the accepted request", () -> text(current.getChildAt(1), R.id.tvStatus).equals("Confirmed"));
        RecyclerView previous = list(1, 3);
        // Previous holds the cancelled and the completed bookings, newest start first: the
        // cancelled one at +40, then those at -10 and -30.
        assertEquals(Arrays.asList("Toyota Corolla", "Volkswagen Golf", "Ford Focus"), Arrays.asList(text(previous.getChildAt(0), R.id.tvMakeModel),
                text(previous.getChildAt(1), R.id.tvMakeModel), text(previous.getChildAt(2), R.id.tvMakeModel)));
        // Only the completed booking that has a review row reads "Reviewed".
        assertEquals(Arrays.asList("Write a review", "Reviewed", "Write a review"), Arrays.asList(text(previous.getChildAt(0), R.id.tvReview),
                text(previous.getChildAt(1), R.id.tvReview), text(previous.getChildAt(2), R.id.tvReview)));
    }

    @Test
    public void summaryOfABookingDeliveredOnDemandAndItsCancelling() {
        renter();
        JsonObject booking = booking(101, "pending", 10, 3);
        // Delivery is set both on the booking and on its own copy of the listing, and that copy
        // leaves the listings table unchanged.
        booking.getAsJsonObject("listing").addProperty("on_demand", true);
        booking.addProperty("on_demand", true);
        // The times are 10 × 3600 and 17.5 × 3600 seconds after midnight, which the summary shows
        // as 10:00 and 17:30.
        booking.add("on_demand_details", JsonParser.parseString("{\"id\": 1, \"pick_up_time\": 36000, \"drop_off_time\": 63000, "
                + "\"pick_up_location\": {\"latitude\": 51.5074, \"longitude\": -0.1278}, \"drop_off_location\": {\"latitude\": 52.2053, \"longitude\": 0.1218}}"));
        booking.addProperty("host_message", "I'll be there at ten.");
        openBookings();
        tap(list(0, 1).getChildAt(0));
        RenterBookingSummaryFragment summary = waitForFragment(main, RenterBookingSummaryFragment.class);
        // The summary waits on the drop-off name, because the place names arrive after the summary
        // is shown.
        waitFor("the places", () -> text(summary.getView(), R.id.tvDropOffLocation).equals("Cambridge"));
        // A 3-night booking is quoted by booking() at 3 × 45 = £135.00.
        assertEquals(Arrays.asList("Toyota Corolla 2019", "Olivia", day(10), day(13), "Pancras Road, London N1C", "Get directions", "On-demand delivery",
                "Pick-up time", "10:00", "Drop-off time", "17:30", "Pick-up location", "London", "Drop-off location", "Cambridge",
                "Message to host", "I'll be there at ten.", "3", "nights", "£135.00", "Includes insurance and fees; see the price breakdown for each item.",
                "Price breakdown", "Cancel booking"), texts(summary.getView()));

        tap(summary.getView().findViewById(R.id.btnCancel));
        assertEquals(Arrays.asList("Alert", "Are you sure you want to cancel this booking?", "No", "Yes"), dialogTexts());
        // Yes is the positive button; the server marks the booking cancelled and the summary
        // closes.
        tapDialogOk();
        waitFor("the summary closed", () -> !summary.isAdded());
        assertEquals("cancelled", server.store().table("bookings").get(1L).get("status").getAsString());
        RecyclerView current = list(0, 0);
        // With no current rows, the page's empty state shows instead; it is looked up two levels
        // above the list.
        assertTrue(((View) current.getParent().getParent()).findViewById(R.id.emptyState).isShown());
        assertEquals("Toyota Corolla", text(list(1, 1).getChildAt(0), R.id.tvMakeModel));
    }

    @Test
    public void whatTheSummaryOffersFollowsTheStatus() {
        renter();
        // In progress since yesterday, so it lists first among the three current bookings.
        booking(101, "in_progress", -1, 3);
        booking(102, "confirmed", 10, 3);
        booking(103, "pending", 20, 3);
        review(booking(101, "completed", -20, 3));
        openBookings();
        // Each triple is cancel, survey and survey note. In progress offers the survey and its
        // note but no cancelling.
        assertEquals(Arrays.asList(false, true, true), offers(summary(0, 0, 3)));
        // Pending only offers cancelling; confirmed, at 547, offers cancelling and the survey.
        assertEquals(Arrays.asList(true, false, false), offers(summary(0, 2, 3)));
        // The reviewed completed booking offers only its survey.
        assertEquals(Arrays.asList(false, true, false), offers(summary(1, 0, 1)));
        RenterBookingSummaryFragment confirmed = summary(0, 1, 3);
        assertEquals(Arrays.asList(true, true, false), offers(confirmed));
        tap(confirmed.getView().findViewById(R.id.btnCancel));
        // For a confirmed booking, cancelling first shows the cancellation policy.
        assertEquals(Arrays.asList("Cancellation policy", "Free cancellation up to 24 hours before pick-up.", "No", "Yes"), dialogTexts());
        // Choosing No keeps the summary open and the booking confirmed.
        tapDialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(confirmed.isAdded());
        assertEquals("confirmed", server.store().table("bookings").get(2L).get("status").getAsString());
    }

    @Test
    public void vehicleSurveyIssueDeletedAndOneWithAPhotoAddedAndSeen() throws Exception {
        renter();
        JsonObject booking = booking(101, "confirmed", 10, 3);
        issue(booking, "Dent", "Driver's door");
        // Grants storage and camera up front so that tapping the issue image opens a chooser
        // rather than asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openBookings();
        RenterBookingSummaryFragment summary = summary(0, 0, 1);
        // The mark is checked by the drawable resource it came from: a filled check while the
        // survey has issues.
        assertEquals(R.drawable.check_blk, surveyMark(summary));
        View survey = openSurvey(summary);
        RecyclerView issues = survey.findViewById(R.id.rvIssues);
        waitFor("the issue listed", () -> issues.getChildCount() == 1);
        assertEquals(Arrays.asList("Dent", "Driver's door"), texts(issues.getChildAt(0)));
        // The renter's survey list offers no confirm button.
        assertFalse(survey.findViewById(R.id.btnConfirm).isShown());
        longPressMenu(issues.getChildAt(0), "Delete");
        waitFor("the survey empty", () -> survey.findViewById(R.id.tvSurveyDescriptionEmptyState).isShown());
        assertTrue(server.store().table("survey_issues").isEmpty());
        // Deleting the only issue marks the survey not completed, and this is read from the stored
        // booking object.
        assertFalse(booking.get("survey_completed").getAsBoolean());
        tap(survey.findViewById(R.id.ivBack));
        waitFor("the survey marked not done", () -> surveyMark(summary) == R.drawable.check_empty_blk);

        View again = openSurvey(summary);
        waitFor("the survey loaded", () -> again.findViewById(R.id.tvSurveyDescriptionEmptyState).isShown());
        tap(again.findViewById(R.id.ivAdd));
        BookingSurveyFragment issue = waitForFragment(main, BookingSurveyFragment.class);
        type(issue.getView().findViewById(R.id.etCaption), "On the rear bumper");
        tap(issue.getView().findViewById(R.id.tvSave));
        // Saving with only a caption is refused with a dialog, and the issue screen stays open.
        assertEquals(Arrays.asList("Oops!", "Please give the issue a title and a caption", "OK"), dialogTexts());
        tapDialogOk();
        type(issue.getView().findViewById(R.id.etTitle), "Scratch");
        tap(issue.getView().findViewById(R.id.ivIssue));
        ShadowActivity shadow = shadowOf(main);
        // The image tap starts an activity for a result; that intent is answered with a file URI
        // as if a picture were chosen.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        File picked = new File(main.getCacheDir(), "bumper.png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        tap(issue.getView().findViewById(R.id.tvSave));
        RecyclerView listed = again.findViewById(R.id.rvIssues);
        waitFor("the new issue listed", () -> !issue.isAdded() && listed.getChildCount() == 1);
        assertEquals(Arrays.asList("Scratch", "On the rear bumper"), texts(listed.getChildAt(0)));
        assertFalse(again.findViewById(R.id.tvSurveyDescriptionEmptyState).isShown());
        JsonObject stored = server.store().table("survey_issues").values().iterator().next();
        String url = stored.getAsJsonObject("images").get("large_url").getAsString();
        // Takes the upload key as the part of the stored large_url after the uploads prefix, then
        // reads the uploaded object.
        File uploaded = TransferUtility.storedObject(main, "YOUR_BUCKET_NAME", url.substring("https://uploads.example/".length()));
        // The uploaded bytes must equal the picked file's bytes.
        assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(uploaded.toPath())));
        assertEquals(Arrays.asList("Scratch", "On the rear bumper"), Arrays.asList(stored.get("title").getAsString(), stored.get("caption").getAsString()));
        // Adding an issue marks the survey completed again.
        assertTrue(booking.get("survey_completed").getAsBoolean());

        tap(listed.getChildAt(0));
        BookingSurveyFragment seen = waitForFragment(main, BookingSurveyFragment.class);
        assertEquals(Arrays.asList("Scratch", "On the rear bumper"), Arrays.asList(text(seen.getView(), R.id.etTitle), text(seen.getView(), R.id.etCaption)));
        // An existing issue opens read-only, with no save button.
        assertFalse(seen.getView().findViewById(R.id.etTitle).isEnabled());
        assertFalse(seen.getView().findViewById(R.id.tvSave).isShown());
    }

    @Test
    public void theSurveyOfAPastRentalWithoutIssuesIsClosed() {
        renter();
        review(booking(101, "completed", -10, 3));
        openBookings();
        View survey = openSurvey(summary(1, 0, 1));
        // For a completed booking with no issues, the survey reads as closed and offers neither
        // adding nor confirming.
        waitFor("the closed survey", () -> text(survey, R.id.tvSurveyDescriptionEmptyState).equals("There were no issues"));
        assertFalse(survey.findViewById(R.id.ivAdd).isShown());
        assertFalse(survey.findViewById(R.id.btnConfirm).isShown());
    }

    @Test
    public void aReviewOfTheCarAfterTheRentalWithARatingPerOption() {
        renter();
        booking(101, "completed", -10, 3);
        openBookings();
        // A completed booking with no review row opens the review screen rather than the summary.
        tap(list(1, 1).getChildAt(0));
        AddReviewFragment review = waitForFragment(main, AddReviewFragment.class);
        RecyclerView ratings = review.getView().findViewById(R.id.rvRatings);
        waitFor("the options", () -> ratings.getChildCount() == 4);
        // Skips the first two texts and checks the car, the year and the place with the dates,
        // where 3 nights from day -10 ends at day -7.
        assertEquals(Arrays.asList("Toyota Corolla", "2019", "Pancras Road, London N1C · " + day(-10) + " - " + day(-7)), texts(review.getView()).subList(2, 5));
        assertEquals(Arrays.asList("The car was clean", "The car was as described", "The handover was late", "The car wasn't clean"), texts(ratings));
        // Touches the second star of the third option; the rest keep 5.
        touchStar(ratings.getChildAt(2).findViewById(R.id.ratingStars), 2);
        type(review.getView().findViewById(R.id.etFeedback), "Clean car, but we waited twenty minutes.");
        tap(review.getView().findViewById(R.id.tvPost));
        assertEquals(Arrays.asList("Thank you for your review", "OK"), dialogTexts());
        tapDialogOk();
        waitFor("the review closed", () -> !review.isAdded());
        waitFor("the booking reviewed", () -> text(list(1, 1).getChildAt(0), R.id.tvReview).equals("Reviewed"));

        JsonObject stored = server.store().table("reviews").values().iterator().next();
        assertEquals(Arrays.asList("listing", 101L, 1L, "Clean car, but we waited twenty minutes."), Arrays.asList(stored.get("type").getAsString(),
                stored.get("listing_id").getAsLong(), stored.get("booking_id").getAsLong(), stored.get("feedback").getAsString()));
        // Options are stored by slug in the order shown, with the touched one at 2 and the others
        // at 5.
        assertEquals("[{\"slug\":\"clean\",\"rating\":5},{\"slug\":\"as_described\",\"rating\":5},{\"slug\":\"late_handover\",\"rating\":2},"
                + "{\"slug\":\"not_clean\",\"rating\":5}]", stored.get("options").toString());
        JsonObject car = server.store().table("listings").get(101L);
        // The listing gets its first review. The expected rating, 4.3, follows the four option
        // ratings 5, 5, 2 and 5, which average 4.25.
        assertEquals(Arrays.asList(1, 4.3), Arrays.asList(car.get("total_reviews").getAsInt(), car.get("rating").getAsDouble()));
    }

    @Test
    public void theOwnerConfirmsTheSurveyOfARentalInProgressAndChecksItOut() {
        renter();
        // The booking began two days ago and is still in progress, so the owner can survey it but
        // cannot check it out yet.
        JsonObject booking = booking(101, "in_progress", -2, 3);
        RecyclerView items = ownersBookings().findViewById(R.id.recyclerView);
        waitFor("the booking", () -> items.getChildCount() == 1);
        tap(items.getChildAt(0));
        OwnerBookingSummaryFragment summary = waitForFragment(main, OwnerBookingSummaryFragment.class);
        Button checkOut = summary.getView().findViewById(R.id.btnCheckOut);
        // Check-out stays off until the owner confirms the survey.
        assertFalse(checkOut.isEnabled());
        tap(summary.getView().findViewById(R.id.rlVehicleSurvey));
        BookingSurveyListFragment survey = waitForFragment(main, BookingSurveyListFragment.class);
        Button confirm = survey.getView().findViewById(R.id.btnConfirm);
        waitFor("the survey loaded", () -> survey.getView().findViewById(R.id.tvSurveyDescriptionEmptyState).isShown());
        // With no issues, the confirm button reads "Confirm no issues".
        assertEquals("Confirm no issues", confirm.getText().toString());
        tap(confirm);
        assertEquals(Arrays.asList("Confirm there is no further damage", "Cancel", "Confirm"), dialogTexts());
        tapDialogOk();
        // Confirming writes survey_confirmed to the booking and closes the survey list.
        waitFor("the survey confirmed", () -> !survey.isAdded() && booking.get("survey_confirmed").getAsBoolean());
        // The summary, open all along, lets the car be checked out now.
        waitFor("check-out offered", () -> checkOut.isEnabled() && summary.isResumed());
        tap(checkOut);
        tapDialogOk();
        // Checking out completes the booking.
        waitFor("checked out", () -> "completed".equals(booking.get("status").getAsString()));
    }

    @Test
    public void theOwnersReviewOfTheRenterNeedsFeedback() {
        renter();
        JsonObject booking = booking(101, "completed", -10, 3);
        View list = ownersBookings();
        RecyclerView items = list.findViewById(R.id.recyclerView);
        Spinner cars = list.findViewById(R.id.carSpinner);
        // The owner's car filter is expected to hold four entries; index 3 narrows the list to the
        // Corolla's booking.
        waitFor("the cars", () -> cars.getCount() == 4);
        cars.setSelection(3);
        waitFor("the Corolla's booking", () -> items.getChildCount() == 1);
        tap(items.getChildAt(0));
        AddReviewFragment review = waitForFragment(main, AddReviewFragment.class);
        RecyclerView ratings = review.getView().findViewById(R.id.rvRatings);
        // The owner rates the renter on three options, different from the renter's four.
        waitFor("the options", () -> ratings.getChildCount() == 3);
        assertEquals(Arrays.asList("Returned the car on time", "Looked after the car", "Returned the car dirty"), texts(ratings));
        tap(review.getView().findViewById(R.id.tvPost));
        // Posting with blank feedback is refused, and nothing is stored.
        assertTrue(dialogTexts().contains("Feedback can't be blank"));
        tapDialogOk();
        assertTrue(server.store().table("reviews").isEmpty());
        type(review.getView().findViewById(R.id.etFeedback), "Careful driver, brought it back full.");
        tap(review.getView().findViewById(R.id.tvPost));
        tapDialogOk();
        waitFor("the review closed", () -> !review.isAdded());
        JsonObject stored = server.store().table("reviews").values().iterator().next();
        // The review is of the renter, by user 1 as reviewer.
        assertEquals(Arrays.asList("renter", renterId, "Careful driver, brought it back full.", 1L),
                Arrays.asList(stored.get("type").getAsString(), stored.get("user_id").getAsLong(), stored.get("feedback").getAsString(),
                        stored.getAsJsonObject("reviewer").get("id").getAsLong()));
        // A posted owner review marks the booking reviewed.
        assertTrue(booking.get("reviewed").getAsBoolean());
    }

    @Test
    public void theSignaturePadHandsBackOnlyWhatIsDrawnAndKept() {
        renter();
        // Confirmed and starting tomorrow, so the owner's summary offers the renter's signature.
        booking(101, "confirmed", 1, 3);
        RecyclerView items = ownersBookings().findViewById(R.id.recyclerView);
        waitFor("the booking", () -> items.getChildCount() == 1);
        tap(items.getChildAt(0));
        OwnerBookingSummaryFragment summary = waitForFragment(main, OwnerBookingSummaryFragment.class);
        android.widget.ImageView signature = summary.getView().findViewById(R.id.ivRenterSignatureImage);
        // Kept to check that cancelling leaves the very same drawable in place.
        Object unsigned = signature.getDrawable();

        tap(summary.getView().findViewById(R.id.rlRenterSignature));
        SignatureFragment pad = waitForFragment(main, SignatureFragment.class);
        SignaturePad drawn = pad.getView().findViewById(R.id.signaturePad);
        // Done and Clear are off until something is drawn.
        assertEquals(Arrays.asList(false, false), Arrays.asList(pad.getView().findViewById(R.id.btnDone).isEnabled(), pad.getView().findViewById(R.id.tvClear).isEnabled()));
        draw(drawn);
        assertEquals(Arrays.asList(true, true), Arrays.asList(pad.getView().findViewById(R.id.btnDone).isEnabled(), pad.getView().findViewById(R.id.tvClear).isEnabled()));
        tap(pad.getView().findViewById(R.id.tvClear));
        // Clear empties the pad and turns Done off again.
        assertTrue(drawn.isEmpty());
        assertFalse(pad.getView().findViewById(R.id.btnDone).isEnabled());
        draw(drawn);
        // Cancel throws the stroke away; the label stays and the image does not change.
        tap(pad.getView().findViewById(R.id.btnCancel));
        waitFor("the pad closed", () -> !pad.isAdded());
        assertTrue(summary.getView().findViewById(R.id.tvRenterSignatureLabel).isShown());
        assertSame(unsigned, signature.getDrawable());

        tap(summary.getView().findViewById(R.id.rlRenterSignature));
        SignatureFragment again = waitForFragment(main, SignatureFragment.class);
        SignaturePad kept = again.getView().findViewById(R.id.signaturePad);
        draw(kept);
        tap(again.getView().findViewById(R.id.btnDone));
        // Done hands a bitmap back to the summary, which replaces the unsigned drawable.
        waitFor("the signature shown", () -> !again.isAdded() && signature.getDrawable() != unsigned);
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) signature.getDrawable()).getBitmap();
        // Handed back turned a quarter: the pad's width is the signature's height.
        assertEquals(Arrays.asList(kept.getHeight(), kept.getWidth()), Arrays.asList(shown.getWidth(), shown.getHeight()));
        // Once a signature is shown, the label hides.
        assertFalse(summary.getView().findViewById(R.id.tvRenterSignatureLabel).isShown());
    }

    // ---- steps

    /** An issue of the booking's vehicle survey, as the stand-in keeps it. */
    private void issue(JsonObject booking, String title, String caption) {
        // The survey is inserted first, so that its assigned id can link the issue to it.
        JsonObject survey = new JsonObject();
        survey.add("booking_id", booking.get("id"));
        survey.addProperty("created_at", 1700000000L);
        server.store().insert("surveys", survey);
        JsonObject issue = new JsonObject();
        issue.add("survey_id", survey.get("id"));
        issue.addProperty("user_id", renterId);
        issue.addProperty("title", title);
        issue.addProperty("caption", caption);
        issue.add("images", JsonParser.parseString("{\"small_url\": \"\", \"medium_url\": \"\", \"large_url\": \"\", \"original_url\": \"\"}"));
        server.store().insert("survey_issues", issue);
        // The booking is marked as having a completed survey, which is what the summary's filled
        // check reflects.
        booking.addProperty("survey_completed", true);
    }

    private View openSurvey(RenterBookingSummaryFragment summary) {
        tap(summary.getView().findViewById(R.id.rlVehicleSurvey));
        // A one-element array lets the lambda keep the match. Only a resumed survey list with a
        // view counts, so a closing one is skipped.
        BookingSurveyListFragment[] open = new BookingSurveyListFragment[1];
        waitFor("the survey", () -> {
            for (Fragment f : allFragments(main)) {
                if (f instanceof BookingSurveyListFragment && f.isResumed() && f.getView() != null) open[0] = (BookingSurveyListFragment) f;
            }
            return open[0] != null;
        });
        return open[0].getView();
    }

    private static int surveyMark(RenterBookingSummaryFragment summary) {
        // Returns the resource id the survey icon was inflated from, so tests can tell check_blk
        // from check_empty_blk.
        return shadowOf(((android.widget.ImageView) summary.getView().findViewById(R.id.ivVehicleSurvey)).getDrawable()).getCreatedFromResId();
    }

    /** A stroke across the pad. */
    private static void draw(View pad) {
        // All the events share one down time, as they form a single gesture.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            // Moves right 15 px per step, from x 35 to 170. y goes 30, 20, 50, 20, 70 and so on:
            // odd steps go 10 × i down, and even steps return to 20.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * (i % 2 * 10), 0));
        }
        // Lifts at (170, 60), 240 ms after the down; idle then runs the pad's callbacks.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 170, 60, 0));
        idle();
    }

    /** A touch on the star (1 to 5) of the rating stars. */
    private static void touchStar(View stars, int star) {
        // Aims at the middle of the star's fifth of the width: star 2 on a 500 px bar gives 500 ×
        // 1.5 / 5 = 150.
        float x = stars.getWidth() * (star - 0.5f) / 5;
        long t = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, stars.getHeight() / 2f, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, stars.getHeight() / 2f, 0));
        idle();
    }

    /** Opens the row's long-press menu and picks the item. */
    private static void longPressMenu(View row, String item) {
        // The long press shows the menu as an AlertDialog with a list.
        row.performLongClick();
        waitFor("the menu", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Clicks every item whose text equals the name, so a duplicate name would be clicked
            // twice.
            if (items.getAdapter().getItem(i).toString().equals(item)) items.performItemClick(null, i, i);
        }
        idle();
    }

    /** Whether the summary offers cancelling, the vehicle survey and the survey's note. */
    private static List<Boolean> offers(RenterBookingSummaryFragment summary) {
        View view = summary.getView();
        // Reads only visibility, so hidden but enabled views count as not offered.
        return Arrays.asList(view.findViewById(R.id.btnCancel).isShown(), view.findViewById(R.id.rlVehicleSurvey).isShown(),
                view.findViewById(R.id.rlSurveyDescription).isShown());
    }

    /** The summary of the booking in the tab's row, after closing the one open. */
    private RenterBookingSummaryFragment summary(int tab, int row, int rows) {
        // Closes any open summary first, so that the fragment found next is the new one rather
        // than the old.
        for (Fragment f : allFragments(main)) {
            if (f instanceof RenterBookingSummaryFragment && f.isAdded()) {
                tap(f.getView().findViewById(R.id.ivBack));
                waitFor("the summary closed", () -> !f.isAdded());
            }
        }
        // The rows count is passed to list, which waits for that many rows before the tap.
        tap(list(tab, rows).getChildAt(row));
        return waitForFragment(main, RenterBookingSummaryFragment.class);
    }

    private RecyclerView list(int tab, int rows) {
        BookingListFragment lists = waitForFragment(main, BookingListFragment.class);
        ViewPager pager = lists.getView().findViewById(R.id.vPager);
        // Page 0 is current bookings and page 1 previous; the page fragment is matched by its
        // isCurrent argument.
        pager.setCurrentItem(tab);
        idle();
        RecyclerView[] found = new RecyclerView[1];
        waitFor("tab " + tab + " with " + rows + " rows", () -> {
            for (Fragment f : allFragments(main)) {
                if (f instanceof BookingListPageFragment && f.getView() != null && f.getArguments().getBoolean("isCurrent") == (tab == 0)) {
                    found[0] = f.getView().findViewById(R.id.rvBookings);
                }
            }
            // Waits until the adapter holds the expected number of rows and all of them are laid
            // out as children, so getChildAt(row) works.
            return found[0] != null && found[0].getAdapter().getItemCount() == rows && found[0].getChildCount() == rows;
        });
        return found[0];
    }

    private static String day(int fromToday) {
        // Formats days from today as the list shows them, for example "Jan 5" in the US locale.
        return LocalDate.now().plusDays(fromToday).format(java.time.format.DateTimeFormatter.ofPattern("MMM d", java.util.Locale.US));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Rita's review of the car of the booking, as the stand-in keeps it. */
    private void review(JsonObject booking) {
        JsonObject review = new JsonObject();
        review.addProperty("type", "listing");
        review.add("booking_id", booking.get("id"));
        // A review row tied to the booking and its listing is what makes the list show "Reviewed".
        review.add("listing_id", booking.getAsJsonObject("listing").get("id"));
        server.store().insert("reviews", review);
    }

    /** The list of the Bookings tab of Olivia, the owner. */
    private View ownersBookings() {
        // Each sign-in replaces main with a new activity.
        signedInAs("olivia.hart@rental.example", "owner");
        startApp();
        main = followToMain();
        tap(main.findViewById(R.id.tab_bookings));
        return waitForFragment(main, OwnerBookingsListFragment.class).getView();
    }

    private void openBookings() {
        // Opens the tab but does not wait; list and summary wait for the pages.
        signedInAs(RENTER, "renter");
        startApp();
        main = followToMain();
        tap(main.findViewById(R.id.tab_bookings));
    }

    private void renter() {
        JsonObject fields = new JsonObject();
        fields.addProperty("email", RENTER);
        fields.addProperty("first_name", "Rita");
        // Only email and first name are set; the renter is never signed in through a password.
        renterId = UserApi.create(server.store(), fields).get("id").getAsLong();
    }

    /**
     * A booking of Rita's of the car, shaped as a request makes it (BookingApi), in the state the
     * owner's side gives it, from days ahead for length days.
     */
    private JsonObject booking(long listingId, String status, int from, int length) {
        JsonObject listing = server.store().table("listings").get(listingId);
        // Starts at 09:00 local time on the day `from` days from today, where a negative `from` is
        // in the past, and ends `length` × 86400 seconds later.
        long start = LocalDate.now().plusDays(from).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 9 * 3600;
        JsonObject booking = new JsonObject();
        booking.addProperty("status", status);
        booking.addProperty("reviewed", false);
        booking.addProperty("survey_completed", false);
        booking.addProperty("survey_confirmed", false);
        booking.addProperty("start_at", start);
        booking.addProperty("end_at", start + length * 86400L);
        booking.addProperty("on_demand", false);
        // The listing is a deep copy, so changes to the booking's listing do not reach the
        // listings table.
        booking.add("listing", listing.deepCopy());
        booking.add("renter", JsonParser.parseString("{\"id\": " + renterId + ", \"first_name\": \"Rita\", \"images\": {}}"));
        // The quotation holds one total item at £45 a day: 3 days gives "£135.00" and an amount of
        // 13500.
        booking.add("quotation", JsonParser.parseString("{\"days\": " + length + ", \"price_items\": [{\"type\": \"TOTAL\", \"formatted_price\": \"£"
                + (45 * length) + ".00\", \"total\": {\"amount\": " + (4500 * length) + ", \"currency\": \"GBP\", \"currency_symbol\": \"£\"}}]}"));
        booking.addProperty("user_applied_vendor_discount", false);
        booking.addProperty("renter_id", renterId);
        // The owner is the listing's user, which lets the owner's tab find the booking.
        booking.add("owner_id", listing.getAsJsonObject("user").get("id"));
        booking.add("insurance_criteria", new JsonArray());
        booking.addProperty("agreed_to_rules", true);
        booking.addProperty("agreed_to_insurance_terms", true);
        // Returns the stored row; tests later read the app's changes to it, such as status and
        // survey flags, through this object.
        return server.store().insert("bookings", booking);
    }
}
