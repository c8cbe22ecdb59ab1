/*
 * Callback fired when the terms text in TermsCheckbox is tapped.
 */
package com.zenrilio.app.ui.view.auth;

public interface Listener {
     void onTermsClick();
}
