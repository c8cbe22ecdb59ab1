/*
 * Shows and edits the signed-in user's profile: on view creation it fetches the user from the API,
 * keeps it in a field and fills the name, avatar, contact, identity and verification rows from it.
 * Row taps open sub-screens or helper managers, most of which get a callback that fetches the user
 * again, so the form refreshes after each sub-edit. Save first uploads any staged avatar through
 * the shared S3 helper, then sends the first name, last name, about-me text and new image URL in
 * one update request. The about-me editor also triggers that update directly, without an image
 * URL.
 */
package com.zenrilio.app.ui.fragment.account;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.verification.AddDrivingLicenseManager;
import com.zenrilio.app.manager.verification.BusinessInfoManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.account.email.SetEmailFragment;
import com.zenrilio.app.ui.fragment.account.phone.PhoneListFragment;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.others.MessageFullScreenFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Views and click handlers are wired by AndroidAnnotations into the generated EditProfileFragment_
 * subclass, so instances must come from newInstance rather than this class's constructor.
 */
@EFragment(R.layout.fragment_edit_profile)
public class EditProfileFragment extends BaseFragment {

    @ViewById protected RelativeLayout rlEmailContainer,
            rlPasswordContainer,
            rlIDContainer,
            rlAddressContainer,
            rlBusinessContainer,
            rlPhoneContainer,
            rlDOBContainer,
            rlGenderContainer,
            rlCountryContainer,
            rlVerifications;
    @ViewById protected TextView etPhone,
            etEmail,
            etGender,
            etDOB,
            etID,
            tvIDUnverified,
            tvIDVerified,
            tvPhoneUnverified,
            tvPhoneVerified,
            tvGenderUnverified,
            tvDOBUnverified,
            etCountry,
            etAddress,
            etBusiness,
            etEditAboutMe,
            tvCountryUnverified,
            tvSave,
            tvAddressUnverified,
            tvBusinessUnverified,
            tvVerifyInformationMessage;
    @ViewById protected ImageView ivBack,
            ivAvatar,
            ivCountryArrow,
            ivBusinessArrow;
    @ViewById protected EditText etFirstName,
            etLastName;
    @ViewById protected LinearLayout llInfoMessageContainer;

    /**
     * Latest user from getUserInfo; the row handlers read from it to seed sub-screens, so before
     * the first response they see a freshly constructed User.
     */
    private User userInfo = new User();
    /**
     * Held apart from the views because the about-me text is edited on another screen; it is
     * loaded from the user description and sent back by updateUserInfo.
     */
    private String aboutMeText;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment_();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window resize for the soft keyboard so the name fields stay reachable while
        // typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    void initView() {
        // Runs once the injected views exist, since populating the form writes straight into them.
        getUserInfo();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void tvSave() {
        // Save always goes through the upload step, which falls back to a plain update when no
        // image is staged.
        uploadImageToS3();
    }

