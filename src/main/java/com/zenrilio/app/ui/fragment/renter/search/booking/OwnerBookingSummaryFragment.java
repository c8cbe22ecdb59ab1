/*
 * Shows one booking from the owner's side and runs the owner's actions on it, choosing the visible
 * buttons and sections from the booking status. updateInformation fills the inherited views from
 * the booking field. The "update_booking" and "update_survey_status" broadcasts and the discount
 * flow re-fetch that booking through getBooking. Check-in needs two signatures: each signature
 * dialog sets a flag and hands its image to SHOS3Utils, then btnCheckIn uploads the renter image,
 * then the owner image, then sends the check-in, collecting both URLs in checkInBooking.
 * Successful accept, reject and check-in remove this screen and broadcast "update_bookings" so
 * booking lists reload.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOApiList;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.BookingData;
import com.zenrilio.app.model.booking.DepositInfo;
import com.zenrilio.app.model.booking.checkin.CheckInBooking;
import com.zenrilio.app.model.booking.checkin.CheckInBookingContainer;
import com.zenrilio.app.model.booking.checkout.CheckOut;
import com.zenrilio.app.model.booking.checkout.CheckOutBookingContainer;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.location.NearYou;
import com.zenrilio.app.model.location.NearYouRequest;
import com.zenrilio.app.model.location.lookup.LookupData;
import com.zenrilio.app.model.user.me.Identification;
import com.zenrilio.app.model.vendor.vendordiscount.RemoveVendorDiscountData;
import com.zenrilio.app.ui.fragment.others.DiscountCodeFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingsSwapVehicleFragment;
import com.zenrilio.app.ui.fragment.renter.booking.AddReviewFragment;
import com.zenrilio.app.ui.fragment.renter.booking.SignatureFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_booking_summary)
public class OwnerBookingSummaryFragment extends BookingSummaryFragment {

    // region Variables

    @FragmentArg("booking")
    protected Booking booking;

    /**
     * Set true in rlRenterSignature once the renter has drawn. btnCheckIn starts the uploads only
     * when this and secondSignatureDone are both true.
     */
    private boolean firstSignatureDone = false;
    /**
     * Set true in rlOwnerSignature once the owner has drawn.
     */
    private boolean secondSignatureDone = false;
    private String discountCode = "";
    /**
     * Filled across the two chained uploads: the renter URL first, then the owner URL. It is sent
     * as the check-in body once both are in place.
     */
    private CheckInBooking checkInBooking = new CheckInBooking();
    /**
     * Stays null until a discount is applied or removed. removeDiscount then sends this quote uuid
     * in place of the booking's original quotation uuid, so the delete targets the latest pricing
     * quote.
     */
    private String updatedUuid = null;
    /**
     * Toggled by ivSkipDeposit, drawn by handleSkipDeposit, and sent with the accept request.
     */
    private DepositInfo depositInfo = new DepositInfo(false);
    // endregion

    public static OwnerBookingSummaryFragment newInstance(Booking booking) {
        // Use this rather than a constructor, so the generated builder stores the booking as a
        // fragment argument and the generated subclass is the one created.
        return OwnerBookingSummaryFragment_.builder().booking(booking).build();
    }


    // region Override methods

    @Override
    protected Variant getVariantDetail() {
        // Needs a booking with a listing; a missing listing fails here with a null pointer.
        return booking.getListing().getVariant();
    }

    @Override
    protected void initView() {
        // The location row is hidden for the owner; all booking-dependent content comes from
        // updateInformation.
        llLocation.setVisibility(View.GONE);
        updateInformation();
    }

    @Override
    protected void configureViewsVisibility() {

        // If the user is logged in as an owner, but does not have manage bookings permissions
        if (FLEUtils.isVendorVersion() && "owner".equals(DataManager.getInstance().getViewMode()) &&
                !DataManager.getInstance().getUserInfoData().getUser().getPermissions().isManageBookings()) {
            // Without manage-bookings permission, every action control is disabled, even those
            // updateInformation made visible. The swap button is also disabled through its own
            // permission check in the confirmed case.
            disableViews(btnAcceptBooking, btnSwapVehicle, btnCancel, btnCheckIn, btnCheckOut, btnRejectBooking, btnRequest, ivVehicleSurvey, ivOwnerSignatureImage, ivRenterSignatureImage, ivInsuranceRules);
        }
    }
    // endregion

    private void disableViews(View... views) {
        // Each view is disabled and its click listener is cleared, so the generated @Click
        // handlers no longer fire. Only Button instances are also greyed; image views just stop
        // responding.
        for (View view : views) {
            view.setEnabled(false);
            view.setOnClickListener(null);
            if (view instanceof Button) {
                ((Button) view).setTextColor(getResources().getColor(R.color.colorFleetGreyLight));
            }
        }
    }

    // region Methods

    protected void updateInformation() {
        // Fills the shared views from the current booking. The status switch below then decides
        // which actions and sections show, so the switch's visibility choices override anything
        // the helpers above set.
        loadBookingDetails(booking);
        updateRenterDetails(booking.getRenter());
        loadLicenseDetails();
        handleSurveyStatus();

        // Draws the tick from depositInfo; before any toggle it matches the state built in the
        // field initializer.
        handleSkipDeposit();
        handlePriceBreakdownDisplay(booking.getListing(), booking.getQuotation());

        tvDrivingHistoryLabel.setText(R.string.driver_details);

        // Shows the quotation's day count; a booking without a quotation fails here.
        tvNights.setText(String.valueOf(booking.getQuotation() .getDays()));

        handleOnDemand();

        // Only these five statuses change visibility here; any other status leaves the views as
        // the layout and helpers left them.
        switch (booking.getStatus()) {
            case BOOKING_STATE_PENDING:
                // The skip-deposit row shows only for a pending booking of 28 or more days in the
                // vendor build with a deposit total above zero. For 30 days and a deposit of 0,
                // the row is left unchanged. For 10 days, or outside the vendor build, it is
                // hidden.
                if (booking.getQuotation().getDays() >= 28 && FLEUtils.isVendorVersion()) {
                    // if there is a deposit
                    if (booking.getQuotation().getDepositChargePrice().getTotal().getAmount() > 0) {
                        rlSkipDeposit.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlSkipDeposit.setVisibility(View.GONE);
                }

                btnAcceptBooking.setVisibility(View.VISIBLE);
                btnRejectBooking.setVisibility(View.VISIBLE);

                // While a booking is still pending, the renter's licence, driver details and
                // survey are hidden, even though loadLicenseDetails may have shown the licence.
                tvDrivingHistoryLabel.setVisibility(View.GONE);
                llLicenseDetail.setVisibility(View.GONE);
                rlVehicleSurvey.setVisibility(View.GONE);
                vDrivingHistoryBottomDivider.setVisibility(View.GONE);
                break;

            // Once authorisation is required, the owner can only reject; the accept button is not
            // made visible.
            case BOOKING_STATE_AUTH_REQUIRED:
                btnRejectBooking.setVisibility(View.VISIBLE);

                tvDrivingHistoryLabel.setVisibility(View.GONE);
                llLicenseDetail.setVisibility(View.GONE);
                rlVehicleSurvey.setVisibility(View.GONE);
                vDrivingHistoryBottomDivider.setVisibility(View.GONE);
                rlSkipDeposit.setVisibility(View.GONE);
                break;

            case BOOKING_STATE_CONFIRMED:
                // Swap is offered only in the vendor build and owner view mode. It is visible but
                // disabled when the user lacks manage-bookings permission.
                if (FLEUtils.isVendorVersion() && "owner".equals(DataManager.getInstance().getViewMode())) {
                    btnSwapVehicle.setVisibility(View.VISIBLE);
                    btnSwapVehicle.setEnabled(DataManager.getInstance().getUserInfoData().getUser().getPermissions().isManageBookings());
                }
                // A confirmed booking shows check-in together with the signature block and survey
                // row that check-in depends on.
                btnCheckIn.setVisibility(View.VISIBLE);
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                llSignature.setVisibility(View.VISIBLE);
                rlSkipDeposit.setVisibility(View.GONE);
                break;

            case BOOKING_STATE_IN_PROGRESS:
                // Check-out is made visible here, but handleSurveyStatus has already enabled or
                // disabled it from the survey confirmation.
                btnCheckOut.setVisibility(View.VISIBLE);
                rlSurveyDescription.setVisibility(View.VISIBLE);
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                rlSkipDeposit.setVisibility(View.GONE);
                break;

            case BOOKING_STATE_COMPLETED:
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                rlSurveyDescription.setVisibility(View.GONE);
                rlSkipDeposit.setVisibility(View.GONE);
                break;
        }

        // Once the user interact with the screen, we clear all previous notifications
        FLENotificationUtils.removeAllNotificationsIntents(getActivity());
    }

    /**
     * Picks the filled or empty check icon from depositInfo. It is called on every toggle, so the
     * icon always follows the current flag.
     */
    private void handleSkipDeposit() {
        if(depositInfo.getShouldSkipDeposit()) {
            ivSkipDeposit.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
        } else {
            ivSkipDeposit.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
        }
    }

    private void handleSurveyStatus() {
        // For in-progress and completed bookings, the survey confirmation decides both the tick
        // and whether check-out can be pressed. For example, an unconfirmed survey leaves
        // check-out disabled and grey.
        if (booking.getStatus().equals(Booking.Status.BOOKING_STATE_IN_PROGRESS) ||
                booking.getStatus().equals(Booking.Status.BOOKING_STATE_COMPLETED)) {
            //Vehicle Survey is confirmed or not yet
            if (booking.isSurveyConfirmed()) {
                ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
                btnCheckOut.setEnabled(true);
                btnCheckOut.setTextColor(getResources().getColor(R.color.colorFleetWhite));
            } else {
                ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
                btnCheckOut.setEnabled(false);
                btnCheckOut.setTextColor(getResources().getColor(R.color.colorFleetGrey));
            }
        } else {
            //Vehicle Survey is completed or not yet
            if (booking != null && booking.isSurveyCompleted()) {
                 ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
           } else {
                ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
            }
        }
    }

    /**
     * Shows the licence only when the renter has identification; when it is null, the licence
     * block keeps its current visibility. The issue date is printed as month, slash, year, exactly
     * as the two getters return them.
     */
    private void loadLicenseDetails() {
        final Identification identification = booking.getRenter().getIdentification();
        if (identification != null) {
            // If identification is not null, we display it
            llLicenseDetail.setVisibility(View.VISIBLE);
            tvLicenseNumber.setText(identification.getLicenseNumber());
            tvLicenseType.setText(identification.getIdentificationType().getName());
            tvLicenseIssueDate.setText(identification.getIssueMonth() + "/" + identification.getIssueYear());
            tvLicenseCountryOfReg.setText(identification.getCountry().getName());
        }
    }

    /**
     * Non-on-demand listings hide the section. An on-demand listing without details leaves it
     * untouched. Otherwise the pick-up and drop-off times are cast from long seconds to int for
     * the formatter, and the two place names are filled later by separate reverse-geocode
     * requests.
     */
    private void handleOnDemand() {
        if (!booking.getListing().getOnDemand()) {
            rlOnDemand.setVisibility(View.GONE);
        } else if (booking.getOnDemandDetails() != null) {
            // Times are stored in seconds
            tvPickUpTime.setText(SHOUtils.convertSecondToHHMMString(
                    (int) booking.getOnDemandDetails().getPickUpTime().longValue()));
            tvDropOffTime.setText(SHOUtils.convertSecondToHHMMString(
                    (int) booking.getOnDemandDetails().getDropOffTime().longValue()));
            reverseGeocode(booking.getOnDemandDetails().getPickUpLocation().getLatitude(),
                    booking.getOnDemandDetails().getPickUpLocation().getLongitude(), tvPickUpLocation);
            reverseGeocode(booking.getOnDemandDetails().getDropOffLocation().getLatitude(),
                    booking.getOnDemandDetails().getDropOffLocation().getLongitude(), tvDropOffLocation);
        }
    }

    /**
     * Removes the vendor discount on the server; the UI is reset only after that call succeeds.
     */
    @Click
    protected void ivClearDiscount() {
        removeDiscount();
    }

    @Click
    protected void rlDiscountCode() {
        // A discount already set stays locked once the booking is past pending or auth-required.
        // For example, a confirmed booking with a non-empty slug returns here, while a pending
        // booking with the same slug opens the editor.
        if ((booking.getVendorDiscountSlug() != null) && (!booking.getVendorDiscountSlug().equals("")) &&
                (!booking.getStatus().equals(Booking.Status.BOOKING_STATE_PENDING)) &&
                (!booking.getStatus().equals(Booking.Status.BOOKING_STATE_AUTH_REQUIRED))
                ) {
            return;
        } else {
            DiscountCodeFragment fragment = DiscountCodeFragment.newInstanceQuotation(booking);
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), R.id.fullScreenContainer, fragment, true);
            // After a discount is applied, the booking is re-fetched and the new quote uuid is
            // kept, so a later removeDiscount targets that quote.
            fragment.setOwnerListener(new DiscountCodeFragment.OwnerListener() {
                @Override
                public void onApplyPressed(RemoveVendorDiscountData data) {
                    getBooking();
                    updatedUuid = data.getPricingQuote().getUuid();
                }
            });
        }
    }

    @Click
    protected void ivSkipDeposit() {
        // Flips the skip flag; the change only reaches the server when the booking is accepted.
        if (depositInfo.getShouldSkipDeposit()) {
            depositInfo.setShouldSkipDeposit(false);
        } else {
            depositInfo.setShouldSkipDeposit(true);
        }
        handleSkipDeposit();
    }

    @Click
    public void llPickUpLocation() {
        // Assumes on-demand details are present, as they are only when the section was filled. The
        // map label is the raw "latitude, longitude" text.
        SHOUtils.openMapsAtLocation(getActivity(), new LatLng(
                booking.getOnDemandDetails().getPickUpLocation().getLatitude(),
                booking.getOnDemandDetails().getPickUpLocation().getLongitude()),
                booking.getOnDemandDetails().getPickUpLocation().getLatitude() + ", " +
                        booking.getOnDemandDetails().getPickUpLocation().getLongitude()
        );
    }

    @Click
    public void llDropOffLocation() {
        // Same as the pick-up handler, using the drop-off point.
        SHOUtils.openMapsAtLocation(getActivity(), new LatLng(
                booking.getOnDemandDetails().getDropOffLocation().getLatitude(),
                booking.getOnDemandDetails().getDropOffLocation().getLongitude()),
                booking.getOnDemandDetails().getDropOffLocation().getLatitude() + ", " +
                        booking.getOnDemandDetails().getDropOffLocation().getLongitude()
        );
    }

    @Click
    protected void btnCancel() {
        // Cancelling takes two confirmations: first the intent to cancel, then the owner
        // cancellation policy. Only a yes on the second dialog calls cancelBooking.
        FLEAlertUtils.showAlertYesNo(getActivity(), R.string.alert_oops, R.string.cancel_booking_confirmation_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FLEAlertUtils.showAlertYesNo(getActivity(), R.string.cancellation_policy, R.string.cancellation_policy_for_owner, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelBooking();
                    }
                });
            }
        });
    }

    @Click
    public void btnAcceptBooking() {
        // Acceptance first goes through owner verification. Only onUserValidated continues to the
        // accept confirmation; a failed validation does nothing, so the booking stays pending.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(),
                VerificationsFragment.newInstance(VerificationsFragment.Mode.OWNER, new VerificationsFragment.Callback() {
            @Override
            public void onUserValidated() {
                accept();
            }

            @Override
            public void onUserNotValidated() {
            }
        }, false), true);

    }

    @Click
    public void btnRejectBooking() {
        reject();
    }

    @Click
    public void btnSwapVehicle() {
        // Opens the swap screen for this booking in the activity's main container.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(),
                OwnerBookingsSwapVehicleFragment.newInstance(booking), true);
    }

    @Click
    public void btnCheckIn() {
        // Both signatures must be drawn before anything is uploaded; otherwise the user is told
        // both are needed and nothing is sent.
        if (firstSignatureDone && secondSignatureDone) {
            uploadFirstImageToS3();
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.both_signatures_needed_prompt), null);
        }
    }

    @Click
    public void btnCheckOut() {
        checkOut();
    }

    @Click
    protected void tvSignatureLabel() {
        // The terms address is a fixed base joined with a string resource. The web view opens in
        // the container that holds this fragment's view, so getView() must not be null here.
        final String termsUrl = "https://app.rentals.example/" + getString(R.string.terms_url);
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                WebViewFragment.newInstance(termsUrl, getString(R.string.terms_amp_conditions), false), true);
    }

    @Click
    public void rlRenterSignature() {
        // Opens the signature pad as a dialog. The drawn bitmap is written to a file and
        // registered with SHOS3Utils under the renter type, and the preview replaces the label.
        FragmentManager fm = getFragmentManager();
        SignatureFragment.newInstance(new SignatureFragment.Listener() {
            @Override
            public void onSignatureAdded(Bitmap bitmap) {
                File file = SHOS3Utils.getInstance().getFileFromBitmap(bitmap);
                ivRenterSignatureImage.setImageBitmap(bitmap);
                tvRenterSignatureLabel.setVisibility(View.GONE);
                firstSignatureDone = true;
                // The type must match the one used by uploadFirstImageToS3; changing one without
                // the other would upload the wrong image or none.
                SHOS3Utils.getInstance().handleImage(SHOS3Utils.IMAGE_TYPE_SIGNATURE_RENTER, file, null, 0);
            }
        }).show(fm, "");
    }

    @Click
    public void rlOwnerSignature() {
        // Same flow as the renter signature, but for the owner. It sets secondSignatureDone and
        // registers the image under the owner type.
        FragmentManager fm = getFragmentManager();
        SignatureFragment.newInstance(new SignatureFragment.Listener() {
            @Override
            public void onSignatureAdded(Bitmap bitmap) {
                File file = SHOS3Utils.getInstance().getFileFromBitmap(bitmap);
                ivOwnerSignatureImage.setImageBitmap(bitmap);
                tvOwnerSignatureLabel.setVisibility(View.GONE);
                secondSignatureDone = true;
                // The type must match the one used by uploadSecondImageToS3.
                SHOS3Utils.getInstance().handleImage(SHOS3Utils.IMAGE_TYPE_SIGNATURE_OWNER_SECOND, file, null, 0);
            }
        }).show(fm, "");
    }


    /**
     * Registered only between onStart and onStop, so a broadcast sent while this screen is stopped
     * is missed and the booking is not re-fetched.
     */
    @Receiver(actions = "update_booking", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void refreshBooking() {
        getBooking();
    }

    @Receiver(actions = "update_survey_status", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void reloadData(Intent intent) {
        if (booking.getStatus().equals(Booking.Status.BOOKING_STATE_CONFIRMED)) {
            booking.setSurveyCompleted(intent.getBooleanExtra("is_survey_completed", false));
            handleSurveyStatus();
        } else if (booking.getStatus().equals(Booking.Status.BOOKING_STATE_IN_PROGRESS)) {
            getBooking();
        }
    }

    // endregion

    private void accept() {
        // After a yes, the accept request carries the booking id and the skip-deposit choice. On
        // success an analytics event is logged, this screen is removed and lists are told to
        // reload. An error does nothing further here.
        FLEAlertUtils.showAlertYesNo(getActivity(), R.string.accept_booking, R.string.accept_booking_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHOApiBuilder.getApiBuilder(getActivity(), true).acceptBookingOwner(booking.getId(), depositInfo).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {

                        if (booking != null) {
                            SHOAnalyticsManager.logEventBookingRequestAccepted(booking.getListing(), booking.getQuotation());
                        }

                        SHOFragmentUtils.removeThisFragment(OwnerBookingSummaryFragment.this);
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
                    }
                });
            }
        });
    }

    private void checkIn() {
        FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.check_in_title), getString(R.string.check_in_prompt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends checkInBooking, which by now holds both signature URLs from the chained
                // uploads. Saying no to the prompt leaves the URLs stored, but pressing check-in
                // again re-uploads both images.
                SHOApiBuilder.getApiBuilder(getActivity(), true).checkInBookingOwner(booking.getId(), new CheckInBookingContainer(checkInBooking)).
                        enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {

                            @Override
                            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                                SHOFragmentUtils.removeThisFragment(OwnerBookingSummaryFragment.this);
                                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                            }

                            @Override
                            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
                            }
                        });
            }
        });
    }

    private void checkOut() {
        FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.check_out), getString(R.string.check_out_prompt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Check-out sends an empty CheckOut body.
                SHOApiBuilder.getApiBuilder(getActivity(), true).checkOutBookingOwner(booking.getId(), new CheckOutBookingContainer(new CheckOut())).
                        enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {

                            @Override
                            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                                // After a successful check-out, the listener given before
                                // R.string.ok opens the review screen on top and leaves this one
                                // in place. The listener given before R.string.not_now removes
                                // this screen and asks lists to reload.
                                FLEAlertUtils.showAlertCustomButtons(getActivity(), R.string.write_a_review, R.string.tell_about_your_experience, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(),
                                                AddReviewFragment.newInstance(booking, true), true);
                                    }
                                }, R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SHOFragmentUtils.removeThisFragment(OwnerBookingSummaryFragment.this);
                                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                                    }
                                }, R.string.not_now);
                            }

                            @Override
                            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
                            }
                        });
            }
        });
    }

    private void reject() {
        FLEAlertUtils.showAlertYesNo(getActivity(), R.string.reject_booking, R.string.reject_booking_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rejection needs only the booking id. Success logs a decline event, closes this
                // screen and broadcasts "update_bookings".
                SHOApiBuilder.getApiBuilder(getActivity(), true).rejectBookingOwner(booking.getId()).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {

                        if (booking != null) {
                            SHOAnalyticsManager.logEventBookingRequestDeclined(booking.getListing());
                        }

                        SHOFragmentUtils.removeThisFragment(OwnerBookingSummaryFragment.this);
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
                    }
                });
            }
        });
    }

    /**
     * Uploads the renter signature, the image handed to SHOS3Utils under the same type in
     * rlRenterSignature. On success it stores the URL and chains to the owner upload; on failure
     * it stops, so check-in is never sent with only one signature.
     */
    private void uploadFirstImageToS3() {
        // The progress dialog is dismissed before the availability check, so it closes even if the
        // user has left the screen. Returning after that keeps a late callback from touching the
        // views or storing a URL.
        showProgress(getString(R.string.progress_please_wait));
        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String url) {
                dismissProgress();
                if (!isFragmentStillAvailable()) return;
                checkInBooking.setRenterSignatureUrl(url);
                uploadSecondImageToS3();
            }

            @Override
            public void onError() {
                dismissProgress();
                if (!isFragmentStillAvailable()) return;
                // Upload failure ends the chain here, so the owner upload and check-in request are
                // not started.
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
            }

            @Override
            public void onSuccessMultiUpload(List<String> arrListOfUrl) {

            }
        }, SHOS3Utils.IMAGE_TYPE_SIGNATURE_RENTER);
    }

    /**
     * Uploads the owner signature, the type registered in rlOwnerSignature. It runs only after the
     * renter URL is set, so by the time checkIn() is called both URLs are present.
     */
    private void uploadSecondImageToS3() {
        // Runs only from the renter upload's success, so checkInBooking already holds the renter
        // URL.
        showProgress(getString(R.string.progress_please_wait));
        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String url) {
                dismissProgress();
                if (!isFragmentStillAvailable()) return;
                checkInBooking.setOwnerSignatureUrl(url);
                // checkIn shows its own confirmation dialog; the request goes out only after the
                // user says yes.
                checkIn();
            }

            @Override
            public void onError() {
                dismissProgress();
                if (!isFragmentStillAvailable()) return;
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
            }

            @Override
            public void onSuccessMultiUpload(List<String> arrListOfUrl) {

            }
        }, SHOS3Utils.IMAGE_TYPE_SIGNATURE_OWNER_SECOND);
    }

    /**
     * Looks up a place for the coordinates and writes only its city into the given view. The
     * request is asynchronous, and an error leaves the text as it was.
     */
    private void reverseGeocode(double latitude, double longitude, TextView textView) {
        NearYou nearYou = new NearYou(latitude, longitude);
        SHOApiBuilder.getApiBuilder(getActivity(), true).reverseGeocode(new NearYouRequest(nearYou))
                .enqueue(new SHOCallback<LookupData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<LookupData>> call,
                                          Response<SHOBaseResponse<LookupData>> response) {
                        textView.setText(response.body().data.getLocation().getCity());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<LookupData>> call,
                                        SHOBaseResponse errorResponse) {
                    }
                });
    }

    /**
     * Re-fetches the booking by id; the helper's result is asynchronous, so callers see the new
     * data only when onSuccess runs.
     */
    private void getBooking() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getBooking(booking.getId())
                .enqueue(new SHOCallback<BookingData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<BookingData>> call,
                                          Response<SHOBaseResponse<BookingData>> response) {
                        // Replaces the booking and redraws its details and the survey tick with
                        // check-out; the status buttons and license block are not redrawn here.
                        booking = response.body().data.getBooking();
                        loadBookingDetails(booking);
                        handleSurveyStatus();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<BookingData>> call,
                                        SHOBaseResponse errorResponse) {
                    }
                });
    }

    /**
     * Uses the most recent pricing quote uuid if one was stored, otherwise the booking's own
     * quotation uuid. On success it re-fetches the booking, keeps the new quote uuid for the next
     * change, hides the clear icon and resets the label to "add".
     */
    private void removeDiscount() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteVendorDiscount(booking.getListing().getId(),
                (updatedUuid == null) ? booking.getQuotation().getUuid() : updatedUuid)
                .enqueue(new SHOCallback<RemoveVendorDiscountData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<RemoveVendorDiscountData>> call,
                                          Response<SHOBaseResponse<RemoveVendorDiscountData>> response) {
                        getBooking();
                        updatedUuid = response.body().data.getPricingQuote().getUuid();
                        ivClearDiscount.setVisibility(View.GONE);
                        tvDiscountCode.setText(R.string.add);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<RemoveVendorDiscountData>> call,
                                        SHOBaseResponse errorResponse) {
                    }
                });
    }

}
