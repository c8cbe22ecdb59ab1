/*
 * Exercises messaging in both view modes against conversations and messages written straight into
 * the server's store. Each test creates users and booking requests, signs in, opens the messages
 * tab and walks into a thread: from the conversation list, or for the owner from the list of cars.
 * rows waits for a list to reach an exact item count, and row scrolls to a position and returns
 * its bound view. bubble renders a message as its side and text, so assertions read like the
 * screen. The owner's messages carry user id 1.
 */
package com.zenrilio.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.owner.message.OwnerMessageListingsFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageAttachmentFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageConversationsFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageThreadFragment;
import com.zenrilio.standin.MessageApi;
import com.zenrilio.standin.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Messages: conversations, threads, photos, and the owner's messages by car, in both view modes. */
public class MessagesTest extends AppHarness {

    private static final String OWNER = "olivia.hart@rental.example";
    private static final String RENTER = "sam.reed@mail.example";

    private long renterId;

    @Before
    public void renter() {
        // A new renter is created before every test; its id is what renter-sent messages carry.
        renterId = newUser(RENTER, "Sam");
    }

    private long newUser(String email, String firstName) {
        JsonObject fields = new JsonObject();
        fields.addProperty("email", email);
        fields.addProperty("first_name", firstName);
        return UserApi.create(server.store(), fields).get("id").getAsLong();
    }

    /** A booking request with a message for the owner, as the booking stand-in makes it; the conversation's id. */
    private long bookingRequest(long listingId, long renter, String message) {
        JsonObject booking = new JsonObject();
        booking.addProperty("status", "pending");
        booking.addProperty("start_at", 1767268800L);
        booking.addProperty("end_at", 1767528000L);
        booking.addProperty("host_message", message);
        // The booking is inserted directly as pending with fixed start and end times; its id then
        // links the conversation to it.
        long bookingId = server.store().insert("bookings", booking).get("id").getAsLong();
        // The renter starts the conversation on the listing with the message as its first text, so
        // a thread opened right away holds one message.
        return MessageApi.startConversation(server.store(), listingId, renter, bookingId, message).get("id").getAsLong();
    }

    /** A message written earlier in the conversation (table "messages"). */
    private void said(long conversationId, long userId, String text, long createdAt) {
        JsonObject message = new JsonObject();
        message.addProperty("conversation_id", conversationId);
        message.addProperty("user_id", userId);
        message.addProperty("text", text);
        message.add("attachments", new JsonArray());
        // Times are in seconds; a newer created_at shows nearer row 0 of the thread.
        message.addProperty("created_at", createdAt);
        message.addProperty("updated_at", createdAt);
        server.store().insert("messages", message);
    }

    private List<JsonObject> stored(long conversationId) {
        // Tests index the result in send order: the request note first, then later messages.
        return server.store().where("messages", "conversation_id", conversationId);
    }

    private MainActivity_ onMessagesTab(String email, String mode) {
        // Callers then wait for the fragment the chosen mode shows on this tab.
        signedInAs(email, mode);
        startApp();
        MainActivity_ main = followToMain();
        tap(main.findViewById(R.id.tab_message));
        return main;
    }

