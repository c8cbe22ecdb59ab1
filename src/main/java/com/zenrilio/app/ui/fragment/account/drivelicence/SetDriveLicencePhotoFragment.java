/*
 * Lets the user supply front and back photos of a licence, then uploads them and registers the
 * licence with the API. A photo is picked by camera or gallery through EasyImage after a
 * permission check. It is then shown in its ImageView, queued with the upload helper under a
 * per-side type, reported to the Listener and marked as chosen. Files received in imageFiles are
 * shown and queued again when the views are set up, but are not reported to the Listener again.
 * After Enter, each step starts only from the previous step's success callback: the front upload,
 * then the back upload, then the createDriveLicense call, and finally onNextStep.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;
import com.zenrilio.app.model.driverlicense.VerifyDriverLicense;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_set_drive_licence_photo)
public class SetDriveLicencePhotoFragment extends BaseFragment {

    /**
     * Passed to EasyImage as the chooser type and returned in onImagesPicked, then used as
     * selectPhoto's switch keys, so the two values must differ.
     */
    public static final int PHOTO_1 = 12415;
    public static final int PHOTO_2 = 14361;

    @FragmentArg("driverLicense")
    protected DriverLicenseIdentification driverLicense;
    /**
     * Index 0 holds the front photo and index 1 the back photo, read through getFile.
     */
    @FragmentArg("imageFiles")
    protected File[] imageFiles;

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected ImageView ivAddPhotoLicense1;
    @ViewById
    protected ImageView ivAddPhotoLicense2;

    /**
     * Set only by selectPhoto and never reset, so a side shown once counts as chosen for the
     * fragment's lifetime.
     */
    private boolean firstPhotoChoosen = false;
    private boolean secondPhotoChoosen = false;

    private Listener listener;

    public static SetDriveLicencePhotoFragment newInstance(DriverLicenseIdentification driverLicense, File[] imageFiles, Listener listener) {
        SetDriveLicencePhotoFragment fragment = SetDriveLicencePhotoFragment_.builder()
                .driverLicense(driverLicense)
                .imageFiles(imageFiles)
                .build();
        fragment.listener = listener;

        return fragment;
    }

    public interface Listener {
        void onNextStep(DriverLicenseIdentification driverLicense);

        void onImageSelected(int type, File image);
    }

    @AfterViews
    public void initView() {
        // Replays stored photos; getFile returns null for a missing slot, and selectPhoto ignores
        // null.
        selectPhoto(PHOTO_1, getFile(0, imageFiles));
        selectPhoto(PHOTO_2, getFile(1, imageFiles));
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void ivAddPhotoLicense1() {
        // Requests storage and camera permissions; when they are granted, EasyImage is configured
        // for single-image picking and its chooser opens with PHOTO_1 as the type; when they are
        // denied, an alert is shown instead.
        permissionCheck.forPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withRationales(getString(R.string.dialog_msg_allow_write),
                getString(R.string.dialog_msg_allow_camera)).withResult(new SHOPermissionCheck.PermissionResults() {
            @Override
            public void granted() {
                EasyImage.configuration(getActivity())
                        .setImagesFolderName("FleetImages")
                        .setAllowMultiplePickInGallery(false);
                EasyImage.openChooserWithGallery(SetDriveLicencePhotoFragment.this, getString(R.string.add_photo), PHOTO_1);
            }

            @Override
            public void denied(ArrayList<String> names) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
            }
        }).go();
    }

    @Click
    public void ivAddPhotoLicense2() {
        // Same flow as the front photo, but the chooser type is PHOTO_2, which routes the result
        // to the back slot.
        permissionCheck.forPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withRationales(getString(R.string.dialog_msg_allow_write),
                getString(R.string.dialog_msg_allow_camera)).withResult(new SHOPermissionCheck.PermissionResults() {
            @Override
            public void granted() {
                EasyImage.configuration(getActivity())
                        .setImagesFolderName("FleetImages")
                        .setAllowMultiplePickInGallery(false);
                EasyImage.openChooserWithGallery(SetDriveLicencePhotoFragment.this, getString(R.string.add_photo), PHOTO_2);
            }

            @Override
            public void denied(ArrayList<String> names) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
            }
        }).go();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to EasyImage, which calls onImagesPicked only for a picked image and
        // passes back the type given when the chooser opened.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {


            @Override
            public void onImagesPicked(@NonNull List<File> imagesFiles, EasyImage.ImageSource source, int type) {

                // Multiple picking is turned off, so only the first file is used; the listener
                // hears of it before the photo is shown and queued.
                listener.onImageSelected(type, imagesFiles.get(0));
                selectPhoto(type, imagesFiles.get(0));

            }
        });
    }

    private void selectPhoto(int type, File imageFile) {
        // A null file is skipped, leaving that side's image and chosen flag unchanged.
        if (imageFile == null) return;

        // Any type other than the two photo codes is ignored.
        switch (type) {
            case PHOTO_1:
                SHOImageUtils.handleImage(getActivity(), imageFile, ivAddPhotoLicense1);
                // This queues the file for upload. uploadFirstImageToS3 uploads with the same
                // type, so the two must stay paired. The back photo's type pairs the same way.
                SHOS3Utils.getInstance().handleImage(SHOS3Utils.IMAGE_TYPE_DRIVE_LICENSE, imageFile, null, 0);
                // This flag feeds isDataValid.
                firstPhotoChoosen = true;
                break;
            case PHOTO_2:
                SHOImageUtils.handleImage(getActivity(), imageFile, ivAddPhotoLicense2);
                SHOS3Utils.getInstance().handleImage(SHOS3Utils.IMAGE_TYPE_DRIVE_LICENSE_SECOND, imageFile, null, 0);
                secondPhotoChoosen = true;
                break;
        }
    }

    @Click
    public void btnEnter() {
        // Uploads start only when both sides have been chosen.
        if (!isDataValid()) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.error_fill_all_fields, null);
            return;
        }

        uploadFirstImageToS3();
    }

    /**
     * Returns null when the array is shorter than the position; for example, with a one-element
     * array, position 1 gives null and the back slot stays empty.
     */
    @Nullable
    private File getFile(int position, File[] images) {
        if (images.length > position) {
            return images[position];
        } else {
            return null;
        }
    }

    /**
     * True only when both the front and back flags are set.
     */
    private boolean isDataValid() {
        if (!firstPhotoChoosen) {
            return false;
        }
        if (!secondPhotoChoosen) {
            return false;
        }
        return true;
    }

    /**
     * First step of the chain; it shows a progress dialog and uploads whatever is queued under the
     * front type.
     */
    private void uploadFirstImageToS3(){
        showProgress(getString(R.string.progress_please_wait));

        // The type passed last selects the front photo queued in selectPhoto.
        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String imageHash) {
                // The returned value is stored as the front image URL; the back upload starts
                // before this progress dialog is dismissed.
                driverLicense.setFrontImageUrl(imageHash);
                uploadSecondImageToS3();
                dismissProgress();
            }

            @Override
            public void onSuccessMultiUpload(List<String> imageHash) {

            }

            @Override
            public void onError() {
                // Skips UI work if the fragment has gone away while the upload ran.
                if (!isFragmentStillAvailable()) return;
                dismissProgress();
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went)
                        , null);
            }
        }, SHOS3Utils.IMAGE_TYPE_DRIVE_LICENSE);
    }

    private void uploadSecondImageToS3(){
        // Stops the chain if the fragment is no longer available.
        if (!isFragmentStillAvailable()) return;
        showProgress(getString(R.string.progress_please_wait));

        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String imageHash) {
                // Stores the back image URL, then submits the licence, which now carries both URLs
                // plus the fields filled on the earlier screen.
                driverLicense.setBackImageUrl(imageHash);
                uploadLicenseDetail();
                dismissProgress();
            }

            @Override
            public void onSuccessMultiUpload(List<String> imageHash) {

            }

            @Override
            public void onError() {
                if (!isFragmentStillAvailable()) return;
                dismissProgress();
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went)
                        , null);
            }
        }, SHOS3Utils.IMAGE_TYPE_DRIVE_LICENSE_SECOND);
    }

    private void uploadLicenseDetail() {
        // Wraps the licence in a VerifyDriverLicense request and enqueues it asynchronously.
        Call<SHOBaseResponse<SHOBaseData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).createDriveLicense(new VerifyDriverLicense(driverLicense));
        call.enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // onNextStep is reached only after both uploads and this request have succeeded
                // and the fragment is still available.
                if (!isFragmentStillAvailable()) return;
                listener.onNextStep(driverLicense);
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse err) {

            }
        });
    }
}
