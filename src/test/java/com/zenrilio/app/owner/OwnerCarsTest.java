/*
 * Drives the app's owner screens end to end against an in-memory server store and asserts both
 * what the screens show and what the store ends up holding. Every test starts with openMyCars,
 * which signs a user in and sets the shared fields main, list and cars. All other helpers read
 * those fields, so openMyCars must run first. The add-a-car tests follow one fixed chain of
 * screens: plate, details, location (only when the flow includes it), price, rules, then a recap
 * where photos and insurance terms are added before submitting. The seeded owner's cars are
 * listings 103, 102 and 101, shown at positions 0, 1 and 2, and a newly added car becomes listing
 * 104.
 */
package com.zenrilio.app.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.LocationSearch;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.owner.mylistings.OwnerMyListingsListFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.OwnerPromoteVehicleFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleDetailsFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleLocationFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleRegNumberFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerRentalDetailsFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerSetPriceFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerSetRulesFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.InsuranceTermsFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.view.SHOAddMultipleImageSlider;
import com.zenrilio.standin.UserApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The owner's cars, from the owner's first tab: list, add, edit, photos, delete and promote; in the
 * vendor build, added by the vendor's staff at the vendor's locations.
 */
public class OwnerCarsTest extends AppHarness {

    /**
     * openMyCars compares emails against this constant to pick the password, so any other email
     * signs in with the staff password.
     */
    private static final String OWNER = "olivia.hart@rental.example";
    /** The vendor's staff member at King's Cross (seed). */
    private static final String STAFF = "maya.byrne@fleet.example";

    /**
     * Null until openMyCars assigns it; car, openCar, startAdding and pickPhotos all dereference
     * these three fields.
     */
    private MainActivity_ main;
    private OwnerMyListingsListFragment list;
    private RecyclerView cars;

