/*
 * Tests the renter's booking screen from start to finish against the app's server store. Each test
 * first calls openBooking, which creates and signs in a renter with a default card, searches
 * London for FROM to FROM plus some days and opens the booking screen for one car; that call sets
 * main, renterId and booking. The steps then drive the screen through taps, typing, dialogs, the
 * map and the time picker. Each one waits for the UI it expects before going on. The tests then
 * check what the server stored in its bookings, quotations, conversations, messages and
 * notifications tables.
 */
package com.zenrilio.app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TimePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.SettingsAddCardFragment;
import com.zenrilio.app.ui.fragment.others.DiscountCodeFragment;
import com.zenrilio.app.ui.fragment.others.MessageFullScreenFragment;
import com.zenrilio.app.ui.fragment.renter.home.HomeFeedFragment;
import com.zenrilio.app.ui.fragment.renter.search.PriceBreakdownFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchCalendarFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchLocationFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchResultFragment;
import com.zenrilio.app.ui.fragment.renter.search.VehicleRulesFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.InsuranceTermsFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.RenterNewBookingFragment;
import com.zenrilio.standin.UserApi;

import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleLocationFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;

/** A renter books a car from its details: quotation, discount, delivery, terms, card and request. */
public class BookingTest extends AppHarness {

    /**
     * The same address creates the renter and signs in, so the two must stay equal.
     */
    static final String RENTER = "rita.reed@rental.example";
    /**
     * Always the 10th of next month, so the booked dates are in the future whatever today is; a
     * 29-day stay from it may cross into the month after.
     */
    static final LocalDate FROM = LocalDate.now().plusMonths(1).withDayOfMonth(10);

    /**
     * Set by openBooking; the steps use it for dialogs and fragment lookups.
     */
    private MainActivity_ main;
    /**
     * The new renter's id, read back from the created user so the tests can compare it with the
     * renter id stored on a booking.
     */
    private long renterId;
    /**
     * The open booking screen; view and text look ids up in its view, so openBooking must run
     * before either.
     */
    private RenterNewBookingFragment booking;

    @Test
    public void quotationFromTheCarsPricesWithItsBreakdown() {
        // Two extra days picks FROM to FROM+2, which the screen shows as 3 nights.
        openBooking("Toyota Corolla", 2);
        waitForPrice("£140.50");
        // Car and owner come from the server's listing for the Corolla, and the night count is
        // checked against the calendar pick.
        assertEquals(Arrays.asList("Toyota Corolla 2019", "Olivia", "3"), Arrays.asList(text(R.id.tvMakeModel), text(R.id.tvUserName), text(R.id.tvNights)));
        tap(view(R.id.tvPriceBreakdownLabel));
        PriceBreakdownFragment breakdown = waitForFragment(main, PriceBreakdownFragment.class);
        RecyclerView items = breakdown.getView().findViewById(R.id.rvBreakdown);
        waitFor("the items", () -> items.getChildCount() == 5);
        // The four items add up to the total: 105.00 + 10.00 + 15.00 + 10.50 = 140.50.
        assertEquals(Arrays.asList("Rental", "£105.00", "Cleaning fee", "£10.00", "Insurance", "£15.00", "Service fee", "£10.50",
                "Total", "£140.50"), texts(items));
    }

