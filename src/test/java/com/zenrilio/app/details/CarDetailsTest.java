/*
 * Drives the renter app under Robolectric into a car's detail screen, entering from the home feed
 * or from a place search. It then checks what the screen shows and where each tap leads: the
 * full-screen gallery, the reviews, the owner's profile and cars, the share chooser, and the
 * availability calendar that gates booking. Each test first changes the server's store by adding
 * reviews, users or blocked days, or by editing a listing. The screen reads that data as it loads,
 * so the changes must come before the screen opens. After a tap, results are polled with waitFor
 * and waitForFragment rather than assumed to be ready.
 */
package com.zenrilio.app.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.github.ornolfr.ratingview.RatingView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zenrilio.app.R;
import com.zenrilio.app.home.RenterHomeHarness;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.renter.home.HomeFeedFragment;
import com.zenrilio.app.ui.fragment.renter.search.FullScreenGalleryFragment;
import com.zenrilio.app.ui.fragment.renter.search.OwnerListingsFragment;
import com.zenrilio.app.ui.fragment.renter.search.OwnerProfileFragment;
import com.zenrilio.app.ui.fragment.renter.search.ReviewsFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchCalendarFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchLocationFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchResultFragment;
import com.zenrilio.app.util.fleet.calendar.CalendarCellView;
import com.zenrilio.app.util.fleet.calendar.MonthCellDescriptor;
import com.zenrilio.standin.ListingApi;
import com.zenrilio.standin.UserApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;

/**
 * A car's details, opened from the home feed or the search results: photos, reviews, the owner,
 * sharing, and the dates checked before booking.
 */
public class CarDetailsTest extends RenterHomeHarness {

    @Test
    public void detailsShowTheCarItsOwnerItsPlaceAndTheLatestReviewAndTheViewIsCounted() {
        // The review's two option ratings are 5 and 4, which gives the 4.5 rating asserted below.
        review(101, renterId, "Clean and easy to drive.", "clean", 5, "as_described", 4);
        // openFromFeed returns only after the make-and-model text is filled in, so the view can be
        // read at once.
        SearchDetailFragment details = openFromFeed();
        assertTrue(texts(details.getView()).toString(), texts(details.getView()).containsAll(Arrays.asList("Toyota Corolla 2019",
                "£35.00 per day", "£750.00 per month", "1 review", "Air conditioning", "Bluetooth", "GPS navigation", "Olivia",
                "I rent out our family cars in London and Dublin.", "09:00", "18:00", "Rita", "Clean and easy to drive.",
                "Read reviews", "Check availability")));
        // 4.5 matches (5 + 4) / 2, the average of the one review's option stars.
        assertEquals(4.5f, ((RatingView) details.getView().findViewById(R.id.ratingListing)).getRating(), 0.01);

        // getMapAsync hands the map to a callback, and a lambda can only capture effectively final
        // locals, so a one-element array carries the map out of the callback.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) details.getView().findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // Idling the main looper for two simulated seconds lets the map callback and the camera
        // move run; without it map[0] could still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CameraPosition camera = map[0].getCameraPosition();
        // The camera is centred on the car's place to within a millionth of a degree.
        assertEquals(51.5308, camera.target.getLatitude(), 1e-6);
        assertEquals(-0.1238, camera.target.getLongitude(), 1e-6);
        assertEquals(12, camera.zoom, 0);
        // The view is recorded in the background, so the test polls until exactly one
        // listing_views row exists for car 101.
        waitFor("the view counted", () -> server.store().where("listing_views", "listing_id", 101).size() == 1);
        // The recorded viewer must be the signed-in renter.
        assertEquals(renterId, server.store().where("listing_views", "listing_id", 101).get(0).get("user_id").getAsLong());
    }

