/*
 * Edits the user's email in one of two modes, chosen by whether a listener was supplied. With a
 * listener the field is locked and a verification email is requested. The fragment then shows
 * progress and polls the user profile every six seconds until email verification is no longer
 * required, notifies the listener and removes itself. Without a listener the button reads as an
 * update and the entered address is sent as a user update; after confirmation the fragment goes
 * back and broadcasts an intent so other screens can refresh. Success callbacks, and the polling
 * error callback, return early when the fragment is no longer available.
 */
package com.zenrilio.app.ui.fragment.account.email;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_set_email)
public class SetEmailFragment extends BaseFragment {

    @ViewById protected EditText etEmail;
    @ViewById protected Button btnRequestVerificationEmail;
    /**
     * Pre-fills the field when present; the generated subclass injects it from the arguments.
     */
    @FragmentArg("email") protected String email;

    public interface Listener {
        void onEmailVerified();
    }

    /**
     * Selects the mode: non-null means verification, null means update. It is not kept in the
     * arguments.
     */
    private Listener listener;

    public static SetEmailFragment newInstance(String email, @Nullable Listener listener) {
        SetEmailFragment fragment = SetEmailFragment_.builder()
                .email(email)
                .build();
        fragment.listener = listener;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode keeps the field and button visible above the soft keyboard; it changes the
        // host activity's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    public void initView() {
        if (email != null)
            etEmail.setText(email);

        // In verification mode the address cannot be edited, since requestEmailVerification sends
        // no address with it.
        if (listener != null)
            etEmail.setEnabled(false);
        else
            btnRequestVerificationEmail.setText(R.string.update_email);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnRequestVerificationEmail() {
        // Guards both network paths against repeated taps.
        if (SHODoubleTapPreventer.check()) {
            if (isEmailValid()) {
                if (listener != null) {
                    requestVerificationCode();
                } else {
                    updateEmail();
                }
            } else {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.invalid_email_prompt), null);
            }
        }
    }

    /**
     * Only rejects an empty field, with no format check and no trimming, so a single space passes.
     */
    private boolean isEmailValid() {
        return !etEmail.getText().toString().isEmpty();
    }

    /**
     * Waits six seconds (6 * 1000 ms; ticks are ignored) before acting. If MainActivity_ is not
     * running, the timer restarts instead of calling the server, so polling pauses while that
     * activity is away and resumes at the first finish after it returns.
     */
    private void countDownAndCheck() {
        new CountDownTimer(6 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (MainActivity_.isActivityRunning)
                    checkIfEmailVerified();
                else
                    countDownAndCheck();
            }
        }.start();
    }

    private void requestVerificationCode() {
        SHOApiBuilder.getApiBuilder(getActivity(), false).requestEmailVerification()
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {

                        // Prevent from crash if fragment will be destroyed
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        // The message is formatted with the field text, which is the pre-filled
                        // address because the field is locked in this mode.
                        FLEAlertUtils.showAlertOK(getActivity(), null, String.format(getString(R.string.verification_email_sent_prompt), etEmail.getText().toString()),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Progress stays up across polling rounds; only the
                                        // verified branch dismisses it.
                                        showProgress(getString(R.string.awaiting_verification));
                                        countDownAndCheck();
                                    }
                                });
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorBody) {
                    }
                });
    }

    private void checkIfEmailVerified() {
        SHOApiBuilder.getApiBuilder(getActivity(), false).getUserInfo()
                .enqueue(new SHOCallback<UserInfoData>(getActivity(), false, false) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {

                        // Prevent from crash if fragment will be destroyed
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        // Verified means the server no longer requires email verification. Until
                        // then polling repeats, and errors also retry after the next interval.
                        if (!response.body().data.getUser().getVerificationsRequired().isEmail()) {
                            dismissProgress();

                            // If verified but the activity is not running or there is no listener,
                            // polling continues without progress, since it was just dismissed; a
                            // later round finds the email still verified and completes then.
                            if (listener != null && MainActivity_.isActivityRunning) {
                                Toast.makeText(getActivity(), R.string.email_successfully_verified, Toast.LENGTH_SHORT).show();

                                listener.onEmailVerified();
                                // Removed only after the listener has run.
                                SHOFragmentUtils.removeThisFragment(SetEmailFragment.this);
                            } else {
                                countDownAndCheck();
                            }
                        }
                        else {
                            countDownAndCheck();
                        }
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorBody) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // Errors reschedule the same six-second cycle, so a failing request is
                        // retried with no limit.
                        countDownAndCheck();
                    }
                });
    }

    private void updateEmail() {
        // Only the email is set on the update object.
        UpdateUser user = new UpdateUser();
        user.setEmail(etEmail.getText().toString());

        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(user))
                .enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {

                        // Prevent from crash if fragment will be destroyed
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.email_updated), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Goes back before broadcasting; the broadcast uses the
                                // application context from FacebookSdk, so it does not depend on
                                // this fragment's activity.
                                SetEmailFragment.this.onBackPressed();
                                // update Email in user details
                                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info_after_email"));
                            }
                        });
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorBody) {
                    }
                });
    }

}
