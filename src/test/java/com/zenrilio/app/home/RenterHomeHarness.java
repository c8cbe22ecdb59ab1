package com.zenrilio.app.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.standin.UserApi;

import org.junit.Before;

/** A renter, Rita, signed in and on the main screen's home tab. */
public abstract class RenterHomeHarness extends AppHarness {

    static final String RENTER = "rita.reed@rental.example";

    protected MainActivity_ main;
    protected long renterId;

    @Before
    public void signInAsRenter() {
        JsonObject renter = new JsonObject();
        renter.addProperty("email", RENTER);
        renter.addProperty("first_name", "Rita");
        renterId = UserApi.create(server.store(), renter).get("id").getAsLong();
        signedInAs(RENTER, "renter");
        startApp();
        main = followToMain();
    }

    /** What MainActivity does once the device's last location is known. */
    protected void arriveAt(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        DataManager.getInstance().setLastKnownLocation(location);
        main.sendBroadcast(new Intent("update_last_location"));
    }

    /** The row's item at the position, once the list has laid it out. */
    protected static View item(View list, int position) {
        RecyclerView recyclerView = (RecyclerView) list;
        waitFor("item " + position, () -> recyclerView.getLayoutManager() != null
                && recyclerView.getLayoutManager().findViewByPosition(position) != null);
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** Answers the alert on screen, which must say the message, with the button (BUTTON_POSITIVE ...). */
    protected static void answer(String message, int button) {
        assertTrue(dialogTexts().toString(), dialogTexts().contains(message));
        tapDialogButton(button);
    }

    protected static boolean shows(ImageView view, int drawable) {
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }
}