    /**
     * The row texts come from seeded listings; the euro price shows that the rows use each
     * listing's own currency.
     */
    @Test
    public void myCarsListsTheOwnersCarsAndOpensOne() {
        openMyCars(OWNER, 3);
        assertEquals("Ford Focus", text(car(0), R.id.tvMakeModel));
        assertEquals("181-D-4321", text(car(0), R.id.tvLicensePlate));
        assertEquals("€38.00 per day", text(car(0), R.id.tvPricePerDay));
        assertEquals("Volkswagen Golf", text(car(1), R.id.tvMakeModel));

        // Position 1 is listing 102, which editACarsPriceAndPhotos relies on.
        tap(car(1));
        OwnerRentalDetailsFragment details = waitForFragment(main, OwnerRentalDetailsFragment.class);
        assertEquals("Volkswagen Golf", text(details.getView(), R.id.tvListingName));
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.btnDelete).getVisibility());
        // Listing 102 starts with two photos; the edit test expects three after adding one and two
        // after deleting one.
        assertEquals(2, ((SHOAddMultipleImageSlider) details.getView().findViewById(R.id.addMultipleImageSlider)).getNumberOfImages());
    }

    @Test
    public void addACarStepByStep() throws Exception {
        openMyCars(OWNER, 3);
        OwnerAddVehicleRegNumberFragment regNumber = startAdding();
        // The plate is typed in lower case without a space, and the list later shows it as "LM21
        // YRS".
        type(regNumber.getView().findViewById(R.id.etRegNumber), "lm21yrs");
        tap(regNumber.getView().findViewById(R.id.tvToolbarRightButton));

        OwnerAddVehicleDetailsFragment details = waitForFragment(main, OwnerAddVehicleDetailsFragment.class);
        // The make, model, year and gearbox come from the plate lookup, not from anything typed.
        assertTrue(texts(details.getView()).containsAll(List.of("Toyota", "Yaris", "2021", "Manual")));
        RecyclerView amenities = details.getView().findViewById(R.id.recyclerView);
        // The amenity rows bind asynchronously, so the test waits for all five before tapping the
        // second one. That second row is stored as amenity id 2.
        waitFor("the amenities", () -> amenities.getChildCount() == 5);
        tap(amenities.getChildAt(1).findViewById(R.id.cbAmenity));
        tap(details.getView().findViewById(R.id.tvToolbarRightButton));

        OwnerAddVehicleLocationFragment location = waitForFragment(main, OwnerAddVehicleLocationFragment.class);
        // The location is accepted as proposed, which is why the stored location equals the seeded
        // listing's.
        tap(location.getView().findViewById(R.id.tvToolbarRightButton));

        OwnerSetPriceFragment price = waitForFragment(main, OwnerSetPriceFragment.class);
        // Pages 0, 1 and 2 are the daily, monthly and cleaning amounts, with the daily one
        // prefilled with 30.00.
        List<View> pages = pricePages(price);
        assertEquals("30.00", text(pages.get(0), R.id.etAmount));
        // Amounts are stored in minor units: 45 becomes 4500, 900 becomes 90000 and 12.50 becomes
        // 1250.
        type(pages.get(0).findViewById(R.id.etAmount), "45");
        type(pages.get(1).findViewById(R.id.etAmount), "900");
        type(pages.get(2).findViewById(R.id.etAmount), "12.50");
        tap(price.getView().findViewById(R.id.tvToolbarRightButton));

        OwnerSetRulesFragment rules = waitForFragment(main, OwnerSetRulesFragment.class);
        // The default check-in of 09:00 is stored as seconds after midnight: 9 × 3600 = 32400.
        assertEquals("09:00", text(rules.getView(), R.id.tvCheckIn));
        type(rules.getView().findViewById(R.id.etRules), "No smoking, please");
        tap(rules.getView().findViewById(R.id.tvToolbarRightButton));

        OwnerRentalDetailsFragment recap = waitForFragment(main, OwnerRentalDetailsFragment.class);
        assertEquals("Toyota Yaris", text(recap.getView(), R.id.tvListingName));
        pickPhotos(recap, 3);
        acceptInsuranceTerms(recap, "Rental Cover UK");
        tap(recap.getView().findViewById(R.id.btnSubmit));

        // The list grows from the three seeded cars to four once the submission is stored.
        waitFor("the new car in My cars", () -> cars.getAdapter().getItemCount() == 4);
        // The count can change before the new row is laid out, so the looper is drained before
        // reading row 0.
        idle();
        assertEquals("Toyota Yaris", text(car(0), R.id.tvMakeModel));
        assertEquals("LM21 YRS", text(car(0), R.id.tvLicensePlate));
        // The pound sign follows the GBP country configuration checked below, even though the
        // seeded rows show euros.
        assertEquals("£45.00 per day", text(car(0), R.id.tvPricePerDay));

        // The new car is listing 104, the id after the seeded 101 to 103.
        JsonObject car = server.store().table("listings").get(104L);
        JsonObject seed = server.store().table("listings").get(101L);
        // The submitted listing must carry exactly the same fields as a seeded one, no more and no
        // fewer.
        assertEquals(new TreeSet<>(seed.keySet()), new TreeSet<>(car.keySet()));
        assertEquals(1, car.getAsJsonObject("user").get("id").getAsLong());
        assertEquals(2001, car.getAsJsonObject("variant").get("id").getAsLong());
        assertEquals(4500, car.get("price").getAsLong());
        assertEquals(90000, car.get("monthly_price").getAsLong());
        assertEquals(1250, car.get("cleaning_fee").getAsLong());
        // The fee is 15% of the daily price: 4500 × 0.15 = 675.
        assertEquals(675, car.get("fees_charged").getAsLong());
        assertEquals("GBP", car.getAsJsonObject("country_configuration").getAsJsonObject("country").get("currency").getAsString());
        assertEquals(seed.get("location"), car.get("location"));
        assertEquals(2, car.getAsJsonArray("amenities").get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals("No smoking, please", car.getAsJsonArray("rules").get(0).getAsJsonObject().get("rule").getAsString());
        assertEquals(32400, car.get("check_in_time").getAsLong());
        assertEquals(3, car.getAsJsonArray("gallery").size());
        for (JsonElement image : car.getAsJsonArray("gallery")) {
            String url = image.getAsJsonObject().getAsJsonObject("images").get("large_url").getAsString();
            // Each gallery URL, with its host prefix removed, must name an object the transfer
            // utility actually wrote as a file.
            assertTrue(url, TransferUtility.storedObject(main, "YOUR_BUCKET_NAME", url.replace("https://uploads.example/", "")).isFile());
        }

        // A renter searching near the car's place finds it.
        JsonObject renter = new JsonObject();
        // The search runs as a newly created renter, so the owner's own session cannot be what
        // makes the car visible.
        renter.addProperty("email", "rita.reed@rental.example");
        FLESharedPreferences.getInstance().saveToken(main, server.store().issueToken(UserApi.create(server.store(), renter).get("id").getAsLong()));
        JsonObject at = seed.getAsJsonObject("location");
        // The search uses the seeded listing's coordinates, which the new car shares.
        ListingSearchRequest search = new ListingSearchRequest(new Search(new LocationSearch(at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble())));
        List<Listing> found = SHOApiBuilder.getApiBuilder(main, false).searchListings(new SHOPagination(20L, 0L).getParams(), search)
                .execute().body().data.getListings();
        assertTrue(found.stream().anyMatch(listing -> listing.getId() == 104L));
    }

    @Test
    public void editACarsPriceAndPhotos() throws Exception {
        openMyCars(OWNER, 3);
        // Position 1 is listing 102, whose daily price shows as 40.00.
        OwnerRentalDetailsFragment details = openCar(1);

        tap(details.getView().findViewById(R.id.rlSetPrice));
        OwnerSetPriceFragment price = waitForFragment(main, OwnerSetPriceFragment.class);
        List<View> pages = pricePages(price);
        assertEquals("40.00", text(pages.get(0), R.id.etAmount));
        // 42.50 is stored as 4250, and its 15% fee of 637.5 is stored as 638.
        type(pages.get(0).findViewById(R.id.etAmount), "42.50");
        tap(price.getView().findViewById(R.id.tvToolbarRightButton));
        // The toast is the signal that the update has reached the store; both checks after it read
        // the store directly.
        waitFor("the saved price", () -> main.getString(R.string.listing_updated).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4250, server.store().table("listings").get(102L).get("price").getAsLong());
        assertEquals(638, server.store().table("listings").get(102L).get("fees_charged").getAsLong());

        SHOAddMultipleImageSlider slider = details.getView().findViewById(R.id.addMultipleImageSlider);
        // Adding one photo to the two already there gives three, both in the slider and in the
        // stored gallery.
        pickPhotos(details, 1);
        waitFor("the added photo", () -> slider.getNumberOfImages() == 3);
        assertEquals(3, server.store().table("listings").get(102L).getAsJsonArray("gallery").size());

        ViewPager pager = slider.findViewById(R.id.viewPager);
        // The first image id is recorded so the test can prove that this image, and not a later
        // one, was removed.
        long firstImage = server.store().table("listings").get(102L).getAsJsonArray("gallery").get(0).getAsJsonObject().get("id").getAsLong();
        tap(pager.getChildAt(0).findViewById(R.id.ivDelete));
        waitFor("the photo deleted", () -> server.store().table("listings").get(102L).getAsJsonArray("gallery").size() == 2);
        assertNotEquals(firstImage, server.store().table("listings").get(102L).getAsJsonArray("gallery").get(0).getAsJsonObject().get("id").getAsLong());
    }

    @Test
    public void deletingTwoPhotosInTurnDeletesBoth() {
        openMyCars(OWNER, 3);
        ViewPager pager = openCar(1).getView().findViewById(R.id.viewPager);
        // Listing 102 has two photos; each tap on the first page's delete icon removes the photo
        // shown there.
        tap(pager.getChildAt(0).findViewById(R.id.ivDelete));
        // As a user can, the next tap comes once the app's progress is gone.
        waitFor("the first photo deleted", () -> server.store().table("listings").get(102L).getAsJsonArray("gallery").size() == 1
                && !ShadowDialog.getLatestDialog().isShowing());
        // After the first deletion, child 0 of the pager holds what was the second photo.
        tap(pager.getChildAt(0).findViewById(R.id.ivDelete));
        waitFor("the second photo deleted", () -> server.store().table("listings").get(102L).getAsJsonArray("gallery").size() == 0);
    }

    @Test
    public void aPriceOfALoneDotIsRefused() {
        openMyCars(OWNER, 3);
        tap(openCar(1).getView().findViewById(R.id.rlSetPrice));
        OwnerSetPriceFragment price = waitForFragment(main, OwnerSetPriceFragment.class);
        // A lone dot is not a number the price screen accepts.
        type(pricePages(price).get(0).findViewById(R.id.etAmount), ".");
        tap(price.getView().findViewById(R.id.tvToolbarRightButton));
        // The check comes straight after the tap without waiting, so the refusal happens before
        // any request.
        assertTrue(dialogTexts().contains(main.getString(R.string.please_enter_all_the_details)));
    }

    @Test
    public void aCarWithNoRulesGetsItsFirstRule() {
        // The rules are emptied before sign-in, so the list loads listing 103, at position 0, with
        // no rules at all.
        server.store().table("listings").get(103L).add("rules", new JsonArray());
        openMyCars(OWNER, 3);
        tap(openCar(0).getView().findViewById(R.id.rlSetYourRules));
        OwnerSetRulesFragment rules = waitForFragment(main, OwnerSetRulesFragment.class);
        type(rules.getView().findViewById(R.id.etRules), "No pets");
        tap(rules.getView().findViewById(R.id.tvToolbarRightButton));
        // The saved rule must become the only entry in the emptied array.
        waitFor("the saved rule", () -> server.store().table("listings").get(103L).getAsJsonArray("rules").size() == 1);
    }

    @Test
    public void deleteACar() {
        openMyCars(OWNER, 3);
        OwnerRentalDetailsFragment details = openCar(0);
        // Position 0 is listing 103.
        tap(details.getView().findViewById(R.id.btnDelete));
        assertTrue(dialogTexts().contains(main.getString(R.string.delete_listing_prompt)));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Deleting takes the list from three cars to two and also removes the details screen.
        waitFor("the car gone from My cars", () -> cars.getAdapter().getItemCount() == 2);
        assertFalse(details.isAdded());
        // The listing leaves the listings table and is kept under the same id in deleted_listings.
        assertNull(server.store().table("listings").get(103L));
        assertNotNull(server.store().table("deleted_listings").get(103L));
    }

    @Test
    public void promoteACar() {
        // Set before sign-in so that listing 101, at position 2, loads with a promotion available.
        server.store().table("listings").get(101L).addProperty("promotion_available", true);
        openMyCars(OWNER, 3);
        assertEquals(View.GONE, car(2).findViewById(R.id.tvSpotlight).getVisibility());
        OwnerRentalDetailsFragment details = openCar(2);
        tap(details.getView().findViewById(R.id.btnPromote));

        OwnerPromoteVehicleFragment promote = waitForFragment(main, OwnerPromoteVehicleFragment.class);
        assertEquals("Toyota Corolla", text(promote.getView(), R.id.tvListingName));
        // The spotlight purchase closes the promote screen and shows the badge on the car's row.
        tap(promote.getView().findViewById(R.id.btnSpotlight));

        waitFor("the spotlight badge", () -> car(2).findViewById(R.id.tvSpotlight).getVisibility() == View.VISIBLE);
        assertFalse(promote.isAdded());
        assertTrue(server.store().table("listings").get(101L).has("current_spotlight"));
        // Reopening promote after a spotlight leaves only the bump option enabled.
        tap(details.getView().findViewById(R.id.btnPromote));
        OwnerPromoteVehicleFragment again = waitForFragment(main, OwnerPromoteVehicleFragment.class);
        assertFalse(again.getView().findViewById(R.id.btnSpotlight).isEnabled());
        assertTrue(again.getView().findViewById(R.id.btnBump).isEnabled());
    }

    @Test
    public void theVendorsStaffHaveNoSwitchToRenterInMyCars() {
        // The vendor build must be chosen before openMyCars signs in; the staff member starts with
        // no cars.
        useVendorBuild();
        openMyCars(STAFF, 0);
        assertEquals(View.GONE, list.getView().findViewById(R.id.ivSwitchToRenter).getVisibility());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.ivAdd).getVisibility());
    }

    @Test
    public void staffAddACarAtAnotherOfTheVendorsLocationsWithTheVendorsPrices() throws Exception {
        // true lets the staff member swap locations, which adds the location step to the flow.
        OwnerAddVehicleDetailsFragment details = addAsStaff(true);
        tap(details.getView().findViewById(R.id.tvToolbarRightButton));
        OwnerAddVehicleLocationFragment location = waitForFragment(main, OwnerAddVehicleLocationFragment.class);
        assertEquals(main.getString(R.string.what_dealership), text(location.getView(), R.id.tvTopLabel));
        // Continuing with no location chosen raises the select-a-location dialog, which must be
        // dismissed first.
        tap(location.getView().findViewById(R.id.tvToolbarRightButton));
        assertTrue(dialogTexts().contains(main.getString(R.string.please_select_dealership)));
        tapDialogOk();
        RecyclerView places = location.getView().findViewById(R.id.rvResults);
        ((SearchView) location.getView().findViewById(R.id.searchView)).setQuery("dublin", false);
        // Searching "dublin" must narrow the results to one row, holding the location's name and
        // address.
        waitFor("the vendor's location", () -> places.getChildCount() == 1);
        assertEquals(List.of("Zenrilio Dublin Docklands", "North Wall Quay, Dublin 1"), texts(places));
        tap(places.getChildAt(0));
        tap(location.getView().findViewById(R.id.tvToolbarRightButton));

        // The vendor's fees and what the owner keeps, for the price shown and then for each typed.
        OwnerSetPriceFragment price = waitForFragment(main, OwnerSetPriceFragment.class);
        List<View> pages = pricePages(price);
        // The prefilled daily price of 30 splits into a €4.50 fee (15%) and €25.50 kept.
        waitFor("the daily fees", () -> breakdown(pages.get(0)).equals(List.of("€4.50", "€25.50")));
        // The recommended-price hint is hidden in this flow.
        assertEquals(View.GONE, pages.get(0).findViewById(R.id.tvRecommended).getVisibility());
        type(pages.get(0).findViewById(R.id.etAmount), "50");
        type(pages.get(1).findViewById(R.id.etAmount), "900");
        // This advances the main looper by one second so that any work posted with a delay up to
        // that long runs before the fees are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected values follow from the 15% split: 50 gives 7.50 and 42.50, and 900 gives
        // 135.00 and 765.00.
        waitFor("the new fees", () -> breakdown(pages.get(0)).equals(List.of("€7.50", "€42.50"))
                && breakdown(pages.get(1)).equals(List.of("€135.00", "€765.00")));
        tap(price.getView().findViewById(R.id.tvToolbarRightButton));

        // The rules of the staff member's location, kept as they are.
        OwnerSetRulesFragment rules = waitForFragment(main, OwnerSetRulesFragment.class);
        // The rules are prefilled from the staff member's location.
        assertEquals("No smoking. Return the car with a full tank.", text(rules.getView(), R.id.etRules));
        tap(rules.getView().findViewById(R.id.tvToolbarRightButton));
        OwnerRentalDetailsFragment recap = waitForFragment(main, OwnerRentalDetailsFragment.class);
        // The address row shows because this staff member may swap locations; it is hidden when
        // they may not.
        assertEquals(View.VISIBLE, recap.getView().findViewById(R.id.rlSetAddress).getVisibility());
        pickPhotos(recap, 3);
        acceptInsuranceTerms(recap, "Rental Cover Ireland");
        tap(recap.getView().findViewById(R.id.btnSubmit));

        waitFor("the new car in My cars", () -> cars.getAdapter().getItemCount() == 1);
        JsonObject car = server.store().table("listings").get(104L);
        // The car is tied to vendor location 2, the chosen Dublin one, rather than the staff
        // member's own location 1.
        assertEquals(2, car.getAsJsonObject("user").getAsJsonObject("vendor_location").get("id").getAsLong());
        assertEquals(List.of(5000L, 90000L, "EUR"), List.of(car.get("price").getAsLong(), car.get("monthly_price").getAsLong(),
                car.getAsJsonObject("country_configuration").getAsJsonObject("country").get("currency").getAsString()));
    }

    @Test
    public void staffNotAllowedToSwapLocationsAddACarAtTheirOwnAndStoreItsNewDefaultRules() throws Exception {
        // false removes the location step, so the details screen goes straight to price.
        OwnerAddVehicleDetailsFragment details = addAsStaff(false);
        tap(details.getView().findViewById(R.id.tvToolbarRightButton));
        OwnerSetPriceFragment price = waitForFragment(main, OwnerSetPriceFragment.class);
        // No location screen may have been added at any point, not just at the end.
        assertTrue(allFragments(main).stream().noneMatch(OwnerAddVehicleLocationFragment.class::isInstance));
        // Called only to wait until the pages exist; the daily price is kept as prefilled.
        pricePages(price);
        tap(price.getView().findViewById(R.id.tvToolbarRightButton));

        OwnerSetRulesFragment rules = waitForFragment(main, OwnerSetRulesFragment.class);
        assertEquals("No smoking. Return the car with a full tank.", text(rules.getView(), R.id.etRules));
        type(rules.getView().findViewById(R.id.etRules), "No smoking. No pets.");
        tap(rules.getView().findViewById(R.id.tvToolbarRightButton));
        // Changing the location's prefilled rules asks whether to store them as the default; OK
        // stores them.
        assertTrue(dialogTexts().contains(main.getString(R.string.do_you_want_to_store_these_rules_and_time_as_default)));
        tapDialogOk();
        OwnerRentalDetailsFragment recap = waitForFragment(main, OwnerRentalDetailsFragment.class);
        assertEquals(View.GONE, recap.getView().findViewById(R.id.rlSetAddress).getVisibility());
        JsonObject kingsCross = server.store().table("vendor_locations").get(1L);
        // Both the rules and the pick-up time are written back to location 1.
        assertEquals(List.of("No smoking. No pets.", "09:00"), List.of(kingsCross.get("rules").getAsString(), kingsCross.get("pick_up_time").getAsString()));
        // The staff user's embedded location gets the new rules as well.
        assertEquals("No smoking. No pets.", server.store().userByEmail(STAFF).getAsJsonObject("vendor_location").get("rules").getAsString());
    }

    @Test
    public void myCarsLoadsMorePagesAndShowsTheEmptyState() {
        // Adds 21 copies of listing 101 (ids 201 to 221), each created a little earlier as the id
        // rises, for 24 listings in all.
        for (long id = 201; id <= 221; id++) {
            JsonObject copy = server.store().table("listings").get(101L).deepCopy();
            copy.addProperty("id", id);
            copy.addProperty("created_at", 1704067000 - id);
            server.store().insert("listings", copy);
        }
        // The first page holds 20 cars.
        openMyCars(OWNER, 20);
        assertEquals(View.GONE, list.getView().findViewById(R.id.emptyState).getVisibility());
        // Scrolling to the last loaded row pulls in the remaining 4, making 24.
        car(19);
        waitFor("the next page", () -> cars.getAdapter().getItemCount() == 24);

        server.store().table("listings").clear();
        // Broadcasting this action makes the list reload from the emptied table.
        main.sendBroadcast(new Intent("update_owner_listing_list"));
        waitFor("the empty state", () -> list.getView().findViewById(R.id.emptyState).getVisibility() == View.VISIBLE);
        // With no cars, the list is hidden and only the empty state shows.
        assertEquals(View.GONE, cars.getVisibility());
    }

    @Test
    public void addingACarStopsAtAnUnknownPlateMissingPhotosOrTermsAndCanBeDiscarded() throws Exception {
        openMyCars(OWNER, 3);
        OwnerAddVehicleRegNumberFragment regNumber = startAdding();
        // Continuing with an empty plate is refused with the generic missing-details dialog.
        tap(regNumber.getView().findViewById(R.id.tvToolbarRightButton));
        assertTrue(dialogTexts().contains(main.getString(R.string.please_enter_all_the_details)));
        tapDialogOk();
        type(regNumber.getView().findViewById(R.id.etRegNumber), "ZZ99 ZZZ");
        tap(regNumber.getView().findViewById(R.id.tvToolbarRightButton));
        // An unknown plate is refused with a message naming it, and the plate screen stays in
        // front.
        assertTrue(dialogTexts().contains("We couldn't find a vehicle registered as ZZ99 ZZZ"));
        tapDialogOk();
        assertTrue(regNumber.isResumed());

        type(regNumber.getView().findViewById(R.id.etRegNumber), "BX70 BMW");
        tap(regNumber.getView().findViewById(R.id.tvToolbarRightButton));
        tap(waitForFragment(main, OwnerAddVehicleDetailsFragment.class).getView().findViewById(R.id.tvToolbarRightButton));
        tap(waitForFragment(main, OwnerAddVehicleLocationFragment.class).getView().findViewById(R.id.tvToolbarRightButton));
        OwnerSetPriceFragment price = waitForFragment(main, OwnerSetPriceFragment.class);
        // A daily price of 0 is refused like a missing one.
        type(pricePages(price).get(0).findViewById(R.id.etAmount), "0");
        tap(price.getView().findViewById(R.id.tvToolbarRightButton));
        assertTrue(dialogTexts().contains(main.getString(R.string.please_enter_all_the_details)));
        tapDialogOk();
        type(pricePages(price).get(0).findViewById(R.id.etAmount), "55");
        tap(price.getView().findViewById(R.id.tvToolbarRightButton));
        OwnerSetRulesFragment rules = waitForFragment(main, OwnerSetRulesFragment.class);
        // An empty rules field is refused the same way.
        tap(rules.getView().findViewById(R.id.tvToolbarRightButton));
        assertTrue(dialogTexts().contains(main.getString(R.string.please_enter_all_the_details)));
        tapDialogOk();
        type(rules.getView().findViewById(R.id.etRules), "No pets");
        tap(rules.getView().findViewById(R.id.tvToolbarRightButton));

        OwnerRentalDetailsFragment recap = waitForFragment(main, OwnerRentalDetailsFragment.class);
        tap(recap.getView().findViewById(R.id.btnSubmit));
        // With neither photos nor terms, submitting names both as missing.
        assertTrue(dialogTexts().contains(main.getString(R.string.no_image_and_no_terms)));
        tapDialogOk();
        pickPhotos(recap, 2);
        acceptInsuranceTerms(recap, "Rental Cover UK");
        tap(recap.getView().findViewById(R.id.btnSubmit));
        // With terms accepted, two photos still fail the photo check, while three passed in the
        // other tests.
        assertTrue(dialogTexts().contains(main.getString(R.string.no_image)));
        tapDialogOk();

        // Backing out of the recap asks before discarding the new car.
        main.onBackPressed();
        assertTrue(dialogTexts().contains(main.getString(R.string.dialog_msg_discard_listing)));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the new car discarded", () -> !recap.isAdded());
        // Discarding stores nothing: the table keeps only its three seeded listings.
        assertEquals(3, server.store().table("listings").size());
        assertTrue(list.isResumed());
    }

    // ---- steps a person takes

    private void openMyCars(String email, int count) {
        // Each call inserts a new payout method for the user before signing in, so calling it
        // twice for one user adds two rows.
        JsonObject payout = new JsonObject();
        payout.addProperty("user_id", server.store().userByEmail(email).get("id").getAsLong());
        server.store().insert("payout_methods", payout);
        main = signIn(email, email.equals(OWNER) ? "Owner-pass-1" : "Staff-pass-1");
        list = waitForFragment(main, OwnerMyListingsListFragment.class);
        cars = list.getView().findViewById(R.id.recyclerView);
        // The expected count must match exactly, so callers pass how many cars the user has at
        // sign-in.
        waitFor("My cars", () -> cars.getAdapter().getItemCount() == count);
    }

    /** The row of the car at position, scrolled into view. */
    private View car(int position) {
        // findViewByPosition returns only laid-out rows, so the looper is drained after scrolling.
        // Scrolling to the last loaded row can also trigger loading the next page.
        cars.scrollToPosition(position);
        idle();
        return cars.getLayoutManager().findViewByPosition(position);
    }

    private OwnerRentalDetailsFragment openCar(int position) {
        tap(car(position));
        return waitForFragment(main, OwnerRentalDetailsFragment.class);
    }

    /**
     * In the vendor build, the vendor's staff member, verified as an owner (as Olivia) and allowed
     * to swap locations or not, opens My cars and adds the car registered as LM21 YRS.
     */
    private OwnerAddVehicleDetailsFragment addAsStaff(boolean swapLocations) {
        useVendorBuild();
        JsonObject staff = server.store().userByEmail(STAFF);
        // These profile fields are deep-copied from user 1, so later changes to either record
        // leave the other unchanged.
        for (String key : new String[]{"date_of_birth", "gender", "phone_number", "identification", "country", "account_type", "address"}) {
            staff.add(key, server.store().user(1).get(key).deepCopy());
        }
        // The staff record must already have a permissions object; otherwise getAsJsonObject
        // returns null here.
        staff.getAsJsonObject("permissions").addProperty("swap_locations", swapLocations);
        openMyCars(STAFF, 0);
        OwnerAddVehicleRegNumberFragment regNumber = startAdding();
        type(regNumber.getView().findViewById(R.id.etRegNumber), "lm21yrs");
        tap(regNumber.getView().findViewById(R.id.tvToolbarRightButton));
        return waitForFragment(main, OwnerAddVehicleDetailsFragment.class);
    }

    /** The vendor's fees and the owner's return on a price page. */
    private static List<String> breakdown(View page) {
        // Returns the fee first and then the amount kept, matching the order of the expected lists
        // in the tests.
        return List.of(text(page, R.id.tvInsuranceFees), text(page, R.id.tvProfit));
    }

    private OwnerAddVehicleRegNumberFragment startAdding() {
        tap(list.getView().findViewById(R.id.ivAdd));
        return waitForFragment(main, OwnerAddVehicleRegNumberFragment.class);
    }

    /** The daily, monthly and cleaning pages, once all three are there. */
    private static List<View> pricePages(OwnerSetPriceFragment price) {
        // The price pages are child fragments added asynchronously. Callers treat the manager's
        // order as daily, monthly and cleaning.
        waitFor("the price pages", () -> price.getChildFragmentManager().getFragments().size() == 3);
        List<View> pages = new ArrayList<>();
        for (Fragment page : price.getChildFragmentManager().getFragments()) pages.add(page.getView());
        return pages;
    }

    private void acceptInsuranceTerms(OwnerRentalDetailsFragment recap, String insurer) {
        tap(recap.getView().findViewById(R.id.rlSetInsuranceTerms));
        InsuranceTermsFragment terms = waitForFragment(main, InsuranceTermsFragment.class);
        // The terms must name the insurer of the car's country, so each caller passes the one it
        // expects.
        assertTrue(text(terms.getView(), R.id.tvTerms).contains(insurer));
        tap(terms.getView().findViewById(R.id.btnAccept));
    }

    /** Taps the slider's add-photo page and picks count pictures in the gallery. */
    private void pickPhotos(Fragment screen, int count) throws Exception {
        // Both permissions are granted before the tap, so the add-photo path runs with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ViewPager pager = screen.getView().findViewById(R.id.viewPager);
        View addPage = null;
        // Keeps the last pager child whose add-photo container is visible; if none is visible,
        // addPage stays null and the tap below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.rlAddPhotoContainer).getVisibility() == View.VISIBLE) addPage = pager.getChildAt(i);
        }
        tap(addPage.findViewById(R.id.ivPhoto));
        // The tap must have started a chooser for a result; receiveResult answers exactly that
        // intent.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // Each picture is a small file in the app's files directory, and the last byte differs
            // so no two files are equal.
            File picture = new File(main.getFilesDir(), "car" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            }
            // The first picture creates the clip and later ones are appended, so several pictures
            // come back in one result.
            if (clip == null) clip = ClipData.newRawUri("car", Uri.fromFile(picture));
            else clip.addItem(new ClipData.Item(Uri.fromFile(picture)));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivers RESULT_OK with the clip, as a gallery multi-select would, and then drains the
        // looper so the slider updates.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        idle();
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
