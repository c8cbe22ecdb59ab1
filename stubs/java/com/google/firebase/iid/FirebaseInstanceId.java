// Stand-in for Firebase's FirebaseInstanceId (the push service can't be had here): the instance id
// and push token are generated once per install and kept in the app's SharedPreferences;
// getInstanceId() returns them as a completed play-services Task. When the token is first made, the
// app's messaging service is started with it, as FCM does, so its onNewToken runs.
// Needs FirebaseApp.initializeApp(context) first.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid.standin";
    private static final String KEY_ID = "instance_id";
    private static final String KEY_TOKEN = "token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        // A new object on each call, while Firebase keeps one per FirebaseApp; here every object
        // reads the same preferences, so they return the same id and token.
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id;
        String token;
        boolean created = false;
        synchronized (FirebaseInstanceId.class) {
            id = prefs.getString(KEY_ID, null);
            token = prefs.getString(KEY_TOKEN, null);
            if (id == null || token == null) {
                id = randomString(8);
                token = id + ":" + randomString(105);
                prefs.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).apply();
                created = true;
            }
        }
        if (created) {
            Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                    .setPackage(context.getPackageName())
                    .putExtra(FirebaseMessagingService.EXTRA_NEW_TOKEN, token);
            try {
                context.startService(intent);
            } catch (RuntimeException e) {
                // Not allowed from the background; MainActivity sends the token it reads anyway.
            }
        }
        return Tasks.forResult(new InstanceIdResult(id, token));
    }

    private static String randomString(int bytes) {
        byte[] random = new byte[bytes];
        new SecureRandom().nextBytes(random);
        return Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
