/*
 * Shows a checklist of account verification steps for a renter or an owner, ticks each step that
 * is done, and opens the screen that completes each step. onCreate can close the screen at once
 * and report success when the user info cached in DataManager already passes the mode's
 * full-verification check. Otherwise initView shows a prompt and calls getUserInfo. Each step
 * screen gets a completion lambda that sets shouldShowSuccessToast and fetches again. getUserInfo
 * then redraws the rows and ticks, stores the data in DataManager, and reports onUserValidated or
 * onUserNotValidated to the Callback given to newInstance.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.verification.AddDrivingLicenseManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.account.SettingsPaymentsOwnerFragment;
import com.zenrilio.app.ui.fragment.account.SettingsPaymentsRenterFragment;
import com.zenrilio.app.ui.fragment.account.businessdetails.BusinessDetailsFragment;
import com.zenrilio.app.ui.fragment.account.email.SetEmailFragment;
import com.zenrilio.app.ui.fragment.account.phone.AddPhoneFragment;
import com.zenrilio.app.ui.fragment.account.userdetails.UserDetailsFragment;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_verifications)
public class VerificationsFragment extends BaseFragment {

    @ViewById
    protected RelativeLayout rlPayouts, rlPayments, rlBusinessDetails;

    @ViewById
    protected TextView tvUserDetails, tvEmail, tvPhone, tvDriversLicence, tvPaymentMethod, tvPayoutMethod, tvBusinessDetails;

    @ViewById
    protected ImageView ivTickUserDetails, ivTickEmail, ivTickPhone, ivTickDriversLicence, ivTickPaymentMethod, ivTickPayoutMethod, ivTickBusinessDetails;

    @ViewById
    protected ImageView ivBack;

    /**
     * Latest user info from getUserInfo, null until the first response with a body. The email,
     * licence and payout handlers return early while it is null.
     */
    private UserInfoData userInfoData;

    /**
     * Receives the verification outcome from onCreate, when the cached data already passes, and
     * from getUserInfo responses and errors.
     */
    public interface Callback {

        void onUserValidated();

        void onUserNotValidated();
    }

    /**
     * Set only by newInstance and not kept in the arguments bundle, unlike mode and
     * shouldKeepFragmentOpen.
     */
    private Callback callback;

    @FragmentArg("mode")
    protected Mode mode;

    /**
     * When true, the screen stays open even after full verification and the intro prompt is
     * skipped. onCreate, initView and getUserInfo all check it.
     */
    @FragmentArg("shouldKeepFragmentOpen")
    protected boolean shouldKeepFragmentOpen;

    /**
     * Set by the completion lambda of every step, so the verified toast appears only after a step
     * is finished here. The first fetch leaves it false, and nothing resets it.
     */
    private boolean shouldShowSuccessToast;

    /**
     * Cleared by onCreate once it has closed the screen, so that initView neither prompts nor
     * fetches.
     */
    private boolean shouldProceed = true;

    public enum Mode {
        RENTER,
        OWNER
    }

    /**
     * Mode and the keep-open flag go into the fragment arguments through the builder. The callback
     * is assigned directly on the returned instance.
     */
    public static VerificationsFragment newInstance(Mode mode, Callback callback, boolean shouldKeepFragmentOpen) {
        VerificationsFragment f = VerificationsFragment_.builder()
                .mode(mode)
                .shouldKeepFragmentOpen(shouldKeepFragmentOpen)
                .build();
        f.callback = callback;
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Don't proceed if the info data is already available and user is fully validated
        if (((DataManager.getInstance().getUserInfoData() != null
                && mode.equals(Mode.RENTER)
                && FLEUtils.isRenterFullVerified(DataManager.getInstance().getUserInfoData().getUser().getVerificationsRequired()))
                || (DataManager.getInstance().getUserInfoData() != null
                        && mode.equals(Mode.OWNER)
                        && FLEUtils.isOwnerFullVerified(DataManager.getInstance().getUserInfoData().getUser().getOwnerVerificationsRequired())))
                && !shouldKeepFragmentOpen) {

            // Reached only when cached user info exists, the mode's requirement set passes its
            // FLEUtils check, and keep-open is false. For example, RENTER with
            // isRenterFullVerified true and shouldKeepFragmentOpen false closes here.
            SHOFragmentUtils.removeThisFragment(this, true);

            callback.onUserValidated();

            // initView checks this flag. Without it, the closed screen would still prompt and
            // fetch.
            shouldProceed = false;
        }
    }

    @AfterViews
    protected void initView() {

        if (shouldProceed) {
            //Show suggesting priming alert
            if (!shouldKeepFragmentOpen) {
                // Owners in the vendor build get a prompt whose OK leaves the screen through
                // onBackPressed. Every other case gets a prompt whose OK only dismisses it.
                if (FLEUtils.isVendorVersion() && mode.equals(Mode.OWNER)) {
                    FLEAlertUtils.showAlertOK(getActivity(),
                            getString(R.string.alert_oops),
                            getString(R.string.identity_verification_vendor_prompt),
                            (dialog, which) -> onBackPressed());
                } else {
                    FLEAlertUtils.showAlertOK(getActivity(),
                            getString(R.string.alert_oops),
                            getString(R.string.identity_verification_prompt),
                            null);
                }
            }
            // Runs whether or not a prompt was shown. The rows and ticks keep their layout state
            // until this fetch returns.
            getUserInfo();
        }

    }

    /**
     * Needs userInfoData set, because the owner branch reads the account type. Renters see
     * payments, and owners see payouts. Owners also see business details unless their account type
     * is null or INDIVIDUAL.
     */
    private void setupViewsByMode() {
        switch (mode) {
            case RENTER:
                rlPayouts.setVisibility(View.GONE);
                rlPayments.setVisibility(View.VISIBLE);
                rlBusinessDetails.setVisibility(View.GONE);
                break;
            case OWNER:
                rlPayouts.setVisibility(View.VISIBLE);
                rlPayments.setVisibility(View.GONE);
                if (userInfoData.getUser().getAccountType() != null && !userInfoData.getUser().getAccountType().equals(User.AccountType.INDIVIDUAL)) {
                    rlBusinessDetails.setVisibility(View.VISIBLE);
                } else {
                    rlBusinessDetails.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * A tick is shown when the matching requirement flag is false, meaning the step no longer
     * needs doing. Email, phone and licence read verificationsRequired in both modes.
     */
    private void setupItemsStates() {
        User user = userInfoData.getUser();
        //Email
        if (user.getVerificationsRequired().isEmail()) {
            ivTickEmail.setVisibility(View.GONE);
        } else {
            ivTickEmail.setVisibility(View.VISIBLE);
        }
        //Phone
        if (user.getVerificationsRequired().isPhoneNumber()) {
            ivTickPhone.setVisibility(View.GONE);
        } else {
            ivTickPhone.setVisibility(View.VISIBLE);
        }
        //Driver's License
        if (user.getVerificationsRequired().isIdentification()) {
            ivTickDriversLicence.setVisibility(View.GONE);
        } else {
            ivTickDriversLicence.setVisibility(View.VISIBLE);
        }
        switch (mode) {
            case RENTER:
                //User details
                if (user.getVerificationsRequired().isGender() || user.getVerificationsRequired().isDateOfBirth()) {
                    ivTickUserDetails.setVisibility(View.GONE);
                } else {
                    ivTickUserDetails.setVisibility(View.VISIBLE);
                }
                //Payments
                if (user.getVerificationsRequired().isPaymentMethod()) {
                    ivTickPaymentMethod.setVisibility(View.GONE);
                } else {
                    ivTickPaymentMethod.setVisibility(View.VISIBLE);
                }
                break;
            // Owners also need a non-null country and account type before the user details tick
            // shows. Their payout tick reads ownerVerificationsRequired, and the business tick
            // shows as soon as any business details object exists.
            case OWNER:
                //User details
                if (user.getVerificationsRequired().isGender()
                        || user.getVerificationsRequired().isDateOfBirth()
                        || user.getCountry() == null
                        || user.getAccountType() == null) {
                    ivTickUserDetails.setVisibility(View.GONE);
                } else {
                    ivTickUserDetails.setVisibility(View.VISIBLE);
                }
                //Payout
                if (user.getOwnerVerificationsRequired().isBankAccount()) {
                    ivTickPayoutMethod.setVisibility(View.GONE);
                } else {
                    ivTickPayoutMethod.setVisibility(View.VISIBLE);
                }
                //Business details
                if (user.getBusinessDetails() == null) {
                    ivTickBusinessDetails.setVisibility(View.GONE);
                } else {
                    ivTickBusinessDetails.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Click
    protected void ivBack() {
        onBackPressed();
    }

    @Click
    protected void tvUserDetails() {
        // Does not read userInfoData, so this works before the first fetch. The licence and payout
        // alerts route here through performClick.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(),
                UserDetailsFragment.newInstance(mode, () -> {
                    shouldShowSuccessToast = true;
                    getUserInfo();
                }), true);
    }

    @Click
    protected void tvEmail() {
        // The current email is read from userInfoData, so this waits for the first successful
        // fetch.
        if (userInfoData == null) {
            return;
        }
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(this.getActivity(), DataManager.getInstance().getContainerId(), SetEmailFragment.newInstance(userInfoData.getUser().getEmail(), () -> {
            shouldShowSuccessToast = true;
            getUserInfo();
        }), true);
    }

    @Click
    protected void tvPhone() {
        // Added under the back-stack tag new_phone_number_flow, rather than with the boolean that
        // the other step screens pass.
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(this.getActivity(), DataManager.getInstance().getContainerId(),
                AddPhoneFragment.newInstance(() -> {
                    shouldShowSuccessToast = true;
                    getUserInfo();
                }), "new_phone_number_flow");
    }

    @Click
    protected void tvDriversLicence() {
        if (userInfoData == null) {
            return;
        }
        // A missing profile image blocks the licence step. The alert's OK clicks the user details
        // row instead.
        if (userInfoData.getUser().getVerificationsRequired().isProfileImage()) {
            FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.user_details_missing_prompt),
                    (dialog, v) -> tvUserDetails.performClick());
        } else {
            // The new manager is not stored. Its completion lambda runs the same flag-and-refetch
            // as the other steps.
            new AddDrivingLicenseManager(getActivity(), this, () -> {
                shouldShowSuccessToast = true;
                getUserInfo();
            });
        }
    }

    @Click
    protected void tvPaymentMethod() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(this.getActivity(), DataManager.getInstance().getContainerId(),
                SettingsPaymentsRenterFragment.newInstance(() -> {
                    shouldShowSuccessToast = true;
                    // Unlike the user details, email, phone and business screens, this completion
                    // calls onBackPressed before fetching again. The payout completion does the
                    // same.
                    onBackPressed();
                    getUserInfo();
                }), true);
    }

    @Click
    protected void tvPayoutMethod() {
        if (userInfoData == null) {
            return;
        }

        // Owners still required to give a country cannot set a payout method. OK opens user
        // details, whose owner tick also depends on a country.
        if (userInfoData.getUser().getOwnerVerificationsRequired().isCountry()) {
            FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.country_of_residence_prompt),
                    (dialog, v) -> tvUserDetails.performClick());
        } else {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(this.getActivity(), DataManager.getInstance().getContainerId(),
                    SettingsPaymentsOwnerFragment.newInstance(() -> {
                        shouldShowSuccessToast = true;
                        onBackPressed();
                        getUserInfo();
                    }), true);
        }
    }

    @Click
    protected void tvBusinessDetails() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(),
                BusinessDetailsFragment.newInstance(() -> {
                    shouldShowSuccessToast = true;
                    getUserInfo();
                }), true);
    }

    private void getUserInfo() {
        SHOApiBuilder.getApiBuilder(getActivity(), false).getUserInfo().enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {

                // The response can arrive after the user has left. Without this check, the updates
                // below would touch views that were nulled on view destruction.
                if (!VerificationsFragment.this.isFragmentStillAvailable()) {
                    return;
                }

                SHOBaseResponse<UserInfoData> generalResponse = response.body();

                if (generalResponse != null) {
                    userInfoData = generalResponse.data;
                    setupViewsByMode();
                    setupItemsStates();
                }

                // Runs even when the body is null, storing whatever userInfoData already held.
                DataManager.getInstance().setUserInfoData(userInfoData);
                // Judged per mode: renters by verificationsRequired and owners by
                // ownerVerificationsRequired, the same checks onCreate makes on cached data.
                if (mode.equals(Mode.RENTER) && FLEUtils.isRenterFullVerified(userInfoData.getUser().getVerificationsRequired())
                        || mode.equals(Mode.OWNER) && FLEUtils.isOwnerFullVerified(userInfoData.getUser().getOwnerVerificationsRequired())) {

                    if (!shouldKeepFragmentOpen) {
                        SHOFragmentUtils.removeThisFragment(VerificationsFragment.this);
                    }

                    // Fires even when the screen stays open, so a kept-open screen reports success
                    // after each passing refresh.
                    callback.onUserValidated();

                    // Shown only after a step completed here. The fetch made on opening leaves
                    // shouldShowSuccessToast false.
                    if (shouldShowSuccessToast) {
                        Toast.makeText(VerificationsFragment.this.getActivity(), R.string.toast_identity_verified, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    callback.onUserNotValidated();
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse response) {
                // A failed fetch is reported as not validated, and the rows and ticks are left as
                // they were.
                callback.onUserNotValidated();
            }
        });
    }
}
