/*
 * Robolectric tests that drive the owner's Bookings tab end to end against the harness's server
 * store. Each test first seeds requests through `requested`, which acts as the renter Rita through
 * the app's own API client and then clears the saved token. `openBookings` then signs the owner in
 * and sets `main` and `list`, which `openBooking`, `sign` and `chooseCar` all read, so it must run
 * before them. Tests act only through taps and dialog buttons. They check the screens, then the
 * stored booking rows, with changes made in the other party's name written straight into the
 * store.
 */
package com.zenrilio.app.owner.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOApiList;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteriaBoolean;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteriaInteger;
import com.zenrilio.app.model.booking.requestbooking.CreateBooking;
import com.zenrilio.app.model.booking.requestbooking.CreateBookingContainer;
import com.zenrilio.app.model.booking.requestbooking.GetQuotation;
import com.zenrilio.app.model.booking.requestbooking.GetQuotationContainer;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.others.DiscountCodeFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingsListFragment;
import com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingsSwapVehicleFragment;
import com.zenrilio.app.ui.fragment.renter.booking.SignatureFragment;
import com.zenrilio.app.ui.fragment.renter.home.HomeFeedFragment;
import com.zenrilio.app.ui.fragment.renter.home.NotificationsFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.RenterBookingSummaryFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.standin.UserApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The owner's bookings tab: the list by car; a renter's request accepted or rejected, checked in
 * with both signatures and checked out; and in the vendor build the deposit skipped, the car
 * swapped, the renter's discount removed and another given.
 */
public class OwnerBookingsTest extends AppHarness {

    /**
     * User 1 in the store is the owner: `openBookings` gives user 1 the payout method, and the
     * permissions test changes user 1's rights.
     */
    static final String OWNER = "olivia.hart@rental.example";
    static final String RENTER = "rita.reed@rental.example";
    /**
     * The tenth of next month, so every seeded booking lies in the future whatever today is;
     * `requested` adds its start and day offsets to it.
     */
    static final LocalDate FROM = LocalDate.now().plusMonths(1).withDayOfMonth(10);

    /**
     * Set by `openBookings` and, in the deposit test, again after the renter relaunches the app.
     */
    private MainActivity_ main;
    private OwnerBookingsListFragment list;
    /**
     * Set only when `requested` first creates Rita; the rejection test uses it to find her
     * notifications.
     */
    private long renterId;