    @Test
    public void aTapOnAPhotoOpensTheGalleryFullScreenAtThatPhoto() {
        SearchDetailFragment details = openFromFeed();
        ViewPager pager = details.getView().findViewById(R.id.pager);
        // The Corolla has two photos.
        assertEquals(2, pager.getAdapter().getCount());
        // Starting on the second photo shows that the gallery opens at the tapped photo and not at
        // the first one.
        pager.setCurrentItem(1);
        later();
        // A down and an up at the same point, 50 ms apart, form a tap rather than a swipe, so the
        // pager's click handling sees it.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        later();

        FullScreenGalleryFragment gallery = waitForFragment(main, FullScreenGalleryFragment.class);
        ViewPager photos = gallery.getView().findViewById(R.id.pager);
        assertEquals(2, photos.getAdapter().getCount());
        // Index 1 is the page that was current when the photo was tapped.
        assertEquals(1, photos.getCurrentItem());
        // Each gallery page is a zoomable GestureImageView.
        assertTrue(photos.getChildAt(0) instanceof GestureImageView);
        tap(gallery.getView().findViewById(R.id.ivBack));
        // The back button removes the gallery fragment, and polling waits for that to finish.
        waitFor("the gallery closed", () -> !gallery.isAdded());
    }

    @Test
    public void theCarsReviewsShowNewestFirstWithTheAverageOfEachRating() {
        long sam = user("sam.stone@rental.example", "Sam");
        // The first review has option stars 5 and 2, an average of 3.5, and the second has 4 and
        // 5, an average of 4.5.
        review(101, renterId, "Clean and easy to drive.", "clean", 5, "late_handover", 2);
        review(101, sam, "Great car.", "clean", 4, "as_described", 5);
        SearchDetailFragment details = openFromFeed();
        // The detail screen pluralises the count once there are two reviews.
        assertTrue(texts(details.getView()).contains("2 reviews"));

        tap(details.getView().findViewById(R.id.tvReadReviews));
        ReviewsFragment reviews = waitForFragment(main, ReviewsFragment.class);
        waitFor("the reviews", () -> texts(reviews.getView()).contains("Great car."));
        List<String> shown = texts(reviews.getView());
        // The reviews screen begins with the count and then one label for each of the three rating
        // options used by the two reviews.
        assertEquals(Arrays.asList("2 reviews", "The car was clean", "The car was as described", "The handover was late"), shown.subList(0, 4));
        // Newest first: the later review's text comes before the earlier reviewer's name, and each
        // reviewer's name appears before their own feedback.
        assertTrue(shown.toString(), shown.indexOf("Great car.") < shown.indexOf("Rita") && shown.indexOf("Sam") < shown.indexOf("Great car."));
        // 4.0 matches the mean of the two review averages, (3.5 + 4.5) / 2.
        assertEquals(4.0f, ((RatingView) reviews.getView().findViewById(R.id.ratingView)).getRating(), 0.01);
        RecyclerView ratings = reviews.getView().findViewById(R.id.rvRatings);
        // The three option rows are checked in list order against 5, 5 and 2 stars.
        for (int i = 0; i < 3; i++) {
            float stars = ((RatingView) ratings.getChildAt(i).findViewById(R.id.ratingStars)).getRating();
            assertEquals(new float[]{5, 5, 2}[i], stars, 0.01);
        }
    }

