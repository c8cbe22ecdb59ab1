/*
 * btnSave strips separators from the card number and gets its brand from brandOf, which also rules
 * out bad lengths; the number must then pass the Luhn check. Next it parses the expiry with parse,
 * compares it with the current month, and checks the CVC length for that brand. Each check stops
 * at its first failure with an OK alert. addCard then posts the PaymentMethod. On success it
 * broadcasts refreshes, pops the screen and calls the optional listener.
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
import com.zenrilio.app.model.payment.PaymentMethodRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.payment.SHOPaymentUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds a card. There is no card processor: the number, expiry and CVC are checked here, and only
 * the brand, the last four digits and the expiry are sent.
 */
@EFragment(R.layout.fragment_settings_add_card)
public class SettingsAddCardFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected EditText etCardNumber;
    @ViewById
    protected EditText etExpiry;
    @ViewById
    protected EditText etCvc;
    @ViewById
    protected Button btnSave;

    /**
     * May be null. onPaymentVerified is called only after the server accepts the card.
     */
    private SettingsPaymentsRenterFragment.Listener listener;

    /**
     * The listener, told once the card is saved, is held in a field, like the payments screen's.
     */
    public static SettingsAddCardFragment newInstance(@Nullable SettingsPaymentsRenterFragment.Listener listener) {
        SettingsAddCardFragment fragment = SettingsAddCardFragment_.builder().build();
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
        // Spaces and hyphens go, so "4000 1234-5678 9010" becomes "4000123456789010".
        String number = etCardNumber.getText().toString().replaceAll("[\\s-]", "");
        String brand = brandOf(number);
        // brandOf returns null for anything that is not 13 to 19 digits, so the Luhn check only
        // ever sees digits.
        if (brand == null || !isLuhnValid(number)) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.invalid_card_number, null);
            return;
        }
        // "MM/YY" or "MM/YYYY"
        String[] expiry = etExpiry.getText().toString().trim().split("/");
        // Input without exactly one slash gives -1 for both parts, which then fails the month
        // range check.
        int month = expiry.length == 2 ? parse(expiry[0]) : -1;
        int year = expiry.length == 2 ? parse(expiry[1]) : -1;
        // A two-digit year is taken as 20YY, so "27" becomes 2027. A -1 from parse stays -1 and
        // fails the year check.
        if (year >= 0 && year < 100) {
            year += 2000;
        }
        // The current month and year come from the device's default time zone and locale.
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.MONTH) + 1;
        // A card counts as valid through its whole expiry month. The current month and year pass,
        // last month fails, and 00 or 13 fails on range.
        if (month < 1 || month > 12 || year < now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month < thisMonth)) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.invalid_card_expiry, null);
            return;
        }
        // American Express has a four-digit code, the other brands three.
        if (!etCvc.getText().toString().trim().matches(SHOPaymentUtils.CARD_AMEX.equals(brand) ? "\\d{4}" : "\\d{3}")) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.invalid_card_cvc, null);
            return;
        }
        SHOUtils.autoDismissKeyboard(getActivity());
        // brandOf guarantees at least 13 digits, so taking the last four is safe. The year sent
        // always has four digits.
        addCard(new PaymentMethod(SHOPaymentUtils.PAYMENT_PROVIDER, brand, number.substring(number.length() - 4), month, year));
    }

    private void addCard(PaymentMethod card) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).addPayment(new PaymentMethodRequest(card)).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // The reply can arrive after the user has left, and the next lines need
                // getActivity() and the back stack.
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // Card lists and the booking screen reload on "update_payments"; the user's
                // verifications (payment method) on "update_user_info".
                getActivity().sendBroadcast(new Intent("update_payments"));
                getActivity().sendBroadcast(new Intent("update_user_info"));
                // The screen is popped before the listener runs.
                onBackPressed();
                if (listener != null) {
                    listener.onPaymentVerified();
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse baseResponse) {
            }
        });
    }

    /**
     * The brand from the number's first digits, named as SHOPaymentUtils names the card images;
     * null for a number no brand issues or of the wrong length.
     */
    @Nullable
    private static String brandOf(String number) {
        // A cheap first filter: only digits, 13 to 19 of them.
        if (!number.matches("\\d{13,19}")) {
            return null;
        }
        // 34 or 37, 15 digits in all.
        if (number.matches("3[47]\\d{13}")) {
            return SHOPaymentUtils.CARD_AMEX;
        }
        // 300 to 305, 36, 38 or 39, 14 to 19 digits in all.
        if (number.matches("3(0[0-5]|[689])\\d{11,16}")) {
            return SHOPaymentUtils.CARD_DINERS;
        }
        // 3528 to 3589, 16 to 19 digits in all.
        if (number.matches("35(2[89]|[3-8]\\d)\\d{12,15}")) {
            return SHOPaymentUtils.CARD_JCB;
        }
        // A leading 4 with 13, 16 or 19 digits in all.
        if (number.matches("4\\d{12}(\\d{3}){0,2}")) {
            return SHOPaymentUtils.CARD_VISA;
        }
        // 51 to 55 or 2221 to 2720, exactly 16 digits.
        if (number.matches("(5[1-5]\\d\\d|222[1-9]|22[3-9]\\d|2[3-6]\\d\\d|27[01]\\d|2720)\\d{12}")) {
            return SHOPaymentUtils.CARD_MASTERCARD;
        }
        // 6011, 622x, 644 to 649 or 65, 16 to 19 digits in all.
        if (number.matches("(6011|65\\d\\d|64[4-9]\\d|622\\d)\\d{12,15}")) {
            return SHOPaymentUtils.CARD_DISCOVER;
        }
        return null;
    }

    /**
     * Working from the right, every second digit is doubled, and 9 is taken off a result above 9
     * (7 gives 14, which becomes 5). The total must end in 0. Example: "18" gives 8 + 2 = 10,
     * which is valid.
     */
    private static boolean isLuhnValid(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private static int parse(String digits) {
        // Only exactly two or four digits are accepted and anything else gives -1. So "3/27" is
        // rejected, and the month must be typed as "03".
        return digits.trim().matches("\\d{2}|\\d{4}") ? Integer.parseInt(digits.trim()) : -1;
    }
}
