/*
 * Base of the booking screens that share one layout. It binds the views, titles the vehicle from
 * the variant and then lets a subclass fill the screen and pick its sections. Subclasses call
 * loadBookingDetails with a fetched booking, the owner or renter helpers with a user, and
 * handlePriceBreakdownDisplay with a quotation. The booking and quotation passed in are kept, so
 * later taps on the survey row, the breakdown link or cancel can act on them without arguments.
 * Cancelling calls the API and, on success, removes this screen and broadcasts update_bookings.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.PriceItem;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.booking.survey.BookingSurveyListFragment;
import com.zenrilio.app.ui.fragment.renter.search.PriceBreakdownFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shared screen of a booking: vehicle, the other party, dates, on-demand details, driving history,
 * agreements, payment, discount, price and signatures. The owner summary, the renter summary and
 * the new booking request fill it through the helpers below and choose which sections show; every
 * optional section starts hidden in fragment_booking_summary.
 */
@EFragment
public abstract class BookingSummaryFragment extends BaseFragment {

    /**
     * Each field is bound by its name as a view id once the view is created, and is null before
     * that.
     */
    @ViewById protected ImageView ivCar;
    @ViewById protected TextView tvMakeModel;
    @ViewById protected ImageView ivUserAvatar;
    @ViewById protected TextView tvUserName;
    @ViewById protected TextView tvStartDate;
    @ViewById protected TextView tvEndDate;

    @ViewById protected LinearLayout llLocation;
    @ViewById protected TextView tvAddressLocation;

    @ViewById protected RelativeLayout rlOnDemand;
    @ViewById protected SwitchCompat switchOnDemand;
    @ViewById protected TextView tvPickUpTime;
    @ViewById protected TextView tvDropOffTime;
    @ViewById protected TextView tvPickUpLocation;
    @ViewById protected TextView tvDropOffLocation;

    @ViewById protected TextView tvDrivingHistoryLabel;
    @ViewById protected LinearLayout llInsurance;
    @ViewById protected LinearLayout llLicenseDetail;
    @ViewById protected TextView tvLicenseNumber;
    @ViewById protected TextView tvLicenseType;
    @ViewById protected TextView tvLicenseIssueDate;
    @ViewById protected TextView tvLicenseCountryOfReg;
    @ViewById protected View vDrivingHistoryBottomDivider;

    @ViewById protected RelativeLayout rlVehicleSurvey;
    @ViewById protected ImageView ivVehicleSurvey;
    @ViewById protected RelativeLayout rlSurveyDescription;
    @ViewById protected RelativeLayout rlAgreeToRules;
    @ViewById protected ImageView ivVehicleRules;
    @ViewById protected RelativeLayout rlAgreeToInsuranceRules;
    @ViewById protected ImageView ivInsuranceRules;

    @ViewById protected RelativeLayout rlHostMessage;
    @ViewById protected TextView tvHostMessage;
    @ViewById protected TextView tvAddMessageButton;
    @ViewById protected RelativeLayout rlPaymentMethod;
    @ViewById protected TextView tvPaymentMethod;
    @ViewById protected RelativeLayout rlDiscountCode;
    @ViewById protected TextView tvDiscountCode;
    @ViewById protected ImageView ivClearDiscount;
    @ViewById protected RelativeLayout rlSkipDeposit;
    @ViewById protected ImageView ivSkipDeposit;

    @ViewById protected TextView tvNights;
    @ViewById protected TextView tvPrice;
    @ViewById protected ProgressBar progressQuotation;
    @ViewById protected TextView tvQuotationError;
    @ViewById protected LinearLayout llPriceBlock;
    @ViewById protected TextView tvFirstChargePrice;
    @ViewById protected TextView tvDepositPrice;
    @ViewById protected TextView tvPriceBreakdownGeneralDesc;
    @ViewById protected TextView tvPriceBreakdownLabel;

    @ViewById protected LinearLayout llSignature;
    @ViewById protected ImageView ivRenterSignatureImage;
    @ViewById protected TextView tvRenterSignatureLabel;
    @ViewById protected ImageView ivOwnerSignatureImage;
    @ViewById protected TextView tvOwnerSignatureLabel;

    @ViewById protected Button btnRequest;
    @ViewById protected Button btnAcceptBooking;
    @ViewById protected Button btnRejectBooking;
    @ViewById protected Button btnSwapVehicle;
    @ViewById protected Button btnCheckIn;
    @ViewById protected Button btnCheckOut;
    @ViewById protected Button btnCancel;

    /**
     * Kept by loadBookingDetails for cancelBooking and the survey row, which take no argument.
     * Null on the new booking screen.
     */
    private Booking shownBooking;

    /**
     * The quotation last handed to handlePriceBreakdownDisplay, opened by the price breakdown link.
     */
    @Nullable
    private Quotation shownQuotation;

