// Stand-in for FCM's FirebaseMessagingService: a started Service. An intent of action
// ACTION_MESSAGING_EVENT carries either a new token (extra EXTRA_NEW_TOKEN, sent by the stand-in
// FirebaseInstanceId), handed to onNewToken, or a push whose extras become the RemoteMessage handed to
// onMessageReceived. The real service does this on a worker thread; the stand-in does it in
// onStartCommand, then stops that start.
// The app's manifest declares the subclass with an intent filter for ACTION_MESSAGING_EVENT.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_NEW_TOKEN = "com.google.firebase.standin.NEW_TOKEN";

    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
    }

    public void onNewToken(@NonNull String token) {
    }

    /**
     * Overridable here, while in FCM onStartCommand and onBind are final, so a subclass that
     * overrides either compiles only against this stub.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String token = extras.getString(EXTRA_NEW_TOKEN);
            if (token != null) {
                onNewToken(token);
            } else {
                onMessageReceived(new RemoteMessage(extras));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
