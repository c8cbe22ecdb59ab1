package com.zenrilio.app.home;

import android.content.Intent;
import android.location.Location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.standin.UserApi;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A renter, Rita, signed in and on the main screen's home tab. */
abstract class RenterHomeHarness extends AppHarness {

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
        waitFor("the alert \"" + message + "\"", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(shown, shown.equals(message));
        tap(((AlertDialog) dialog).getButton(button));
    }

    /** Lets the delayed work of the screen run (animations, delayed UI calls). */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static boolean shows(ImageView view, int drawable) {
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }
}
