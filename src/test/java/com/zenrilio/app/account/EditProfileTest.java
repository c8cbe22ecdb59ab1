/*
 * Tests the profile editor. A seeded user edits about-me, first name and avatar, and the test
 * checks the store and the uploaded file. A new user sees every missing mark and cannot save a
 * blank first name. Recreating the activity while the avatar upload runs closes its progress
 * dialog.
 */
package com.zenrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.gson.JsonObject;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.others.MessageFullScreenFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The profile editor: names, about me, avatar, and the verification marks. */
public class EditProfileTest extends AccountTestBase {

    @Test
    public void savesNamesAboutMeAndAvatar() throws Exception {
        EditProfileFragment edit = openProfile(OLIVIA, "renter");
        assertEquals("Hart", text(edit, R.id.etLastName));
        // Olivia's seed data has phone and ID verified and a gender set, so those marks show
        // verified.
        assertTrue(shown(edit, R.id.tvPhoneVerified));
        assertTrue(shown(edit, R.id.tvIDVerified));
        assertFalse(shown(edit, R.id.tvGenderUnverified));

        press(edit, R.id.etEditAboutMe);
        MessageFullScreenFragment about = waitForFragment(main, MessageFullScreenFragment.class);
        assertEquals("I rent out our family cars in London and Dublin.", text(about, R.id.etField));
        type(about, R.id.etField, "Two cars, both electric.");
        press(about, R.id.tvSave);
        // The text is checked in the store, not on screen, so the wait ends only after the save
        // reached the server.
        waitFor("about me saved", () -> "Two cars, both electric.".equals(server.store().user(1).get("description").getAsString()));
        // Saving about-me ends with an alert that must be dismissed before the profile is edited
        // again.
        ok();

        type(edit, R.id.etFirstName, "Liv");
        press(edit, R.id.ivAvatar);
        // Pressing the avatar first shows a dialog; its OK opens the photo chooser that
        // pickPhoto() answers.
        ok();
        pickPhoto("face.png");
        press(edit, R.id.tvSave);
        // Saving the name and the new avatar together ends with one confirmation.
        assertEquals("Profile updated", alertMessage());
        JsonObject user = server.store().user(1);
        assertEquals("Liv", user.get("first_name").getAsString());
        String url = user.getAsJsonObject("images").get("large_url").getAsString();
        String key = url.substring("https://uploads.example/".length());
        // The avatar's key sits under the avatar upload folder and must name a stored file.
        assertTrue(url, key.startsWith("user_avatar_direct_upload/"));
        assertTrue(TransferUtility.storedObject(RuntimeEnvironment.getApplication(), "YOUR_BUCKET_NAME", key).isFile());
    }

    @Test
    public void marksWhatIsMissingAndRefusesABlankName() {
        EditProfileFragment edit = openProfile(newUser("Sam"), "renter");
        // A user with nothing but a name gets the info banner and every unverified mark.
        assertTrue(shown(edit, R.id.llInfoMessageContainer));
        for (int id : new int[]{R.id.tvPhoneUnverified, R.id.tvIDUnverified, R.id.tvGenderUnverified, R.id.tvDOBUnverified}) {
            assertTrue(shown(edit, id));
        }
        assertFalse(shown(edit, R.id.tvPhoneVerified));

        // A first name of spaces only counts as blank.
        type(edit, R.id.etFirstName, "  ");
        press(edit, R.id.tvSave);
        assertEquals("First name can't be blank", alertMessage());
        // The refused save leaves the stored name unchanged.
        assertEquals("Sam", user("sam@rental.example").get("first_name").getAsString());
    }

    @Test
    public void turningThePhoneWhileTheAvatarUploadsClosesTheProgress() throws Exception {
        EditProfileFragment edit = openProfile(OLIVIA, "renter");
        press(edit, R.id.ivAvatar);
        ok();
        pickPhoto("face.png");
        later();
        // Save starts the upload; the phone is turned before it ends, which rebuilds the screen.
        edit.getView().findViewById(R.id.tvSave).performClick();
        // The progress dialog is captured right after the click, before the activity is recreated.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Recreating the activity stands in for turning the phone: the screen is rebuilt while the
        // upload is still running.
        main.recreate();
        idle();
        assertFalse(progress.isShowing());
    }
}
