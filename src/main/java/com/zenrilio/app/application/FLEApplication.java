/*
 * Stores the process-wide Application object in a static field when the system creates it, then
 * initialises the Facebook and Firebase SDKs with it before other code runs.
 */
package com.zenrilio.app.application;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.zenrilio.app.manager.FeaturesManager;

/**
 * The app's Application: the context for caches, preferences and toasts, and the start-up set-up
 * the libraries need.
 */
public class FLEApplication extends Application {

    private static FLEApplication instance;

    public static FLEApplication getInstance() {
        return instance;
    }

    /**
     * The one FeaturesManager every screen reads.
     */
    public static FeaturesManager getFeaturesManager() {
        return FeaturesManager.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstance() returns null, so nothing may rely on it before the
        // Application has been created.
        instance = this;
        // FacebookSdk.getApplicationContext() sends most of the app's broadcasts.
        FacebookSdk.sdkInitialize(this);
        FirebaseApp.initializeApp(this);
    }
}