    @Click
    public void ivAvatar() {
        // The explanation dialog comes first; permissions are only requested once the user
        // confirms it.
        FLEAlertUtils.showAlertOK(getContext(), getString(R.string.profile_image), getString(R.string.profile_image_msg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionCheck.forPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera))
                        .withResult(new SHOPermissionCheck.PermissionResults() {
                            @Override
                            public void granted() {
                                // Gallery multi-pick is turned off, which matches onActivityResult
                                // reading only the first returned file.
                                EasyImage.configuration(getActivity())
                                        .setImagesFolderName("FleetImages")
                                        .setAllowMultiplePickInGallery(false);
                                // The chooser is started from the fragment found in
                                // accountContainer, so the pick result reaches that fragment's
                                // onActivityResult; 1 is the type value EasyImage passes back with
                                // the images.
                                EasyImage.openChooserWithGallery(getActivity().getSupportFragmentManager().findFragmentById(R.id.accountContainer), getString(R.string.add_photo),
                                        1);
                            }

                            @Override
                            public void denied(ArrayList<String> list) {
                                FLEAlertUtils.showAlertOK(getActivity(),
                                        getString(R.string.alert_oops),
                                        getString(R.string.permissions_overall),
                                        null);
                            }
                        })
                        .go();
            }
        });
    }

    @Click
    public void etEditAboutMe() {
        // The lambda parameter shadows the field, so this.aboutMeText is needed to store the
        // edited text. The profile is then saved at once with a null image URL, so the name fields
        // are validated and sent too.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), MessageFullScreenFragment.newInstance(getString(R.string.about_me), aboutMeText, aboutMeText -> {
            this.aboutMeText = aboutMeText;
            updateUserInfo(null);
        }), true);
    }

    @Click
    public void rlGenderContainer() {
        // Each row handler acts only when the double-tap check returns true, so a rapid second tap
        // does not stack a second screen.
        if (SHODoubleTapPreventer.check()) {
            // Passes the current gender in and reloads the whole user when the gender screen
            // reports back, rather than patching the local copy.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetUserGenderFragment.newInstance(userInfo.getGender(), this::getUserInfo), true);
        }
    }

    @Click
    public void rlDOBContainer() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetUserBirthDateFragment.newInstance(userInfo.getDateOfBirth(), this::getUserInfo), true);
        }
    }

    @Click
    public void rlPhoneContainer() {
        if (SHODoubleTapPreventer.check()) {
            // Adding or deleting a phone number reloads the user; tapping a number in the list
            // does nothing here.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), PhoneListFragment.newInstance(new PhoneListFragment.Listener() {
                @Override
                public void onPhoneAdded() {
                    getUserInfo();
                }

                @Override
                public void onPhoneDeleted() {
                    getUserInfo();
                }

                @Override
                public void onClickPhoneNumber(PhoneNumber phoneNumber) {

                }
            }), true);
        }
    }

    @Click
    public void rlEmailContainer() {
        if (SHODoubleTapPreventer.check()) {
            // No callback is passed; the refresh after an email change arrives through the
            // update_user_info_after_email receiver.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetEmailFragment.newInstance(userInfo.getEmail(), null), true);
        }
    }

    @Click
    public void rlIDContainer() {
        if (SHODoubleTapPreventer.check()) {
            // The manager is created only for its side effects; its callback reloads the user when
            // it finishes.
            new AddDrivingLicenseManager(getActivity(), this, this::getUserInfo);
        }
    }

    @Click
    public void rlCountryContainer() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetUserCountryFragment.newInstance(userInfo.getCountry(), this::getUserInfo), true);
        }
    }

    @Click
    public void rlAddressContainer() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetUserAddressFragment.newInstance(userInfo.getAddress(), this::getUserInfo), true);
        }
    }

    @Click
    public void rlBusinessContainer() {
        if (SHODoubleTapPreventer.check()) {
            // Seeds the business flow with the stored business details, which
            // populateOwnerUserInfo treats as possibly null.
            new BusinessInfoManager(getActivity(), this, userInfo.getBusinessDetails(), this::getUserInfo);
        }
    }

    @Click
    public void rlPasswordContainer() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), UpdatePasswordFragment.newInstance(), true);
        }
    }

    @Click
    public void rlVerifications() {
        if (SHODoubleTapPreventer.check()) {
            // The verification mode comes from the global view mode string: exactly "owner"
            // selects OWNER and any other value, including null, selects RENTER. Both result
            // callbacks are empty, so nothing here changes after verification.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), VerificationsFragment.newInstance("owner".equals(DataManager.getInstance().getViewMode()) ?
                    VerificationsFragment.Mode.OWNER :
                    VerificationsFragment.Mode.RENTER, new VerificationsFragment.Callback() {
                @Override
                public void onUserNotValidated() {

                }

                @Override
                public void onUserValidated() {

                }
            }, true), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage matches the request code itself, so results from other requests fall through
        // without calling this callback.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked file is used. It is staged in the shared S3 helper keyed
                // by the email on screen, and the preview is shown at once, but nothing is
                // uploaded until Save.
                SHOS3Utils.getInstance().handleImage(SHOS3Utils.IMAGE_TYPE_PROFILE, imageFiles.get(0), etEmail.getText().toString(), 0);
                SHOImageUtils.handleImage(getActivity(), imageFiles.get(0), ivAvatar);
            }
        });
    }

    /**
     * Renter fields are filled for every user; owner mode then overrides the info banner with the
     * owner verification state and adjusts owner-only rows.
     */
    private void populateBaseUserInfo(User userInfo) {
        populateRenterUserInfo(userInfo);
        if (userInfo.getViewMode() == User.ViewMode.OWNER) {
            populateOwnerUserInfo(userInfo);
            if (FLEUtils.isVendorVersion()) {
                // In vendor builds the verifications row is hidden only for owners; renters keep
                // it.
                rlVerifications.setVisibility(View.GONE);
            }
        }
    }

    private void populateRenterUserInfo(User userInfo) {
        // Hides the "please verify" banner only when the renter verification check passes.
        llInfoMessageContainer.setVisibility(FLEUtils.isRenterFullVerified(userInfo.getVerificationsRequired()) ? View.GONE : View.VISIBLE);
        tvVerifyInformationMessage.setText(R.string.please_verify_data);

        // Gender and date of birth have no verified label, so only the unverified label is
        // toggled.
        setVerified(null, tvGenderUnverified, userInfo.getVerificationsRequired().isGender());
        setVerified(null, tvDOBUnverified, userInfo.getVerificationsRequired().isDateOfBirth());
        setVerified(tvPhoneVerified, tvPhoneUnverified, userInfo.getVerificationsRequired().isPhoneNumber());
        setVerified(tvIDVerified, tvIDUnverified, userInfo.getVerificationsRequired().isIdentification());
        SHOImageUtils.getImage(getActivity(), null, userInfo.getImages().getLargeUrl(), ivAvatar);
        etFirstName.setText(userInfo.getFirstName());
        etLastName.setText(userInfo.getLastName());
        aboutMeText = userInfo.getDescription();

        // Null or empty values leave the view's current text in place, so a reload never blanks a
        // field with empty data.
        if (userInfo.getGender() != null && !userInfo.getGender().equals("")) {
            etGender.setText(userInfo.getGender());
        }

        // Null and 0 both count as no birth date. The Date round trip returns the same number,
        // which is formatted with "MMMM dd yyyy", giving text like "March 05 1990".
        if (userInfo.getDateOfBirth() != null && userInfo.getDateOfBirth() != 0) {
            Date date = new Date(userInfo.getDateOfBirth());
            etDOB.setText(SHODateUtil.epochToString(date.getTime(), "MMMM dd yyyy"));
        }

        if (userInfo.getPhoneNumber() != null && userInfo.getPhoneNumber().getPhoneNumber() != null && !userInfo.getPhoneNumber().getPhoneNumber().equals("")) {
            etPhone.setText(userInfo.getPhoneNumber().getPhoneNumber());
        }

        if (userInfo.getEmail() != null && !userInfo.getEmail().equals("")) {
            etEmail.setText(userInfo.getEmail());
        }

        // The ID number itself is never shown; any identification on file just sets a fixed hint
        // string.
        if (userInfo.getIdentification() != null) {
            etID.setText(R.string.government_id_hint);
        }
    }

    private void populateOwnerUserInfo(User userInfo) {
        llInfoMessageContainer.setVisibility(FLEUtils.isOwnerFullVerified(userInfo.getOwnerVerificationsRequired()) ? View.GONE : View.VISIBLE);
        tvVerifyInformationMessage.setText(R.string.please_verify_data);

        // Country and address rows are hidden for owners whatever their values.
        rlCountryContainer.setVisibility(View.GONE);
        rlAddressContainer.setVisibility(View.GONE);
        if (userInfo.getCountry() != null) {
            // Once a country is set its row loses the click listener and arrow, so it can no
            // longer open the country picker.
            rlCountryContainer.setOnClickListener(null);
            ivCountryArrow.setVisibility(View.GONE);
        }
        // Only COMPANY accounts keep the business row.
        if (userInfo.getAccountType() != User.AccountType.COMPANY) {
            rlBusinessContainer.setVisibility(View.GONE);
        }
        setVerified(null, tvCountryUnverified, userInfo.getOwnerVerificationsRequired().isCountry());
        setVerified(null, tvAddressUnverified, userInfo.getOwnerVerificationsRequired().isAddress());
        setVerified(null, tvBusinessUnverified, userInfo.getOwnerVerificationsRequired().isAccountType());
        if (userInfo.getCountry() != null) {
            etCountry.setText(userInfo.getCountry().getName());
        }
        if (userInfo.getAddress() != null) {
            etAddress.setText(userInfo.getAddress().getLine1());
        }
        if (userInfo.getBusinessDetails() != null) {
            // Shows the account type name in lower case, not any field of the business details;
            // the details only decide whether it is shown.
            etBusiness.setText(userInfo.getAccountType().toString().toLowerCase());
        }
    }

    /**
     * A false flag shows the verified label and hides the unverified one; a true flag does the
     * reverse. Passing null for verifiedView toggles only the unverified label.
     */
    private void setVerified(@Nullable TextView verifiedView, TextView unverifiedView, boolean verified) {
        if (!verified) {
            if (verifiedView != null) {
                verifiedView.setVisibility(View.VISIBLE);
            }
            unverifiedView.setVisibility(View.GONE);
        } else {
            if (verifiedView != null) {
                verifiedView.setVisibility(View.GONE);
            }
            unverifiedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered between onStart and onStop, so the broadcast refreshes the form only while the
     * fragment is started.
     */
    @Receiver(actions = "update_user_info_after_email", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateDataAfterEmailUpdate() {
        getUserInfo();
    }

    /**
     * Every refresh in this screen funnels through here.
     */
    private void getUserInfo() {
        SHOApiBuilder.getApiBuilder(getActivity(), false).getUserInfo()
                .enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call,
                                          Response<SHOBaseResponse<UserInfoData>> response) {
                        // The response can arrive after the fragment is gone; touching its views
                        // or resources then would fail.
                        if (!isFragmentStillAvailable()) return;

                        // The field is replaced before populating so later row taps use the fresh
                        // data.
                        userInfo = response.body().data.getUser();
                        populateBaseUserInfo(response.body().data.getUser());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse response) {

                    }
                });
    }

    /**
     * A null profilePicUrl is sent as is; this is the path for saves without a new avatar.
     */
    private void updateUserInfo(String profilePicUrl) {
        String name = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();

        // Blank names stop the save before any request; the check runs on trimmed text, so "  "
        // counts as empty.
        if (name.isEmpty())
            FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.first_name_cant_be_blank), null);
        else if (lastName.isEmpty())
            FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.last_name_cant_be_blank), null);
        else {
            UpdateUser updateUser = new UpdateUser();
            updateUser.setImageUrl(profilePicUrl);
            updateUser.setFirstName(name);
            updateUser.setLastName(lastName);
            updateUser.setDescription(aboutMeText);

            SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser))
                    .enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
                        @Override
                        public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call,
                                              Response<SHOBaseResponse<UserInfoData>> response) {
                            if (!isFragmentStillAvailable()) return;

                            // Success only shows a confirmation; the returned user is not applied
                            // to the form.
                            FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.profile_updated), null);
                        }

                        @Override
                        public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse response) {

                        }
                    });
        }
    }

    private void uploadImageToS3() {
        // The ready flag lives on the shared S3 singleton, so an image staged in onActivityResult
        // stays pending until an upload consumes it.
        if (SHOS3Utils.getInstance().isImageReadyForUpload) {
            showProgress(getString(R.string.progress_please_wait));
            SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
                @Override
                public void onSuccess(String imageUrl) {
                    // The progress dialog is dismissed before the availability check so it is
                    // closed even when the fragment has gone.
                    dismissProgress();
                    if (!isFragmentStillAvailable()) return;

                    // The profile is updated only after the upload returns its URL, so the new
                    // avatar and the name fields are saved together.
                    updateUserInfo(imageUrl);
                }

                @Override
                public void onError() {
                    dismissProgress();
                    if (!isFragmentStillAvailable()) return;

                    // On upload failure the profile update is skipped entirely, so name and
                    // about-me edits are not sent either.
                    FLEAlertUtils.showAlertOK(getActivity(),
                            getString(R.string.alert_oops),
                            getString(R.string.dialog_msg_something_went),
                            null);
                }

                @Override
                public void onSuccessMultiUpload(List<String> imageUrl) {

                }
            }, SHOS3Utils.IMAGE_TYPE_PROFILE);
        } else {
            // No staged image, so the profile is updated without an image URL.
            updateUserInfo(null);
        }
    }
}
