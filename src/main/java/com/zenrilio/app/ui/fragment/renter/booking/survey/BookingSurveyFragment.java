/*
 * Shows one survey issue for a booking, either read-only (VIEW) or as a form for creating a new
 * one (NEW). In VIEW mode initView fills and locks the title and caption fields and loads the
 * issue's large image, and tapping the image opens it full screen. In NEW mode, tapping the image
 * asks for storage and camera permission and opens a photo chooser, and onActivityResult stages
 * and previews the picked file and sets imageChosen. tvSave validates both fields, uploads the
 * staged image first when one was picked, and then posts the issue with the resulting URL or null.
 * On success it removes this screen and broadcasts "update_survey" so the issue list reloads.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.survey.createsurvey.NewIssueContainer;
import com.zenrilio.app.model.booking.survey.createsurvey.NewSurveyIssue;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyIssue;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageAttachmentFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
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
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Views and arguments are bound by the BookingSurveyFragment_ subclass, and both static factories
 * return that subclass, so instances should come from them.
 */
@EFragment(R.layout.fragment_booking_survey)
public class BookingSurveyFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected ImageView ivIssue;
    @ViewById
    protected TextView tvSave;
    @ViewById
    protected EditText etTitle;
    @ViewById
    protected EditText etCaption;

    /**
     * A null mode matches none of the VIEW checks, so the screen then behaves as the create form.
     */
    @FragmentArg("OpenMode")
    protected OpenMode openMode;
    /**
     * Only the VIEW factory sets this; initView and ivIssue dereference it only when openMode is
     * VIEW.
     */
    @FragmentArg("surveyIssue")
    protected SurveyIssue surveyIssue;
    /**
     * surveyId and bookingId are the path values for createBookingSurveyIssue.
     */
    @FragmentArg("surveyId")
    protected Long surveyId;
    @FragmentArg("bookingId")
    protected Long bookingId;

    /**
     * Decides in tvSave whether an upload must run before the issue is created; it is never reset
     * once a photo has been picked.
     */
    private boolean imageChosen;
    /**
     * Passed to the chooser and checked again in onImagesPicked, so picks returned with any other
     * type are ignored.
     */
    private static final int INTENT_CODE_ADD_PHOTO_1 = 312312;

    /**
     * The create form gets no surveyIssue argument.
     */
    public static BookingSurveyFragment newInstanceNew(Long bookingId, Long surveyId) {
        return BookingSurveyFragment_.builder().surveyId(surveyId).bookingId(bookingId).openMode(OpenMode.NEW).build();
    }

    public static BookingSurveyFragment newInstanceView(SurveyIssue surveyIssue, Long bookingId, Long surveyId) {
        return BookingSurveyFragment_.builder().surveyId(surveyId).bookingId(bookingId).surveyIssue(surveyIssue).openMode(OpenMode.VIEW).build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the keyboard shrink the layout instead of covering the fields; the mode is set on
        // the host activity's window, so it stays after this fragment leaves.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    void initView() {
        // Only VIEW mode changes the screen; NEW mode keeps the layout as inflated.
        if (openMode == OpenMode.VIEW) {
            etTitle.setEnabled(false);
            etCaption.setEnabled(false);
            tvSave.setVisibility(View.GONE);
            etCaption.setVisibility(View.VISIBLE);

            etTitle.setText(surveyIssue.getTitle());
            etCaption.setText(surveyIssue.getCaption());
            SHOImageUtils.getImage(getActivity(), null, surveyIssue.getImages().getLargeUrl(), ivIssue);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage checks every activity result and calls back only for its own pick requests.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                if (type == INTENT_CODE_ADD_PHOTO_1) {
                    // Only the first file is used because the chooser is configured for a single
                    // pick; it is handed to SHOS3Utils with the same 5 that uploadImageToS3 later
                    // passes to uploadImage, and then shown in ivIssue.
                    SHOS3Utils.getInstance().handleImage(5, imagesFiles.get(0), null, 0);
                    SHOImageUtils.handleImage(getActivity(), imagesFiles.get(0), ivIssue);
                    imageChosen = true;
                }
            }
        });
    }

    /**
     * Text is not trimmed, so a title or caption holding only spaces passes.
     */
    private boolean isValid() {
        if (etTitle.getText().toString().isEmpty())
            return false;

        if (etCaption.getText().toString().isEmpty())
            return false;

        return true;
    }

    @Click
    public void ivBack() {
        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        SHOUtils.dismissKeyboard(getActivity(), etTitle);
        onBackPressed();
    }

    @Click
    public void ivIssue() {

        // In VIEW mode the image opens full screen in the shared container instead of starting the
        // picker.
        if (openMode == OpenMode.VIEW) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), MessageAttachmentFragment.newInstance(surveyIssue.getImages().getLargeUrl()), true);
            return;
        }

        // Both permissions are requested together, and the rationale strings follow them in the
        // same order.
        permissionCheck.forPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withRationales(getString(R.string.dialog_msg_allow_write),
                        getString(R.string.dialog_msg_allow_camera))
                .withResult(new SHOPermissionCheck.PermissionResults() {
                    @Override
                    public void granted() {
                        // Single pick is configured before the chooser opens, which lets
                        // onImagesPicked rely on index 0.
                        EasyImage.configuration(getActivity())
                                .setImagesFolderName("FleetImages")
                                .setAllowMultiplePickInGallery(false);
                        EasyImage.openChooserWithGallery(BookingSurveyFragment.this, getString(R.string.add_photo), INTENT_CODE_ADD_PHOTO_1);
                    }

                    @Override
                    public void denied(ArrayList<String> deniedPermission) {
                        FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops),
                                getString(R.string.permissions_overall), null);
                    }
                }).go();
    }

    @Click
    public void tvSave() {

        // Invalid input shows a prompt and sends nothing.
        if (isValid()) {

            // With a picked image the issue is created only after the upload returns its URL;
            // otherwise it is created at once with a null image URL.
            if (imageChosen) {
                uploadImageToS3();
            } else {
                createNewIssue(null);
            }
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops),
                    getString(R.string.survey_validation_prompt), null);
        }
    }

    /**
     * Field text is read when this runs, so edits made while an upload is in progress are
     * included.
     */
    private void createNewIssue(@Nullable String imageUrl) {
        NewSurveyIssue newSurveyIssue = new NewSurveyIssue();
        newSurveyIssue.setTitle(etTitle.getText().toString());
        newSurveyIssue.setCaption(etCaption.getText().toString());
        newSurveyIssue.setImageUrl(imageUrl);

        // On success the form removes itself and broadcasts "update_survey", which
        // BookingSurveyListFragment receives to reload its list; on error the form stays open with
        // its input.
        SHOApiBuilder.getApiBuilder(getActivity(), true).createBookingSurveyIssue(bookingId, surveyId, new NewIssueContainer(newSurveyIssue))
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        SHOFragmentUtils.removeThisFragment(BookingSurveyFragment.this);
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_survey"));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse err) {

                    }
                });
    }

    private void uploadImageToS3() {
        // The progress dialog is dismissed in both upload callbacks before the availability check,
        // so it closes even if the fragment has gone.
        showProgress(getString(R.string.progress_please_wait));
        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String url) {
                dismissProgress();
                // The upload can finish after the fragment is detached; stopping here keeps
                // createNewIssue from using a missing activity or views.
                if (!isFragmentStillAvailable()) return;
                createNewIssue(url);
            }

            @Override
            public void onError() {
                dismissProgress();
                if (!isFragmentStillAvailable()) return;
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops),
                        getString(R.string.dialog_msg_something_went), null);
            }

            @Override
            public void onSuccessMultiUpload(List<String> listUrls) {

            }
        }, 5);
    }

    /**
     * Stored as a Serializable argument by the builder.
     */
    protected enum OpenMode {
        VIEW, NEW
    }

}
