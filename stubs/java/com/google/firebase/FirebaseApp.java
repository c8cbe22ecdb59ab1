// Stand-in for Firebase's FirebaseApp (the push service can't be had here). The real one is set up
// by a ContentProvider merged from the library's manifest; here the application must call
// FirebaseApp.initializeApp(this) in Application.onCreate (FLEApplication) before push tokens are asked for.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Binds to the application of the last call (each Robolectric test has a new one). */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance, whereas Firebase's
        // initializeApp(Context) returns the existing default app once one is set up.
        if (instance == null || instance.applicationContext != (app != null ? app : context)) {
            instance = new FirebaseApp(app != null ? app : context);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp.initializeApp(context) has not been called");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
