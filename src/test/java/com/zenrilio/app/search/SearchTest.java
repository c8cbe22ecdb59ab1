/*
 * Drives the renter's search through the real screens: typing a place, the paged results list, the
 * map with its markers, and the filter and sort settings. The main field is set by renterHome();
 * resultsFor() calls it with no location when a test has not, so tests that need a device location
 * call renterHome() first. Each test seeds or edits listings, calendar days and bookings in
 * server.store() before opening results, because the screens read them when they fetch. The
 * read-back helpers collect texts only from child views a RecyclerView currently has and only when
 * the list is shown, so they see what is on screen, not the adapter's full data.
 */
package com.zenrilio.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.model.vehicle.VehicleOption;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.home.HomeFeedFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchCalendarFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchLocationFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchMapViewFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchResultFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchResultSettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The renter's search from the home tab: places, the results list, the map and the filters. */
public class SearchTest extends AppHarness {

    /**
     * Null until renterHome() runs; every helper that waits for a fragment looks it up on this
     * activity.
     */
    private MainActivity_ main;

    @Test
    public void typedPlacesComeNearestFirstAndOnePicksItsCars() {
        // With a last location known, the matching places come nearest first, so "cam" lists the
        // United States match before the United Kingdom one.
        HomeFeedFragment home = renterHome(42.3601, -71.0589);
        tap(home.getView().findViewById(R.id.rlSearch));
        SearchLocationFragment search = waitForFragment(main, SearchLocationFragment.class);
        RecyclerView places = search.getView().findViewById(R.id.rvResults);

        ((SearchView) search.getView().findViewById(R.id.searchView)).setQuery("cam", false);
        waitFor("places", () -> places.getChildCount() == 2);
        // texts() flattens each row into its name then its country, so two rows give four strings.
        assertEquals(Arrays.asList("Cambridge", "United States", "Cambridge", "United Kingdom"), texts(places));

        ((SearchView) search.getView().findViewById(R.id.searchView)).setQuery("dub", false);
        waitFor("Dublin", () -> texts(places).equals(Arrays.asList("Dublin", "Ireland")));
        tap(places.getChildAt(0));

        SearchResultFragment results = waitForFragment(main, SearchResultFragment.class);
        // Picking the place runs a search around it; only one listing is found there.
        waitFor("cars", () -> shownCars(results).equals(Arrays.asList("Ford Focus")));
        assertEquals("Dublin", text(results, R.id.tvLocation));
        assertEquals("Explore 1 cars", text(results, R.id.tvNumberOfCars));
    }

    @Test
    public void withoutALastLocationPlacesKeepTheirOrder() {
        // No last location is given, so places keep the order the lookup returns them in.
        HomeFeedFragment home = renterHome(null, null);
        tap(home.getView().findViewById(R.id.rlSearch));
        SearchLocationFragment search = waitForFragment(main, SearchLocationFragment.class);
        RecyclerView places = search.getView().findViewById(R.id.rvResults);
        ((SearchView) search.getView().findViewById(R.id.searchView)).setQuery("Cambridge", false);
        waitFor("places", () -> places.getChildCount() == 2);
        assertEquals("United Kingdom", texts(places).get(1));
    }

    @Test
    public void resultsArePagedAndCounted() {
        // Adds 21 cars (ids 201 to 221). With the two listings already in London that makes 23
        // results, which is more than one page of 20.
        for (long id = 201; id <= 221; id++) addCar(id, 51.52, -0.13, 3000 + id, 0);
        SearchResultFragment results = resultsFor("London");
        RecyclerView list = results.getView().findViewById(R.id.recyclerView);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("Explore 23 cars", text(results, R.id.tvNumberOfCars));

        // Scrolling to the last row of the first page loads the next page, adding the remaining 3.
        list.scrollToPosition(19);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 23);