    @Test
    public void aKnownDiscountCodeLowersThePriceAndClearingItRestoresIt() {
        useVendorBuild();
        openBooking("Toyota Corolla", 2);
        waitForPrice("£140.50");
        // The discount row must be visible in this build before the test taps it.
        assertTrue(view(R.id.rlDiscountCode).isShown());
        tap(view(R.id.rlDiscountCode));
        DiscountCodeFragment discount = waitForFragment(main, DiscountCodeFragment.class);
        assertTrue(discount.getView().findViewById(R.id.ivBack).isShown() && texts(discount.getView()).contains("Apply"));
        type(discount.getView().findViewById(R.id.etDiscountCode), "nope");
        tap(discount.getView().findViewById(R.id.btnApplyCode));
        // An unknown code keeps the discount screen open and explains itself in a dialog.
        assertTrue(dialogTexts().contains("The discount code nope isn't valid"));
        tapDialogOk();
        // The trailing space is part of the input; the label at 92 expects it trimmed.
        type(discount.getView().findViewById(R.id.etDiscountCode), "welcome10 ");
        tap(discount.getView().findViewById(R.id.btnApplyCode));
        // Applying a known code both closes the discount screen and requotes: £140.50 becomes
        // £130.00.
        waitFor("the discounted price", () -> !discount.isAdded() && text(R.id.tvPrice).equals("£130.00"));
        assertEquals("welcome10", text(R.id.tvDiscountCode));

        // Clearing the code requotes without it, so the price, the "Add" label and the hidden
        // clear icon must all return.
        tap(view(R.id.ivClearDiscount));
        waitForPrice("£140.50");
        assertEquals("Add", text(R.id.tvDiscountCode));
        assertEquals(View.GONE, view(R.id.ivClearDiscount).getVisibility());
    }