    @Test
    public void currentBookingsOfAllCarsAndEveryBookingOfTheCarChosen() throws Exception {
        // Listing 101 appears as the Toyota Corolla and 102 as the Volkswagen Golf in these
        // assertions; this Golf request starts six days after FROM.
        requested(102, 6, 2, null);
        // The Corolla's first booking is marked completed at once, so it is left out of the
        // current list and appears only when the Corolla is chosen.
        server.store().table("bookings").get(requested(101, 0, 2, null)).addProperty("status", "completed");
        requested(101, 3, 2, null);
        list = openBookings(true);
        RecyclerView items = list.getView().findViewById(R.id.recyclerView);
        Spinner cars = list.getView().findViewById(R.id.carSpinner);
        // Two current bookings, and the spinner holds "All cars" plus the owner's three cars.
        waitFor("the current bookings", () -> items.getAdapter().getItemCount() == 2 && cars.getCount() == 4);
        // The Corolla's request starting on day 3 is listed before the Golf's starting on day 6.
        assertEquals(Arrays.asList("Toyota Corolla Pending", "Volkswagen Golf Pending"), shown(items));
        assertEquals(Arrays.asList("All cars", "Ford Focus", "Volkswagen Golf", "Toyota Corolla"),
                Arrays.asList(name(cars, 0), name(cars, 1), name(cars, 2), name(cars, 3)));

        // Position 3 is the Corolla; its pending and completed bookings both show.
        cars.setSelection(3);
        waitFor("the Corolla's bookings", () -> shown(items).equals(Arrays.asList("Toyota Corolla Pending", "Toyota Corolla Completed")));
        View emptyState = list.getView().findViewById(R.id.emptyState);
        assertFalse(emptyState.isShown());
        // Position 1 is the Ford Focus, which has no booking, so only the empty state shows.
        cars.setSelection(1);
        waitFor("no bookings of the Focus", () -> emptyState.isShown() && items.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theOwnerTakesARequestFromAcceptanceToCheckOut() throws Exception {
        // A two-day request starting on FROM, still pending.
        long id = requested(101, 0, 2, null);
        list = openBookings(true);
        OwnerBookingSummaryFragment summary = openBooking("Pending");
        assertTrue(view(summary, R.id.btnRejectBooking).isShown());
        tap(view(summary, R.id.btnAcceptBooking));
        // Dialog texts come in the order title, message, negative button, positive button.
        assertEquals(Arrays.asList("Accept booking", "Are you sure you want to accept this booking?", "No", "Yes"), dialogTexts());
        tapDialogOk();
        // Accepting closes the summary, so the booking is reopened from the list under its new
        // status.
        waitFor("accepted", () -> "confirmed".equals(status(id)) && !summary.isAdded());

        OwnerBookingSummaryFragment confirmed = openBooking("Confirmed");
        // The licence number shown is the one `requested` copied from user 1's identification onto
        // Rita.
        assertTrue(texts(confirmed.getView()).containsAll(Arrays.asList("Licence number", "HART8601016OH9AB")));
        sign(confirmed, R.id.rlRenterSignature);
        sign(confirmed, R.id.rlOwnerSignature);
        // Once the renter has signed, the row's placeholder label is hidden.
        assertFalse(view(confirmed, R.id.tvRenterSignatureLabel).isShown());
        tap(view(confirmed, R.id.btnCheckIn));
        assertEquals(Arrays.asList("Check in", "Confirm check-in of this booking?", "No", "Yes"), dialogTexts());
        tapDialogOk();
        waitFor("checked in", () -> "in_progress".equals(status(id)) && !confirmed.isAdded());
        // Check-in stores a URL for each signature; each URL's prefix is stripped to get the
        // object key, and the uploaded object must be non-empty.
        JsonObject checkIn = server.store().table("bookings").get(id).getAsJsonObject("check_in");
        for (String key : Arrays.asList("renter_signature_url", "owner_signature_url")) {
            String url = checkIn.get(key).getAsString();
            assertTrue(url, TransferUtility.storedObject(main, "YOUR_BUCKET_NAME", url.replace("https://uploads.example/", "")).length() > 0);
        }

        // Check-out waits for the renter's confirmation of the vehicle survey.
        OwnerBookingSummaryFragment started = openBooking("In progress");
        // `survey_confirmed` is not yet set on the booking, so check-out stays disabled.
        assertFalse(view(started, R.id.btnCheckOut).isEnabled());
        tap(view(started, R.id.ivBack));
        // The renter's confirmation is written straight into the store; a pull to refresh makes
        // the list fetch it.
        server.store().table("bookings").get(id).addProperty("survey_confirmed", true);
        SwipeRefreshLayout pull = list.getView().findViewById(R.id.swipeRefreshLayout);
        pullToRefresh(pull);
        waitFor("the list again", () -> !pull.isRefreshing());
        OwnerBookingSummaryFragment surveyed = openBooking("In progress");
        assertTrue(view(surveyed, R.id.btnCheckOut).isEnabled());
        tap(view(surveyed, R.id.btnCheckOut));
        assertEquals(Arrays.asList("Check out", "Confirm check-out of this booking?", "No", "Yes"), dialogTexts());
        tapDialogOk();
        // The review prompt comes after the check-out is stored, so the status is already
        // completed before it is answered.
        assertEquals("Write a review", dialogTexts().get(0));
        assertEquals("completed", status(id));
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // A completed booking drops out of the current list, which leaves it empty.
        waitFor("the list without it", () -> !surveyed.isAdded() && list.getView().findViewById(R.id.emptyState).isShown());
    }

    @Test
    public void acceptingALongRentalWithoutItsDepositIsWhatTheRenterThenSees() throws Exception {
        // Skipping the deposit is offered only in the vendor build.
        useVendorBuild();
        // A 29-day request, long enough for the summary to offer skipping the deposit.
        long id = requested(101, 0, 29, null);
        list = openBookings(true);
        OwnerBookingSummaryFragment summary = openBooking("Pending");
        // Before skipping, the price block shows the charge and the deposit as separate lines.
        assertEquals(Arrays.asList("Charged now: £974.33", "Security deposit: £245.00"), texts(view(summary, R.id.llPriceBlock)));
        assertTrue(view(summary, R.id.rlSkipDeposit).isShown());
        tap(view(summary, R.id.ivSkipDeposit));
        tap(view(summary, R.id.btnAcceptBooking));
        tapDialogOk();
        waitFor("accepted", () -> "confirmed".equals(status(id)));
        // The choice is stored on the booking as `should_skip_deposit`.
        assertTrue(server.store().table("bookings").get(id).get("should_skip_deposit").getAsBoolean());

        // The same app is restarted as Rita to see what acceptance looks like from her side.
        signedInAs(RENTER, "renter");
        startApp();
        main = followToMain();
        tap(waitForFragment(main, HomeFeedFragment.class).getView().findViewById(R.id.ivNotifications));
        RecyclerView notifications = waitForFragment(main, NotificationsFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the renter's notification", () -> notifications.getChildCount() == 1);
        assertEquals("Olivia accepted your booking of the Toyota Corolla", texts(notifications).get(0));
        tap(notifications.getChildAt(0));
        RenterBookingSummaryFragment booking = waitForFragment(main, RenterBookingSummaryFragment.class);
        // Only the charge is listed, because the deposit was skipped.
        assertEquals(Arrays.asList("Charged now: £974.33"), texts(booking.getView().findViewById(R.id.llPriceBlock)));
        assertTrue(booking.getView().findViewById(R.id.btnCancel).isShown());
    }

    @Test
    public void rejectingARequestEndsItAndTellsTheRenter() throws Exception {
        long id = requested(101, 0, 2, null);
        list = openBookings(true);
        tap(view(openBooking("Pending"), R.id.btnRejectBooking));
        assertEquals(Arrays.asList("Reject booking", "Are you sure you want to reject this booking?", "No", "Yes"), dialogTexts());
        tapDialogOk();
        waitFor("the list without it", () -> list.getView().findViewById(R.id.emptyState).isShown());
        assertEquals("rejected", status(id));
        // Rita's notification is read from the store, found by the id saved when she was created.
        assertEquals("Olivia declined your booking of the Toyota Corolla",
                server.store().where("notifications", "user_id", renterId).get(0).get("text").getAsString());
    }

    @Test
    public void swappingTheCarMovesTheBookingToAnotherFreeCar() throws Exception {
        useVendorBuild();
        long id = requested(101, 0, 2, null);
        // Listing 103 (the Ford Focus) has a request on days 1 to 3, which overlaps this booking's
        // days 0 to 2, so the Focus is not free.
        requested(103, 1, 2, null);
        // Confirmed directly in the store, since the swap button is shown on a confirmed booking.
        server.store().table("bookings").get(id).addProperty("status", "confirmed");
        list = openBookings(true);
        OwnerBookingSummaryFragment summary = openBooking("Confirmed");
        assertTrue(view(summary, R.id.btnSwapVehicle).isShown());
        tap(view(summary, R.id.btnSwapVehicle));
        ListView cars = waitForFragment(main, OwnerBookingsSwapVehicleFragment.class).getView().findViewById(R.id.lvListings);
        // The list offers the owner's other two cars and leaves out the booking's own car.
        waitFor("the other cars", () -> cars.getChildCount() == 2);
        assertEquals(Arrays.asList("Ford Focus", "Volkswagen Golf"), texts(cars));

        // The Focus is refused because of the overlap; the error dialog is dismissed before the
        // Golf is chosen.
        chooseCar(cars, 0);
        assertTrue(dialogTexts().contains("That car isn't available on the booking's days"));
        tapDialogOk();
        chooseCar(cars, 1);
        // The summary's reload shows its progress over the swap's answer.
        assertEquals(Arrays.asList("Swap vehicle", "The booking is now for the Volkswagen Golf", "OK"), texts(alert().getWindow().getDecorView()));
        // The summary reloads and then shows the new car with its year.
        waitFor("the summary of the swapped booking", () -> summary.isResumed() && text(summary.getView(), R.id.tvMakeModel).equals("Volkswagen Golf 2020"));
        // Listing 102 is the Golf.
        assertEquals(102, server.store().table("bookings").get(id).getAsJsonObject("listing").get("id").getAsLong());
    }

    @Test
    public void removingTheRentersDiscountPutsTheQuotationBackToItsPriceAndAnotherCodeLowersIt() throws Exception {
        useVendorBuild();
        // Rita requests with the code WELCOME10, so the quotation starts discounted.
        long id = requested(101, 0, 2, "WELCOME10");
        list = openBookings(true);
        OwnerBookingSummaryFragment summary = openBooking("Pending");
        assertTrue(view(summary, R.id.rlDiscountCode).isShown());
        assertEquals(Arrays.asList("WELCOME10", "£130.00"), Arrays.asList(text(summary.getView(), R.id.tvDiscountCode), text(summary.getView(), R.id.tvPrice)));
        tap(view(summary, R.id.ivClearDiscount));
        // Clearing the code requotes at the full price and clears the stored slug.
        waitFor("the price without the discount", () -> text(summary.getView(), R.id.tvPrice).equals("£140.50"));
        assertEquals("Add", text(summary.getView(), R.id.tvDiscountCode));
        JsonObject booking = server.store().table("bookings").get(id);
        assertTrue(booking.get("vendor_discount_slug").isJsonNull());

        // The owner gives the renter one of the vendor's codes.
        tap(view(summary, R.id.rlDiscountCode));
        DiscountCodeFragment discount = waitForFragment(main, DiscountCodeFragment.class);
        type(discount.getView().findViewById(R.id.etDiscountCode), "LONGSTAY25");
        tap(discount.getView().findViewById(R.id.btnApplyCode));
        waitFor("the discounted price", () -> !discount.isAdded() && text(summary.getView(), R.id.tvPrice).equals("£114.25"));
        assertEquals("LONGSTAY25", text(summary.getView(), R.id.tvDiscountCode));
        // The stored flag stays false when the owner gives the code rather than the renter.
        assertFalse(server.store().table("bookings").get(id).get("user_applied_vendor_discount").getAsBoolean());
    }

    @Test
    public void anOwnerNotAllowedToManageBookingsCannotAcceptOne() throws Exception {
        useVendorBuild();
        // Only user 1's `manage_bookings` right is turned off.
        server.store().user(1).getAsJsonObject("permissions").addProperty("manage_bookings", false);
        long id = requested(101, 0, 2, null);
        list = openBookings(true);
        OwnerBookingSummaryFragment summary = openBooking("Pending");
        assertFalse(view(summary, R.id.btnAcceptBooking).isEnabled());
        // Tapping the disabled button must do nothing: no verification screen opens and the status
        // stays pending.
        tap(view(summary, R.id.btnAcceptBooking));
        assertFalse(allFragments(main).stream().anyMatch(VerificationsFragment.class::isInstance));
        assertEquals("pending", status(id));
    }

    @Test
    public void acceptingWaitsForAVerifiedOwnerAndARequestStillOpen() throws Exception {
        long id = requested(101, 0, 2, null);
        // No payout method is added, so accepting first asks the owner to finish verification.
        list = openBookings(false);
        OwnerBookingSummaryFragment summary = openBooking("Pending");
        tap(view(summary, R.id.btnAcceptBooking));
        VerificationsFragment verifications = waitForFragment(main, VerificationsFragment.class);
        // Index 1 is the dialog's message, since the title comes first.
        assertEquals(main.getString(R.string.identity_verification_prompt), texts(alert().getWindow().getDecorView()).get(1));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the owner's details", () -> verifications.getView().findViewById(R.id.rlPayouts).isShown());
        // The payout tick stays hidden while the owner has no payout method.
        assertFalse(verifications.getView().findViewById(R.id.ivTickPayoutMethod).isShown());
        assertEquals("pending", status(id));

        // The bank account is added meanwhile, and the renter cancels.
        tap(verifications.getView().findViewById(R.id.ivBack));
        // The payout method for user 1 is added while the owner is away from the summary.
        JsonObject payout = new JsonObject();
        payout.addProperty("user_id", 1);
        server.store().insert("payout_methods", payout);
        tap(view(summary, R.id.btnAcceptBooking));
        waitFor("the question", () -> texts(alert().getWindow().getDecorView()).contains("Are you sure you want to accept this booking?"));
        // Rita's cancellation is written after the confirm dialog has opened and before Yes is
        // tapped, so the app finds it only when it tries to accept.
        server.store().table("bookings").get(id).addProperty("status", "cancelled");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the refusal", () -> texts(alert().getWindow().getDecorView()).contains("This booking is cancelled"));
        assertEquals("cancelled", status(id));
        // After the refusal the summary stays open, and the booking stays cancelled.
        assertTrue(summary.isResumed());
    }

    @Test
    public void checkInIsStoppedUntilBothHaveSigned() throws Exception {
        long id = requested(101, 0, 2, null);
        // Confirmed directly so that check-in is possible.
        server.store().table("bookings").get(id).addProperty("status", "confirmed");
        list = openBookings(true);
        OwnerBookingSummaryFragment summary = openBooking("Confirmed");
        String needed = main.getString(R.string.both_signatures_needed_prompt);
        tap(view(summary, R.id.btnCheckIn));
        assertTrue(dialogTexts().contains(needed));
        tapDialogOk();

        // The owner opens the pad and cancels without drawing; with no stroke, Done stays
        // disabled.
        tap(view(summary, R.id.rlOwnerSignature));
        SignatureFragment pad = waitForFragment(main, SignatureFragment.class);
        assertFalse(pad.getView().findViewById(R.id.btnDone).isEnabled());
        tap(pad.getView().findViewById(R.id.btnCancel));
        waitFor("the pad closed", () -> !pad.isAdded());
        assertTrue(view(summary, R.id.tvOwnerSignatureLabel).isShown());
        // Only Rita signs, so check-in is still refused.
        sign(summary, R.id.rlRenterSignature);
        tap(view(summary, R.id.btnCheckIn));
        assertTrue(dialogTexts().contains(needed));
        tapDialogOk();
        assertEquals("confirmed", status(id));
        // A refused check-in stores no `check_in` object on the booking.
        assertFalse(server.store().table("bookings").get(id).has("check_in"));
    }

    // ---- steps

    private String status(long id) {
        // Reads the current status straight from the store, not from the screen.
        return server.store().table("bookings").get(id).get("status").getAsString();
    }

    private static View view(OwnerBookingSummaryFragment summary, int id) {
        return summary.getView().findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String name(Spinner cars, int position) {
        // Asks the adapter to build the row for the position, so the name can be read even when
        // the row is not on screen.
        return ((TextView) cars.getAdapter().getView(position, null, cars)).getText().toString();
    }

    /** The alert shown last, once it shows: a progress dialog may be over it. */
    private static AlertDialog alert() {
        AlertDialog[] found = new AlertDialog[1];
        waitFor("an alert", () -> {
            // Later dialogs overwrite earlier ones, so the last AlertDialog in the shown list is
            // kept.
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog) found[0] = (AlertDialog) dialog;
            }
            // The loop repeats until the latest alert is showing, since a progress dialog opened
            // later can cover it.
            return found[0] != null && found[0].isShowing();
        });
        return found[0];
    }

    /** Each listed booking's car and status, scrolled to in turn. */
    private static List<String> shown(RecyclerView items) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            // Scrolling and idling binds the row; `findViewHolderForAdapterPosition` returns null
            // for a position that is not laid out.
            items.scrollToPosition(i);
            idle();
            View cell = items.findViewHolderForAdapterPosition(i).itemView;
            shown.add(text(cell, R.id.tvMakeModel) + " " + text(cell, R.id.tvStatus));
        }
        return shown;
    }

