// Part of the API stand-in (stubs/): messages between a renter and an owner. GET /conversations,
// GET /conversations/listings, GET /listings/{listingId}/conversations,
// GET and POST /conversations/{conversationId}/messages. A conversation is started by a booking
// request (startConversation), one per renter and car, about the latest booking between them.
// Tables: "conversations" {id, listing_id, renter_id, owner_id, booking_id, updated_at} and
// "messages" {id, conversation_id, user_id, text, attachments, created_at, updated_at}; answers
// are shaped as model/messaging reads them.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageApi {

    private static final String[] PUBLIC_USER_FIELDS = {"id", "first_name", "last_name", "description", "location",
            "acceptance_rating", "vendor_location", "owner_review_summary"};

    private MessageApi() {
    }

    public static void register(Router router) {
        router.get("/conversations", MessageApi::getConversations);
        router.get("/conversations/listings", MessageApi::getConversationListings);
        router.get("/listings/{listingId}/conversations", MessageApi::getConversationsByListingId);
        router.get("/conversations/{conversationId}/messages", MessageApi::getMessages);
        router.post("/conversations/{conversationId}/messages", MessageApi::sendMessage);
    }

    /**
     * What a booking request does for messages: the renter's conversation with the car's owner,
     * made on the first request, now about this booking (table "bookings"), with the renter's
     * message for the owner added when there is one. Returns the conversation document.
     */
    public static JsonObject startConversation(Store store, long listingId, long renterId, long bookingId, String firstMessage) {
        JsonObject listing = store.table("listings").get(listingId);
        if (listing == null) throw ApiException.notFound("No listing " + listingId);
        long ownerId = listing.getAsJsonObject("user").get("id").getAsLong();
        JsonObject conversation = null;
        for (JsonObject known : store.where("conversations", "listing_id", listingId)) {
            if (known.get("renter_id").getAsLong() == renterId) conversation = known;
        }
        if (conversation == null) {
            conversation = new JsonObject();
            conversation.addProperty("listing_id", listingId);
            conversation.addProperty("renter_id", renterId);
            conversation.addProperty("owner_id", ownerId);
        }
        conversation.addProperty("booking_id", bookingId);
        conversation.addProperty("updated_at", Store.now());
        store.insert("conversations", conversation);
        if (firstMessage != null && !firstMessage.trim().isEmpty()) {
            addMessage(store, conversation, renterId, firstMessage.trim(), new JsonArray());
        }
        return conversation;
    }

    /** The user's conversations as renter, or as owner in the owner view mode; newest first. */
    static Reply getConversations(Request r) {
        JsonObject user = r.user();
        String side = "owner".equals(Store.string(user, "view_mode")) ? "owner_id" : "renter_id";
        return conversations(r, r.store.where("conversations", side, user.get("id").getAsLong()));
    }

    /** The conversations about one car that the user takes part in; newest first. */
    static Reply getConversationsByListingId(Request r) {
        long userId = r.userId();
        long listingId = r.longParam("listingId");
        if (r.store.table("listings").get(listingId) == null) throw ApiException.notFound("No listing " + listingId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject conversation : r.store.where("conversations", "listing_id", listingId)) {
            if (takesPart(conversation, userId)) found.add(conversation);
        }
        return conversations(r, found);
    }

    /** The owner's cars that have conversations, the one with the latest news first. */
    static Reply getConversationListings(Request r) {
        long userId = r.userId();
        Map<Long, JsonObject> listings = new LinkedHashMap<>();
        for (JsonObject conversation : newestFirst(r.store.where("conversations", "owner_id", userId), "updated_at")) {
            long listingId = conversation.get("listing_id").getAsLong();
            JsonObject listing = r.store.table("listings").get(listingId);
            if (listing != null && !listings.containsKey(listingId)) listings.put(listingId, ListingViews.view(r.store, listing, userId));
        }
        JsonArray page = new JsonArray();
        for (JsonObject listing : page(r, new ArrayList<>(listings.values()))) page.add(listing);
        return Reply.ok("listings", page);
    }

    /** A page of the conversation's messages, newest first. */
    static Reply getMessages(Request r) {
        JsonObject conversation = conversation(r);
        JsonArray page = new JsonArray();
        List<JsonObject> messages = newestFirst(r.store.where("messages", "conversation_id", conversation.get("id").getAsLong()), "created_at");
        for (JsonObject message : page(r, messages)) page.add(messageView(r.store, message));
        return Reply.ok("messages", page);
    }

    /** Adds the user's message (CreateMessageRequest): a text, image attachments, or both. */
    static Reply sendMessage(Request r) {
        JsonObject conversation = conversation(r);
        JsonObject sent = r.bodyObject("message");
        JsonArray attachments = new JsonArray();
        if (sent.has("attachments") && sent.get("attachments").isJsonArray()) {
            for (JsonElement element : sent.getAsJsonArray("attachments")) {
                JsonObject asked = element.getAsJsonObject();
                String url = Store.has(asked, "image") ? Store.string(asked.getAsJsonObject("image"), "url") : null;
                if (!"image".equals(Store.string(asked, "type")) || url == null) throw ApiException.invalid("An attachment must be an uploaded image");
                JsonObject images = new JsonObject();
                for (String size : new String[]{"small_url", "medium_url", "large_url", "original_url"}) images.addProperty(size, url);
                JsonObject attachment = new JsonObject();
                attachment.addProperty("type", "image");
                attachment.add("images", images);
                JsonObject item = new JsonObject();
                item.add("attachment", attachment);
                attachments.add(item);
            }
        }
        String text = Store.string(sent, "text");
        if (text == null && attachments.size() == 0) throw ApiException.invalid("A message needs a text or an image");
        addMessage(r.store, conversation, r.userId(), text == null ? "" : text.trim(), attachments);
        conversation.addProperty("updated_at", Store.now());
        return Reply.empty("Message sent");
    }

    private static void addMessage(Store store, JsonObject conversation, long userId, String text, JsonArray attachments) {
        JsonObject message = new JsonObject();
        message.add("conversation_id", conversation.get("id"));
        message.addProperty("user_id", userId);
        message.addProperty("text", text);
        message.add("attachments", attachments);
        message.addProperty("created_at", Store.now());
        message.addProperty("updated_at", Store.now());
        store.insert("messages", message);
    }

    /** The conversation of the path, which the signed-in user must take part in. */
    private static JsonObject conversation(Request r) {
        long userId = r.userId();
        JsonObject conversation = r.store.table("conversations").get(r.longParam("conversationId"));
        if (conversation == null || !takesPart(conversation, userId)) throw ApiException.notFound("No conversation " + r.param("conversationId"));
        return conversation;
    }

    private static boolean takesPart(JsonObject conversation, long userId) {
        return conversation.get("renter_id").getAsLong() == userId || conversation.get("owner_id").getAsLong() == userId;
    }

    private static Reply conversations(Request r, List<JsonObject> found) {
        long userId = r.userId();
        JsonArray page = new JsonArray();
        for (JsonObject conversation : page(r, newestFirst(found, "updated_at"))) {
            JsonObject view = new JsonObject();
            view.add("id", conversation.get("id"));
            view.add("updated_at", conversation.get("updated_at"));
            JsonObject booking = r.store.table("bookings").get(conversation.get("booking_id").getAsLong());
            booking = booking == null ? new JsonObject() : booking.deepCopy();
            booking.add("renter", publicUser(r.store, conversation.get("renter_id").getAsLong()));
            view.add("booking", booking);
            view.add("listing", ListingViews.view(r.store, r.store.table("listings").get(conversation.get("listing_id").getAsLong()), userId));
            page.add(view);
        }
        return Reply.ok("conversations", page);
    }

    /** A message as Message reads it: its author as a participant whose id is the user's id. */
    private static JsonObject messageView(Store store, JsonObject message) {
        JsonObject view = message.deepCopy();
        long userId = view.remove("user_id").getAsLong();
        view.remove("conversation_id");
        JsonObject owner = new JsonObject();
        owner.addProperty("id", userId);
        owner.add("instance", publicUser(store, userId));
        view.add("owner", owner);
        view.add("statuses", new JsonArray());
        return view;
    }

    /** What others see of a user; "images" is always there, empty for a user without a picture. */
    static JsonObject publicUser(Store store, long id) {
        JsonObject user = store.user(id);
        JsonObject view = new JsonObject();
        for (String key : PUBLIC_USER_FIELDS) if (Store.has(user, key)) view.add(key, user.get(key).deepCopy());
        view.add("images", Store.has(user, "images") ? user.get("images").deepCopy() : new JsonObject());
        return view;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> docs, String timeKey) {
        List<JsonObject> sorted = new ArrayList<>(docs);
        sorted.sort(Comparator.comparingLong((JsonObject d) -> d.get(timeKey).getAsLong())
                .thenComparingLong(d -> d.get("id").getAsLong()).reversed());
        return sorted;
    }

    /** The slice of ?limit and ?offset (SHOPagination); all when no limit is asked. */
    private static <T> List<T> page(Request r, List<T> all) {
        int offset = intQuery(r, "offset", 0);
        int limit = intQuery(r, "limit", all.size());
        if (offset < 0 || limit < 0) throw ApiException.invalid("Bad page");
        int end = (int) Math.min((long) offset + limit, all.size());
        return all.subList(Math.min(offset, end), end);
    }

    private static int intQuery(Request r, String name, int otherwise) {
        String value = r.query(name);
        if (value == null) return otherwise;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw ApiException.invalid("Bad " + name + ": " + value);
        }
    }
}