    private static RecyclerView rows(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        // getChildCount above zero also waits for rows to be laid out, not only for the adapter to
        // have the data.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first makes sure the holder is bound, since findViewHolderForAdapterPosition
        // returns null for positions that are not.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A message bubble as the user sees it: "me: text" (blue) or "them: text" (grey). */
    private static String bubble(RecyclerView list, int position) {
        TextView text = row(list, position).findViewById(R.id.tvMessage);
        // Own messages get the colorFleetBlue background; any other colour counts as the other
        // person's.
        boolean blue = ((ColorDrawable) text.getBackground()).getColor() == ContextCompat.getColor(text.getContext(), R.color.colorFleetBlue);
        // A hidden text view, as in a photo-only message, gives an empty text, so the user's photo
        // bubble reads "me: ".
        return (blue ? "me: " : "them: ") + (text.getVisibility() == View.VISIBLE ? text.getText() : "");
    }

    private static MessageThreadFragment openThread(MainActivity_ main, RecyclerView conversations, int position, int messages) {
        // Returns only once the thread shows exactly the expected number of messages.
        tap(row(conversations, position));
        MessageThreadFragment thread = waitForFragment(main, MessageThreadFragment.class);
        rows(thread.getView(), R.id.rvMessages, messages);
        return thread;
    }

    @Test
    public void renterSeesConversationsNewestFirstAndOpensOne() {
        // Two conversations; the one on listing 102, started second, is listed first.
        bookingRequest(101, renterId, "Hello, is the Corolla free?");
        bookingRequest(102, renterId, "Hi! I'd like the Golf for a weekend.");

        MainActivity_ main = onMessagesTab(RENTER, "renter");
        View screen = waitForFragment(main, MessageConversationsFragment.class).getView();
        RecyclerView list = rows(screen, R.id.recyclerView, 2);
        List<String> golf = texts(row(list, 0));
        // Index 1 is the day of the last message, which depends on the clock, so it is dropped
        // before comparing.
        golf.remove(1); // the day of the last message
        assertEquals(Arrays.asList("Olivia", "Volkswagen Golf", "2020", "Jan 1 - Jan 4", "Camden High Street, London NW1 · ", "Pending"), golf);
        assertTrue(texts(row(list, 1)).contains("Toyota Corolla"));

        // Row 1 is the older conversation, on listing 101, holding only the renter's note, which
        // shows as the user's own.
        MessageThreadFragment thread = openThread(main, list, 1, 1);
        assertEquals("Olivia", ((TextView) thread.getView().findViewById(R.id.tvName)).getText().toString());
        assertEquals("me: Hello, is the Corolla free?", bubble(thread.getView().findViewById(R.id.rvMessages), 0));
    }

    @Test
    public void renterReadsTheThreadAndSendsATextButNotABlankOne() {
        long conversation = bookingRequest(101, renterId, "Hello, is the Corolla free?");
        // Written by user 1 with the current time, so it is newer than the note and appears at row
        // 0.
        said(conversation, 1, "Yes, it is. When would you pick it up?", System.currentTimeMillis() / 1000);

        MainActivity_ main = onMessagesTab(RENTER, "renter");
        RecyclerView conversations = rows(waitForFragment(main, MessageConversationsFragment.class).getView(), R.id.recyclerView, 1);
        View thread = openThread(main, conversations, 0, 2).getView();
        RecyclerView messages = thread.findViewById(R.id.rvMessages);
        assertEquals("them: Yes, it is. When would you pick it up?", bubble(messages, 0));
        assertEquals("me: Hello, is the Corolla free?", bubble(messages, 1));

        // With an empty field, send does nothing: no sending indicator and no new stored message.
        tap(thread.findViewById(R.id.ivSend));
        assertEquals(View.GONE, thread.findViewById(R.id.sendingContainer).getVisibility()); // nothing goes out
        assertEquals(2, stored(conversation).size());
        // Whitespace-only text is refused with a dialog, and the send button stays enabled for
        // another try.
        type(thread.findViewById(R.id.etMessage), "   ");
        tap(thread.findViewById(R.id.ivSend));
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("A message needs a text or an image"));
        assertEquals(2, stored(conversation).size());
        assertTrue(thread.findViewById(R.id.ivSend).isEnabled());

        // Surrounding spaces are trimmed before sending; the field is then cleared and the new
        // message shows at row 0.
        type(thread.findViewById(R.id.etMessage), "  Friday at nine.  ");
        tap(thread.findViewById(R.id.ivSend));
        rows(thread, R.id.rvMessages, 3);
        assertEquals("me: Friday at nine.", bubble(messages, 0));
        assertEquals("", ((TextView) thread.findViewById(R.id.etMessage)).getText().toString());
        // Index 2: the renter's note, the owner's reply, then this message.
        JsonObject sent = stored(conversation).get(2);
        assertEquals("Friday at nine.", sent.get("text").getAsString());
        assertEquals(renterId, sent.get("user_id").getAsLong());
    }

