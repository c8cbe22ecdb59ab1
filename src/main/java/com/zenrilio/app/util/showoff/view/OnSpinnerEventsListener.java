package com.zenrilio.app.util.showoff.view;

/**
 * Class that should be used to determine spinner events
 */
public interface OnSpinnerEventsListener {
    /**
     * Will be executed on spinner opened
     */
    void onSpinnerOpened();

    /**
     * Will be executed on spinner closed
     */
    void onSpinnerClosed();
}
