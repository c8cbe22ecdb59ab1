/*
 * Base for the home-tab tests. Before each test it creates the renter in the server's store, signs
 * that user in with renter mode, sets the device location and starts the app. It keeps the main
 * activity and the user id for subclasses. The helpers return laid-out list rows, answer an alert
 * only after checking its message, and tell which drawable resource an image shows.
 */
package com.zenrilio.app.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.standin.UserApi;

import org.junit.Before;

/** A renter, Rita, signed in and on the main screen's home tab, her device at King's Cross. */
public abstract class RenterHomeHarness extends AppHarness {

    static final String RENTER = "rita.reed@rental.example";

    protected MainActivity_ main;
    protected long renterId;

    @Before
    public void signInAsRenter() {
        JsonObject renter = new JsonObject();
        renter.addProperty("email", RENTER);
        renter.addProperty("first_name", "Rita");
        // The id is kept so tests can tie wish lists and notifications to this user.
        renterId = UserApi.create(server.store(), renter).get("id").getAsLong();
        signedInAs(RENTER, "renter");
        deviceAt(51.5310, -0.1240);
        startApp();
        main = followToMain();
    }

    /** The row's item at the position, once the list has laid it out. */
    protected static View item(View list, int position) {
        RecyclerView recyclerView = (RecyclerView) list;
        // Blocks until the layout manager has a view at the position; a row not yet laid out, or
        // off screen, keeps it waiting.
        waitFor("item " + position, () -> recyclerView.getLayoutManager() != null
                && recyclerView.getLayoutManager().findViewByPosition(position) != null);
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** Answers the alert on screen, which must say the message, with the button (BUTTON_POSITIVE ...). */
    protected static void answer(String message, int button) {
        // The assertion message lists every text in the dialog, so a wrong wording shows what was
        // actually on screen.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(message));
        tapDialogButton(button);
    }

    protected static boolean shows(ImageView view, int drawable) {
        // Compares the resource id Robolectric recorded when the drawable was created, not the
        // pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }
}
