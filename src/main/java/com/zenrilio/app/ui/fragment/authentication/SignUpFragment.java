/*
 * Runs the sign-up screen: it collects name, email, password and a required profile photo, checks
 * them, uploads the photo, registers the account, then loads the user and feature flags before
 * opening the main screen. Control flows from btnSignUp through uploadImageToS3, registerUser and
 * getFeatures, and each step starts the next only from its success callback. isImageAdded is set
 * when a photo comes back in onActivityResult, and it gates the upload. isConfirmPasswordEnabled
 * controls both whether the confirm field is shown and whether it is validated. The photo must be
 * picked before sign-up, because uploadImageToS3 refuses to continue without one.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.constant.Constants;
import com.zenrilio.app.domain.GetFeaturesUseCase;
import com.zenrilio.app.domain.GetLoginUserUseCase;
import com.zenrilio.app.domain.UseCaseCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.register.RegisterUserRequest;
import com.zenrilio.app.model.user.register.RegisterUserRequestUser;
import com.zenrilio.app.model.user.register.UserResponseData;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.ui.view.auth.Listener;
import com.zenrilio.app.ui.view.auth.TermsCheckbox_;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_sign_up)
public class SignUpFragment extends BaseFragment implements Listener {

    @ViewById
    protected ImageView ivProfilePicture;

    @ViewById
    protected EditText etFirstName;

    @ViewById
    protected EditText etLastName;

    @ViewById
    protected EditText etEmail;

    @ViewById
    protected EditText etPassword;

    @ViewById
    protected EditText etReferral;

    @ViewById
    protected EditText etConfirmPassword;

    @ViewById
    protected Button btnSignUp;

    @ViewById
    protected TermsCheckbox_ checkboxTerms;

    @ViewById
    protected TextView tvSignIn;

    @ViewById
    protected TermsCheckbox_ checkboxPromotionalEmails;

    /**
     * Set to true only in onImagesPicked and never cleared, so once any photo has been picked it
     * stays true for the life of this instance.
     */
    private boolean isImageAdded;

    /**
     * Read once, when the instance is constructed, so a flag change after that has no effect on a
     * screen that already exists.
     */
    private boolean isConfirmPasswordEnabled = FeaturesManager.getInstance().isFeatureEnabled("confirm_password");

    public static SignUpFragment newInstance() {
        return SignUpFragment_.builder().build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's window, not just this fragment, so the form resizes above the
        // soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    void initView() {

        // The referral field is filled from DataManager, but its text is never read back;
        // registerUser sends DataManager's code directly, so edits to the field are not submitted.
        if (DataManager.getInstance().getReferralCode() != null) {
            etReferral.setVisibility(View.VISIBLE);
            etReferral.setText(DataManager.getInstance().getReferralCode());
        } else etReferral.setVisibility(View.GONE);

        checkboxTerms.setTvTermsAndConditions(getString(R.string.i_agree_to_terms_conditions));
        checkboxPromotionalEmails.setTvTermsAndConditions(getString(R.string.i_want_to_receive_updates_and_promotional_emails));

        // Only the terms checkbox gets this listener, so onTermsClick fires for it alone.
        checkboxTerms.setListener(this);

        // The field is only ever made visible here; when the flag is off, its visibility comes
        // from the layout.
        if (isConfirmPasswordEnabled) {
            etConfirmPassword.setVisibility(View.VISIBLE);
        }
    }

    @Click
    public void ivProfilePicture() {


        // The explanation dialog comes first, and the permission request starts only when the user
        // presses OK.
        FLEAlertUtils.showAlertOK(getContext(), getString(R.string.profile_image), getString(R.string.profile_image_msg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both storage-write and camera permissions are requested, and the chooser opens
                // only from granted().
                permissionCheck.forPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera))
                        .withResult(new SHOPermissionCheck.PermissionResults() {
                            @Override
                            public void granted() {
                                EasyImage.configuration(getActivity()).setImagesFolderName("FleetImages").setAllowMultiplePickInGallery(false);
                                // The chooser is started for the fragment that occupies
                                // authContainer, so the picked image arrives in that fragment's
                                // onActivityResult.
                                EasyImage.openChooserWithGallery(getActivity().getSupportFragmentManager().findFragmentById(R.id.authContainer), getString(R.string.add_photo), 1);
                            }

                            @Override
                            public void denied(ArrayList<String> permissions) {
                                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops),
                                        getString(R.string.permissions_overall), null);
                            }
                        }).go();

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EasyImage checks the request code itself and calls onImagesPicked only for its own
        // results; other results pass through.
        super.onActivityResult(requestCode, resultCode, data);
