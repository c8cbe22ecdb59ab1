/*
 * Tests the notifications screen opened from the bell on the home feed, with notifications
 * inserted straight into the server's notifications table. notify stores one row for the renter,
 * created a given number of seconds ago, with an empty resource object. It returns the stored row
 * so callers can fill in the resource afterwards. One test covers ordering, paging and opening a
 * message thread; the other covers the empty state and a notification meant for the owner mode,
 * which restarts the main activity in that mode.
 */
package com.zenrilio.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.home.HomeFeedFragment;
import com.zenrilio.app.ui.fragment.renter.home.NotificationsFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageThreadFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.standin.Store;

import org.junit.Test;

/** The bell on the home tab: the user's notifications, page by page; a tap opens their subject. */
public class NotificationsTest extends RenterHomeHarness {

    private JsonObject notify(String text, String type, long ageSeconds) {
        JsonObject notification = new JsonObject();
        notification.addProperty("user_id", renterId);
        notification.addProperty("text", text);
        notification.addProperty("type", type);
        notification.addProperty("created_at", Store.now() - ageSeconds);
        notification.add("resource", new JsonObject());
        return server.store().insert("notifications", notification);
    }

    @Test
    public void listsTheNotificationsPageByPageAndATapOpensItsSubject() {
        // Twenty-five credits, 1 to 25 hours old, plus a message one minute old: 26 in all, with
        // the message the newest.
        for (int i = 25; i >= 1; i--) notify("Credit " + i, "credit_awarded", i * 3600L);
        notify("Olivia sent you a message", "message_sent", 60).getAsJsonObject("resource").addProperty("conversation_id", 7);

        HomeFeedFragment feed = waitForFragment(main, HomeFeedFragment.class);
        tap(feed.getView().findViewById(R.id.ivNotifications));
        NotificationsFragment screen = waitForFragment(main, NotificationsFragment.class);
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        // A page holds 20 items, so the first load stops at 20, with the newest (the message) on
        // top.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        assertTrue(texts(list).toString(), texts(list).get(0).equals("Olivia sent you a message"));

        // Scrolling to the last loaded row, position 19, fetches the next page: 20 + 6 = 26.
        list.scrollToPosition(19);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 26);

        // Back at the top, row 0 is the message, whose resource names conversation 7; the tap must
        // open that thread.
        list.scrollToPosition(0);
        idle();
        tap(list.getLayoutManager().findViewByPosition(0));
        MessageThreadFragment thread = waitForFragment(main, MessageThreadFragment.class);
        assertEquals(7, thread.getArguments().getLong("conversationId"));
    }

    @Test
    public void noneShowTheEmptyStateAndOneForTheOtherModeSwitchesToIt() {
        tap(waitForFragment(main, HomeFeedFragment.class).getView().findViewById(R.id.ivNotifications));
        NotificationsFragment screen = waitForFragment(main, NotificationsFragment.class);
        View emptyState = screen.getView().findViewById(R.id.emptyState);
        waitFor("the empty state", () -> emptyState.getVisibility() == View.VISIBLE);

        JsonObject booking = new JsonObject();
        booking.addProperty("id", 9);
        // Age 0 makes this the newest row; target_mode owner and booking id 9 are what the tap
        // hands on.
        JsonObject resource = notify("Olivia asks to book your car", "booking_request", 0).getAsJsonObject("resource");
        resource.addProperty("target_mode", "owner");
        resource.add("booking", booking);
        // The screen loaded while the table was empty, so only a refresh brings this notification
        // in.
        pullToRefresh(screen.getView().findViewById(R.id.swipeRefreshLayout));
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        tap(item(list, 0));
        // The subject belongs to the other view mode, so the tap restarts the main activity. The
        // notification type and booking id go along as extras, and owner is stored as the view
        // mode.
        Intent restart = nextStarted(MainActivity_.class);
        assertEquals("booking_request", restart.getStringExtra("notification_type"));
        assertEquals(9, restart.getLongExtra("booking_id", 0));
        assertEquals("owner", FLESharedPreferences.getInstance().getViewMode(main));
    }
}
