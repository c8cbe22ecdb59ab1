/*
 * Wraps AppCompatSpinner so a listener hears when the user opens the list, through performClick,
 * and when it closes, through the window focus returning. The flag set on click ties each close to
 * an earlier open.
 */
package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that reports when its list opens and closes, e.g. to dim the screen behind the list.
 * The list takes the window focus while it is open, so the focus coming back means it was closed.
 */
public class SHOSpinner extends AppCompatSpinner {

    /**
     * The name callers use; the members are those of the top-level OnSpinnerEventsListener, which
     * setSpinnerEventsListener takes, so either name's listeners work.
     */
    public interface OnSpinnerEventsListener extends com.zenrilio.app.util.showoff.view.OnSpinnerEventsListener {
    }

    /**
     * May stay null; both callbacks are then skipped, while the open flag is still tracked.
     */
    private com.zenrilio.app.util.showoff.view.OnSpinnerEventsListener listener;
    private boolean openInitiated = false;

    public SHOSpinner(Context context) {
        super(context);
    }

    public SHOSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHOSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpinnerEventsListener(com.zenrilio.app.util.showoff.view.OnSpinnerEventsListener onSpinnerEventsListener) {
        listener = onSpinnerEventsListener;
    }

    @Override
    public boolean performClick() {
        openInitiated = true;
        if (listener != null) {
            // Told before super opens the list, so the listener reacts before the list is shown.
            listener.onSpinnerOpened();
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Ignores focus gains with no earlier click, such as the activity itself regaining focus,
        // and reports each close once because the flag is cleared.
        if (openInitiated && hasWindowFocus) {
            openInitiated = false;
            if (listener != null) {
                listener.onSpinnerClosed();
            }
        }
    }
}
