/*
 * Takes the code sent for a newly added number, confirms it with the server against that number's
 * id, and on success calls its Listener. The number arrives as the "phoneNumber" fragment
 * argument. The listener is a plain field that only newInstance sets. An empty code is stopped
 * with an alert before any request is made.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.phone.confirm.ConfirmPhoneNumber;
import com.zenrilio.app.model.phone.confirm.ConfirmPhoneNumberItem;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_phone_verification)
public class PhoneVerificationFragment extends BaseFragment {

    /**
     * Read from the fragment's arguments under the "phoneNumber" key, which newInstance fills
     * through the builder.
     */
    @FragmentArg("phoneNumber")
    protected PhoneNumber phoneNumber;

    @ViewById
    protected EditText etVerificationCode;

    private Listener listener;

    /**
     * The number is stored in the fragment's arguments through the builder, while the listener is
     * kept only on this instance.
     */
    public static PhoneVerificationFragment newInstance(PhoneNumber phoneNumber, Listener listener) {
        PhoneVerificationFragment fragment = PhoneVerificationFragment_.builder()
                .phoneNumber(phoneNumber)
                .build();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the activity window around the soft keyboard, as the add screen does.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnVerifyPhoneNumber() {
        // The check runs only when SHODoubleTapPreventer.check returns true; otherwise the tap
        // does nothing.
        if (SHODoubleTapPreventer.check()) {

            // Only emptiness is tested; no length or digit check is made here.
            if (!etVerificationCode.getText().toString().isEmpty()) {
                verifyCode();
            } else {
                FLEAlertUtils.showAlertOK(
                        getActivity(),
                        getString(R.string.alert_oops),
                        getString(R.string.invalid_verification_code_prompt),
                        null);
            }
        }
    }

    private void verifyCode() {
        // Sends the number's id as a string together with the typed code wrapped in
        // ConfirmPhoneNumber.
        Call<SHOBaseResponse<SHOBaseData>> confirmPhoneNumber = SHOApiBuilder
                .getApiBuilder(getActivity(), false)
                .confirmPhoneNumber(
                        String.valueOf(phoneNumber.getId()),
                        new ConfirmPhoneNumber(new ConfirmPhoneNumberItem(etVerificationCode.getText().toString())));
        confirmPhoneNumber.enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(
                    Call<SHOBaseResponse<SHOBaseData>> call,
                    Response<SHOBaseResponse<SHOBaseData>> response) {
                // The add screen's callback closes the flow, this screen with it.
                listener.onPhoneVerified();
            }

            @Override
            public void onError(
                    Call<SHOBaseResponse<SHOBaseData>> call,
                    SHOBaseResponse errorBody) {

            }
        });
    }

// **********************
// ***** INTERFACE ******
// **********************

    public interface Listener {
        /**
         * Called once the server accepts the code.
         */
        void onPhoneVerified();
    }

}