        // New dates list from the first page again, not from the page reached last.
        LocalDate from = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        pickDates(results, from, from.plusDays(2));
        // Waits for any change first, so the assertion below tells "restarted at 20" apart from
        // "appended to 23".
        waitFor("the cars for the dates", () -> list.getAdapter().getItemCount() != 23);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void aCarWithoutPromotionDataIsListedToo() {
        // The listing loses the key entirely, not just its value.
        server.store().table("listings").get(102L).remove("promotion_available");
        SearchResultFragment results = resultsFor("London");
        waitFor("cars", () -> shownCars(results).size() == 2);
    }

    @Test
    public void sortOrdersTheCarsAndNoneMatchingShowsTheEmptyState() {
        // The ratings give listing 102 the higher score, and the added car the lowest.
        server.store().table("listings").get(101L).addProperty("rating", 4.0);
        server.store().table("listings").get(102L).addProperty("rating", 4.8);
        addCar(201, 51.55, -0.20, 2000, 3.0);
        SearchResultFragment results = resultsFor("London");
        // The list shows the first two cars.
        waitFor("by distance", () -> prices(results).equals(Arrays.asList("£35.00 per day", "£40.00 per day")));

        sortBy(results, "Price");
        // The added car's price of 2000 minor units shows as £20.00 and comes first when sorted by
        // price.
        waitFor("by price", () -> prices(results).equals(Arrays.asList("£20.00 per day", "£35.00 per day")));
        sortBy(results, "Rating");
        // Sorting by rating puts listing 102 (4.8, £40.00) before listing 101 (4.0, £35.00).
        waitFor("by rating", () -> prices(results).equals(Arrays.asList("£40.00 per day", "£35.00 per day")));

        tap(results.getView().findViewById(R.id.ivBack));
        // Going back returns to the place search, so a second place is searched in the same
        // session.
        SearchResultFragment cork = pickPlace(waitForFragment(main, SearchLocationFragment.class), "Cork");
        waitFor("no cars", () -> "Explore 0 cars".equals(text(cork, R.id.tvNumberOfCars)));
        // With no results the empty state replaces the list, which is hidden rather than left
        // empty.
        assertEquals(View.VISIBLE, cork.getView().findViewById(R.id.emptyState).getVisibility());
        assertEquals(View.GONE, cork.getView().findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void mapShowsTheCarsAsMarkersATapPicksOneAndMovingSearchesTheNewArea() {
        HomeFeedFragment home = renterHome(51.535, -0.133);
        tap(home.getView().findViewById(R.id.rlMap));
        SearchMapViewFragment mapScreen = waitForFragment(main, SearchMapViewFragment.class);
        RecyclerView cards = mapScreen.getView().findViewById(R.id.rvSearchResult);
        MapView mapView = mapScreen.getView().findViewById(R.id.mapView);
        MapboxMap[] map = new MapboxMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        // Gives the map time to load and settle before the area's cars are fetched.
        passTime(4);
        waitFor("cars of the area", () -> cards.getChildCount() == 2);
        assertEquals(Arrays.asList("Toyota Corolla 2019", "Volkswagen Golf 2020"), cardNames(cards));

        // The projection turns the Golf's coordinates into screen pixels, so a down and up at that
        // point lands on its marker.
        PointF golf = map[0].getProjection().toScreenLocation(new LatLng(51.539, -0.1426));
        touch(mapView, MotionEvent.ACTION_DOWN, golf.x, golf.y);
        touch(mapView, MotionEvent.ACTION_UP, golf.x, golf.y);
        passTime(1);
        // Only the tapped car's card shows the selected mark.
        assertEquals(View.GONE, card(cards, "Toyota Corolla 2019").findViewById(R.id.listingSelected).getVisibility());
        assertEquals(View.VISIBLE, card(cards, "Volkswagen Golf 2020").findViewById(R.id.listingSelected).getVisibility());

        // Dragged to the right until the Corolla, east of the Golf, is off the map.
        PointF corolla = map[0].getProjection().toScreenLocation(new LatLng(51.5308, -0.1238));
        // Moves the Corolla's point 20 px past the right edge. For example, a 480 px wide map with
        // the Corolla at x 300 drags by 200 and puts it at 500. The Golf lies further west and
        // stays in view.
        float by = mapView.getWidth() - corolla.x + 20;
        touch(mapView, MotionEvent.ACTION_DOWN, 10, 100);
        touch(mapView, MotionEvent.ACTION_MOVE, 10 + by, 100);
        touch(mapView, MotionEvent.ACTION_UP, 10 + by, 100);
        // Moving the map does not search by itself; the button runs the search for the new bounds.
        tap(mapScreen.getView().findViewById(R.id.btnSearchThisArea));
        waitFor("the moved area's cars", () -> cardNames(cards).equals(Arrays.asList("Volkswagen Golf 2020")));
    }

    @Test
    public void filtersNarrowTheCarsAndResetClearsThem() {
        SearchResultFragment results = resultsFor("London");
        waitFor("cars", () -> shownCars(results).size() == 2);

        SearchResultSettingsFragment settings = openFilters(results);
        // The model spinner refuses to open until a make is chosen and shows an alert instead.
        touch(settings.getView().findViewById(R.id.spinnerModel), MotionEvent.ACTION_UP, 0, 0);
        assertTrue(alertTexts().contains("Choose a make first"));
        ShadowDialog.getLatestDialog().dismiss();
        choose(settings, R.id.spinnerMake, "Volkswagen");
        choose(settings, R.id.spinnerModel, "Golf");
        // The amenity is applied together with the make and model, so all three must match the
        // Golf.
        tapAmenity(settings, "Bluetooth");
        tap(settings.getView().findViewById(R.id.btnApplyFilters));
        waitFor("the Golf", () -> shownCars(results).equals(Arrays.asList("Volkswagen Golf")));

        LocalDate from = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        pickDates(results, from, from.plusDays(2));
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MMM d", Locale.getDefault());
        // The dates label is both days in the default locale's "MMM d" form joined by " - ".
        assertEquals(from.format(day) + " - " + from.plusDays(2).format(day), text(results, R.id.tvDates));
        // Picking dates keeps the applied filters, so the Golf alone still shows.
        waitFor("the Golf on those dates", () -> shownCars(results).equals(Arrays.asList("Volkswagen Golf")));

        settings = openFilters(results);
        // Reopened settings still show the applied make.
        assertEquals("Volkswagen", ((VehicleOption) ((Spinner) settings.getView().findViewById(R.id.spinnerMake)).getSelectedItem()).getName());
        tap(settings.getView().findViewById(R.id.tvReset));
        // Reset clears the spinner, leaving no selected item at all.
        assertEquals(null, ((Spinner) settings.getView().findViewById(R.id.spinnerMake)).getSelectedItem());
        tap(settings.getView().findViewById(R.id.btnApplyFilters));
        waitFor("both cars", () -> shownCars(results).size() == 2);
    }

    @Test
    public void eachVehicleFilterAmenityAndOnDemandIsApplied() {
        // Gives the Golf 4 seats, 3 doors and on-demand booking, so the passenger, door and
        // on-demand filters each separate it from the Corolla.
        JsonObject golf = server.store().table("listings").get(102L).getAsJsonObject("variant");
        golf.add("seat_count", option("id", 2, "seats", 4));
        golf.add("door_count", option("id", 1, "doors", 3));
        server.store().table("listings").get(102L).addProperty("on_demand", true);
        SearchResultFragment results = resultsFor("London");
        waitFor("cars", () -> shownCars(results).size() == 2);

        // Each entry is a spinner id, the option to pick, and the one car that option should
        // leave.
        Object[][] filters = {{R.id.spinnerType, "Saloon", "Toyota Corolla"}, {R.id.spinnerYear, "2020", "Volkswagen Golf"},
                {R.id.spinnerFuel, "Hybrid", "Toyota Corolla"}, {R.id.spinnerTransmission, "Manual", "Volkswagen Golf"},
                {R.id.spinnerPassengers, "4", "Volkswagen Golf"}, {R.id.spinnerDoors, "5", "Toyota Corolla"}};
        for (Object[] filter : filters) {
            SearchResultSettingsFragment settings = openFilters(results);
            // Resetting before every pick means only one spinner filter is active at a time.
            tap(settings.getView().findViewById(R.id.tvReset));
            choose(settings, (Integer) filter[0], (String) filter[1]);
            tap(settings.getView().findViewById(R.id.btnApplyFilters));
            waitFor(filter[1] + " gives " + filter[2], () -> shownCars(results).equals(Arrays.asList((String) filter[2])));
        }

        SearchResultSettingsFragment settings = openFilters(results);
        tap(settings.getView().findViewById(R.id.tvReset));
        tapAmenity(settings, "GPS navigation");
        tap(settings.getView().findViewById(R.id.btnApplyFilters));
        // Only the Corolla has GPS navigation among its amenities.
        waitFor("the car with GPS", () -> shownCars(results).equals(Arrays.asList("Toyota Corolla")));

        // The applied switches come back after a reset (only the spinners are cleared).
        settings = openFilters(results);
        tap(settings.getView().findViewById(R.id.tvReset));
        // The GPS switch came back on after the reset, so tapping it turns it off; only the
        // on-demand switch then narrows the list.
        tapAmenity(settings, "GPS navigation");
        tap(settings.getView().findViewById(R.id.switchOnDemand));
        tap(settings.getView().findViewById(R.id.btnApplyFilters));
        waitFor("the car on demand", () -> shownCars(results).equals(Arrays.asList("Volkswagen Golf")));
    }

    @Test
    public void datesHideCarsBlockedOrHeldOnAnyDayOfTheRange() {
        LocalDate from = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        // These three cars sit at the same point with prices of £20.00, £25.00 and £26.00, giving
        // five cars in London before dates are picked.
        addCar(201, 51.52, -0.13, 2000, 0);
        addCar(202, 51.52, -0.13, 2500, 0);
        addCar(203, 51.52, -0.13, 2600, 0);
        // Listing 101 is blocked on the middle day of the range, so it is hidden.
        blockDay(101, from.plusDays(1));
        // Listing 202's blocked day falls after the range, so it stays listed.
        blockDay(202, from.plusDays(3));
        // Listing 102's confirmed booking ends before the range, and its cancelled one inside the
        // range does not count, so it stays listed.
        book(102, from.minusDays(2), from.minusDays(1), "confirmed");
        book(102, from, from.plusDays(2), "cancelled");
        // Listing 201's pending booking starts on the range's last day, so it is hidden.
        book(201, from.plusDays(2), from.plusDays(4), "pending");
        // Listing 203's in-progress booking runs until 18:00 on the range's first day, so it is
        // hidden.
        book(203, from.minusDays(3), from, "in_progress");
        SearchResultFragment results = resultsFor("London");
        waitFor("cars", () -> "Explore 5 cars".equals(text(results, R.id.tvNumberOfCars)));

        pickDates(results, from, from.plusDays(2));
        // The two free cars remain: listing 202 at £25.00 and listing 102 at £40.00.
        waitFor("free cars", () -> prices(results).equals(Arrays.asList("£25.00 per day", "£40.00 per day")));
        assertEquals("Explore 2 cars", text(results, R.id.tvNumberOfCars));
    }

    // ---- steps

    /** A renter on the home tab, the device's last location given (or none). */
    private HomeFeedFragment renterHome(Double latitude, Double longitude) {
        signedInAs("olivia.hart@rental.example", "renter");
        // With no coordinates the device has no last location at all.
        if (latitude != null) deviceAt(latitude, longitude);
        startApp();
        main = followToMain();
        return waitForFragment(main, HomeFeedFragment.class);
    }

    /** The results for the first place the typed name finds, opened from the home tab's search. */
    private SearchResultFragment resultsFor(String place) {
        // Tests that never called renterHome() get a renter with no location here.
        if (main == null) renterHome(null, null);
        HomeFeedFragment home = waitForFragment(main, HomeFeedFragment.class);
        tap(home.getView().findViewById(R.id.rlSearch));
        return pickPlace(waitForFragment(main, SearchLocationFragment.class), place);
    }

    private SearchResultFragment pickPlace(SearchLocationFragment search, String place) {
        RecyclerView places = search.getView().findViewById(R.id.rvResults);
        ((SearchView) search.getView().findViewById(R.id.searchView)).setQuery(place, false);
        // Waits until the first row's name is the place itself, so rows left over from a previous
        // query are not tapped.
        waitFor(place, () -> places.getChildCount() > 0 && texts(places).get(0).equals(place));
        tap(places.getChildAt(0));
        SearchResultFragment results = waitForFragment(main, SearchResultFragment.class);
        // Both checks are needed: the location label can update before the car count is shown.
        waitFor("results for " + place, () -> place.equals(text(results, R.id.tvLocation)) && results.getView().findViewById(R.id.tvNumberOfCars).isShown());
        return results;
    }

    private SearchResultSettingsFragment openFilters(SearchResultFragment results) {
        tap(results.getView().findViewById(R.id.llFilter));
        return waitForFragment(main, SearchResultSettingsFragment.class);
    }

    private void sortBy(SearchResultFragment results, String order) {
        SearchResultSettingsFragment settings = openFilters(results);
        Spinner sort = settings.getView().findViewById(R.id.spinnerSortBy);
        // The sort spinner is matched by item label; if two labels were equal, the last one would
        // be selected.
        for (int i = 0; i < sort.getCount(); i++) if (sort.getItemAtPosition(i).toString().equals(order)) sort.setSelection(i);
        // Lets the selection listener run before the settings are applied.
        idle();
        tap(settings.getView().findViewById(R.id.btnApplyFilters));
    }

    /** A tap on the spinner loads its options; then the named one is picked. */
    private static void choose(SearchResultSettingsFragment settings, int spinnerId, String name) {
        Spinner spinner = settings.getView().findViewById(spinnerId);
        // The spinner loads its options when touched, so the adapter can be null or empty until
        // then.
        touch(spinner, MotionEvent.ACTION_UP, 0, 0);
        int[] at = {-1};
        waitFor(name, () -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                // The last option with a matching name wins; a name that never appears fails the
                // wait.
                if (((VehicleOption) spinner.getAdapter().getItem(i)).getName().equals(name)) at[0] = i;
            }
            return at[0] >= 0;
        });
        // Selecting by index fires the same listener a user's pick would.
        spinner.setSelection(at[0]);
        idle();
    }