    /**
     * Variant named at the top and shown in the price breakdown.
     */
    protected abstract Variant getVariantDetail();

    /**
     * Fills the screen; called once the views are bound.
     */
    protected abstract void initView();

    /**
     * Chooses the sections and buttons of the variant; runs after initView so that what it
     * disables stays disabled.
     */
    protected abstract void configureViewsVisibility();

    @AfterViews
    protected void initSummary() {
        Variant variant = getVariantDetail();
        // The first title is make, model and year joined by spaces, so make A, model B and year
        // 2019 give "A B 2019"; loadBookingDetails later replaces it.
        tvMakeModel.setText(variant.getMake().getName() + " " + variant.getModel().getName() + " " + variant.getYear().getYear());
        initView();
        configureViewsVisibility();
    }

    @Click
    protected void ivBack() {
        onBackPressed();
    }

    @Click
    public void tvPriceBreakdownLabel() {
        // Nothing opens until a quotation has been shown; a null passed to
        // handlePriceBreakdownDisplay clears it again, so the link then does nothing.
        if (shownQuotation == null) return;
        // Opens in the container that holds this screen, which is the parent of its root view.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                PriceBreakdownFragment.newInstance(shownQuotation, getVariantDetail()), true);
    }

    @Click
    protected void rlVehicleSurvey() {
        // The new booking screen never calls loadBookingDetails, so the survey row does nothing
        // there.
        if (shownBooking == null) return;
        // The survey screen reports back with an "update_survey_status" broadcast when it closes.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                BookingSurveyListFragment.newInstance(shownBooking), true);
    }

    /**
     * Fills the parts every existing booking shows: vehicle, dates, on-demand switch, host message,
     * discount code and total price. Called again after the booking is reloaded.
     */
    protected void loadBookingDetails(Booking booking) {
        // Kept first, so cancelBooking and the survey row always use the booking loaded most
        // recently.
        shownBooking = booking;
        Listing listing = booking.getListing();

        // Only the first gallery entry is shown; a missing or empty gallery leaves ivCar as it
        // was.
        if (listing.getGallery() != null && listing.getGallery().size() > 0) {
            SHOImageUtils.getImage(getActivity(), null, listing.getGallery().get(0).getImages().getLargeUrl(), ivCar);
        }
        // Replaces the variant title from initSummary with the listing name and year, so "My car"
        // and 2019 give "My car 2019".
        tvMakeModel.setText(listing.getListingName() + " " + listing.getVariant().getYear().getYear());

        // Both ends go through the same conversion and the same short month-date format.
        updateStartAndEndTime(SHODateUtil.dateTimeFromS(booking.getStartAt()), SHODateUtil.dateTimeFromS(booking.getEndAt()));

        // The on-demand choice was made when booking; it is shown but can no longer be changed.
        switchOnDemand.setChecked(Boolean.TRUE.equals(booking.getOnDemand()));
        switchOnDemand.setEnabled(false);

        // A host message swaps the add-message button for the message row; without one, both keep
        // their current visibility.
        if (booking.getHostMessage() != null && !booking.getHostMessage().isEmpty()) {
            rlHostMessage.setVisibility(View.VISIBLE);
            tvHostMessage.setText(booking.getHostMessage());
            tvAddMessageButton.setVisibility(View.GONE);
        }

        // Discount codes exist only in the vendor build.
        if (FLEUtils.isVendorVersion()) {
            // Outside the vendor build the row keeps whatever visibility it already has.
            rlDiscountCode.setVisibility(View.VISIBLE);
        }
        // A non-empty slug is shown with a clear icon; a null or empty one shows the add string
        // and hides the clear icon.
        if (booking.getVendorDiscountSlug() != null && !booking.getVendorDiscountSlug().isEmpty()) {
            tvDiscountCode.setText(booking.getVendorDiscountSlug());
            ivClearDiscount.setVisibility(View.VISIBLE);
        } else {
            tvDiscountCode.setText(R.string.add);
            ivClearDiscount.setVisibility(View.GONE);
        }

        Quotation quotation = booking.getQuotation();
        // Without a quotation or a total, tvPrice keeps its previous text.
        if (quotation != null && quotation.getTotalPrice() != null) {
            tvPrice.setText(quotation.getTotalPrice().getFormattedPrice());
        }
    }

    /**
     * Shows the listing's owner, or its vendor location when the owner is a vendor.
     */
    protected void updateOwnerDetails(User owner) {
        // Owner and renter fill the same name and avatar views, so each subclass calls only the
        // helper for the other party.
        showUser(owner);
    }

    protected void updateRenterDetails(User renter) {
        showUser(renter);
    }

