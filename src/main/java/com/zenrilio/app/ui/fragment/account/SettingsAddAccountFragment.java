/*
 * Collects a holder name, an account number and a sort code or routing number, then normalises and
 * checks them in btnSave before anything is sent. An account number that starts with two letters
 * goes through isIbanValid's modulo-97 check. Any other number must be 4 to 17 digits and needs a
 * routing value. Each check stops at its first failure with an OK alert. When all pass, addAccount
 * posts the PaymentMethod. On success it broadcasts refresh intents, pops this screen and then
 * tells the optional listener given to newInstance.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.payment.PaymentMethod;
import com.zenrilio.app.model.payout.PayoutMethodRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.payment.SHOPaymentUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds the bank account payouts go to. An IBAN needs nothing else; a domestic account number needs
 * its sort code (6 digits) or routing number (9 digits). The number is checked here and only its
 * last four digits are sent, with the holder's name and the sort code or routing number.
 */
@EFragment(R.layout.fragment_settings_add_account)
public class SettingsAddAccountFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected EditText etAccountHolderName;
    @ViewById
    protected EditText etAccountNumber;
    @ViewById
    protected EditText etRoutingNumber;
    @ViewById
    protected Button btnSave;

    /**
     * May be null. It is called with onPayoutVerified only after the server accepts the account.
     */
    private SettingsPaymentsOwnerFragment.Listener listener;

    /**
     * Built through the generated subclass so that views and clicks get bound. The listener is
     * kept in a field, not in the arguments bundle, so a fragment rebuilt by the system from its
     * arguments has no listener.
     */
    public static SettingsAddAccountFragment newInstance(@Nullable SettingsPaymentsOwnerFragment.Listener listener) {
        SettingsAddAccountFragment fragment = SettingsAddAccountFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    @Click
    public void ivBack() {
        SHOUtils.autoDismissKeyboard(getActivity());
        onBackPressed();
    }

    @Click
    public void btnSave() {
        String holderName = etAccountHolderName.getText().toString().trim();
        // All whitespace is removed and the letters are uppercased with Locale.ROOT, so "de12
        // 34ab" becomes "DE1234AB" whatever the device language. The IBAN pattern below expects
        // capitals.
        String accountNumber = etAccountNumber.getText().toString().replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        // Spaces and hyphens are stripped, so "12-34-56" becomes "123456" and fits the six-digit
        // form.
        String routingNumber = etRoutingNumber.getText().toString().replaceAll("[\\s-]", "");
        // The routing field is not checked here because an IBAN needs none.
        if (holderName.isEmpty() || accountNumber.isEmpty()) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.alert_validation_empty_fields, null);
            return;
        }
        // Only the first two characters decide the kind: two letters mean IBAN, and anything else
        // is treated as a domestic number.
        boolean isIban = accountNumber.matches("[A-Z]{2}.*");
        // The domestic form needs at least four digits, and isIbanValid needs at least 15
        // characters, so the four-character substring taken below never starts before index 0.
        if (isIban ? !isIbanValid(accountNumber) : !accountNumber.matches("\\d{4,17}")) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.invalid_account_number, null);
            return;
        }
        // The value must be exactly 6 or 9 digits, so "1234567" is rejected.
        if (!isIban && !routingNumber.matches("\\d{6}|\\d{9}")) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.invalid_routing_number, null);
            return;
        }
        SHOUtils.autoDismissKeyboard(getActivity());
        // Only the last four characters are sent, so a domestic "12345678" is sent as "5678". An
        // IBAN is sent with a null routing value.
        addAccount(new PaymentMethod(SHOPaymentUtils.PAYMENT_PROVIDER, holderName,
                accountNumber.substring(accountNumber.length() - 4), isIban ? null : routingNumber));
    }

    private void addAccount(PaymentMethod account) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).addPayout(new PayoutMethodRequest(account)).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // The reply can arrive after the user has left. The lines below need getActivity()
                // and the back stack, so it stops here when the fragment is gone.
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // The payout list reloads on "update_payments"; the owner's verifications (bank
                // account) on "update_user_info".
                getActivity().sendBroadcast(new Intent("update_payments"));
                getActivity().sendBroadcast(new Intent("update_user_info"));
                // The screen is popped before the listener runs, so the listener acts on the
                // screen underneath.
                onBackPressed();
                if (listener != null) {
                    listener.onPayoutVerified();
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse baseResponse) {
            }
        });
    }

    /**
     * ISO 13616: country code, two check digits and up to 30 letters or digits, where the number
     * read with the first four characters moved to the end (A=10 ... Z=35) leaves 1 modulo 97.
     */
    private static boolean isIbanValid(String iban) {
        // Two letters, two digits and 11 to 30 capitals or digits, 15 to 34 characters in all.
        // This also makes substring(4) safe and keeps Character.digit from returning -1 below.
        if (!iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{11,30}")) {
            return false;
        }
        // For example, "AB12CDEF" becomes "CDEFAB12".
        String rearranged = iban.substring(4) + iban.substring(0, 4);
        int remainder = 0;
        for (char c : rearranged.toCharArray()) {
            // A letter maps to 10 to 35, which is two decimal places, so the running remainder
            // shifts by 100; a digit shifts it by 10. Since the remainder stays below 97, the
            // largest intermediate value is 96*100+35, well within an int. Example: remainder 50,
            // then 'B' (11): 5011 % 97 = 64.
            int value = Character.digit(c, 36);
            remainder = (value > 9 ? remainder * 100 + value : remainder * 10 + value) % 97;
        }
        return remainder == 1;
    }
}