    @Test
    public void ownerSendsAPhotoAndOpensItFullScreen() throws Exception {
        long conversation = bookingRequest(101, renterId, "Hello, is the Corolla free?");
        // Granted up front so the add-image tap below goes straight to starting the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        MainActivity_ main = onMessagesTab(OWNER, "owner");
        // In owner mode the messages tab first lists the cars that have conversations; the only
        // one is opened.
        RecyclerView cars = rows(waitForFragment(main, OwnerMessageListingsFragment.class).getView(), R.id.recyclerView, 1);
        tap(row(cars, 0));
        RecyclerView conversations = rows(waitForFragment(main, MessageConversationsFragment.class).getView(), R.id.recyclerView, 1);
        View thread = openThread(main, conversations, 0, 1).getView();

        tap(thread.findViewById(R.id.ivAddImage));
        ShadowActivity shadow = shadowOf(main);
        // The chooser was started for a result; answering it with a file URI below plays the
        // user's pick.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // A small file in the app cache acts as the picked image; its bytes are compared with the
        // uploaded copy later.
        File picked = new File(main.getCacheDir(), "dashboard.png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("the photo message", () -> stored(conversation).size() == 2);

        // The image sits at attachments[0].attachment, with type image and its large URL under
        // images.
        JsonObject attachment = stored(conversation).get(1).getAsJsonArray("attachments").get(0).getAsJsonObject().getAsJsonObject("attachment");
        String url = attachment.getAsJsonObject("images").get("large_url").getAsString();
        assertEquals("image", attachment.get("type").getAsString());
        // The object key is the URL with the uploads prefix cut off; the bytes stored under that
        // key must equal the picked file.
        File uploaded = TransferUtility.storedObject(main, "YOUR_BUCKET_NAME", url.substring("https://uploads.example/".length()));
        assertTrue(url, url.startsWith("https://uploads.example/conversation_direct_upload/"));
        assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(uploaded.toPath())));
        // Sent in owner mode, so the message belongs to user 1.
        assertEquals(1L, stored(conversation).get(1).get("user_id").getAsLong());

        RecyclerView messages = rows(thread, R.id.rvMessages, 2);
        View image = row(messages, 0).findViewById(R.id.ivImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        // An image-only message has no text, so nothing follows "me: ".
        assertEquals("me: ", bubble(messages, 0));
        tap(image);
        MessageAttachmentFragment full = waitForFragment(main, MessageAttachmentFragment.class);
        // The tap opens the photo full screen with the same large URL as its imageUrl argument.
        assertEquals(url, full.getArguments().getString("imageUrl"));
    }

    @Test
    public void ownerSeesCarsWithConversationsThenACarsConversationsThenAThread() {
        // Listing 101 gets conversations from two renters and listing 102 one. So the car list has
        // two rows, and listing 101's screen has two conversations, the second renter's (newer)
        // first.
        long ana = newUser("ana.lima@mail.example", "Ana");
        long samOnCorolla = bookingRequest(101, renterId, "Hello, is the Corolla free?");
        bookingRequest(102, renterId, "Hi! I'd like the Golf for a weekend.");
        bookingRequest(101, ana, "Could I have the Corolla in March?");

        MainActivity_ main = onMessagesTab(OWNER, "owner");
        RecyclerView cars = rows(waitForFragment(main, OwnerMessageListingsFragment.class).getView(), R.id.recyclerView, 2);
        assertEquals(Arrays.asList("Toyota Corolla", "2019"), texts(row(cars, 0)));
        assertEquals(Arrays.asList("Volkswagen Golf", "2020"), texts(row(cars, 1)));

        tap(row(cars, 0));
        View screen = waitForFragment(main, MessageConversationsFragment.class).getView();
        RecyclerView conversations = rows(screen, R.id.recyclerView, 2);
        assertEquals("Toyota Corolla 2019", ((TextView) screen.findViewById(R.id.tvHeader)).getText().toString());
        // Inside one car's conversations the car's name and year move to the header, and a back
        // button shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivBack).getVisibility());
        assertEquals("Ana", texts(row(conversations, 0)).get(0));
        // These rows name the other person and leave the car out.
        assertFalse(texts(row(conversations, 1)).contains("Toyota Corolla"));
        assertEquals("Sam", texts(row(conversations, 1)).get(0));

        View thread = openThread(main, conversations, 1, 1).getView();
        assertEquals("Sam", ((TextView) thread.findViewById(R.id.tvName)).getText().toString());
        RecyclerView messages = thread.findViewById(R.id.rvMessages);
        assertEquals("them: Hello, is the Corolla free?", bubble(messages, 0));
        type(thread.findViewById(R.id.etMessage), "Yes, it's free.");
        tap(thread.findViewById(R.id.ivSend));
        rows(thread, R.id.rvMessages, 2);
        assertEquals("me: Yes, it's free.", bubble(messages, 0));
        // The reply is stored under user 1 in the first renter's conversation on listing 101,
        // right after the note.
        assertEquals(1L, stored(samOnCorolla).get(1).get("user_id").getAsLong());
    }

