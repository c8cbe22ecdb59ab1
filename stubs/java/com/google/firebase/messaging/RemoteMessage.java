// Stand-in for FCM's RemoteMessage: a push as FCM delivers it, built from the delivery's extras. The
// sender is under "from"; every other string extra, except FCM's own "google."/"gcm." keys and
// "collapse_key", is a data entry (the app reads "aps", a JSON string).
// Test use: new RemoteMessage(bundle), or start the service with an intent of action
// FirebaseMessagingService.ACTION_MESSAGING_EVENT carrying the bundle as extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(@NonNull Bundle extras) {
        from = extras.getString("from");
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // FCM's getData also leaves out "message_type", but here that key stays in the data.
            if (value instanceof String && !key.equals("from") && !key.equals("collapse_key")
                    && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
    }

    @Nullable
    public String getFrom() {
        return from;
    }

    @NonNull
    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }
}
