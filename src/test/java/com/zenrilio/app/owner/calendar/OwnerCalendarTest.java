/*
 * Robolectric tests of the owner's calendar tab that put calendar days and bookings straight into
 * the server store, open the screen and compare each day cell's background with three colours:
 * blocked, extra rate and plain. Days are given as offsets from TODAY. A calendar day is stored at
 * the UTC midnight that starts it, and a booking from 10:00 UTC on its first day to 10:00 on its
 * last. After each save, `storedDays` shows the stored rows for a listing as short text, and
 * `searchFinds` checks whether a renter's search still returns the car.
 */
package com.zenrilio.app.owner.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.LocationSearch;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.owner.calendar.OwnerCalendarFragment;
import com.zenrilio.app.util.fleet.calendar.CalendarCellView;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.standin.UserApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The owner's calendar tab: a car's blocked, booked and extra-rate days, and changing them. */
public class OwnerCalendarTest extends AppHarness {

    private static final String OWNER = "olivia.hart@rental.example";
    /**
     * Taken once per run, so every offset, cell and stored row in a test refers to the same date.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void choosingACarShowsItsBookedBlockedAndExtraRateDays() {
        // Listing 102 gets a blocked day 2 and an available day 3 with rate 6000. It also gets a
        // confirmed booking on days 4 to 5 and a cancelled one on day 6, while listing 103 is
        // blocked on day 7.
        storeDay(102, 2, false, null);
        storeDay(102, 3, true, 6000L);
        storeBooking(102, 4, 5, "confirmed");
        storeBooking(102, 6, 6, "cancelled");
        storeDay(103, 7, false, null);

        View screen = openCalendar(OWNER).getView();
        Spinner cars = screen.findViewById(R.id.carSpinner);
        // Three cars in the spinner; day 7 showing blocked means the first car shown is listing
        // 103 and its days have loaded.
        waitFor("the owner's cars", () -> cars.getCount() == 3 && colour(screen, 7) == blocked());
        // Position 1 is listing 102, the Golf.
        cars.setSelection(1);
        waitFor("the second car's days", () -> colour(screen, 2) == blocked());

        assertEquals("Volkswagen Golf", ((TextView) cars.getSelectedView()).getText().toString());
        assertEquals("£40.00", ((TextView) screen.findViewById(R.id.tvDefaultRate)).getText().toString());
        // A day with its own rate shows the extra-rate colour.
        assertEquals(extraRate(), colour(screen, 3));
        // Days inside a confirmed booking show as blocked.
        assertEquals(blocked(), colour(screen, 4));
        assertEquals(blocked(), colour(screen, 5));
        // A cancelled booking leaves its day plain.
        assertEquals(plain(), colour(screen, 6));
        assertEquals(plain(), colour(screen, 7));
    }

    @Test
    public void blockingPricingAndFreeingDaysAreKeptAndShown() throws Exception {
        // A day already blocked tells when the car's calendar has arrived, before any tap.
        storeDay(103, 10, false, null);
        View screen = openCalendar(OWNER).getView();
        // Nothing is tapped until day 10 shows blocked, which means listing 103's calendar has
        // loaded.
        waitFor("the car's calendar", () -> colour(screen, 10) == blocked());

        // Two taps select days 2 to 4, which become the pick-up and drop-off dates.
        select(screen, 2, 4);
        assertEquals(days(2) + " " + days(4), label(screen, R.id.tvPickUpDate) + " " + label(screen, R.id.tvDropOffDate));
        tap(screen.findViewById(R.id.rbBlocked));
        tap(screen.findViewById(R.id.tvSave));
        waitFor("the blocked days", () -> colour(screen, 4) == blocked());
        // Each day of the range gets its own row. The list is sorted as strings, so "10 ..." comes
        // before "2 ...".
        assertEquals("[10 false null, 2 false null, 3 false null, 4 false null]", storedDays(103));
        assertEquals(blocked(), colour(screen, 2));
        assertEquals(blocked(), colour(screen, 3));
        // A renter's search for those dates no longer finds the car; for free dates it does.
        assertFalse(searchFinds(103, 3, 3));
        assertTrue(searchFinds(103, 6, 7));

        // A single day gets its own rate, typed into the rate dialog.
        select(screen, 3, 3);
        tap(screen.findViewById(R.id.rlDailyRate));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText("55");
        tapDialogOk();
        assertEquals("€55", label(screen, R.id.tvDailyRate));
        tap(screen.findViewById(R.id.tvSave));
        waitFor("the day's own rate", () -> colour(screen, 3) == extraRate());
        // The typed 55 is stored as 5500.
        assertEquals("[10 false null, 2 false null, 3 true 5500, 4 false null]", storedDays(103));

        // Saving with no option chosen frees day 2 and deletes its row.
        select(screen, 2, 2);
        tap(screen.findViewById(R.id.tvSave));
        waitFor("the freed day", () -> colour(screen, 2) == plain());
        select(screen, 3, 3);
        // Choosing the default rate deletes day 3's own-rate row right away, without a save.
        tap(screen.findViewById(R.id.rlDefaultRate));
        waitFor("the default rate", () -> colour(screen, 3) == plain());
        assertEquals("[10 false null, 4 false null]", storedDays(103));
        assertEquals(blocked(), colour(screen, 4));
    }

    @Test
    public void emptyRateCancelAndOwnerWithoutCars() {
        storeDay(103, 2, false, null);
        View screen = openCalendar(OWNER).getView();
        waitFor("the first car's days", () -> colour(screen, 2) == blocked());

        // An empty daily rate is refused and none is kept.
        select(screen, 2, 2);
        tap(screen.findViewById(R.id.rlDailyRate));
        // Tapping OK on the empty rate dialog brings up the error dialog, which the second OK
        // closes.
        tapDialogOk();
        assertTrue(dialogTexts().contains("Please enter a daily rate"));
        tapDialogOk();
        assertEquals("-", label(screen, R.id.tvDailyRate));
        // Cancel drops the selection and the options but keeps the car's days shown.
        tap(screen.findViewById(R.id.tvCancel));
        assertEquals(View.GONE, screen.findViewById(R.id.llRangeOptions).getVisibility());
        assertEquals(blocked(), colour(screen, 2));
        // With no rate typed, Save frees the day at the car's own price.
        select(screen, 2, 2);
        tap(screen.findViewById(R.id.tvSave));
        waitFor("the freed day", () -> colour(screen, 2) == plain());
        // Day 2 was the listing's only row, so the table is now empty for it.
        assertEquals("[]", storedDays(103));

        JsonObject fields = new JsonObject();
        fields.addProperty("email", "new.owner@rental.example");
        // An owner with no cars, for the empty state.
        UserApi.create(server.store(), fields);
        View empty = openCalendar("new.owner@rental.example").getView();
        waitFor("the empty state", () -> empty.findViewById(R.id.ivEmptyState).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.calendar).getVisibility());
    }

    // ---- helpers

    private OwnerCalendarFragment openCalendar(String email) {
        signedInAs(email, "owner");
        startApp();
        MainActivity_ main = followToMain();
        tap(main.findViewById(R.id.tab_calendar));
        return waitForFragment(main, OwnerCalendarFragment.class);
    }

    private void storeDay(long listingId, int inDays, boolean available, Long rate) {
        JsonObject day = new JsonObject();
        day.addProperty("listing_id", listingId);
        // Stored at the UTC midnight that starts the day: the epoch day times 86400 seconds.
        day.addProperty("start_at", TODAY.plusDays(inDays).toEpochDay() * 86400);
        day.addProperty("available", available);
        // A null rate is stored as JSON null, which `storedDays` prints as "null".
        day.addProperty("rate", rate);
        server.store().insert("calendar_days", day);
    }

    private void storeBooking(long listingId, int fromDays, int toDays, String status) {
        // Only the listing id and the status are parsed from the JSON text; the times are added
        // below.
        JsonObject booking = new Gson().fromJson("{listing: {id: " + listingId + "}, status: " + status + "}", JsonObject.class);
        // Bookings start and end at 10:00 UTC on their days.
        booking.addProperty("start_at", TODAY.plusDays(fromDays).toEpochDay() * 86400 + 10 * 3600);
        booking.addProperty("end_at", TODAY.plusDays(toDays).toEpochDay() * 86400 + 10 * 3600);
        server.store().insert("bookings", booking);
    }

    /** The listing's stored days (table calendar_days) as "in-days available rate", earliest first. */
    private boolean searchFinds(long listingId, int fromDays, int toDays) throws Exception {
        // Searches at the listing's stored latitude and longitude for the local-midnight date
        // range. It reports whether the listing is on the first page of 20 results, and is false
        // when a blocked day overlaps the range.
        JsonObject at = server.store().table("listings").get(listingId).getAsJsonObject("location");
        Search search = new Search(new LocationSearch(at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble()));
        search.setStartAt(TODAY.plusDays(fromDays).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        search.setEndAt(TODAY.plusDays(toDays).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        return SHOApiBuilder.getApiBuilder(RuntimeEnvironment.getApplication(), false)
                .searchListings(new SHOPagination(20L, 0L).getParams(), new ListingSearchRequest(search)).execute()
                .body().data.getListings().stream().anyMatch(listing -> listing.getId() == listingId);
    }

    /**
     * Lists the listing's stored days as "offset available rate", sorted as strings.
     */
    private String storedDays(long listingId) {
        List<String> days = new ArrayList<>();
        for (JsonObject day : server.store().where("calendar_days", "listing_id", listingId)) {
            // Each row must start exactly on a UTC day boundary, or the offset below would be
            // wrong.
            assertEquals("a UTC day's start", 0, day.get("start_at").getAsLong() % 86400);
            // A start of (TODAY's epoch day + 3) * 86400 gives offset 3.
            long inDays = day.get("start_at").getAsLong() / 86400 - TODAY.toEpochDay();
            days.add(inDays + " " + day.get("available") + " " + day.get("rate"));
        }
        days.sort(null);
        return days.toString();
    }

    /** Taps the first and the last day of a range (one tap for a single day). */
    private static void select(View screen, int fromDays, int toDays) {
        tap(cell(screen, fromDays));
        if (toDays != fromDays) tap(cell(screen, toDays));
    }

    private static CalendarCellView cell(View screen, int inDays) {
        return calendarCell(screen.findViewById(R.id.calendar), TODAY.plusDays(inDays));
    }

    /** The background colour the day's cell shows. */
    private static int colour(View screen, int inDays) {
        // `getCurrent` returns the drawable for the cell's current state, which must be a
        // ColorDrawable for the cast.
        return ((ColorDrawable) cell(screen, inDays).getBackground().getCurrent()).getColor();
    }

    private static int blocked() {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.calendar_day_blocked);
    }

    private static int extraRate() {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.calendar_day_extra_rate);
    }

    private static int plain() {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorFleetWhite);
    }

    private static String days(int inDays) {
        // Formatted as the date labels show them, for example the month's short name and the day.
        return TODAY.plusDays(inDays).format(DateTimeFormatter.ofPattern("MMM d", Locale.getDefault()));
    }

    private static String label(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
