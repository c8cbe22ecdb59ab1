/*
 * Runs a three-step driving licence flow: choosing the licence type, entering its details, then
 * adding photos. Each step is a fragment placed in the container that holds the host fragment's
 * view, and every step uses the same backstack tag. Each step gets a listener that opens the next
 * step and passes the identification object along. The photo files chosen in the last step go into
 * a two-slot array shared with that fragment. When the photo step reports its next step, the
 * manager pops every tagged fragment and then notifies its callback.
 */
package com.zenrilio.app.manager.verification;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicenceInfoFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicencePhotoFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicenceTypeFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.io.File;

public class AddDrivingLicenseManager {

    public interface Callback {
        void onDrivingLicenseVerified();
    }

    private Fragment fragment;
    private FragmentActivity context;
    /**
     * Two slots: index 0 holds the PHOTO_1 image and index 1 holds any other type. The same array
     * instance is handed to the photo fragment, and a slot stays null until a file is chosen for
     * it.
     */
    private File[] imageFiles = new File[2];
    private Callback callback;

    public AddDrivingLicenseManager(final FragmentActivity context, final Fragment fragment, final Callback callback) {
        this.context = context;
        this.fragment = fragment;
        this.callback = callback;
        // The flow starts inside the constructor, so the host fragment must already have a view
        // whose parent is a ViewGroup; otherwise getView() or the cast fails here.
        openDrivingLicenseType();
    }

    private void openDrivingLicenseType() {
        final AddDrivingLicenseManager manager = this;
        // The container id comes from the parent of the host fragment's view, so each step is
        // stacked over the host in the same container. The tag string matches the one used in
        // popDrivingLicenseFragments.
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context, ((ViewGroup) fragment.getView().getParent()).getId(), SetDriveLicenceTypeFragment.newInstance(
                driverLicenseIdentification -> manager.openDrivingLicenseInfo(driverLicenseIdentification)),"new_driver_license_flow");
    }

    private void openDrivingLicenseInfo(DriverLicenseIdentification driverLicenseIdentification) {
        final AddDrivingLicenseManager manager = this;
        // The identification that the info step returns, not the one it received, is what the
        // photo step gets.
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context, ((ViewGroup) fragment.getView().getParent()).getId(), SetDriveLicenceInfoFragment.newInstance(driverLicenseIdentification,
                nextIdentification -> manager.openDrivingLicensePhoto(nextIdentification)),"new_driver_license_flow");
    }

    private void openDrivingLicensePhoto(DriverLicenseIdentification driverLicenseIdentification) {
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context, ((ViewGroup) fragment.getView().getParent()).getId(), SetDriveLicencePhotoFragment.newInstance(driverLicenseIdentification, imageFiles, new SetDriveLicencePhotoFragment.Listener() {
            @Override
            public void onNextStep(DriverLicenseIdentification driverLicenseIdentification) {
                // The flow fragments are removed first, and only then is the callback invoked.
                popDrivingLicenseFragments();
                callback.onDrivingLicenseVerified();
            }

            @Override
            public void onImageSelected(int type, File file) {
                // PHOTO_1 goes to the first slot, any other type to the second
                int index = type == SetDriveLicencePhotoFragment.PHOTO_1 ? 0 : 1;

                // Example: a type equal to PHOTO_1 writes slot 0, and any other type writes slot
                // 1. Choosing again for the same slot replaces the earlier file.
                imageFiles[index] = file;

            }
        }), "new_driver_license_flow");
    }

    /**
     * Pops all fragments from the verification flow.
     */
    private void popDrivingLicenseFragments() {
        SHOFragmentUtils.popBackStackByTag(context, "new_driver_license_flow");
    }
}