    /** Taps the listed booking that shows the status; returns its summary. */
    private OwnerBookingSummaryFragment openBooking(String status) {
        RecyclerView items = list.getView().findViewById(R.id.recyclerView);
        View[] item = new View[1];
        waitFor("a booking " + status, () -> {
            // Only attached rows are searched, so the booking must be on screen. While a summary
            // covers the list, `isResumed` is false, nothing is found, and `waitFor` tries again.
            for (int i = 0; list.isResumed() && i < items.getChildCount(); i++) {
                if (text(items.getChildAt(i), R.id.tvStatus).equals(status)) item[0] = items.getChildAt(i);
            }
            return item[0] != null;
        });
        tap(item[0]);
        // Returns the summary fragment once it is attached to `main`.
        return waitForFragment(main, OwnerBookingSummaryFragment.class);
    }

    /** Opens the signature pad from the row, draws a stroke and taps Done. */
    private void sign(OwnerBookingSummaryFragment summary, int row) {
        tap(view(summary, row));
        SignatureFragment pad = waitForFragment(main, SignatureFragment.class);
        View signaturePad = pad.getView().findViewById(R.id.signaturePad);
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (20,20), ten moves 20 ms apart that step x by 15, with y at 20 +
        // i*10 for odd i and 20 for even i (i=1 gives (35,30), i=2 gives (50,20)), then up at
        // (170,60) after 240 ms.
        signaturePad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            signaturePad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * (i % 2 * 10), 0));
        }
        signaturePad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 170, 60, 0));
        // Done is tapped only after the stroke, because an untouched pad keeps Done disabled.
        tap(pad.getView().findViewById(R.id.btnDone));
        waitFor("the pad closed", () -> !pad.isAdded());
    }

    private void chooseCar(ListView cars, int position) {
        later();
        // The item id passed is the position itself; the click is followed by a dialog that is
        // confirmed.
        cars.performItemClick(cars.getChildAt(position), position, position);
        tapDialogOk();
    }

    /** Opens the Bookings tab as the owner. */
    private OwnerBookingsListFragment openBookings(boolean bankAccount) {
        // A payout row for user 1 counts as the owner's bank account; without it, accepting leads
        // to the verification screen.
        if (bankAccount) {
            JsonObject payout = new JsonObject();
            payout.addProperty("user_id", 1);
            server.store().insert("payout_methods", payout);
        }
        // `requested` has cleared the saved token, so this is a fresh sign-in.
        main = signIn(OWNER, "Owner-pass-1");
        tap(main.findViewById(R.id.tab_bookings));
        return waitForFragment(main, OwnerBookingsListFragment.class);
    }

    /**
     * Rita's request for the car from FROM + start for days more, as the app sends it: a quotation
     * (with the discount code, if any) and the request; returns the booking's id.
     */
    private long requested(long listingId, int start, int days, String code) throws Exception {
        // Rita is created on the first call only, with user 1's identification and a default
        // payment card, so later calls reuse her.
        if (server.store().userByEmail(RENTER) == null) {
            JsonObject fields = new JsonObject();
            fields.addProperty("email", RENTER);
            fields.addProperty("first_name", "Rita");
            JsonObject renter = UserApi.create(server.store(), fields);
            renterId = renter.get("id").getAsLong();
            renter.add("identification", server.store().user(1).get("identification"));
            JsonObject card = new JsonObject();
            card.add("user_id", renter.get("id"));
            card.addProperty("default", true);
            server.store().insert("payment_methods", card);
        }
        signedInAs(RENTER, "renter");
        SHOApiList api = SHOApiBuilder.getApiBuilder(RuntimeEnvironment.getApplication(), true);
        GetQuotation asked = new GetQuotation();
        // Times are epoch seconds at local midnight: start 3 with days 2 runs from FROM+3 to
        // FROM+5.
        asked.setStartAt(FROM.plusDays(start).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        asked.setEndAt(FROM.plusDays(start + days).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        asked.setInsuranceCriteria(Arrays.asList(new NewInsuranceCriteriaInteger(1L, 0, true), new NewInsuranceCriteriaBoolean(2L, false, true)));
        // A null code asks for a quotation without a discount.
        asked.setVendorDiscountSlug(code);
        // The request refers to the quotation by its uuid, so a quotation must be fetched first.
        String uuid = api.getQuotationRenter(listingId, new GetQuotationContainer(asked)).execute().body().data.getQuotation().getUuid();
        CreateBooking booking = new CreateBooking();
        booking.setQuotation(uuid);
        booking.setAgreedToRules(true);
        booking.setAgreedToInsuranceTerms(true);
        assertTrue(api.requestBookingRenter(listingId, new CreateBookingContainer(booking)).execute().isSuccessful());
        // Rita's app is done; the owner signs in on a signed-out app.
        FLESharedPreferences.getInstance().saveToken(RuntimeEnvironment.getApplication(), null);
        // Relies on the request having been the last booking inserted, so its id is one below the
        // next id.
        return server.store().nextId("bookings") - 1;
    }
}
