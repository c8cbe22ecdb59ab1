/*
 * Handles Firebase Cloud Messaging events. A new registration token is passed to
 * `RegisterPushTokenUseCase`. Each data message is parsed from its "aps" JSON entry into an alert
 * text and an `Intent` for `MainActivity_`. `getNotificationIntent` chooses the extras by the
 * payload's type, or returns null to drop the message. `sendNotification` then either broadcasts
 * "update_conversation" when the matching thread is already open, or posts a high-priority system
 * notification. The open-thread flag and id it checks are static fields on
 * `MessageThreadFragment_`.
 */
package com.zenrilio.app.util.fleet.pushnotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.domain.RegisterPushTokenUseCase;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.message.MessageThreadFragment_;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FLEFirebaseMessagingListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Context context = getApplicationContext();
        if (context != null){
            // Registration is skipped only when no application context is available.
            new RegisterPushTokenUseCase(context, token).execute();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        try {
            // The payload must arrive as a JSON string under the data key "aps". A missing key
            // becomes the text "null", which is not a JSON object, so such a message goes to the
            // catch and shows nothing.
            JSONObject pushData = new JSONObject(String.valueOf(data.get("aps")));
            String message = pushData.getString("alert");
            Log.d("pushNote", pushData.toString());
            // A null intent means the type was filtered out, for example a license reminder while
            // that feature is off, so nothing is shown.
            Intent intent = getNotificationIntent(pushData);
            if (intent != null) {
                sendNotification(message, intent);
            }
        } catch (JSONException e) {
            // Any missing field (alert, extra, type, conversation_id or booking_id) ends here, and
            // the message is dropped without a notification.
            e.printStackTrace();
        }
    }

    private void sendNotification(String messageBody, Intent intent) {
        // Types other than message_sent carry no such extra, so for them this reads 0.
        int conversationId = intent.getIntExtra("message_sent", 0);
        // The open conversation refreshes itself instead of showing a notification
        if (MessageThreadFragment_.isMessageThreadOpen && MessageThreadFragment_.openConversationId == conversationId) {
            Intent returnIntent = new Intent("update_conversation");
            getApplicationContext().sendBroadcast(returnIntent);
            return;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A unique action makes each `Intent` unequal to earlier ones. Without it, request code 0
        // with `FLAG_UPDATE_CURRENT` would reuse one `PendingIntent` and overwrite the extras of
        // notifications already posted.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher))
                .setStyle(new Notification.BigTextStyle()
                         .bigText(messageBody))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true).setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX);

        // `nextInt(999)` gives 0 to 998, so ids run from 1 to 999. Distinct ids let notifications
        // stack, and two that draw the same id replace each other.
        int notificationId = new Random().nextInt(999) + 1;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and later require a channel. Creating a channel that already exists leaves its
        // user settings unchanged, so doing this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("channel_01", "Notifications", importance);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId("channel_01");
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Nullable
    public Intent getNotificationIntent(JSONObject data) throws JSONException {
        // Throws `JSONException` if "alert" is absent, even though the caller has already read it.
        data.getString("alert");
        JSONObject extra = data.getJSONObject("extra");
        String type = extra.getString("type");
        String targetMode = extra.has("target_mode") ? extra.getString("target_mode") : null;

        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("notification_type", type);
        intent.putExtra("target_mode", targetMode);

        switch(type) {
            case "credit_awarded":
                return intent;
            case "message_sent":
                intent.putExtra("message_sent", extra.getInt("conversation_id"));
                return intent;
            case "drivers_license_remind":
                return FeaturesManager.getInstance().isFeatureEnabled("drivers_license_reminder") ? intent : null;
            default:
                // Unknown types are treated as booking notifications, and a missing booking_id
                // throws, so the message is dropped.
                intent.putExtra("booking_id", Long.valueOf(extra.getLong("booking_id")));
                return intent;
        }
    }

}