    private void showUser(User user) {
        // A null user leaves the name and avatar untouched.
        if (user == null) return;
        // A vendor location wins over the person: its name and medium image are shown instead of
        // the first name and the user's own picture.
        if (user.getVendorLocation() != null) {
            tvUserName.setText(user.getVendorLocation().getName());
            if (user.getVendorLocation().getImages() != null) {
                SHOImageUtils.getImage(getActivity(), null, user.getVendorLocation().getImages().getMediumUrl(), ivUserAvatar);
            }
        } else {
            tvUserName.setText(user.getFirstName());
            if (user.getImages() != null) {
                SHOImageUtils.getImage(getActivity(), null, user.getImages().getMediumUrl(), ivUserAvatar);
            }
        }
    }

    /**
     * Shows the charge lines of the quotation and the link or general note about its breakdown.
     * A null quotation hides the lines. The total itself is written by the caller.
     */
    protected void handlePriceBreakdownDisplay(Listing listing, @Nullable Quotation quotation) {
        // Kept before the null check, so a null quotation also stops the breakdown link from
        // opening anything.
        shownQuotation = quotation;
        if (quotation == null) {
            hidePriceBlock();
            return;
        }

        // Vendors can turn off the breakdown; their renters then get the general note only.
        boolean showsBreakdown = listing.getUser() == null || listing.getUser().getVendorLocation() == null
                || !Boolean.FALSE.equals(listing.getUser().getVendorLocation().getVendor().getShowsBookingPricingBreakdown());
        // The breakdown is dropped only when the owner has a vendor location whose vendor's flag
        // is false; no owner, no vendor location or a null flag all count as showing. For example
        // a null flag keeps the link and shows price_breakdown_desc.
        if (!showsBreakdown) {
            // The link is only ever hidden here, never shown, so otherwise its visibility stays as
            // the layout or a subclass left it.
            tvPriceBreakdownLabel.setVisibility(View.GONE);
        }
        tvPriceBreakdownGeneralDesc.setText(showsBreakdown ? R.string.price_breakdown_desc : R.string.price_breakdown_general_desc);
        tvPriceBreakdownGeneralDesc.setVisibility(View.VISIBLE);

        // Each line hides itself when its price item is missing, so a quotation with a deposit but
        // no first charge shows only the deposit line.
        showPriceLine(tvFirstChargePrice, R.string.first_charge_pattern, quotation.getFirstChargePrice());
        showPriceLine(tvDepositPrice, R.string.security_deposit_pattern, quotation.getDepositChargePrice());
        llPriceBlock.setVisibility(View.VISIBLE);
    }

    private void showPriceLine(TextView textView, int pattern, @Nullable PriceItem priceItem) {
        if (priceItem == null) {
            textView.setVisibility(View.GONE);
        } else {
            // The pattern receives the formatted price as its only argument.
            textView.setText(getString(pattern, priceItem.getFormattedPrice()));
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the block of charge lines; tvPrice and the breakdown texts keep their state.
     */
    protected void hidePriceBlock() {
        llPriceBlock.setVisibility(View.GONE);
    }

    protected void updateStartAndEndTime(DateTime start, DateTime end) {
        // Only the dates are shown here, in the short month-date format.
        tvStartDate.setText(SHODateUtil.dateTimeToString(start, SHODateUtil.DATE_FORMAT_SHORT_MONTH_DATE));
        tvEndDate.setText(SHODateUtil.dateTimeToString(end, SHODateUtil.DATE_FORMAT_SHORT_MONTH_DATE));
    }

    /**
     * Values are seconds of the day; a null leaves that label as it is.
     */
    protected void updatePickupAndDropOffTime(@Nullable Long pickUpSecondsOfDay, @Nullable Long dropOffSecondsOfDay) {
        if (pickUpSecondsOfDay != null) {
            // intValue narrows the Long; a seconds-of-day value, at most 86399, fits in an int.
            tvPickUpTime.setText(SHOUtils.convertSecondToHHMMString(pickUpSecondsOfDay.intValue()));
        }
        if (dropOffSecondsOfDay != null) {
            tvDropOffTime.setText(SHOUtils.convertSecondToHHMMString(dropOffSecondsOfDay.intValue()));
        }
    }

    /**
     * Cancels the booking last shown by loadBookingDetails, then closes this screen and tells the
     * booking lists to reload.
     */
    protected void cancelBooking() {
        // Needs a booking kept by loadBookingDetails; its id is what gets sent.
        SHOApiBuilder.getApiBuilder(getActivity(), true).cancelBooking(shownBooking.getId())
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        // On success this screen is removed first, and the broadcast then goes out
                        // through the application context held by FacebookSdk, which does not
                        // depend on this fragment.
                        SHOFragmentUtils.removeThisFragment(BookingSummaryFragment.this);
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
                    }
                });
    }
}
