// Stand-in for the Facebook SDK's FacebookSdk (the sign-in service can't be had here). It keeps the
// application context, which the app uses to send its broadcasts.
// The application must call FacebookSdk.sdkInitialize(this) in Application.onCreate (FLEApplication),
// before anything calls getApplicationContext().
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {}

    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static Context getApplicationContext() {
        Context context = applicationContext;
        if (context == null) {
            // This throws IllegalStateException, where the Facebook SDK throws
            // FacebookSdkNotInitializedException.
            throw new IllegalStateException("FacebookSdk.sdkInitialize(context) has not been called");
        }
        return context;
    }
}
