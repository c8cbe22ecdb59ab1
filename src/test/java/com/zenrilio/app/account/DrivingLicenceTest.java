/*
 * Walks a new user through the driving licence screens: type and country, then number and issue
 * date, then front and back photos. Each screen refuses to go on while something is missing. After
 * the last screen, the test checks that the licence is saved with its fields, that both photos
 * were uploaded under keys built from the user's id and side, and that the licence screens are
 * closed.
 */
package com.zenrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.gson.JsonObject;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicenceInfoFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicencePhotoFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicenceTypeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The driving licence: type, number, issue date, country and both photos, sent together. */
public class DrivingLicenceTest extends AccountTestBase {

    @Test
    public void sendsTheLicenceWithItsPhotos() throws Exception {
        String sam = newUser("Sam");
        EditProfileFragment edit = openProfile(sam, "renter");
        press(edit, R.id.rlIDContainer);
        SetDriveLicenceTypeFragment type = waitForFragment(main, SetDriveLicenceTypeFragment.class);
        // With no type selected, the first screen refuses to continue.
        press(type, R.id.btnEnter);
        assertEquals("Please select the licence type", alertMessage());
        ok();
        select(type, R.id.spinnerLicenseType, 2); // EU driving licence: its countries are asked
        press(type, R.id.btnEnter);
        assertEquals("Please select the licence country", alertMessage());
        ok();
        // Position 3 of the country spinner is the choice later saved as DE and shown as Germany.
        select(type, R.id.spinnerCountryOfIssue, 3);
        press(type, R.id.btnEnter);

        SetDriveLicenceInfoFragment info = waitForFragment(main, SetDriveLicenceInfoFragment.class);
        type(info, R.id.etLicenseNumber, "D1234567");
        press(info, R.id.btnEnter);
        // A number without an issue date is refused.
        assertEquals("Please fill in all fields", alertMessage());
        ok();
        press(info, R.id.etIssueDate);
        pickDate(2015, Calendar.JUNE, 20);
        // The picked June 20, 2015 is shown as month/year only; the day is dropped and the
        // zero-based Calendar.JUNE appears as 6.
        assertEquals("6/2015", text(info, R.id.etIssueDate));
        press(info, R.id.btnEnter);

        SetDriveLicencePhotoFragment photos = waitForFragment(main, SetDriveLicencePhotoFragment.class);
        press(photos, R.id.ivAddPhotoLicense1);
        pickPhoto("front.png");
        press(photos, R.id.btnEnter);
        // One photo is not enough; both sides must be added before the licence is sent.
        assertEquals("Please fill in all fields", alertMessage());
        ok();
        press(photos, R.id.ivAddPhotoLicense2);
        pickPhoto("back.png");
        press(photos, R.id.btnEnter);

        waitFor("the licence on the profile", () -> shown(edit, R.id.tvIDVerified));
        assertEquals("Government ID provided", text(edit, R.id.etID));
        // After sending, the photo and type screens are both gone from the main activity.
        assertTrue(allFragments(main).stream().noneMatch(f -> f instanceof SetDriveLicencePhotoFragment || f instanceof SetDriveLicenceTypeFragment));
        JsonObject licence = server.store().table("driver_licenses").get(1L);
        assertEquals("DE", licence.get("country_of_issue").getAsString());
        // The saved type id matches the spinner position 2 chosen on the first screen.
        assertEquals(2, licence.get("drivers_license_type_id").getAsInt());
        assertEquals(6, licence.get("issue_month").getAsInt());
        for (String side : new String[]{"front", "back"}) {
            String url = licence.get(side + "_image_url").getAsString();
            // The object key is what follows the uploads host in the stored URL.
            String key = url.substring("https://uploads.example/".length());
            // Each key starts with the upload folder for licences, then the user's id, then the
            // side, e.g. driver_license_direct_upload/<id>/front_image/.
            assertTrue(url, key.startsWith("driver_license_direct_upload/" + user(sam).get("id") + "/" + side + "_image/"));
            // The key must also name a file that was actually stored for the bucket, not just
            // appear in the URL.
            assertTrue(TransferUtility.storedObject(RuntimeEnvironment.getApplication(), "YOUR_BUCKET_NAME", key).isFile());
        }
        assertEquals("Germany", user(sam).getAsJsonObject("identification").getAsJsonObject("country").get("name").getAsString());
    }
}
