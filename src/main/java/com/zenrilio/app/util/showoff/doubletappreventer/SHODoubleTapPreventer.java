package com.zenrilio.app.util.showoff.doubletappreventer;

import android.os.SystemClock;

/**
 * Useful utilities for preventing double-taps on view elements.
 */
public class SHODoubleTapPreventer {

    // Default minimum delay between taps, in milliseconds.
    private static final long DEFAULT_DELAY = 350;

    /**
     * Shared across all callers, so a tap on any view blocks taps on every other view for the
     * delay.
     */
    private static Long lastTapped;

    /**
     * Single check for default delay.
     *
     * @return This tap was allowed or not.
     */
    public static boolean check() {
        return check(DEFAULT_DELAY);
    }

    /**
     * Single check. After this call, the tap time is stored, if it was not too recent. Subsequent calls evaluate
     * the time since this, assumed most recent, tap.
     *
     * @param minimumClickDelay Minimum time delay to add in milliseconds between taps.
     * @return This tap was allowed or not.
     */
    public static boolean check(long minimumClickDelay) {
        // elapsedRealtime keeps counting through sleep and is not changed by wall-clock
        // adjustments, so gaps are never negative.
        final Long tapTime = SystemClock.elapsedRealtime();
        final boolean tapAllowed = (lastTapped == null) || (tapTime - lastTapped) >= minimumClickDelay;
        if (tapAllowed) {
            lastTapped = tapTime;
        }

        return tapAllowed;

    }
}
