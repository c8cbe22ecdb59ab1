/*
 * Groups helpers that keep no state: each call reads system services, resources or currency data
 * afresh. The money helpers share getFractionDigits, so a currency's default digits decide both
 * how major units become minor units and how minor units are shown. An unknown currency code makes
 * Currency.getInstance throw.
 */
package com.zenrilio.app.util.showoff;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Static helpers for keyboard, network, sizes, time and money. Money amounts are held in the
 * currency's minor units, so 1250 in GBP is 12.50.
 */
public class SHOUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, or no active network, both count as offline.
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The view only serves as the source of the window token.
     */
    public static void dismissKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard for whichever view has the focus.
     */
    public static void autoDismissKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // Falls back to the decor view so there is still a window token when no view has focus.
        dismissKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void requestKeyboard(Activity activity, View view) {
        // Focus comes first because the input method shows the keyboard for the focused view.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) return text;
        // Upper-cases only the first UTF-16 char, in the default locale, and leaves the rest as it
        // is.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Seconds since midnight as "HH:mm", e.g. 34200 gives "09:30".
     */
    public static String convertSecondToHHMMString(int seconds) {
        // Locale.US keeps the digits ASCII. Values of a day or more give hours of 24 or more, e.g.
        // 90000 gives "25:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, (seconds % 3600) / 60);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel, e.g. 16 dp at density 2.625 gives 42 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Id of the view's parent, the container that hosts a fragment's view; -1 when there is none.
     */
    public static int getContainerId(View view) {
        // The root view's parent is not a View, so it also gives -1.
        if (view == null || !(view.getParent() instanceof View)) return -1;
        return ((View) view.getParent()).getId();
    }

    /**
     * Major units to minor units, e.g. 12.5 in GBP gives 1250.
     */
    public static long getMinimumValueForCurrency(double amount, String currencyCode) {
        // BigDecimal.valueOf uses the double's shortest string, so 12.345 in GBP becomes 1234.5
        // and rounds half up to 1235. In a zero-digit currency, 1500.4 gives 1500.
        return BigDecimal.valueOf(amount)
                .movePointRight(getFractionDigits(currencyCode))
                .setScale(0, RoundingMode.HALF_UP)
                .longValue();
    }

    /**
     * Formats minor units in the device's locale, e.g. 1250 in GBP as "£12.50", or "12.50"
     * without the symbol.
     */
    public static String getMoneyFormattedFromUnit(long minorAmount, boolean withSymbol, String currencyCode) {
        int digits = getFractionDigits(currencyCode);
        NumberFormat format;
        if (withSymbol) {
            // The number style comes from the device's default locale; only the currency, and so
            // its symbol, comes from the code.
            format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(currencyCode));
        } else {
            format = NumberFormat.getNumberInstance();
        }
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        // BigDecimal.valueOf(1250, 2) is exactly 12.50, so no floating-point rounding creeps into
        // the text.
        return format.format(BigDecimal.valueOf(minorAmount, digits));
    }

    /**
     * Minor units as plain major units with a dot and no grouping, e.g. 1250 in GBP as "12.50",
     * so the text parses back as a double.
     */
    public static String getMoneyFormattedWithDotFromUnit(Long minorAmount, String currencyCode) {
        // Keeps trailing zeros and the sign, e.g. -5 in GBP gives "-0.05".
        return BigDecimal.valueOf(minorAmount, getFractionDigits(currencyCode)).toPlainString();
    }

    /**
     * Opens a maps app with a pin at the location.
     */
    public static void openMapsAtLocation(Context context, LatLng location, String label) {
        String coordinates = location.latitude + "," + location.longitude;
        // The label is encoded so spaces or brackets in it cannot break the query; a null label
        // gives an empty one.
        Uri uri = Uri.parse("geo:" + coordinates + "?q=" + coordinates + "(" + Uri.encode(label == null ? "" : label) + ")");
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // With no app able to open the location, the error is only logged and nothing is
            // shown.
            e.printStackTrace();
        }
    }

    public static void rotateView(View view, int fromDegrees, int toDegrees, int durationMs) {
        // Always starts at fromDegrees, whatever the view's current rotation.
        ObjectAnimator.ofFloat(view, View.ROTATION, fromDegrees, toDegrees).setDuration(durationMs).start();
    }

    /**
     * Puts the price, with its currency symbol, into the pattern and shows the price part in the
     * given colour.
     */
    public static void setFormattedPrice(TextView textView, String currencyCode, long price, @StringRes int pattern, @ColorRes int color) {
        String formattedPrice = getMoneyFormattedFromUnit(price, true, currencyCode);
        // The pattern's placeholder receives the formatted price.
        String text = textView.getContext().getString(pattern, formattedPrice);
        SpannableString spannable = new SpannableString(text);
        // Takes the first occurrence of the price; if the pattern drops the placeholder, nothing
        // is coloured.
        int start = text.indexOf(formattedPrice);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), color)),
                    start, start + formattedPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    private static int getFractionDigits(String currencyCode) {
        // getDefaultFractionDigits returns -1 for currencies without minor units, which is clamped
        // to 0.
        return Math.max(0, Currency.getInstance(currencyCode).getDefaultFractionDigits());
    }
}