    @Test
    public void deliveryOnDemandAtTheChosenPlacesAndTimes() {
        // Runs before openBooking so that the stored listing already offers delivery when the app
        // loads it.
        deliveredOnDemand(101);
        openBooking("Toyota Corolla", 2);
        waitForPrice("£140.50");
        tap(view(R.id.switchOnDemand));
        // Switching delivery on without times or places yields a quotation error, not a price.
        waitFor("the missing fields", () -> text(R.id.tvQuotationError).equals("Please fill in all fields"));
        pickTime(R.id.llPickUpTime, 10, 0);
        pickTime(R.id.llDropOffTime, 17, 30);
        assertEquals(Arrays.asList("10:00", "17:30"), Arrays.asList(text(R.id.tvPickUpTime), text(R.id.tvDropOffTime)));

        // Pick-up is searched by name; drop-off keeps the map's default place, which is also shown
        // as London.
        pickPlace(R.id.llPickUpLocation, "London");
        // The drop-off place is where the map opens: the configuration's default place.
        pickPlace(R.id.llDropOffLocation, null);
        // With both places set the delivery adds £30.00 to £140.50.
        waitForPrice("£170.50");
        assertEquals(Arrays.asList("London", "London"), Arrays.asList(text(R.id.tvPickUpLocation), text(R.id.tvDropOffLocation)));
        agreeToAll();
        request();
        JsonObject details = server.store().table("bookings").get(1L).getAsJsonObject("on_demand_details");
        // Times are stored as seconds after midnight: 10:00 is 10 × 3600 = 36000, and 17:30 is 17
        // × 3600 + 30 × 60 = 63000.
        assertEquals(Arrays.asList(36000L, 63000L, "London", 51.5074), Arrays.asList(details.get("pick_up_time").getAsLong(),
                details.get("drop_off_time").getAsLong(), details.getAsJsonObject("drop_off_location").get("city").getAsString(),
                details.getAsJsonObject("pick_up_location").get("latitude").getAsDouble()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rulesAndInsuranceTermsBothAcceptedLetTheRequestGoWithTheAnswers() {
        openBooking("Toyota Corolla", 2);
        waitForPrice("£140.50");
        // Neither the rules nor the insurance terms are agreed yet, so requesting stays off.
        assertFalse(view(R.id.btnRequest).isEnabled());
        tap(view(R.id.rlAgreeToRules));
        VehicleRulesFragment rules = waitForFragment(main, VehicleRulesFragment.class);
        assertEquals("\u2022 No smoking\n\u2022 No pets", ((TextView) rules.getView().findViewById(R.id.tvRules)).getText().toString());
        tap(rules.getView().findViewById(R.id.btnAgree));
        waitForPrice("£140.50");
        // Rules alone are not enough.
        assertFalse(view(R.id.btnRequest).isEnabled());
        // Declining the terms closes their screen but leaves requesting off.
        answerInsuranceTerms(R.id.btnDecline);
        assertFalse(view(R.id.btnRequest).isEnabled());
        answerInsuranceTerms(R.id.btnAccept);
        waitFor("the request allowed", () -> view(R.id.btnRequest).isEnabled());

        RecyclerView answers = booking.getView().findViewById(R.id.rvInsuranceCriteria);
        // Every question is laid out, also those below the screen's end (native graphics measure as a device does).
        assertEquals(Arrays.asList("Accidents in the last 5 years", "0", "Driving convictions in the last 5 years"), texts(answers));
        // One accident requotes £140.50 to £144.25, adding £3.75.
        type(answers.getChildAt(0).findViewById(R.id.etCriteriaValue), "1");
        waitForPrice("£144.25");
        // Turning on the second question's switch adds another £3.75, giving £148.00.
        tap(answers.getChildAt(1).findViewById(R.id.switchCriteria));
        waitForPrice("£148.00");
        request();
        JsonObject made = server.store().table("bookings").get(1L);
        // The request carries each answer by question id, a number for the first and a boolean for
        // the second.
        assertEquals("[{\"id\":1,\"value\":1},{\"id\":2,\"value\":true}]", made.get("insurance_criteria").toString());
    }

    @Test
    public void aChangedAnswerHoldsTheRequestUntilItsQuotationIsIn() {
        openBooking("Toyota Corolla", 2);
        waitForPrice("£140.50");
        agreeToAll();
        View accidents = ((RecyclerView) view(R.id.rvInsuranceCriteria)).getChildAt(0).findViewById(R.id.etCriteriaValue);
        // The stand-in answers only once the test lets go of its store: the new quotation is on its way.
        synchronized (server.store()) {
            type(accidents, "1");
            // Checked while the lock is held, so the button is off while the new quotation is
            // pending, not just before it arrives.
            assertFalse(view(R.id.btnRequest).isEnabled());
        }
        // The price and the button have to change together once the server answers.
        waitFor("the new quotation", () -> text(R.id.tvPrice).equals("£144.25") && view(R.id.btnRequest).isEnabled());
    }

    @Test
    public void withoutACardTheRequestOpensTheCardScreenAndTheNewCardBooks() {
        openBooking("Toyota Corolla", 2);
        waitForPrice("£140.50");
        // The default card created in openBooking shows as the payment method.
        assertEquals("Card", text(R.id.tvPaymentMethod));
        agreeToAll();
        // The card is removed meanwhile, as from another device.
        server.store().table("payment_methods").clear();
        // The first OK confirms the request; the server then finds no card and the app shows a
        // second dialog.
        tap(view(R.id.btnRequest));
        tapDialogOk();
        assertTrue(dialogTexts().contains("Please add a card to request a booking"));
        // OK on that dialog opens the add-card screen.
        tapDialogOk();
        SettingsAddCardFragment addCard = waitForFragment(main, SettingsAddCardFragment.class);
        type(addCard.getView().findViewById(R.id.etCardNumber), "5555 5555 5555 4444");
        type(addCard.getView().findViewById(R.id.etExpiry), "12/40");
        type(addCard.getView().findViewById(R.id.etCvc), "123");
        tap(addCard.getView().findViewById(R.id.btnSave));
        // Saving the card returns to the same booking screen instance.
        waitFor("back on the booking", () -> !addCard.isAdded() && booking.isVisible());
        // Adding a card alone sends nothing.
        assertTrue(server.store().table("bookings").isEmpty());

        request();
        JsonObject card = server.store().table("payment_methods").values().iterator().next();
        assertEquals("4444", card.get("last_four").getAsString());
        // The booking is paid with the newly added card, which by now is the only one stored.
        assertEquals(card.get("id"), server.store().table("bookings").values().iterator().next().get("payment_method_id"));
    }

    @Test
    public void theRequestMakesAPendingBookingAndTheOwnerGetsTheMessage() {
        openBooking("Toyota Corolla", 2);
        waitForPrice("£140.50");
        tap(view(R.id.tvAddMessageButton));
        MessageFullScreenFragment message = waitForFragment(main, MessageFullScreenFragment.class);
        type(message.getView().findViewById(R.id.etField), "Hi Olivia, I'll pick it up at nine.");
        tap(message.getView().findViewById(R.id.tvSave));
        // After saving, the message button reads "Edit" instead of offering to add one.
        waitFor("the message kept", () -> text(R.id.tvAddMessageButton).equals("Edit"));
        agreeToAll();
        request();
        // A sent request switches the bottom bar to the bookings tab.
        assertEquals(R.id.tab_bookings, ((BottomNavigationView) main.findViewById(R.id.bottomBar)).getSelectedItemId());

        JsonObject made = server.store().table("bookings").get(1L);
        // FROM at local midnight in epoch seconds. The expected start is 09:00 on FROM, and the
        // end is 18:00 two days later: day + 32400 and day + 172800 + 64800.
        long day = FROM.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        // Takes the last stored quotation, the one in force when the request went, and compares
        // its uuid with the booking's.
        JsonObject quoted = new ArrayList<>(server.store().table("quotations").values()).get(server.store().table("quotations").size() - 1);
        assertEquals(Arrays.asList("pending", day + 9 * 3600, day + 2 * 86400 + 18 * 3600, renterId, quoted.getAsJsonObject("quotation").get("uuid")),
                Arrays.asList(made.get("status").getAsString(), made.get("start_at").getAsLong(), made.get("end_at").getAsLong(),
                        made.getAsJsonObject("renter").get("id").getAsLong(), made.getAsJsonObject("quotation").get("uuid")));
        JsonObject conversation = server.store().where("conversations", "booking_id", 1).get(0);
        // The listing's owner is user 1, who gets the conversation, the message and the
        // notification.
        assertEquals(1, conversation.get("owner_id").getAsLong());
        assertEquals("Hi Olivia, I'll pick it up at nine.", server.store().where("messages", "conversation_id", conversation.get("id").getAsLong()).get(0).get("text").getAsString());
        JsonObject notification = server.store().where("notifications", "user_id", 1).get(0);
        assertEquals("Rita asks to book your Toyota Corolla", notification.get("text").getAsString());
        assertEquals(1, notification.getAsJsonObject("resource").getAsJsonObject("booking").get("id").getAsLong());
    }

    @Test
    public void fromTwentyEightDaysTheMonthlyPriceAppliesAndTheFirstChargeIsConfirmed() {
        // 29 extra days gives 30 nights, which is past the 28-day mark where monthly pricing
        // applies.
        openBooking("Toyota Corolla", 29);
        waitForPrice("£1043.93");
        assertEquals("30", text(R.id.tvNights));
        // A monthly rental splits into a charge taken now and a security deposit.
        assertEquals(Arrays.asList("Charged now: £974.33", "Security deposit: £245.00"), texts(view(R.id.llPriceBlock)));
        agreeToAll();
        tap(view(R.id.btnRequest));
        // The confirmation names the amount charged now, formatted into the app's string pattern.
        assertEquals(Arrays.asList("Monthly rental", main.getString(R.string.confirm_dialog_message_pattern, "£974.33"), "Cancel", "OK"), dialogTexts());
    }

    @Test
    public void refusalsShowInTheQuotationErrorAndStopTheRequest() {
        deliveredOnDemand(101);
        openBooking("Toyota Corolla", 2);
        waitForPrice("£140.50");
        agreeToAll();
        View accidents = ((RecyclerView) view(R.id.rvInsuranceCriteria)).getChildAt(0).findViewById(R.id.etCriteriaValue);
        // Four accidents makes the insurer refuse, and that refusal removes the price.
        type(accidents, "4");
        assertTrue(dialogTexts().contains("The insurer can't cover a driver with this driving history"));
        tapDialogOk();
        assertRefused();
        // Answering 0 again restores the original quotation.
        type(accidents, "0");
        waitForPrice("£140.50");

        tap(view(R.id.switchOnDemand));
        pickTime(R.id.llPickUpTime, 10, 0);
        pickTime(R.id.llDropOffTime, 17, 30);
        pickPlace(R.id.llDropOffLocation, null);
        // Cambridge is beyond the largest 15 km tier set in deliveredOnDemand, so the quotation is
        // refused.
        pickPlace(R.id.llPickUpLocation, "Cambridge");
        assertTrue(dialogTexts().contains("The pick-up place is too far: this car is delivered up to 15 km"));
        tapDialogOk();
        assertRefused();
        // Turning delivery off drops the places and returns to the plain price.
        tap(view(R.id.switchOnDemand));
        waitForPrice("£140.50");

        // Someone else's request takes the car meanwhile.
        JsonObject other = new JsonObject();
        // The booking embeds a copy of the same car. It runs FROM+1 to FROM+5, which overlaps the
        // requested FROM to FROM+2.
        other.add("listing", server.store().table("listings").get(101L).deepCopy());
        other.addProperty("start_at", FROM.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        other.addProperty("end_at", FROM.plusDays(5).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        other.addProperty("status", "pending");
        server.store().insert("bookings", other);
        tap(view(R.id.btnRequest));
        tapDialogOk();
        assertTrue(dialogTexts().contains("This car is no longer available on those dates"));
        // The request is refused, so the only booking is the one inserted here.
        assertEquals(1, server.store().table("bookings").size());
    }

    // ---- steps

    private void assertRefused() {
        waitFor("the refusal", () -> text(R.id.tvQuotationError).equals("Quotation not available") && view(R.id.tvQuotationError).isShown());
        assertFalse(view(R.id.tvPrice).isShown());
        assertFalse(view(R.id.btnRequest).isEnabled());
    }

    /**
     * Agrees to the rules, then accepts the insurance terms, and returns once requesting is
     * allowed.
     */
    private void agreeToAll() {
        tap(view(R.id.rlAgreeToRules));
        tap(waitForFragment(main, VehicleRulesFragment.class).getView().findViewById(R.id.btnAgree));
        answerInsuranceTerms(R.id.btnAccept);
        waitFor("the request allowed", () -> view(R.id.btnRequest).isEnabled());
    }

    /**
     * The button id is the terms screen's accept or decline button; the method returns only after
     * that screen has closed.
     */
    private void answerInsuranceTerms(int button) {
        tap(view(R.id.rlAgreeToInsuranceRules));
        InsuranceTermsFragment terms = waitForFragment(main, InsuranceTermsFragment.class);
        tap(terms.getView().findViewById(button));
        waitFor("the terms closed", () -> !terms.isAdded());
    }

    /** Sends the request and confirms it; done when the app says it is sent. */
    private void request() {
        tap(view(R.id.btnRequest));
        tapDialogOk();
        // The toast is the only sign this waits on, so the server's writes are done by the time
        // the callers read them.
        waitFor("the request sent", () -> "Booking requested".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Changes the stored listing in place; the app sees it at its next load, so this must run
     * before openBooking. Each tier gives a distance with its rate.
     */
    private void deliveredOnDemand(long listingId) {
        JsonObject car = server.store().table("listings").get(listingId);
        car.addProperty("on_demand", true);
        car.add("on_demand_rates", com.google.gson.JsonParser.parseString("[{\"distance\": 5, \"rate\": 1500}, {\"distance\": 15, \"rate\": 3000}]"));
    }

    /** Picks the first place the name finds (none: where the map opens) on the map the row opens. */
    private void pickPlace(int row, String name) {
        // The row opens a map screen shared with the owner's add-listing flow.
        tap(view(row));
        OwnerAddVehicleLocationFragment map = waitForFragment(main, OwnerAddVehicleLocationFragment.class);
        if (name != null) {
            RecyclerView places = map.getView().findViewById(R.id.rvResults);
            ((SearchView) map.getView().findViewById(R.id.searchView)).setQuery(name, false);
            waitFor(name, () -> places.getChildCount() > 0);
            tap(places.getChildAt(0));
        }
        // Runs the main-thread work posted within the next two seconds before the toolbar button
        // confirms the place.
        passTime(2);
        tap(map.getView().findViewById(R.id.tvToolbarRightButton));
        // The step ends only after the map closes, so the next place pick never finds this map
        // still open.
        waitFor("the map closed", () -> !map.isAdded());
    }

    /** Picks a time in the picker the row opens. */
    private void pickTime(int row, int hour, int minute) {
        tap(view(row));
        // The picker is the latest dialog shown; this waits until it is actually showing.
        waitFor("the time picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is found by type inside the dialog's view tree rather than by id.
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        // Confirms with the positive button; idle then lets the chosen time reach the row's label.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first view of the type, checking a group before its
     * children. It returns null when none is found, and callers do not check for null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void passTime(int seconds) {
        // Advances Robolectric's main looper clock and runs whatever comes due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Rita, verified and with a card, signs in, finds the car in a search for days FROM to FROM + extra and asks to book it. */
    private void openBooking(String car, int extraDays) {
        // Creates the renter in the server store with the given fields, then marks the email
        // verified.
        JsonObject fields = new JsonObject();
        fields.addProperty("email", RENTER);
        fields.addProperty("first_name", "Rita");
        fields.addProperty("gender", "female");
        fields.addProperty("date_of_birth", 631152000L);
        fields.addProperty("image_url", "https://images.rental.example/users/rita.jpg");
        JsonObject renter = UserApi.create(server.store(), fields);
        renterId = renter.get("id").getAsLong();
        renter.addProperty("email_verified", true);
        // Copies user 1's phone number and identification, so the renter has both set.
        renter.add("phone_number", server.store().user(1).get("phone_number"));
        renter.add("identification", server.store().user(1).get("identification"));
        JsonObject card = new JsonObject();
        card.addProperty("user_id", renterId);
        card.addProperty("provider", "stripe");
        card.addProperty("brand", "Visa");
        card.addProperty("last_four", "4242");
        // The default card is the one the booking screen shows and pays with unless a test changes
        // it.
        card.addProperty("default", true);
        server.store().insert("payment_methods", card);
        // The password is set in the store so that signIn can log in through the app.
        server.store().setPassword(renterId, "Rita-pass-1");
        main = signIn(RENTER, "Rita-pass-1");

        tap(waitForFragment(main, HomeFeedFragment.class).getView().findViewById(R.id.rlSearch));
        SearchLocationFragment search = waitForFragment(main, SearchLocationFragment.class);
        RecyclerView places = search.getView().findViewById(R.id.rvResults);
        ((SearchView) search.getView().findViewById(R.id.searchView)).setQuery("London", false);
        waitFor("London", () -> places.getChildCount() > 0);
        tap(places.getChildAt(0));
        SearchResultFragment results = waitForFragment(main, SearchResultFragment.class);
        tap(results.getView().findViewById(R.id.tvDates));
        SearchCalendarFragment calendar = waitForFragment(main, SearchCalendarFragment.class);
        ListView months = calendar.getView().findViewById(R.id.calendar);
        // Taps the start cell and then the end cell; both are looked up in the month list by date.
        tap(calendarCell(months, FROM));
        tap(calendarCell(months, FROM.plusDays(extraDays)));
        tap(calendar.getView().findViewById(R.id.btnSave));
        RecyclerView list = results.getView().findViewById(R.id.recyclerView);
        // A one-element array lets the lambda store the row it finds. If several rows match, the
        // last one wins.
        View[] item = new View[1];
        waitFor(car, () -> {
            // Reads rows only while the list is shown, so rows from an earlier results list are
            // not matched.
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i).findViewById(R.id.tvMakeModel)).getText().toString().equals(car)) item[0] = list.getChildAt(i);
            }
            return item[0] != null;
        });
        tap(item[0]);
        // The detail screen's bottom button opens the booking screen, which is kept in the booking
        // field for the steps.
        tap(waitForFragment(main, SearchDetailFragment.class).getView().findViewById(R.id.btnBottom));
        booking = waitForFragment(main, RenterNewBookingFragment.class);
    }

    private void waitForPrice(String price) {
        // Needs both the text and visibility, since a refusal hides the price view but may leave
        // old text in it.
        waitFor("the price " + price, () -> text(R.id.tvPrice).equals(price) && view(R.id.tvPrice).isShown());
    }

    private View view(int id) {
        // Looks only within the booking screen's view, so ids on other screens need their own
        // fragment's view.
        return booking.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

}