    private static void tapAmenity(SearchResultSettingsFragment settings, String amenity) {
        RecyclerView rows = settings.getView().findViewById(R.id.recyclerView);
        waitFor("amenities", () -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only rows currently laid out are searched, and every visible row with the label gets
            // its switch tapped.
            if (((TextView) row.findViewById(R.id.tvAmenity)).getText().toString().equals(amenity)) tap(row.findViewById(R.id.switchAmenity));
        }
    }

    /** Picks the days in the calendar opened from the results' dates and confirms. */
    private void pickDates(SearchResultFragment results, LocalDate from, LocalDate to) {
        tap(results.getView().findViewById(R.id.tvDates));
        SearchCalendarFragment calendar = waitForFragment(main, SearchCalendarFragment.class);
        ListView months = calendar.getView().findViewById(R.id.calendar);
        // The tests pick days in the next month, so the list is scrolled to its second month
        // before the cells are looked up.
        months.setSelection(1);
        idle();
        tap(calendarCell(months, from));
        tap(calendarCell(months, to));
        tap(calendar.getView().findViewById(R.id.btnSave));
        // Waits until the calendar fragment is removed, which means the chosen dates have been
        // handed back.
        waitFor("calendar closed", () -> !calendar.isAdded());
    }

    private static void touch(View view, int action, float x, float y) {
        // A single event with zero down and event times is enough for the views under test to
        // react.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    /** Lets the map's animations and delayed steps run. */
    private static void passTime(int seconds) {
        // Advances the main looper's clock, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> alertTexts() {
        // Waits for the latest dialog to be showing, so an alert shown after a delay is still
        // caught.
        waitFor("an alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return texts(dialog.getWindow().getDecorView());
    }

    // ---- what the screens show

    private static String text(SearchResultFragment results, int id) {
        return ((TextView) results.getView().findViewById(id)).getText().toString();
    }

    private static List<String> shownCars(SearchResultFragment results) {
        return childTexts(results.getView().findViewById(R.id.recyclerView), R.id.tvMakeModel);
    }

    private static List<String> prices(SearchResultFragment results) {
        return childTexts(results.getView().findViewById(R.id.recyclerView), R.id.tvPricePerDay);
    }

    private static List<String> cardNames(RecyclerView cards) {
        return childTexts(cards, R.id.tvName);
    }

    private static View card(RecyclerView cards, String name) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.tvName)).getText().toString().equals(name)) return cards.getChildAt(i);
        }
        // Fails the test outright when no card has the name.
        throw new AssertionError("no card " + name);
    }

    private static List<String> childTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // A hidden list gives an empty result, so after the empty state appears shownCars()
        // returns nothing rather than stale rows.
        if (!list.isShown()) return out;
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    // ---- state of the stand-in

    /** Another owner's car: a copy of listing 102 at the given place, price and rating. */
    private void addCar(long id, double latitude, double longitude, long price, double rating) {
        // A deep copy keeps 102's make, model, variant and amenities for the new car, while
        // leaving listing 102 itself unchanged.
        JsonObject car = server.store().table("listings").get(102L).deepCopy();
        car.addProperty("id", id);
        // Replaces the whole location with only the given latitude and longitude.
        car.add("location", option("latitude", latitude, "longitude", longitude));
        car.addProperty("price", price);
        car.addProperty("rating", rating);
        server.store().insert("listings", car);
    }

    private void blockDay(long listingId, LocalDate day) {
        JsonObject row = new JsonObject();
        row.addProperty("listing_id", listingId);
        // One row per blocked day, keyed by that day's start at midnight UTC in epoch seconds.
        row.addProperty("start_at", day.atStartOfDay(ZoneOffset.UTC).toEpochSecond());
        row.addProperty("available", false);
        server.store().insert("calendar_days", row);
    }

    /** A booking from 10:00 on the first day to 18:00 on the last. */
    private void book(long listingId, LocalDate first, LocalDate last, String status) {
        JsonObject booking = new JsonObject();
        // Both keys are "id", so the second put replaces the first and the object is just {"id":
        // listingId}.
        booking.add("listing", option("id", listingId, "id", listingId));
        // Adding 10 × 3600 = 36000 seconds gives 10:00 UTC; likewise 18 × 3600 = 64800 seconds
        // gives 18:00.
        booking.addProperty("start_at", first.atStartOfDay(ZoneOffset.UTC).toEpochSecond() + 10 * 3600);
        booking.addProperty("end_at", last.atStartOfDay(ZoneOffset.UTC).toEpochSecond() + 18 * 3600);
        booking.addProperty("status", status);
        server.store().insert("bookings", booking);
    }

    /**
     * Builds a two-key object; passing the same key twice leaves one entry holding the second
     * value.
     */
    private static JsonObject option(String key1, Number value1, String key2, Number value2) {
        JsonObject option = new JsonObject();
        option.addProperty(key1, value1);
        option.addProperty(key2, value2);
        return option;
    }
}
