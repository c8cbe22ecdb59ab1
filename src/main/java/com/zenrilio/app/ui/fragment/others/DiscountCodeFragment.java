/*
 * Lets the user type a discount code and sends it to one of two server calls, depending on which
 * listener is set. With a Listener attached, the code is written into the GetQuotation argument
 * and a renter quotation is requested for listingId. Without one, the code is applied as a vendor
 * discount to the Booking argument's listing and quotation. A successful response goes to the
 * matching listener, and the fragment then pops itself with onBackPressed. While the fragment
 * exists, the window resizes for the keyboard; the mode is reset on destroy.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.PricingQuote;
import com.zenrilio.app.model.booking.requestbooking.GetQuotation;
import com.zenrilio.app.model.booking.requestbooking.GetQuotationContainer;
import com.zenrilio.app.model.vendor.vendordiscount.RemoveVendorDiscountData;
import com.zenrilio.app.model.vendor.vendordiscount.SetVendorDiscountRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_discount_code)
public class DiscountCodeFragment
        extends BaseFragment {
    /**
     * Bound after the view is created; both the Done key and the apply button read its text.
     */
    @ViewById
    protected EditText etDiscountCode;

    /**
     * Only set by the overload of newInstanceQuotation that takes a listingId. The renter path
     * changes this object by writing the code into it before sending it.
     */
    @FragmentArg
    protected GetQuotation quotation;

    /**
     * Set by the Booking overload; the owner path reads the listing id and the quotation uuid from
     * it.
     */
    @FragmentArg
    protected Booking booking;

    @FragmentArg
    protected Long listingId;

    /**
     * Which of these two is set decides the request in btnApplyCode: a non-null listener selects
     * the renter quotation path, otherwise the owner path runs.
     */
    private Listener listener;
    private OwnerListener ownerListener;

    /**
     * Receives the recomputed quote together with the trimmed code the user entered.
     */
    public interface Listener {
        void onApplyPressed(PricingQuote pricingQuote, String discountCode);
    }

    /**
     * Receives the server's result of applying the vendor discount.
     */
    public interface OwnerListener {
        void onApplyPressed(RemoveVendorDiscountData data);
    }

    /**
     * Builds the fragment with no arguments, so quotation, booking and listingId stay null.
     */
    public static DiscountCodeFragment newInstance() {
        return DiscountCodeFragment_.builder().build();
    }

    public static DiscountCodeFragment newInstanceQuotation(GetQuotation quotation, Long listingId) {
        return DiscountCodeFragment_.builder().quotation(quotation).listingId(listingId).build();
    }

    public static DiscountCodeFragment newInstanceQuotation(Booking booking) {
        return DiscountCodeFragment_.builder().booking(booking).build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resize lets the layout shrink above the keyboard so the field and the apply button stay
        // visible; onDestroy switches to ADJUST_NOTHING.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets ADJUST_NOTHING rather than whatever mode was in place before onCreate.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOwnerListener(OwnerListener ownerListener) {
        this.ownerListener = ownerListener;
    }

    @AfterViews
    protected void initView() {

        // The keyboard's Done action takes the same path as tapping the apply button; other
        // actions return false so their default handling continues.
        etDiscountCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnApplyCode();
                    return true;
                }
                return false;
            }
        });
    }

    @Click
    protected void ivBack() {
        onBackPressed();
    }

    @Click
    protected void btnApplyCode() {
        // The check uses the raw text. Trimming happens later and only on the renter path; the
        // owner path sends the text as typed.
        if (!etDiscountCode.getText().toString().isEmpty()) {
            if (listener != null) {
                quotation.setVendorDiscountSlug(etDiscountCode.getText().toString().trim());
                getQuotation();
            } else
                applyDiscountOwner();
        } else {
            // Empty input shows an alert and sends no request.
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_enter_a_discount_code, null);
        }
    }

    private void getQuotation() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getQuotationRenter(listingId, new GetQuotationContainer(quotation))
                .enqueue(new SHOCallback<PricingQuote>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<PricingQuote>> call, Response<SHOBaseResponse<PricingQuote>> response) {
                        // The request is asynchronous, so the fragment may be gone when the
                        // response arrives; reading its field or popping it then would act on a
                        // screen that no longer exists.
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        if (listener != null) {
                            // The code is read again from the field, so it reflects the field's
                            // text when the response arrives.
                            listener.onApplyPressed(response.body().data, etDiscountCode.getText().toString().trim());
                            onBackPressed();
                        }

                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<PricingQuote>> call, SHOBaseResponse errorResponse) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                    }
                });
    }

    /**
     * The discount is addressed by the booking's listing id and its quotation's uuid; the code
     * goes inside SetVendorDiscountRequest untrimmed.
     */
    private void applyDiscountOwner() {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .applyVendorDiscount(booking.getListing().getId(),
                        booking.getQuotation().getUuid(),
                        new SetVendorDiscountRequest(etDiscountCode.getText().toString()))
                .enqueue(new SHOCallback<RemoveVendorDiscountData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<RemoveVendorDiscountData>> call, Response<SHOBaseResponse<RemoveVendorDiscountData>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // The fragment only pops when an owner listener is set; without one the
                        // screen stays open after success.
                        if (ownerListener != null) {
                            ownerListener.onApplyPressed(response.body().data);
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<RemoveVendorDiscountData>> call, SHOBaseResponse errorResponse) {

                    }
                });
    }
}