    @Test
    public void aSharedLocationOpensAtItsPointInTheMapApp() {
        long conversation = bookingRequest(101, renterId, "Hello, is the Corolla free?");
        said(conversation, 1, "The car is here.", System.currentTimeMillis() / 1000);
        // A location attachment with an address and coordinates is added to the stored message
        // object that the thread then shows.
        JsonObject place = new JsonObject();
        place.addProperty("type", "location");
        place.addProperty("address", "Pancras Road, London N1C");
        place.add("coordinates", new Gson().fromJson("{\"latitude\": 51.5343, \"longitude\": -0.1269}", JsonObject.class));
        JsonObject item = new JsonObject();
        item.add("attachment", place);
        stored(conversation).get(1).getAsJsonArray("attachments").add(item);
        // A map activity registered for geo view intents gives the tap something to resolve to.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MapActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, geo);

        MainActivity_ main = onMessagesTab(RENTER, "renter");
        RecyclerView conversations = rows(waitForFragment(main, MessageConversationsFragment.class).getView(), R.id.recyclerView, 1);
        RecyclerView messages = openThread(main, conversations, 0, 2).getView().findViewById(R.id.rvMessages);
        // The location's preview sits in the image view of the newest row.
        tap(row(messages, 0).findViewById(R.id.ivImage));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Geo URI with the coordinates, which are repeated in q with the URL-encoded address as
        // the label.
        assertEquals("geo:51.5343,-0.1269?q=51.5343,-0.1269(Pancras%20Road%2C%20London%20N1C)", opened.getDataString());
    }

    @Test
    public void olderMessagesLoadOnScrollingUp() {
        // The request carries no text; 25 messages follow one second apart, odd ones from the
        // renter and even ones from user 1.
        long conversation = bookingRequest(101, renterId, "");
        long start = System.currentTimeMillis() / 1000 - 1000;
        for (int i = 1; i <= 25; i++) said(conversation, i % 2 == 0 ? 1 : renterId, "Message " + i, start + i);

        MainActivity_ main = onMessagesTab(RENTER, "renter");
        RecyclerView conversations = rows(waitForFragment(main, MessageConversationsFragment.class).getView(), R.id.recyclerView, 1);
        // The first page holds 20 messages, newest first: Message 25 down to Message 6.
        View thread = openThread(main, conversations, 0, 20).getView();
        RecyclerView messages = thread.findViewById(R.id.rvMessages);
        assertEquals("me: Message 25", bubble(messages, 0));
        assertEquals("them: Message 6", bubble(messages, 19)); // scrolled up to the oldest shown
        // Reaching the oldest shown row loads the rest, Message 5 down to Message 1, for 25 rows.
        rows(thread, R.id.rvMessages, 25);
        assertEquals("me: Message 1", bubble(messages, 24));
    }

    @Test
    public void emptyListsShowTheEmptyState() {
        // With no conversations at all the renter's list gives way to the empty state.
        MainActivity_ main = onMessagesTab(RENTER, "renter");
        View screen = waitForFragment(main, MessageConversationsFragment.class).getView();
        waitFor("the empty state", () -> screen.findViewById(R.id.emptyState).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());

        // A second sign-in, as owner on a fresh main activity, whose car list is empty too.
        MainActivity_ owner = onMessagesTab(OWNER, "owner");
        View cars = waitForFragment(owner, OwnerMessageListingsFragment.class).getView();
        waitFor("the owner's empty state", () -> cars.findViewById(R.id.emptyState).getVisibility() == View.VISIBLE);
    }
}
