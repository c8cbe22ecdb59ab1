/*
 * Runs the app's push listener service the way the platform would and checks what the user then
 * sees. push() builds a data bundle whose "aps" entry is a JSON string, deliver() resolves the
 * service through the manifest and runs it under Robolectric, and shown() reads back what the
 * notification manager holds. tapNotification() fires a notification's content intent and returns
 * the main-activity intent that was started. Tests either start that intent cold (freshStart) or
 * hand it to an already running activity through its controller (running plus newIntent). Seed
 * rows go into server.store() before the push, and newRenter() must run before booking() or
 * conversation(), which read the renter id it sets.
 */
package com.zenrilio.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.domain.GetFeaturesUseCase;
import com.zenrilio.app.domain.UseCaseCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.FreeRentalsHistoryFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicenceTypeFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageConversationsFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageThreadFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.RenterBookingSummaryFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.pushnotifications.FLEFirebaseMessagingListenerService;
import com.zenrilio.standin.MessageApi;
import com.zenrilio.standin.SettingsApi;
import com.zenrilio.standin.UserApi;
import com.zenrilio.standin.VendorApi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/** Pushes as FCM delivers them: each shows its notification, and a tap opens what it is about. */
public class PushNotificationsTest extends AppHarness {

    /**
     * The tests treat the user signed in with this address as user 1 of the store: owner_id, the
     * device rows, the credit award and the view_mode lookup all use 1.
     */
    private static final String OWNER = "olivia.hart@rental.example";
    private static final String RENTER = "sam.reed@mail.example";

    /**
     * Zero until newRenter() runs; booking() copies it into the booking's renter and renter_id.
     */
    private long renter;

    /**
     * Inserts the user through UserApi and keeps the id the store assigned, so later helpers can
     * point bookings and conversations at it.
     */
    private long newRenter() {
        JsonObject fields = new JsonObject();
        fields.addProperty("email", RENTER);
        fields.addProperty("first_name", "Sam");
        // The assignment and the return happen together, so callers may ignore the result and
        // still have the field set.
        return renter = UserApi.create(server.store(), fields).get("id").getAsLong();
    }

    /** A booking of the car by the renter, in the shape of BookingApi's header; its id. */
    private long booking(long listingId, String status) {
        JsonObject booking = new JsonObject();
        booking.addProperty("status", status);
        booking.addProperty("reviewed", false);
        booking.addProperty("survey_completed", false);
        booking.addProperty("survey_confirmed", false);
        // The two instants are 259200 seconds apart, which is exactly the three days the quotation
        // below states.
        booking.addProperty("start_at", 1767268800L);
        booking.addProperty("end_at", 1767528000L);
        booking.addProperty("on_demand", false);
        booking.addProperty("user_applied_vendor_discount", false);
        // The total's amount is in minor units: 15000 stands against the formatted £150.00.
        booking.add("quotation", new Gson().fromJson("{\"available\": true, \"days\": 3, \"check_in\": 1767268800, \"check_out\": 1767528000,"
                + " \"price_items\": [{\"type\": \"TOTAL\", \"formatted_price\": \"£150.00\", \"total\": {\"amount\": 15000,"
                + " \"currency\": \"GBP\", \"currency_symbol\": \"£\"}}], \"insurance_breakdown\": {}, \"service_fee\": {}}", JsonObject.class));
        // deepCopy() keeps the booking's embedded listing separate from the row in the listings
        // table, so a later edit to either one does not show up in the other.
        booking.add("listing", server.store().table("listings").get(listingId).deepCopy());
        JsonObject who = new JsonObject();
        who.addProperty("id", renter);
        who.addProperty("first_name", "Sam");
        who.add("images", new JsonObject());
        booking.add("renter", who);
        booking.addProperty("renter_id", renter);
        // Owner 1 is the user the OWNER address signs in as, so owner-side screens can find this
        // booking.
        booking.addProperty("owner_id", 1);
        booking.addProperty("created_at", 1767000000L);
        return server.store().insert("bookings", booking).get("id").getAsLong();
    }

    /** The renter's conversation with the owner about a booking request of the car; its id. */
    private long conversation(long listingId, String message) {
        // Each call also creates its own pending booking, so two conversations about different
        // listings give two bookings.
        return MessageApi.startConversation(server.store(), listingId, renter, booking(listingId, "pending"), message).get("id").getAsLong();
    }

