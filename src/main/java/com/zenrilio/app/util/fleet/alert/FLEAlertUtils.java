/*
 * Builds and shows AlertDialogs in a few fixed shapes. Every overload ends in the String version
 * of showAlertCustomButtons. The resource-id overloads resolve their texts with context.getString
 * first, and showAlertOK and showAlertYesNo fill in the button labels from R.string.ok, yes and
 * no.
 */
package com.zenrilio.app.util.fleet.alert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.zenrilio.app.R;

/**
 * Static helpers for the app's alert dialogs. A null title shows no title; a null listener only
 * dismisses the dialog, which every button does after its listener runs.
 */
public class FLEAlertUtils {

    public static void showAlertOK(Context context, @Nullable String title, String message, @Nullable DialogInterface.OnClickListener onOk) {
        // A null negative text leaves the dialog with the OK button only.
        showAlertCustomButtons(context, title, message, onOk, context.getString(R.string.ok), null, null);
    }

    public static void showAlertOK(Context context, @StringRes int title, @StringRes int message, @Nullable DialogInterface.OnClickListener onOk) {
        showAlertOK(context, context.getString(title), context.getString(message), onOk);
    }

    public static void showAlertYesNo(Context context, @Nullable String title, String message, @Nullable DialogInterface.OnClickListener onYes) {
        // No is given a label but no listener, so tapping it only closes the dialog.
        showAlertCustomButtons(context, title, message, onYes, context.getString(R.string.yes), null, context.getString(R.string.no));
    }

    public static void showAlertYesNo(Context context, @StringRes int title, @StringRes int message, @Nullable DialogInterface.OnClickListener onYes) {
        showAlertYesNo(context, context.getString(title), context.getString(message), onYes);
    }

    public static void showAlertCustomButtons(Context context, @StringRes int title, @StringRes int message,
                                              @Nullable DialogInterface.OnClickListener positive, @StringRes int positiveText,
                                              @Nullable DialogInterface.OnClickListener negative, @StringRes int negativeText) {
        // All four ids are resolved, so negativeText must name a real string; this overload cannot
        // leave the negative button out.
        showAlertCustomButtons(context, context.getString(title), context.getString(message),
                positive, context.getString(positiveText), negative, context.getString(negativeText));
    }

    /**
     * The negative button is left out when its text is null.
     */
    public static void showAlertCustomButtons(Context context, @Nullable String title, String message,
                                              @Nullable DialogInterface.OnClickListener positive, String positiveText,
                                              @Nullable DialogInterface.OnClickListener negative, @Nullable String negativeText) {
        // The dialog is built on the given context, which must be able to host windows, such as an
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, positive);

        if (title != null) {
            builder.setTitle(title);
        }

        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negative);
        }

        // show creates and displays the dialog in one step and nothing is returned, so callers
        // cannot dismiss it from code.
        builder.show();
    }
}
