/*
 * Routes a tapped notification to the screen it concerns. handleNotificationIntent reads the type
 * and ids from the intent. If the notification targets the other mode, it switches the stored view
 * mode and relaunches the main screen. Otherwise it hands the opening step to runWhenTabShown,
 * which runs it at once or after the first tab's fragment appears. open adds screens to the main
 * container; for bookings, openBooking first loads the booking through the API and picks the owner
 * or renter summary by the current view mode.
 */
package com.zenrilio.app.util.fleet;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.BookingData;
import com.zenrilio.app.ui.activity.main.MainActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.FreeRentalsHistoryFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageThreadFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.RenterBookingSummaryFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Opens what a tapped notification is about, from the extras FLEFirebaseMessagingListenerService
 * puts on its intent: "notification_type", "target_mode", "message_sent" (the conversation id) and
 * "booking_id".
 */
public class FLENotificationUtils {

    /**
     * A notification meant for the other view mode first restarts the main screen in that mode,
     * with the same extras. The type is removed once handled, so MainActivity re-reading the same
     * intent later (after user info arrives) does not open the screen again.
     */
    public static void handleNotificationIntent(Activity activity, Intent intent) {
        final String type = intent == null ? null : intent.getStringExtra("notification_type");
        // Only a FragmentActivity can add fragments, so any other activity, a missing intent or an
        // intent whose type was already removed leaves everything as it is.
        if (type == null || !(activity instanceof FragmentActivity)) {
            return;
        }
        String targetMode = intent.getStringExtra("target_mode");
        // A null target mode means the notification is opened in whatever mode is current.
        if (targetMode != null && !targetMode.equals(FLESharedPreferences.getInstance().getViewMode(activity))) {
            FLESharedPreferences.getInstance().saveViewMode(activity, targetMode);
            FLESharedPreferences.getInstance().viewModeServerNotifier(activity, false);
            // putExtras copies the extras at this point, so removing the type from the original
            // intent below does not strip it from the restart, which handles it again in the new
            // mode.
            Intent restart = new Intent(activity, MainActivity_.class).putExtras(intent);
            // CLEAR_TASK together with NEW_TASK discards the current screens, so the relaunched
            // main screen is rebuilt in the newly saved mode.
            restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.removeExtra("notification_type");
            activity.startActivity(restart);
            return;
        }
        intent.removeExtra("notification_type");
        final FragmentActivity fragmentActivity = (FragmentActivity) activity;
        // Missing ids read as 0, which the branches below treat as nothing to open.
        final int conversationId = intent.getIntExtra("message_sent", 0);
        final long bookingId = intent.getLongExtra("booking_id", 0);
        // A tab switch clears the back stack, so the screen is opened only once the first tab is
        // in place (on a fresh launch it appears after the bottom bar is set up).
        runWhenTabShown(fragmentActivity, () -> {
            switch (type) {
                case "credit_awarded":
                    open(fragmentActivity, FreeRentalsHistoryFragment.newInstance());
                    break;
                case "message_sent":
                    // The thread finds the participant's name itself from its messages.
                    if (conversationId != 0) {
                        open(fragmentActivity, MessageThreadFragment.newInstance(conversationId, null));
                    }
                    break;
                case "drivers_license_remind":
                    if (fragmentActivity instanceof MainActivity) {
                        ((MainActivity) fragmentActivity).showVerificationScreen();
                    }
                    break;
                // Every type not named above is treated as being about a booking: with booking_id
                // 42, booking 42 is loaded and its summary opened; with no booking id nothing
                // happens.
                default:
                    if (bookingId != 0) {
                        openBooking(fragmentActivity, bookingId);
                    }
                    break;
            }
        });
    }

    /**
     * Clears every notification the app shows.
     */
    public static void removeAllNotificationsIntents(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    private static void runWhenTabShown(FragmentActivity activity, Runnable action) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A fragment already in mainContainer means the tabs are in place, so the action runs at
        // once on the caller's thread, without the delay used below.
        if (fragmentManager.findFragmentById(R.id.mainContainer) != null) {
            action.run();
            return;
        }
        // The listener is registered non-recursively, so it sees only fragments of the activity's
        // own manager. It unregisters itself on the first match, so the action runs once.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (f.getId() == R.id.mainContainer) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    // Selecting the first tab took the bar's one selection within
                    // SHODoubleTapPreventer's delay, so a tab switch (the verification screen)
                    // waits that delay out.
                    new Handler(Looper.getMainLooper()).postDelayed(action, 350);
                }
            }
        }, false);
    }

    private static void open(FragmentActivity activity, Fragment fragment) {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(activity, R.id.mainContainer, fragment, true);
    }

    private static void openBooking(final FragmentActivity activity, long bookingId) {
        // The answer arrives later, possibly after the activity has started finishing, which is
        // why onSuccess checks isFinishing before adding a fragment.
        SHOApiBuilder.getApiBuilder(activity, true).getBooking(bookingId).enqueue(new SHOCallback<BookingData>(activity, true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<BookingData>> call, Response<SHOBaseResponse<BookingData>> response) {
                if (activity.isFinishing()) {
                    return;
                }
                Booking booking = response.body().data.getBooking();
                // The view mode is read when the answer arrives, not when the tap was handled.
                // "owner" opens the owner summary; any other value, including null, opens the
                // renter one.
                open(activity, "owner".equals(FLESharedPreferences.getInstance().getViewMode(activity))
                        ? OwnerBookingSummaryFragment.newInstance(booking)
                        : RenterBookingSummaryFragment.newInstance(booking));
            }

            @Override
            public void onError(Call<SHOBaseResponse<BookingData>> call, SHOBaseResponse baseResponse) {
            }
        });
    }
}
