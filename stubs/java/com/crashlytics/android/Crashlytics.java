// Stand-in for Crashlytics (crash reporting, no registry serves it): there is no report service to
// send to, so the log lines and the user keys go to logcat.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {}

    /**
     * This only logs at debug level; unlike Crashlytics, nothing is kept for a crash report.
     */
    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user identifier: " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.d(TAG, "user email: " + email);
    }

    public static void setUserName(String name) {
        Log.d(TAG, "user name: " + name);
    }
}