    @Test
    public void theOwnersProfileShowsTheirReviewsAFewCarsAndAllOfThemBehindSeeAll() {
        long sam = user("sam.stone@rental.example", "Sam");
        // The two reviews are on different cars of the same owner, so the owner's profile totals
        // them as 2 reviews.
        review(101, renterId, "Clean and easy to drive.", "clean", 5);
        review(102, sam, "Spotless Golf.", "clean", 4);
        SearchDetailFragment details = openFromFeed();
        tap(details.getView().findViewById(R.id.ivAvatar));

        OwnerProfileFragment profile = waitForFragment(main, OwnerProfileFragment.class);
        // The listing count is the last thing to load, so waiting for it means the profile is
        // ready.
        waitFor("the profile", () -> texts(profile.getView()).contains("3 listings"));
        List<String> shown = texts(profile.getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Olivia", "London", "About Olivia",
                "I rent out our family cars in London and Dublin.", "2 reviews", "Sam", "Spotless Golf.", "Ford Focus", "Volkswagen Golf")));
        // The profile shows only some of the owner's three cars, and the Corolla is not among
        // them.
        assertFalse(shown.contains("Corolla"));

        tap(profile.getView().findViewById(R.id.tvReadReviews));
        ReviewsFragment reviews = waitForFragment(main, ReviewsFragment.class);
        // The owner's reviews screen gathers reviews from every car that owner has.
        waitFor("the owner's reviews", () -> texts(reviews.getView()).containsAll(Arrays.asList("Spotless Golf.", "Clean and easy to drive.")));
        // Closing the reviews returns to the profile, whose view is reused below.
        tap(reviews.getView().findViewById(R.id.ivClose));

        tap(profile.getView().findViewById(R.id.tvSeeAll));
        OwnerListingsFragment all = waitForFragment(main, OwnerListingsFragment.class);
        RecyclerView cars = all.getView().findViewById(R.id.recyclerView);
        // See all lists every one of the owner's cars, so the count must reach 3 before a row is
        // tapped.
        waitFor("all the cars", () -> cars.getAdapter() != null && cars.getAdapter().getItemCount() == 3);
        tap(item(cars, 0));
        SearchDetailFragment ford = waitForFragment(main, SearchDetailFragment.class);
        // The first car in the full list is the Ford Focus.
        assertEquals("Ford Focus 2018", ((TextView) ford.getView().findViewById(R.id.tvMakeModel)).getText().toString());
    }

    @Test
    public void shareSendsALinkToTheCarToEachAppThatTakesText() {
        // Two apps that accept shared text are registered so the share code can build a chooser
        // over them.
        shareTarget("com.example.messenger");
        shareTarget("com.google.android.gm");
        SearchDetailFragment details = openFromFeed();
        tap(details.getView().findViewById(R.id.ivShare));

        Intent[] chooser = new Intent[1];
        // The chooser is the next activity started; the assignment inside the lambda keeps it once
        // it appears.
        waitFor("the share chooser", () -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // EXTRA_INTENT holds the first target and EXTRA_INITIAL_INTENTS holds a tailored intent
        // for each other target.
        Intent messenger = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The second target gets its own intent with a subject and a longer body.
        Intent gmail = (Intent) chooser[0].getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("com.example.messenger", messenger.getPackage());
        String text = messenger.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Toyota Corolla 2019 https://zenrilio.app.link/listing_101?"));
        // Removing the title and its trailing space leaves only the link, whose query parameters
        // are then checked.
        Uri link = Uri.parse(text.substring("Toyota Corolla 2019 ".length()));
        assertEquals("101", link.getQueryParameter("listing_id"));
        assertEquals("https://carshare.example/listings/101", link.getQueryParameter("$desktop_url"));
        assertEquals("Toyota Corolla 2019", gmail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The second target's body is a fixed sentence, a blank line, then the same link.
        assertEquals("Have a look at this car on Zenrilio.\n\n" + link, gmail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void checkAvailabilityFromTheResultsRefusesABlockedDayAndHandsTheFreeDatesOverToBooking() {
        // The 10th of next month is always in the future, and the days up to the 14th stay within
        // that month.
        LocalDate from = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        JsonObject blocked = new JsonObject();
        blocked.addProperty("listing_id", 101);
        // The blocked day is the 11th, stored as the epoch second of its UTC midnight.
        blocked.addProperty("start_at", from.plusDays(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
        blocked.addProperty("available", false);
        server.store().insert("calendar_days", blocked);
        SearchDetailFragment details = openFromResults("London");
        TextView button = details.getView().findViewById(R.id.btnBottom);
        // When the car is reached from search results without dates, the bottom button asks to
        // check availability.
        assertEquals("Check availability", button.getText().toString());

        tap(button);
        SearchCalendarFragment calendar = waitForFragment(main, SearchCalendarFragment.class);
        ListView months = calendar.getView().findViewById(R.id.calendar);
        // The chosen days fall in next month, the second entry of the month list.
        months.setSelection(1);
        // Once the 11th shows as blocked, the car's own calendar has loaded over the empty one.
        waitFor("the car's calendar", () -> ((MonthCellDescriptor) cell(months, from.plusDays(1)).getTag()).isBlocked());
        // The range from the 10th to the 12th includes the blocked 11th, so saving is refused with
        // a dialog.
        tap(cell(months, from));
        tap(cell(months, from.plusDays(2)));
        tap(calendar.getView().findViewById(R.id.btnSave));
        assertTrue(dialogTexts().contains("The car is not available on some of the chosen days. Please choose other dates."));
        tapDialogOk();

        // The range from the 12th to the 14th avoids the blocked day, so saving closes the
        // calendar and turns the button into a booking request.
        tap(cell(months, from.plusDays(2)));
        tap(cell(months, from.plusDays(4)));
        tap(calendar.getView().findViewById(R.id.btnSave));
        waitFor("the calendar closed", () -> !calendar.isAdded());
        assertEquals("Request booking", button.getText().toString());
        // Requesting a booking goes on to the verifications screen.
        waitForFragment(main, VerificationsFragment.class);
    }

    @Test
    public void aCarWithoutReviewsOrMonthlyPriceAndWithCheckInNotesShowsOnlyWhatItHas() {
        // The listing is edited in the store before the screen opens, so it loads the changed
        // values.
        JsonObject corolla = server.store().table("listings").get(101L);
        // A monthly price of 0 hides the monthly price line.
        corolla.addProperty("monthly_price", 0);
        corolla.addProperty("check_ins_rules", "The keys are in the lockbox by the gate.");
        SearchDetailFragment details = openFromFeed();
        List<String> shown = texts(details.getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("No reviews", "The keys are in the lockbox by the gate.")));
        // With no reviews there is no reviews link, and with check-in notes the pick-up time is
        // not shown.
        assertFalse(shown.toString(), shown.contains("Read reviews") || shown.contains("Pick-up time") || shown.contains("£750.00 per month"));
        // The latest-review block is removed from layout, not only emptied.
        assertEquals(View.GONE, details.getView().findViewById(R.id.rlLastReview).getVisibility());
    }

    @Test
    public void aVendorsCarShowsItsLocationAsTheOwnerWithTheLocationsReviews() {
        JsonObject ford = server.store().table("listings").get(103L);
        // A deep copy attaches vendor location 2 to car 103's owner, so later edits to either
        // object do not reach the other.
        ford.getAsJsonObject("user").add("vendor_location", server.store().table("vendor_locations").get(2L).deepCopy());
        review(103, renterId, "Easy pick-up at the depot.", "clean", 4);
        // A review on a different car must stay out of the location's reviews.
        review(101, renterId, "Clean and easy to drive.", "clean", 5);
        SearchDetailFragment details = openFromResults("Dublin");
        assertTrue(texts(details.getView()).containsAll(Arrays.asList("Ford Focus 2018", "Zenrilio Dublin Docklands", "Our Dublin depot by the river.")));

        tap(details.getView().findViewById(R.id.ivAvatar));
        OwnerProfileFragment profile = waitForFragment(main, OwnerProfileFragment.class);
        // The profile prints its count as "1 listings".
        waitFor("the location's profile", () -> texts(profile.getView()).contains("1 listings"));
        assertTrue(texts(profile.getView()).containsAll(Arrays.asList("Zenrilio Dublin Docklands", "North Wall Quay, Dublin 1",
                "About Zenrilio Dublin Docklands", "1 review", "Easy pick-up at the depot.")));
        tap(profile.getView().findViewById(R.id.tvReadReviews));
        ReviewsFragment reviews = waitForFragment(main, ReviewsFragment.class);
        waitFor("the location's reviews", () -> texts(reviews.getView()).contains("Easy pick-up at the depot."));
        // Only reviews of cars at this location are listed.
        assertFalse(texts(reviews.getView()).contains("Clean and easy to drive."));
    }

    @Test
    public void aCarTakenOffSinceTheFeedLoadedIsReportedGone() {
        HomeFeedFragment feed = waitForFragment(main, HomeFeedFragment.class);
        // The feed is already loaded, so its first row still shows car 101 after the car is
        // removed from the store.
        View nearby = item(feed.getView().findViewById(R.id.rvHomeFeed), 0).findViewById(R.id.rvItems);
        server.store().table("listings").remove(101L);
        tap(item(nearby, 0));
        // Opening the removed car shows the server's error in a dialog.
        assertTrue(dialogTexts().contains("No listing 101"));
    }

    // ---- steps and state

    /** The details of the nearest car, from the home feed's first row. */
    private SearchDetailFragment openFromFeed() {
        HomeFeedFragment feed = waitForFragment(main, HomeFeedFragment.class);
        // The nearest cars are in the inner list of the feed's first row.
        View nearby = item(feed.getView().findViewById(R.id.rvHomeFeed), 0).findViewById(R.id.rvItems);
        tap(item(nearby, 0));
        SearchDetailFragment details = waitForFragment(main, SearchDetailFragment.class);
        // A non-empty make-and-model means the listing has loaded.
        waitFor("the car", () -> ((TextView) details.getView().findViewById(R.id.tvMakeModel)).length() > 0);
        return details;
    }

    /** The details of the first car the search for the place finds, from the home tab's search. */
    private SearchDetailFragment openFromResults(String place) {
        // Tapping the home tab's search bar opens the place search.
        tap(waitForFragment(main, HomeFeedFragment.class).getView().findViewById(R.id.rlSearch));
        SearchLocationFragment search = waitForFragment(main, SearchLocationFragment.class);
        RecyclerView places = search.getView().findViewById(R.id.rvResults);
        ((SearchView) search.getView().findViewById(R.id.searchView)).setQuery(place, false);
        // The wait lasts until the first suggestion is exactly the place, so a stale or partial
        // result is never tapped.
        waitFor(place, () -> places.getChildCount() > 0 && texts(places).get(0).equals(place));
        tap(places.getChildAt(0));
        RecyclerView cars = waitForFragment(main, SearchResultFragment.class).getView().findViewById(R.id.recyclerView);
        tap(item(cars, 0));
        SearchDetailFragment details = waitForFragment(main, SearchDetailFragment.class);
        waitFor("the car", () -> ((TextView) details.getView().findViewById(R.id.tvMakeModel)).length() > 0);
        return details;
    }

    /** The calendar's cell of the day in its own month. */
    private static CalendarCellView cell(View view, LocalDate day) {
        // A cell counts only if its descriptor is in the displayed month, because a month grid
        // also shows days from neighbouring months.
        if (view instanceof CalendarCellView) {
            MonthCellDescriptor cell = (MonthCellDescriptor) view.getTag();
            // The cell's date is converted in the system zone, the same zone LocalDate.now uses in
            // the tests.
            boolean isDay = cell != null && cell.isCurrentMonth() && LocalDate.ofInstant(cell.getDate().toInstant(), ZoneId.systemDefault()).equals(day);
            return isDay ? (CalendarCellView) view : null;
        }
        // The search is depth-first through the child views and returns the first match, or null
        // if the day is not on screen.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CalendarCellView found = cell(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    private long user(String email, String firstName) {
        JsonObject fields = new JsonObject();
        fields.addProperty("email", email);
        fields.addProperty("first_name", firstName);
        // The new user is created through UserApi, and its generated id is returned.
        return UserApi.create(server.store(), fields).get("id").getAsLong();
    }

    /** A renter's review of a car, as the app posts it after a booking: option slugs and their stars. */
    private void review(long listingId, long reviewerId, String feedback, Object... ratings) {
        JsonObject review = new JsonObject();
        review.addProperty("feedback", feedback);
        JsonArray options = new JsonArray();
        // ratings are read as slug and star pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1, and wrong types throw ClassCastException.
        for (int i = 0; i < ratings.length; i += 2) {
            JsonObject option = new JsonObject();
            option.addProperty("slug", (String) ratings[i]);
            option.addProperty("rating", (Integer) ratings[i + 1]);
            options.add(option);
        }
        review.add("options", options);
        // The review is posted against the "listing" type under the given reviewer, as the app
        // would post it.
        ListingApi.addReview(server.store(), reviewerId, "listing", listingId, review);
    }

    /** An app on the device that takes shared text. */
    private static void shareTarget(String packageName) {
        // The ResolveInfo needs an activity name as well as a package for the package manager to
        // list it as a target.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        // The app is registered for a plain-text ACTION_SEND intent, the kind the share button
        // sends.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }
}
