/*
 * Drives a renter's booking request for one listing. It seeds a quotation request from the search
 * dates, then gathers more input: insurance criteria answers, on-demand pick-up and drop-off times
 * and places, acceptance of rules and insurance terms, and a discount code. It asks the server for
 * a new price quote whenever any of these changes. Each quote request gets a sequence number, so
 * only the newest response updates the price, and the request button is enabled only after a valid
 * quote with rules and terms accepted. Confirming sends the quote's uuid, the acceptance flags and
 * the host message to create the booking. Views come from BookingSummaryFragment, and
 * AndroidAnnotations generates the subclass that binds views, clicks, receivers and arguments.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.bookings.AdapterInsuranceCriteria;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.PriceItem;
import com.zenrilio.app.model.booking.PricingQuote;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteria;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteriaBoolean;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteriaInteger;
import com.zenrilio.app.model.booking.requestbooking.CreateBooking;
import com.zenrilio.app.model.booking.requestbooking.CreateBookingContainer;
import com.zenrilio.app.model.booking.requestbooking.GetQuotation;
import com.zenrilio.app.model.booking.requestbooking.GetQuotationContainer;
import com.zenrilio.app.model.listing.InsuranceCriteria;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.model.location.NearYou;
import com.zenrilio.app.model.location.NearYouRequest;
import com.zenrilio.app.model.location.lookup.LookupData;
import com.zenrilio.app.ui.fragment.account.SettingsAddCardFragment;
import com.zenrilio.app.ui.fragment.others.DiscountCodeFragment;
import com.zenrilio.app.ui.fragment.others.MessageFullScreenFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleLocationFragment;
import com.zenrilio.app.ui.fragment.renter.search.PriceBreakdownFragment;
import com.zenrilio.app.ui.fragment.renter.search.VehicleRulesFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_booking_summary)
public class RenterNewBookingFragment extends BookingSummaryFragment implements OnDateSetListener {

    /**
     * Request body that every input handler changes in place and that requestNewQuotation resends.
     * It is built in the constructor, so handlers can write to it before updateInformation copies
     * the search dates.
     */
    private GetQuotation getQuotation;
    @ViewById
    protected RecyclerView rvInsuranceCriteria;
    /**
     * Holds the listing's insurance criteria together with the renter's current answers, which
     * getInsuranceCriteriaList reads on every quote request.
     */
    private AdapterInsuranceCriteria adapter;
    private TimePickerDialog timePicker;
    /**
     * Set as a side effect of isDataValidForQuotation: false only when an on-demand location or
     * time is missing. It selects between the "fill all fields" and "quote not available" errors.
     */
    private boolean isOnDemandValidated;
    /**
     * Last successful quote, null until the first success. Booking confirmation and price
     * breakdown do nothing while it is null, and requestBooking sends its uuid.
     */
    private Quotation quotation;
    /**
     * True when the user's verifications do not require a payment method, or after an
     * "update_payments" broadcast. When false, tapping the payment row opens the add-card screen.
     */
    private boolean cardExists;
    private static final String TAG_PICK_UP = "pick_up";
    private static final String TAG_DROP_OFF = "drop_off";
    @FragmentArg("listing")
    protected Listing listing;
    @FragmentArg("listingSearchRequest")
    protected ListingSearchRequest listingSearchRequest;
    @Nullable
    private String messageToOwner;
    private boolean isInsuranceTermsAccepted;
    @ViewById
    protected View vNameDivider;
    /**
     * Becomes true only through the VehicleRulesFragment callback and is never reset here; it is
     * one of the three conditions for enabling the request button.
     */
    private boolean rulesAccepted = false;
    /**
     * Set when the user clears the discount. The discount row is reset only once the next quote
     * succeeds, so a failed requote leaves the visible code in place.
     */
    private boolean removeDiscount;
    /**
     * An empty string means no discount and is sent as a null vendor discount slug.
     */
    private String discountCode = "";
    /**
     * Incremented on each quote attempt that reaches the request, including attempts that then
     * fail validation. This makes any response still in flight stale, so it cannot overwrite the
     * error state.
     */
    private int quotationRequestCount;

    public RenterNewBookingFragment() {
        this.getQuotation = new GetQuotation();
    }

    public static RenterNewBookingFragment newInstance(Listing listing, ListingSearchRequest listingSearchRequest) {
        return RenterNewBookingFragment_.builder().listing(listing).listingSearchRequest(listingSearchRequest).build();
    }

    @Override
    protected Variant getVariantDetail() {
        return listing.getVariant();
    }

    /**
     * Order matters here: cardExists must be set before updateInformation reads it in
     * loadPaymentMethod. The adapter must exist before loadInsuranceCriteria and before any
     * requestNewQuotation, which reads adapter.getDataSet().
     */
    @Override
    protected void initView() {
        if (!listing.getOnDemand()) {
            rlOnDemand.setVisibility(View.GONE);
        }
        llLocation.setVisibility(View.GONE);
        // A card is assumed to exist when a payment method is not among the required
        // verifications.
        cardExists = !DataManager.getInstance().getUserInfoData().getUser().getVerificationsRequired().isPaymentMethod();
        initInsuranceCriteriaRecycleView();
        loadInsuranceCriteria();
        updateInformation();
        if (listing != null) {
            SHOAnalyticsManager.logEventBookingRequestStarted(listing);
        }
    }

    @Override
    protected void configureViewsVisibility() {
        btnRequest.setVisibility(View.VISIBLE);
        llInsurance.setVisibility(View.VISIBLE);

        // if there is no insurance information, hide the driving history views
        if (listing.getCountryConfiguration().getInsuranceProvider().getCriteria() == null || listing.getCountryConfiguration().getInsuranceProvider().getCriteria().size() == 0) {
            tvDrivingHistoryLabel.setVisibility(View.GONE);
            vDrivingHistoryBottomDivider.setVisibility(View.GONE);
            vNameDivider.setVisibility(View.GONE);
        } else {
            tvDrivingHistoryLabel.setVisibility(View.VISIBLE);
        }

        rlAgreeToRules.setVisibility(View.VISIBLE);
        rlAgreeToInsuranceRules.setVisibility(View.VISIBLE);
        rlHostMessage.setVisibility(View.VISIBLE);
        rlPaymentMethod.setVisibility(View.VISIBLE);
        rlVehicleSurvey.setVisibility(View.GONE);
        // The discount code row is shown only in vendor builds and otherwise keeps its layout
        // visibility.
        if (FLEUtils.isVendorVersion())
            rlDiscountCode.setVisibility(View.VISIBLE);

    }

    private void updateInformation() {
        // Without a search request, the start and end come from whatever GetQuotation holds by
        // default.
        if (listingSearchRequest != null) {
            Search search = listingSearchRequest.getSearch();
            getQuotation.setStartAt(search.getStartAt());
            getQuotation.setEndAt(search.getEndAt());
        }
        updateStartAndEndTime(getQuotation.getStartAtDateTime(), getQuotation.getEndAtDateTime());
        updateOwnerDetails(listing.getUser());
        loadPaymentMethod();
        // With no criteria to answer, the first quote is requested at once. Otherwise quoting
        // waits for later triggers such as the adapter callback, the on-demand switch or
        // acceptance events.
        if (listing.getCountryConfiguration().getInsuranceProvider().getCriteria() == null || listing.getCountryConfiguration().getInsuranceProvider().getCriteria().size() == 0) {
            requestNewQuotation();
        }
    }

    private void loadPaymentMethod() {
        // When no card exists, the label keeps its layout text and color.
        if (cardExists) {
            tvPaymentMethod.setText(R.string.card);
            tvPaymentMethod.setTextColor(getResources().getColor(R.color.colorFleetBlack));
        }
    }

    private void initInsuranceCriteriaRecycleView() {
        rvInsuranceCriteria.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvInsuranceCriteria.setLayoutManager(manager);
        // The adapter callback requests a new quote, so each change to a criterion answer reprices
        // the booking.
        adapter = new AdapterInsuranceCriteria(getActivity(), () -> requestNewQuotation());
        rvInsuranceCriteria.setAdapter(adapter);
        // Disabling nested scrolling lets the list scroll with its enclosing view instead of on
        // its own.
        rvInsuranceCriteria.setNestedScrollingEnabled(false);
    }

    private void loadInsuranceCriteria() {
        adapter.setNewDataSet(listing.getCountryConfiguration().getInsuranceProvider().getCriteria());
    }

    //region TIME PICKER

    private void setupPicker(boolean isPickUp) {
        // The dialog picks hours and minutes only. It starts at the quote's current start or end
        // time, and onDateSet keeps only the time of day.
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.save))
                .setTitleStringId(isPickUp ? getString(R.string.pick_up_time) : getString(R.string.drop_off_time))
                .setHourText(getString(R.string.unit_hour))
                .setMinuteText(getString(R.string.unit_minute))
                .setCyclic(false)
                .setCurrentMillseconds((isPickUp ? getQuotation.getStartAtDateTime() : getQuotation.getEndAtDateTime()).toDate().getTime())
                .setThemeColor(getResources().getColor(R.color.colorFleetBlue))
                .setType(Type.HOURS_MINS)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorFleetBlue))
                .setWheelItemTextSize(12)
                .build();
    }

    /**
     * Example: a pick of 14:30 gives getMillisOfDay 52,200,000, which divides to 52,200. The
     * picked time is stored before validation, and a new quote is requested even when validation
     * clears the field, so a cleared time disables the button.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // seconds since the start of the day
        long millis = new DateTime(millseconds).getMillisOfDay();
        millis /= 1000;
        // The tag is the one passed to show() by llPickUpTime or llDropOffTime, and it tells which
        // end was edited.
        if (timePickerView.getTag().equals(TAG_PICK_UP)) {
            getQuotation.getOnDemandLocation().setPickUpTime(millis);
            if (isDropOffTimeAfterPickUp(TAG_PICK_UP)) {
                // Passes null for the side that did not change, so only the edited time label is
                // updated.
                updatePickupAndDropOffTime(millis, null);
            }
        } else {
            getQuotation.getOnDemandLocation().setDropOffTime(millis);
            if (isDropOffTimeAfterPickUp(TAG_DROP_OFF)) {
                updatePickupAndDropOffTime(null, millis);
            }
        }
        requestNewQuotation();
    }

    /**
     * Applies only to same-day searches, where start equals end. Example: pick-up 64,800 (18:00)
     * and drop-off 36,000 (10:00) shows an alert, clears just the field that was edited and
     * returns false. If either time is null the check passes.
     */
    private boolean isDropOffTimeAfterPickUp(String picker) {
        if (listingSearchRequest != null && listingSearchRequest.getSearch().getStartAt().longValue() == listingSearchRequest.getSearch().getEndAt().longValue() &&
                getQuotation.getOnDemandLocation().getPickUpTime() != null &&
                getQuotation.getOnDemandLocation().getDropOffTime() != null &&
                getQuotation.getOnDemandLocation().getPickUpTime() > getQuotation.getOnDemandLocation().getDropOffTime()) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.pick_up_drop_off_prompt), null);
            if (picker.equals(TAG_PICK_UP)) {
                tvPickUpTime.setText("");
                getQuotation.getOnDemandLocation().setPickUpTime(null);
            } else {
                tvDropOffTime.setText("");
                getQuotation.getOnDemandLocation().setDropOffTime(null);
            }
            return false;
        } else {
            return true;
        }
    }

    //endregion

    //region LISTENERS

    @Click
    protected void ivClearDiscount() {
        // The discount view is not hidden here; handleQuotationSuccess hides it after the
        // discount-free quote arrives.
        removeDiscount = true;
        discountCode = "";
        requestNewQuotation();
    }

    @Click
    protected void rlDiscountCode() {
        // The discount screen gets the live request object and the listing id, so it can quote
        // with the code itself.
        final DiscountCodeFragment discountCodeFragment = DiscountCodeFragment.newInstanceQuotation(getQuotation, listing.getId());
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), R.id.fullScreenContainer, discountCodeFragment, true);
        // The listener receives an already discounted quote and shows it directly, without sending
        // another request from here.
        discountCodeFragment.setListener((result, discoutCode) -> {
            ivClearDiscount.setVisibility(View.VISIBLE);
            discountCode = discoutCode;
            tvDiscountCode.setText(discountCode);
            handleQuotationSuccess(result.getQuotation());
        });
    }

    @Click
    public void tvPaymentMethod() {
        // With a card on file, tapping the payment method does nothing.
        if (!cardExists) {
            openPaymentMethodList();
        }
    }

    @Click
    public void switchOnDemand() {
        // requestNewQuotation reads the switch state into the request, so toggling reprices.
        requestNewQuotation();
    }

    @Click
    public void llPickUpTime() {
        setupPicker(true);
        timePicker.show(getFragmentManager(), TAG_PICK_UP);
    }

    @Click
    public void llDropOffTime() {
        setupPicker(false);
        timePicker.show(getFragmentManager(), TAG_DROP_OFF);
    }

    @Click
    public void llPickUpLocation() {
        // Opens the location picker in the container holding this fragment. Its callback stores
        // the coordinates, shows the geocoded city and requotes.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerAddVehicleLocationFragment.newInstance(OwnerAddVehicleLocationFragment.Purpose.RENTER_ON_DEMAND_PICK_UP, location -> {
                    getQuotation.getOnDemandLocation().getPickUpLocation().setLatitude(location.getLatitude());
                    getQuotation.getOnDemandLocation().getPickUpLocation().setLongitude(location.getLongitude());
                    reverseGeocode(location.getLatitude(), location.getLongitude(), tvPickUpLocation);
                    this.requestNewQuotation();
                }), true);
    }

    @Click
    public void llDropOffLocation() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerAddVehicleLocationFragment.newInstance(OwnerAddVehicleLocationFragment.Purpose.RENTER_ON_DEMAND_DROP_OFF, location -> {
                    // The drop-off counterpart of the pick-up handler, writing into the drop-off
                    // location of the on-demand block.
                    getQuotation.getOnDemandLocation().getDropOffLocation().setLatitude(location.getLatitude());
                    getQuotation.getOnDemandLocation().getDropOffLocation().setLongitude(location.getLongitude());
                    reverseGeocode(location.getLatitude(), location.getLongitude(), tvDropOffLocation);
                    this.requestNewQuotation();
                }), true);
    }

    @Click
    public void rlAgreeToRules() {
        // The acceptance callback can run after views are gone, hence the null check before
        // updating the checkmark.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                VehicleRulesFragment.newInstance(listing, () -> {
                    rulesAccepted = true;
                    requestNewQuotation();
                    if (ivVehicleRules != null) {
                        ivVehicleRules.setImageResource(R.drawable.check_blk);
                    }
                }), true);
    }

    @Click
    public void rlAgreeToInsuranceRules() {
        // The result of the terms screen comes back through the "insurance_terms_accepted" and
        // "insurance_terms_not_accepted" broadcasts handled below.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                InsuranceTermsFragment.newInstance(listing, true), true);
    }

    @Click
    public void btnRequest() {
        if (quotation == null) return;

        long days = quotation.getDays();

        // Starts from the monthly price. If a first charge exists and the monthly price is
        // positive, it is replaced by that charge total truncated to a long: 1150.75 becomes 1150.
        // Bookings of 28 or more days with a positive amount get the long-rental confirmation.
        long showOffPrice = Listing.getMonthlyPriceSafely(listing);
        PriceItem rentalPrice = quotation.getFirstChargePrice();
        if (rentalPrice != null && showOffPrice > 0) {
            showOffPrice = Double.valueOf(rentalPrice.getTotal().getAmount().doubleValue()).longValue();
        }

        String title;
        String bodyMessage;

        if (days >= 28 && showOffPrice > 0) {

            title = getString(R.string.confirm_dialog_title);

            String showOffPriceString = SHOUtils.getMoneyFormattedFromUnit(showOffPrice, true, listing.getCountryConfiguration().getCountry().getCurrency());
            // A zero deposit picks the wording without a security deposit.
            double deposit = quotation.getDepositChargePrice().getTotal().getAmount().doubleValue();

            if (deposit != 0) {
                bodyMessage = getString(R.string.confirm_dialog_message_pattern, showOffPriceString);
            } else {
                bodyMessage = getString(R.string.confirm_dialog_message_pattern_no_security_deposit, showOffPriceString);
            }
        } else {
            title = getString(R.string.booking_request);
            bodyMessage = getString(R.string.confirm_booking_request_message);
        }

        // OK dismisses the dialog and sends the booking request; Cancel only dismisses.
        FLEAlertUtils.showAlertCustomButtons(getContext(), title, bodyMessage,
                (dialog, which) -> {
                    dialog.dismiss();
                    requestBooking();
                },
                getString(R.string.ok),
                (dialog, which) -> dialog.dismiss(),
                getString(R.string.cancel));
    }

    @Click
    @Override
    public void tvPriceBreakdownLabel() {
        if (quotation == null) return;
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                PriceBreakdownFragment.newInstance(quotation, listing.getVariant()), true);
    }

    @Click
    public void tvAddMessageButton() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                MessageFullScreenFragment.newInstance(getString(R.string.host_message), messageToOwner, messageToOwner -> {
                    this.messageToOwner = messageToOwner;
                    tvAddMessageButton.setText(messageToOwner.isEmpty() ? R.string.add : R.string.edit);
                }), true);
    }

    /**
     * Resets the discount row to its empty state after a successful quote without a discount.
     */
    private void hideDiscountView() {
        ivClearDiscount.setVisibility(View.GONE);
        tvDiscountCode.setText(R.string.add);
        discountCode = "";
    }

    private void openPaymentMethodList() {
        // Unlike other screens, the add-card screen goes into the container id kept by
        // DataManager. The "update_payments" receiver below marks the card as present.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(
                getActivity(),
                DataManager.getInstance().getContainerId(),
                SettingsAddCardFragment.newInstance(null), true);
    }

    //endregion

    @NonNull
    private List<NewInsuranceCriteria> getInsuranceCriteriaList() {
        // Converts each adapter entry into a request object with its validity from FLEUtils.
        // Boolean criteria are cast to Boolean, and all others become ints: a Double is truncated,
        // so 2.9 becomes 2, while an Integer is used as is.
        List<NewInsuranceCriteria> list = new ArrayList<>();
        for (InsuranceCriteria insuranceCriteria : adapter.getDataSet()) {
            if (insuranceCriteria.getType() == InsuranceCriteria.Type.BOOLEAN) {
                list.add(new NewInsuranceCriteriaBoolean(insuranceCriteria.getId(), (Boolean) insuranceCriteria.getCurrentValue(), FLEUtils.isInsuranceCriteriaValid(insuranceCriteria)));
            } else {
                int currentValue = insuranceCriteria.getCurrentValue() instanceof Double ? ((Double) insuranceCriteria.getCurrentValue()).intValue() : (Integer) insuranceCriteria.getCurrentValue();
                list.add(new NewInsuranceCriteriaInteger(insuranceCriteria.getId(), currentValue, FLEUtils.isInsuranceCriteriaValid(insuranceCriteria)));
            }
        }
        return list;
    }

    private boolean isDataValidForQuotation() {
        // Reset on every call, so the flag reflects only the latest validation.
        isOnDemandValidated = true;
        if (getQuotation.getInsuranceCriteria() == null) {
            return false;
        }
        if (getQuotation.getStartAt() == null) {
            return false;
        }
        if (getQuotation.getEndAt() == null) {
            return false;
        }
        // On-demand bookings need both locations with latitude and longitude plus both times. A
        // missing one marks the failure as on-demand.
        if (getQuotation.getOnDemand()) {
            if (getQuotation.getOnDemandLocation().getPickUpLocation() == null || getQuotation.getOnDemandLocation().getPickUpLocation().getLatitude() == null ||
                    getQuotation.getOnDemandLocation().getPickUpLocation().getLongitude() == null) {
                isOnDemandValidated = false;
                return false;
            }
            if (getQuotation.getOnDemandLocation().getDropOffLocation() == null || getQuotation.getOnDemandLocation().getDropOffLocation().getLatitude() == null ||
                    getQuotation.getOnDemandLocation().getDropOffLocation().getLongitude() == null) {
                isOnDemandValidated = false;
                return false;
            }
            if (getQuotation.getOnDemandLocation().getPickUpTime() == null) {
                isOnDemandValidated = false;
                return false;
            }
            if (getQuotation.getOnDemandLocation().getDropOffTime() == null) {
                isOnDemandValidated = false;
                return false;
            }
            // Joda counts whole days in the interval, so start and end 30 hours apart give 1. Only
            // then must the drop-off time of day not come before the pick-up time.
            if (Days.daysIn(new Interval(getQuotation.getStartAtDateTime(), getQuotation.getEndAtDateTime())).getDays() == 1) {
                if (getQuotation.getOnDemandLocation().getDropOffTime() < getQuotation.getOnDemandLocation().getPickUpTime()) {
                    return false;
                }
            }
        }
        // Any criterion marked invalid blocks the quote.
        for (NewInsuranceCriteria newInsuranceCriteria : getQuotation.getInsuranceCriteria()) {
            if (!newInsuranceCriteria.isCriteriaValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * UPDATE PAYMENT INFO IF USER ADDED OR EDITED THEM
     */
    @Receiver(actions = "update_payments", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updatePaymentMethodInfo() {
        // The receiver is registered between onStart and onStop, so broadcasts sent while the
        // fragment is stopped are not seen.
        cardExists = true;
        loadPaymentMethod();
    }

    //region DRIVING HISTORY TERMS

    @Receiver(actions = "insurance_terms_accepted", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void insuranceTermsAccepted() {
        // Updates the checkmark and requotes, so the button's enabled state reflects the new flag.
        isInsuranceTermsAccepted = true;
        ivInsuranceRules.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
        requestNewQuotation();
    }

    @Receiver(actions = "insurance_terms_not_accepted", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void insuranceTermsNotAccepted() {
        isInsuranceTermsAccepted = false;
        ivInsuranceRules.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
        requestNewQuotation();
    }

    //endregion

    private void handleQuotationSuccess(Quotation newQuotation) {
        // The last price item is shown as the headline price, so the list must not be empty.
        tvPrice.setText(newQuotation.getPriceItems().get(newQuotation.getPriceItems().size() - 1).getFormattedPrice());
        quotation = newQuotation;

        tvNights.setText(String.valueOf(newQuotation.getDays()));

        progressQuotation.setVisibility(View.GONE);
        tvQuotationError.setVisibility(View.GONE);
        // The button is enabled only when rules and insurance terms are accepted and the current
        // input still validates.
        btnRequest.setEnabled(rulesAccepted && isDataValidForQuotation() && isInsuranceTermsAccepted);

        // Completes a discount removal requested by ivClearDiscount, then clears the flag so later
        // quotes leave the row alone.
        if (removeDiscount) {
            hideDiscountView();
            removeDiscount = false;
        }
        handlePriceBreakdownDisplay(listing, newQuotation);
    }

    private void requestNewQuotation() {
        // Skips all work once the fragment can no longer show views.
        if (!isFragmentStillAvailable()) {
            return;
        }
        // Criteria and the on-demand flag are rebuilt from the UI on every call, so the request
        // always mirrors what is on screen.
        getQuotation.setInsuranceCriteria(getInsuranceCriteriaList());
        getQuotation.setOnDemand(switchOnDemand.isChecked());

        // button stays disabled until the new quote arrives; it is then enabled only if user
        // agreed to rules and insurance terms and all data is valid
        btnRequest.setEnabled(false);
        // Captured in the callback so onSuccess can tell whether a newer request has since been
        // made.
        final int requestNumber = ++quotationRequestCount;

        if (!discountCode.isEmpty()) {
            getQuotation.setVendorDiscountSlug(discountCode);
        } else {
            getQuotation.setVendorDiscountSlug(null);
        }

        if (!isDataValidForQuotation()) { // if quotation not valid
            tvPrice.setVisibility(View.INVISIBLE);
            tvQuotationError.setVisibility(View.VISIBLE);
            // A missing on-demand field asks the user to fill all fields; other failures say the
            // quote is not available.
            tvQuotationError.setText(isOnDemandValidated ? R.string.quotation_not_available : R.string.error_fill_all_fields);
            tvPriceBreakdownLabel.setVisibility(View.INVISIBLE);
            tvPriceBreakdownGeneralDesc.setVisibility(View.GONE);
            hidePriceBlock();
            return;
        }

        tvPrice.setVisibility(View.VISIBLE);
        tvPrice.setTextColor(getResources().getColor(R.color.colorFleetBlack));
        tvPrice.setText("");

        tvPriceBreakdownLabel.setVisibility(View.VISIBLE);

        // Vendors that turn off pricing breakdowns hide the breakdown link.
        if (listing.getUser().getVendorLocation() != null && !listing.getUser().getVendorLocation().getVendor().getShowsBookingPricingBreakdown()) {
            tvPriceBreakdownLabel.setVisibility(View.GONE);
        }

        tvQuotationError.setVisibility(View.GONE);
        // Passes the previous quote, which is null before the first success, while the new one
        // loads.
        handlePriceBreakdownDisplay(listing, quotation);
        progressQuotation.setVisibility(View.VISIBLE);

        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getQuotationRenter(listing.getId(), new GetQuotationContainer(getQuotation))
                .enqueue(new SHOCallback<PricingQuote>(this.getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<PricingQuote>> call, Response<SHOBaseResponse<PricingQuote>> response) {
                        // The response can arrive after the fragment is gone. This guard avoids
                        // touching views that no longer exist. A response to an older request is
                        // ignored.
                        if (!isFragmentStillAvailable() || requestNumber != quotationRequestCount) {
                            return;
                        }
                        handleQuotationSuccess(response.body().data.getQuotation());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<PricingQuote>> call, SHOBaseResponse response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // Any error leaves the button disabled and hides the price until a later
                        // quote succeeds.
                        btnRequest.setEnabled(false);
                        tvPrice.setVisibility(View.INVISIBLE);
                        tvQuotationError.setVisibility(View.VISIBLE);
                        tvQuotationError.setText(R.string.quotation_not_available);

                        tvPriceBreakdownLabel.setVisibility(View.GONE);

                        hidePriceBlock();
                        progressQuotation.setVisibility(View.GONE);

                        tvPriceBreakdownGeneralDesc.setVisibility(View.GONE);
                    }
                });
    }

    private void requestBooking() {
        // Uses the last successful quote, which btnRequest has checked is present. The host
        // message is null if the user never wrote one.
        CreateBooking booking = new CreateBooking();
        booking.setAgreedToRules(rulesAccepted);
        booking.setHostMessage(messageToOwner);
        booking.setQuotation(quotation.getUuid());
        booking.setAgreedToInsuranceTerms(isInsuranceTermsAccepted);

        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .requestBookingRenter(listing.getId(), new CreateBookingContainer(booking))
                .enqueue(new SHOCallback<SHOBaseData>(this.getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        // On success, asks the hosting activity by broadcast to switch to the
                        // bookings tab, then shows a toast and logs analytics. Errors are left to
                        // SHOCallback, and nothing is done here.
                        getActivity().sendBroadcast(new Intent("select_tab").putExtra("tab_id", R.id.tab_bookings));
                        Toast.makeText(getActivity(), R.string.booking_requested_toast, Toast.LENGTH_SHORT).show();
                        SHOAnalyticsManager.logEventBookingRequestCompleted(listing, quotation);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {

                    }
                });
    }

    /**
     * Writes the city of the given coordinates into the given label. On error the label keeps its
     * previous text.
     */
    private void reverseGeocode(double latitude, double longitude, final TextView textView) {
        NearYou nearYou = new NearYou(latitude, longitude);

        SHOApiBuilder.getApiBuilder(getActivity(), true).reverseGeocode(new NearYouRequest(nearYou))
                .enqueue(new SHOCallback<LookupData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<LookupData>> call, Response<SHOBaseResponse<LookupData>> response) {
                        textView.setText(response.body().data.getLocation().getCity());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<LookupData>> call, SHOBaseResponse response) {

                    }
                });
    }
}
