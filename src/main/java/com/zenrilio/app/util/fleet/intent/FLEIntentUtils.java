/*
 * Builds the intent for the screen that asks the user to update the app.
 */
package com.zenrilio.app.util.fleet.intent;

import android.content.Context;
import android.content.Intent;

import com.zenrilio.app.ui.activity.update.NeedUpdateActivity;

/**
 * Static builders for intents started from outside an activity.
 */
public class FLEIntentUtils {

    /**
     * Started on HTTP 426 from an OkHttp thread, possibly with the application context, so the
     * intent opens a new task; clearing it leaves one update screen, however many calls failed,
     * with the app's screens gone below it.
     */
    public static Intent getNeedUpdateActivityIntent(Context context) {
        Intent intent = new Intent(context, NeedUpdateActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK takes effect only
        // together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
