/*
 * Shared setup for the account tab tests: signs a user in with photo permissions granted, starts
 * the app and opens the account tab on the main screen. From there it can open the profile editor
 * and the verifications. Small helpers press, type, select and read views by id inside a fragment.
 * Others wait for and answer alerts, the photo chooser and the date picker. accountTab() must run
 * first, because it sets main, and back(), pickPhoto() and pickDate() all work on that activity.
 */
package com.zenrilio.app.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountListFragment;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.authentication.LandingFragment;
import com.zenrilio.app.ui.fragment.authentication.SignUpFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.standin.UserApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pl.aprilapps.easyphotopicker.EasyImage;

import java.io.File;
import java.nio.file.Files;

/** The account tab's tests: a signed-in user on the main screen, on the account tab. */
public abstract class AccountTestBase extends AppHarness {

    /**
     * The email of the seeded user the tests sign in as; other tests read and change this user as
     * the store's user 1.
     */
    protected static final String OLIVIA = "olivia.hart@rental.example";

    /**
     * The main activity reached by accountTab(); it stays null until that has run.
     */
    protected MainActivity_ main;

    /** Signs the user in (photo permissions granted), starts the app and opens the account tab. */
    protected AccountListFragment openAccountTab(String email, String mode) {
        signedInAs(email, mode);
        // Both permissions are granted before the app starts, so the photo paths never stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        startApp();
        return accountTab();
    }

    /** Follows the app to the main screen and opens the account tab. */
    protected AccountListFragment accountTab() {
        // Stores the main activity for the later helpers before the account tab is tapped.
        main = followToMain();
        tap(main.findViewById(R.id.tab_account));
        return waitForFragment(main, AccountListFragment.class);
    }

    protected EditProfileFragment openProfile(String email, String mode) {
        return openProfile(openAccountTab(email, mode));
    }

    /** Opens the profile editor from the account list, once it shows the user. */
    protected EditProfileFragment openProfile(AccountListFragment list) {
        press(list, R.id.rlTopView);
        EditProfileFragment edit = waitForFragment(main, EditProfileFragment.class);
        // A non-empty first name is the sign that the profile has loaded; before that, reads of
        // the other fields could see empty text.
        waitFor("the profile", () -> text(edit, R.id.etFirstName).length() > 0);
        return edit;
    }

    /** Opens the verifications from the profile, once they show the user's steps. */
    protected VerificationsFragment openVerifications(EditProfileFragment edit) {
        press(edit, R.id.rlVerifications);
        VerificationsFragment verifications = waitForFragment(main, VerificationsFragment.class);
        // The steps count as loaded once the payouts row or the payments row is hidden. Until the
        // user's data arrives, both rows are still shown.
        waitFor("the steps", () -> !shown(verifications, R.id.rlPayouts) || !shown(verifications, R.id.rlPayments));
        return verifications;
    }

    /**
     * Signs Rita up as a new user does, through the landing and sign-up screens with a profile
     * photo, until the launcher hands over to the main screen.
     */
    protected AuthenticationActivity signUpThroughTheScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AuthenticationActivity app = startApp();
        press(waitForFragment(app, LandingFragment.class), R.id.btnSignUp);
        SignUpFragment signUp = waitForFragment(app, SignUpFragment.class);
        type(signUp, R.id.etFirstName, "Rita");
        type(signUp, R.id.etLastName, "Renter");
        type(signUp, R.id.etEmail, "rita@rental.example");
        type(signUp, R.id.etPassword, "Rita-pass-1");
        type(signUp, R.id.etConfirmPassword, "Rita-pass-1");
        // Each terms row is a container whose actual check box has the id
        // checkboxTermsAndConditions, so the inner box is the one tapped.
        for (int box : new int[]{R.id.checkboxTerms, R.id.checkboxPromotionalEmails}) {
            tap(signUp.getView().findViewById(box).findViewById(R.id.checkboxTermsAndConditions));
        }
        press(signUp, R.id.ivProfilePicture);
        // Pressing the photo first brings up a dialog, and the OK on it goes on to the chooser.
        ok();
        // The photo chooser the app opened answers with a picture file.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rita.png");
        // Only three bytes are written; the file needs to exist for the returned URI to point at
        // something.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The result is handed straight to the fragment with EasyImage's request code, the same
        // path a real chooser's answer would take.
        signUp.onActivityResult(EasyImage.REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        press(signUp, R.id.btnSignUp);
        // The authentication activity finishing is taken as the hand-over to the main screen.
        waitFor("the main screen", app::isFinishing);
        return app;
    }

    /** A new account with a name and nothing else, as just after sign-up; answers its email. */
    protected String newUser(String first) {
        JsonObject fields = new JsonObject();
        fields.addProperty("first_name", first);
        fields.addProperty("last_name", "Doe");
        fields.addProperty("email", first.toLowerCase() + "@rental.example");
        server.store().setPassword(UserApi.create(server.store(), fields).get("id").getAsLong(), "Pass-word-1");
        return first.toLowerCase() + "@rental.example";
    }

    protected JsonObject user(String email) {
        // Returns the store's own object, so the tests change it in place to alter what the app
        // sees next.
        return server.store().userByEmail(email);
    }

    protected static void press(Fragment fragment, int id) {
        tap(fragment.getView().findViewById(id));
    }

    protected static void type(Fragment fragment, int id, String text) {
        type(fragment.getView().findViewById(id), text);
    }

    /**
     * Setting the selection alone does not run the app's listener; idle() runs after it so the
     * choice takes effect before the next step.
     */
    protected static void select(Fragment fragment, int spinnerId, int position) {
        ((Spinner) fragment.getView().findViewById(spinnerId)).setSelection(position);
        idle();
    }

    protected static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    protected static boolean shown(Fragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected void back() {
        // Sends back through the main activity, so the top fragment is popped as a user's back
        // press would do.
        main.onBackPressed();
        idle();
    }

    /** The message of the alert on screen, once there. */
    protected static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void ok() {
        tapDialogOk();
    }

    private static AlertDialog alert() {
        // A one-slot array lets the lambda hand out the dialog it found, since a lambda cannot
        // assign a local variable.
        Dialog[] found = new Dialog[1];
        waitFor("an alert", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the newest dialog is looked at, and it counts only if it is an AlertDialog that
            // is showing. A dismissed alert, or a dialog of another kind, keeps the wait going.
            if (dialog instanceof AlertDialog && dialog.isShowing()) found[0] = dialog;
            return found[0] != null;
        });
        return (AlertDialog) found[0];
    }

    /** Answers the photo chooser the app opened with a picked picture file. */
    protected void pickPhoto(String name) throws Exception {
        // Takes the intent the activity last started for a result, so the answer below goes back
        // with that intent's request code.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The picture file holds only the eight bytes written here.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // Replays the chooser's own intent with a success result and the file's URI, so the
        // activity routes it to whoever asked; idle() then lets the app handle it.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    /** Picks the date in the date picker on screen and taps its OK. */
    protected void pickDate(int year, int month, int day) {
        DatePickerDialog[] found = new DatePickerDialog[1];
        waitFor("the date picker", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a picker whose dialog exists counts; if more than one qualifies, the last
                // one in the list wins.
                if (f instanceof DatePickerDialog && ((DatePickerDialog) f).getDialog() != null) found[0] = (DatePickerDialog) f;
            }
            return found[0] != null;
        });
        // The month is zero-based, as in Calendar, so Calendar.JUNE picks June.
        found[0].onDayOfMonthSelected(year, month, day);
        tap(found[0].getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }
}