    /** Delivers an event as FCM does: to the service the manifest declares for it. */
    private static void deliver(Intent event) {
        // The action and package make the intent match the intent filter the manifest declares for
        // the messaging service.
        Context app = RuntimeEnvironment.getApplication();
        event.setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        // Fails if the manifest routes the event to any other service, so the test exercises the
        // real declaration and not just the class.
        assertEquals(FLEFirebaseMessagingListenerService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // Runs the whole service lifecycle (create, one start command with start id 1, destroy),
        // so work the service does in any of these steps is included.
        Robolectric.buildService(FLEFirebaseMessagingListenerService.class, event).create().startCommand(0, 1).destroy();
        idle();
    }

    /** A push as the backend sends it: the text and the type with its fields, as JSON under "aps". */
    private static void push(String alert, String type, Object... fields) throws Exception {
        // The fields alternate key and value. For example, ("booking_id", 9, "target_mode",
        // "owner") yields extra {"type": ..., "booking_id": 9, "target_mode": "owner"}; an odd
        // count throws on fields[i + 1].
        JSONObject extra = new JSONObject().put("type", type);
        for (int i = 0; i < fields.length; i += 2) extra.put((String) fields[i], fields[i + 1]);
        Bundle data = new Bundle();
        data.putString("from", "1234567890");
        // nanoTime gives every push in a test its own message id.
        data.putString("google.message_id", "0:" + System.nanoTime());
        // "aps" is a JSON string inside the bundle, not a nested bundle, so the service has to
        // parse it.
        data.putString("aps", new JSONObject().put("alert", alert).put("extra", extra).toString());
        deliver(new Intent().putExtras(data));
    }

    private static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow lists everything posted and not yet cancelled, so a notification
        // that replaced another under the same id appears only once.
        return shadowOf(manager).getAllNotifications();
    }

    private static List<String> shownTexts() {
        // A notification without body text contributes a null entry.
        return shown().stream().map(n -> n.extras.getString(Notification.EXTRA_TEXT)).collect(Collectors.toList());
    }

    /** The user taps the notification with this text: the system starts its intent. */
    private Intent tapNotification(String text) throws Exception {
        // findFirst().get() throws if no notification carries the text. Sending the PendingIntent
        // only records the started activity, which nextStarted() then takes.
        shown().stream().filter(n -> text.equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().get().contentIntent.send();
        idle();
        return nextStarted(MainActivity_.class);
    }

    /** The main screen started by a tapped notification while the app wasn't running. */
    private static MainActivity_ freshStart(Intent intent) {
        // setup() takes the activity through create, start and resume with the tapped intent, as a
        // launch from a cold app would.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        later();
        return main;
    }

    /** The main screen as the app reaches it, with its controller (to hand it a new intent). */
    private ActivityController<MainActivity_> running(String email, String mode) {
        // The intent the app starts after sign-in is the one the controller is built from, so the
        // activity sees the same extras as in real use.
        signedInAs(email, mode);
        startApp();
        ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class, nextStarted(MainActivity_.class)).setup();
        later();
        return main;
    }