// Handle the picked image
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first file is used, which matches the single-pick setting configured
                // before the chooser opened.
                SHOImageUtils.handleImage(getActivity(), imageFiles.get(0), ivProfilePicture);
                // The email text is captured at pick time; changing the email afterwards does not
                // update the value already handed to SHOS3Utils.
                SHOS3Utils.getInstance().handleImage(SHOS3Utils.IMAGE_TYPE_PROFILE, imageFiles.get(0), etEmail.getText().toString(), 0);
                isImageAdded = true;
            }
        });
    }


    @Click
    public void btnSignUp() {

        // The checks run in a fixed order and only the first failure is shown. Example: all fields
        // filled, passwords different, terms unchecked gives only the "passwords do not match"
        // alert.
        String pass = etPassword.getText().toString();
        String confirmPass = etConfirmPassword.getText().toString();
        boolean checkingPass = true;

        // A mismatch counts only when the confirm-password feature is on; otherwise confirmPass is
        // ignored.
        if (isConfirmPasswordEnabled)
            if (!pass.equals(confirmPass)) checkingPass = false;

        // The confirm field is required to be non-empty only when the feature is on, through the
        // ternary in the last term.
        if (!(!etFirstName.getText().toString().isEmpty()
                && !etLastName.getText().toString().isEmpty()
                && !etEmail.getText().toString().isEmpty()
                && !pass.isEmpty()
                && (isConfirmPasswordEnabled ? !confirmPass.isEmpty() : true))) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.alert_validation_empty_fields), null);
        } else if (!checkingPass) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.passwords_do_not_match), null);
        } else if (!checkboxTerms.isChecked()) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.you_must_agree_terms_conditions), null);

        } else if (!checkboxPromotionalEmails.isChecked()) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.you_must_agree_receive_update_promotional_email), null);
        } else {
            uploadImageToS3();
        }
    }

    @Click
    public void tvSignIn() {
        // Adds the login screen into the same parent container that holds this fragment's view.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(), LoginEmailFragment.newInstance(), true);
    }

    /**
     * The upload runs before registration because the resulting image URL is part of the register
     * request.
     */
    private void uploadImageToS3() {

        showProgress(getString(R.string.progress_please_wait));

        // Without a picked photo, the progress dialog is dismissed at once and the flow stops with
        // a "profile image is required" alert.
        if (isImageAdded) {
            SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
                @Override
                public void onSuccess(String imageUrl) {
                    dismissProgress();

                    // registerUser does its own attachment check before touching any views.
                    registerUser(imageUrl);


                }

                @Override
                public void onSuccessMultiUpload(List<String> imageUrl) {
                }

                @Override
                public void onError() {
                    // This stops here if the fragment is no longer attached, so getString and the
                    // alert are not called on a detached fragment.
                    if (!isFragmentStillAvailable())
                        return;
                    dismissProgress();

                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
                }
            }, SHOS3Utils.IMAGE_TYPE_PROFILE);
        } else {
            dismissProgress();
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.profile_image_is_required), null);

        }

    }

    private void registerUser(String imageUrl) {

        if (!isFragmentStillAvailable())
            return;

        // A null image URL is sent as an empty string, and the two null arguments are passed as
        // given.
        RegisterUserRequestUser user = new RegisterUserRequestUser(etPassword.getText().toString(), etEmail.getText().toString(), etFirstName.getText().toString(), etLastName.getText().toString(), null, null, imageUrl == null ? "" : imageUrl);

        // The "basic" grant type is sent with the client credentials from Constants, and the
        // referral code comes from DataManager rather than from etReferral.
        RegisterUserRequest request = new RegisterUserRequest("basic", Constants.CLIENT_ID, Constants.CLIENT_SECRET, user, DataManager.getInstance().getReferralCode());

        SHOApiBuilder.getApiBuilder(getActivity(), true).registerUser(request).enqueue(new SHOCallback<UserResponseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserResponseData>> call, Response<SHOBaseResponse<UserResponseData>> response) {
                SHOAnalyticsManager.logEventSignUp(SHOAnalyticsManager.methodEmail);
                // The access token from the register response is stored, and a flag is set so a
                // verification popup is shown after sign-up.
                FLESharedPreferences.getInstance().saveToken(getActivity(), response.body().data.getToken().getAccessToken());
                FLESharedPreferences.getInstance().showVerificationPopupAfterSignUp(getActivity(), true);

                // A successful user fetch chains into getFeatures; a failure shows the use case's
                // message, but only while the fragment is still attached.
                GetLoginUserUseCase getLoginUserUseCase = new GetLoginUserUseCase(getActivity(), new UseCaseCallback<Void>() {
                    @Override
                    public void onSuccess(Void object) {
                        getFeatures();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (!isFragmentStillAvailable())
                            return;
                        FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), errorMessage, null);
                    }
                });
                getLoginUserUseCase.getUser();

            }

            @Override
            public void onError(Call<SHOBaseResponse<UserResponseData>> call, SHOBaseResponse baseResponse) {
            }
        });
    }

    private void getFeatures() {

        GetFeaturesUseCase getFeaturesUseCase = new GetFeaturesUseCase(getContext(), new UseCaseCallback<Void>() {
            @Override
            public void onSuccess(Void object) {

                // A null activity means the fragment has detached, and navigation is then skipped.
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, MainActivity_.class);
                    startActivity(intent);
                    // The auth activity is finished so that Back from the main screen does not
                    // return to sign-up.
                    activity.finish();
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (!isFragmentStillAvailable())
                    return;
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), errorMessage, null);
            }
        });
        getFeaturesUseCase.execute();

    }


    @Override
    public void onTermsClick() {
        // The terms address is a fixed base plus a string resource, and the page opens in a
        // WebViewFragment in the same container.
        String terms = "https://app.sharing-platform.example/" + getString(R.string.terms_url);
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(), WebViewFragment.newInstance(terms, getString(R.string.terms_amp_conditions), false), true);
    }
}
