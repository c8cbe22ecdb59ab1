// Stand-in for the Mapbox Maps SDK's ColorUtils: colour ints as the CSS strings style properties take.
package com.mapbox.mapboxsdk.utils;

import android.graphics.Color;

import java.util.Locale;

public final class ColorUtils {

    private ColorUtils() {}

    /** For example 0x800000FF gives "rgba(0, 0, 255, 0.502)". */
    public static String colorToRgbaString(int color) {
        return String.format(Locale.US, "rgba(%d, %d, %d, %.3f)",
                Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
    }
}