    /** The vendor's feature switches, fetched as the sign-in fetches them. */
    private static void featuresFetched() {
        // A one-element array because the anonymous callback can only capture effectively final
        // locals.
        boolean[] done = {false};
        new GetFeaturesUseCase(RuntimeEnvironment.getApplication(), new UseCaseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                // Throwing here makes a failed fetch fail the test instead of leaving waitFor to
                // time out.
                throw new AssertionError(message);
            }
        }).execute();
        waitFor("the features", () -> done[0]);
    }

    @Test
    public void eachPushShowsItsTextInANotification() throws Exception {
        signedInAs(OWNER, "renter");
        // The licence reminder below depends on the vendor's feature switches, so they are fetched
        // before the pushes arrive.
        featuresFetched();
        // Each is checked as it comes: the app numbers them at random, so one may replace another.
        push("Sam: Is the Corolla free?", "message_sent", "conversation_id", 4);
        assertTrue(shownTexts().contains("Sam: Is the Corolla free?"));
        push("You earned £25.00 in credits", "credit_awarded");
        assertTrue(shownTexts().contains("You earned £25.00 in credits"));
        push("Please add your driving licence", "drivers_license_remind");
        assertTrue(shownTexts().contains("Please add your driving licence"));
        push("Sam asks to book your Toyota Corolla", "booking_request", "booking_id", 9, "target_mode", "owner");
        assertTrue(shownTexts().contains("Sam asks to book your Toyota Corolla"));
        // Only the first notification's title is checked; all of them are expected to carry the
        // same app name.
        assertEquals("Zenrilio", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aMessageForTheOpenThreadRefreshesItInsteadOfNotifying() throws Exception {
        newRenter();
        long conversation = conversation(101, "Hello, is the Corolla free?");
        long other = conversation(102, "And the Golf?");
        MainActivity_ main = running(RENTER, "renter").get();
        later();
        tap(main.findViewById(R.id.tab_message));
        RecyclerView list = waitForFragment(main, MessageConversationsFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the conversations", () -> list.getChildCount() == 2);
        // The second row holds the conversation whose first message the wait below looks for.
        tap(list.getChildAt(1));
        MessageThreadFragment thread = waitForFragment(main, MessageThreadFragment.class);
        waitFor("the first message", () -> texts(thread.getView()).contains("Hello, is the Corolla free?"));

        JsonObject message = new JsonObject();
        message.addProperty("conversation_id", conversation);
        // Sent by user 1, the owner, to the signed-in renter.
        message.addProperty("user_id", 1);
        message.addProperty("text", "Yes, it is.");
        message.add("attachments", new JsonArray());
        // Five seconds in the future, so the new message sorts after the one already in the
        // thread.
        message.addProperty("created_at", System.currentTimeMillis() / 1000 + 5);
        // The row is stored before the push, so the refresh the push triggers finds it.
        server.store().insert("messages", message);
        push("Olivia: Yes, it is.", "message_sent", "conversation_id", conversation);
        // A push for the conversation on screen posts no notification.
        assertTrue(shown().isEmpty());
        waitFor("the new message", () -> texts(thread.getView()).contains("Yes, it is."));

        push("Olivia: The Golf is booked.", "message_sent", "conversation_id", other);
        // A push for another conversation still notifies, and it is the only notification shown.
        assertEquals(List.of("Olivia: The Golf is booked."), shownTexts());
    }

    @Test
    public void tappingAMessageOpensItsConversationOnce() throws Exception {
        newRenter();
        long conversation = conversation(101, "Hello, is the Corolla free?");
        signedInAs(OWNER, "owner");
        push("Sam: Hello, is the Corolla free?", "message_sent", "conversation_id", conversation, "target_mode", "owner");

        MainActivity_ main = freshStart(tapNotification("Sam: Hello, is the Corolla free?"));
        MessageThreadFragment thread = waitForFragment(main, MessageThreadFragment.class);
        // The thread was opened for the pushed conversation and not just for any conversation.
        assertEquals(conversation, thread.getArguments().getLong("conversationId"));
        waitFor("the message", () -> texts(thread.getView()).contains("Hello, is the Corolla free?"));

        // The main screen re-reads its intent once the user's data is fresh: the thread stays one.
        Object before = DataManager.getInstance().getUserInfoData();
        // This broadcast makes the app refresh the user's data, after which the main screen
        // re-reads its intent.
        main.sendBroadcast(new Intent("update_user_info"));
        // getUserInfoData() returns a new object once the refresh lands, so comparing references
        // detects it.
        waitFor("the user's data", () -> DataManager.getInstance().getUserInfoData() != before);
        later();
        // Re-reading the same intent must not push a second thread on top of the first.
        assertEquals(1, allFragments(main).stream().filter(f -> f instanceof MessageThreadFragment).count());
    }

    @Test
    public void aThreadOpenedFromAPushLeavesTheOneBelowOnItsOwnConversation() throws Exception {
        newRenter();
        long conversation = conversation(101, "Hello, is the Corolla free?");
        long other = conversation(102, "And the Golf?");
        ActivityController<MainActivity_> main = running(RENTER, "renter");
        tap(main.get().findViewById(R.id.tab_message));
        RecyclerView list = waitForFragment(main.get(), MessageConversationsFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the conversations", () -> list.getChildCount() == 2);
        tap(list.getChildAt(1));
        MessageThreadFragment thread = waitForFragment(main.get(), MessageThreadFragment.class);
        // The loaded thread clears the app's notifications: the push comes after it.
        waitFor("the first message", () -> texts(thread.getView()).contains("Hello, is the Corolla free?"));

        push("Olivia: The Golf is booked.", "message_sent", "conversation_id", other);
        // The running activity gets the tapped intent through newIntent, with no restart.
        main.newIntent(tapNotification("Olivia: The Golf is booked."));
        // Waits until a different thread fragment is on top, which is the one for the pushed
        // conversation.
        waitFor("the Golf's thread", () -> waitForFragment(main.get(), MessageThreadFragment.class) != thread);
        tap(waitForFragment(main.get(), MessageThreadFragment.class).getView().findViewById(R.id.ivBack));
        type(thread.getView().findViewById(R.id.etMessage), "Friday at nine.");
        tap(thread.getView().findViewById(R.id.ivSend));
        // Three rows are the two opening messages plus the one just sent.
        waitFor("the message sent", () -> server.store().table("messages").size() == 3);
        // The reply went to the first conversation's two messages, not to the pushed one.
        assertEquals(2, server.store().where("messages", "conversation_id", conversation).size());
    }

    @Test
    public void tappingACreditPushOpensTheCreditsInTheRunningApp() throws Exception {
        ActivityController<MainActivity_> main = running(OWNER, "renter");
        // 2500 is in minor units, which matches the £25.00 in the push text.
        SettingsApi.awardCredit(server.store(), 1, "Sam rented a car", 2500);
        push("You earned £25.00 in credits", "credit_awarded");

        main.newIntent(tapNotification("You earned £25.00 in credits"));
        FreeRentalsHistoryFragment history = waitForFragment(main.get(), FreeRentalsHistoryFragment.class);
        // The history screen reads the credit from the store, so its reason text proves the right
        // screen loaded its data.
        waitFor("the credit", () -> texts(history.getView()).contains("Sam rented a car"));
    }

    @Test
    public void tappingALicenceReminderOpensTheVerificationScreen() throws Exception {
        signedInAs(OWNER, "renter");
        featuresFetched();
        push("Please add your driving licence", "drivers_license_remind");
        MainActivity_ main = freshStart(tapNotification("Please add your driving licence"));
        assertNotNull(waitForFragment(main, SetDriveLicenceTypeFragment.class));
    }

    @Test
    public void aLicenceReminderShowsNothingWhileItsFeatureIsOff() throws Exception {
        signedInAs(OWNER, "renter");
        // The vendor's feature list is edited in the store before featuresFetched(), so the fetch
        // sees the reminder switched off.
        for (JsonElement feature : VendorApi.vendor(server.store(), FLEUtils.getVendorId()).getAsJsonArray("features")) {
            if (feature.getAsJsonObject().get("slug").getAsString().equals("drivers_license_reminder")) {
                feature.getAsJsonObject().addProperty("active", false);
            }
        }
        featuresFetched();
        push("Please add your driving licence", "drivers_license_remind");
        // With the feature off, the reminder push posts nothing.
        assertTrue(shown().isEmpty());
    }

    @Test
    public void aNewTokenReachesTheServer() {
        running(OWNER, "renter");
        // Signing in registers the install's token first, giving one device row for user 1.
        waitFor("the install's token", () -> server.store().where("devices", "user_id", 1).size() == 1);
        deliver(new Intent().putExtra(FirebaseMessagingService.EXTRA_NEW_TOKEN, "fresh-token:abc"));
        // A refreshed token adds a second row instead of replacing the first, which is why the new
        // one is read at index 1.
        waitFor("the new token", () -> server.store().where("devices", "user_id", 1).size() == 2);
        JsonObject device = server.store().where("devices", "user_id", 1).get(1);
        assertEquals("fresh-token:abc", device.get("token").getAsString());
        assertEquals("android", device.get("platform").getAsString());
    }

    @Test
    public void tappingABookingPushOpensTheRentersSummary() throws Exception {
        newRenter();
        // A confirmed booking, so the renter's summary offers cancelling.
        long id = booking(101, "confirmed");
        signedInAs(RENTER, "renter");
        push("Olivia accepted your booking of the Toyota Corolla", "booking_accepted", "booking_id", id, "target_mode", "renter");

        MainActivity_ main = freshStart(tapNotification("Olivia accepted your booking of the Toyota Corolla"));
        RenterBookingSummaryFragment summary = waitForFragment(main, RenterBookingSummaryFragment.class);
        // The summary shows the listing title, the owner's name, the start and end days, and the
        // cancel action.
        assertTrue(texts(summary.getView()).containsAll(List.of("Toyota Corolla 2019", "Olivia", "Jan 1", "Jan 4", "Cancel booking")));
    }

    @Test
    public void aPushForTheOtherModeSwitchesToItAndOpensTheOwnersSummary() throws Exception {
        newRenter();
        long id = booking(101, "pending");
        // The user is signed in as the owner but browsing in renter mode, while the push targets
        // owner mode.
        ActivityController<MainActivity_> main = running(OWNER, "renter");
        push("Sam asks to book your Toyota Corolla", "booking_request", "booking_id", id, "target_mode", "owner");

        main.newIntent(tapNotification("Sam asks to book your Toyota Corolla"));
        // Switching modes starts the main activity anew, so the tapped intent's handling continues
        // in this new activity.
        MainActivity_ owner = freshStart(nextStarted(MainActivity_.class));
        // The calendar tab only exists in the owner's tab bar.
        waitFor("the owner's tabs", () -> owner.findViewById(R.id.tab_calendar) != null);
        later();
        OwnerBookingSummaryFragment summary = waitForFragment(owner, OwnerBookingSummaryFragment.class);
        assertTrue(texts(summary.getView()).containsAll(List.of("Toyota Corolla 2019", "Sam", "Jan 1", "Accept booking")));
        // The mode switch is also saved on the server as the user's view_mode.
        assertEquals("owner", server.store().user(1).get("view_mode").getAsString());
    }
}
