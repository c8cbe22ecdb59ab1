/*
 * Checks one TermsCheckbox built in a bare Robolectric app context: its text goes to its own
 * TextView, isChecked follows the inner CheckBox, and a tap on the text reaches the listener.
 */
package com.zenrilio.app.ui.view.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenrilio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The terms row inflates the app's own layout, reports its box and hands a tap on the text on. */
@RunWith(RobolectricTestRunner.class)
public class TermsCheckboxTest {

    @Test
    public void inflatesItsLayoutAndReportsTheBoxAndTaps() {
        TermsCheckbox checkbox = TermsCheckbox_.build(RuntimeEnvironment.getApplication());
        // A one-element array lets the listener lambda count taps.
        int[] taps = {0};
        checkbox.setListener(() -> taps[0]++);
        checkbox.setTvTermsAndConditions("I accept the terms");

        TextView terms = checkbox.findViewById(R.id.tvTermsAndConditions);
        assertEquals("I accept the terms", terms.getText().toString());
        assertFalse(checkbox.isChecked());

        ((CheckBox) checkbox.findViewById(R.id.checkboxTermsAndConditions)).performClick();
        // Clicking the inner box checks it, and isChecked reports that state.
        assertTrue(checkbox.isChecked());

        terms.performClick();
        // One tap on the text gives exactly one listener call.
        assertEquals(1, taps[0]);
    }
}
