/*
 * Starts the launcher activity under Robolectric, lets queued work run, then prints which build is
 * running, the activity's class name and the visible view tree. The tree is walked depth first
 * from the window's decor view. Each field, check box, button or non-empty text prints one line.
 */
package com.zenrilio.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilio.app.util.fleet.FLEUtils;

import org.junit.Test;

/**
 * The start command (README): the launcher activity under Robolectric, the app's host here,
 * against the API stand-in, in the build the setting vendor.build chooses; prints what the screen
 * shows.
 */
public class AppStart extends AppHarness {

    @Test
    public void start() {
        Activity activity = startApp();
        idle();
        // The build is reported from FLEUtils.isVendorVersion(), so one run shows which of the two
        // builds produced the screen below it.
        System.out.println("Build: " + (FLEUtils.isVendorVersion() ? "vendor" : "plain"));
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view returns before its children are visited, so a whole invisible
        // subtree prints nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        // The order of the checks matters: EditText and CheckBox are both TextViews, and CheckBox
        // is also a Button, so the most specific type must be tested first or it would print as a
        // plain text or button. An empty field prints its hint instead of its text.
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + "[field] " + (field.getText().length() > 0 ? field.getText() : field.getHint()));
        } else if (view instanceof CheckBox) {
            System.out.println(indent + "[" + (((CheckBox) view).isChecked() ? "x" : " ") + "] " + ((CheckBox) view).getText());
        } else if (view instanceof Button) {
            System.out.println(indent + "[button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children get the same indent as their parent, so the printout is a flat list in tree
            // order rather than nested by depth.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
