/*
 * Shows a renter's view of one booking. It fills the shared summary layout from the Booking passed
 * as a fragment argument, then shows or hides the cancel button, survey row, discount row and
 * on-demand section based on booking status and listing flags. initView runs updateInformation,
 * which uses the parent's loading, owner and price-breakdown helpers and the views the parent
 * holds. While the fragment is started, an "update_survey_status" broadcast updates the held
 * booking's survey flag and redraws its checkbox. Clicks either open maps at the pick-up, drop-off
 * or listing location, or ask for confirmation before calling cancelBooking.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.location.NearYou;
import com.zenrilio.app.model.location.NearYouRequest;
import com.zenrilio.app.model.location.lookup.LookupData;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.google.android.gms.maps.model.LatLng;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_booking_summary)
public class RenterBookingSummaryFragment extends BookingSummaryFragment {

    /**
     * The generated builder injects this argument. Every method dereferences it without a null
     * check, so the fragment must be created through newInstance with a non-null booking.
     */
    @FragmentArg("booking")
    protected Booking booking;

    /**
     * Builds through the generated RenterBookingSummaryFragment_ subclass, which handles the
     * "booking" argument for the annotated field.
     */
    public static RenterBookingSummaryFragment newInstance(Booking booking) {
        return RenterBookingSummaryFragment_.builder().booking(booking).build();
    }

    @Override
    protected Variant getVariantDetail() {
        return booking.getListing().getVariant();
    }

    @Override
    protected void initView() {
        updateInformation();
    }

    /**
     * Left empty because updateInformation sets the visibility of every view it uses.
     */
    @Override
    protected void configureViewsVisibility() {

    }

    /**
     * Registered on start and unregistered on stop, so broadcasts sent while the fragment is
     * stopped are missed. A missing extra defaults to false, which clears the checkbox.
     */
    @Receiver(actions = "update_survey_status", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void update(Intent intent) {
        boolean isSurveyComplete = intent.getBooleanExtra("is_survey_completed", false);
        booking.setSurveyCompleted(isSurveyComplete);
        setSurveyCheckbox();
    }

    protected void updateInformation() {

        loadBookingDetails(booking);

        updateOwnerDetails(booking.getListing().getUser());
        setSurveyCheckbox();
        handleOnDemand();
        handlePriceBreakdownDisplay(booking.getListing(), booking.getQuotation());
        // The driving history label and its divider are hidden for every renter booking, whatever
        // its status.
        tvDrivingHistoryLabel.setVisibility(View.GONE);
        vDrivingHistoryBottomDivider.setVisibility(View.GONE);

        // Statuses not listed here leave these views as the layout set them. For example, a
        // confirmed booking shows both the cancel button and the survey row, while an in-progress
        // one shows the survey row and its description but never touches the cancel button.
        switch (booking.getStatus()) {
            case BOOKING_STATE_AUTH_REQUIRED:
            case BOOKING_STATE_PENDING:
                btnCancel.setVisibility(View.VISIBLE);
                rlVehicleSurvey.setVisibility(View.GONE);
                break;
            case BOOKING_STATE_CONFIRMED:
                btnCancel.setVisibility(View.VISIBLE);
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                break;
            case BOOKING_STATE_IN_PROGRESS:
                rlSurveyDescription.setVisibility(View.VISIBLE);
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                break;
            case BOOKING_STATE_COMPLETED:
                rlSurveyDescription.setVisibility(View.GONE);
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                break;
        }

        if (booking.getListing().getLocation() != null) {
            llLocation.setVisibility(View.VISIBLE);
            tvAddressLocation.setText(booking.getListing().getAddress());
        } else {
            llLocation.setVisibility(View.GONE);

        }

        // If a vendor discount slug exists and the renter applied no discount, the discount row is
        // hidden whatever the status.
        if (booking.getVendorDiscountSlug() != null && !booking.getVendorDiscountSlug().equals(""))
            if (!booking.getRenterAppliedDiscount()) rlDiscountCode.setVisibility(View.GONE);

        // For a confirmed booking, the discount row is hidden when the renter applied no discount.
        // When they did, only the clear icon is hidden, so the applied code stays visible but
        // cannot be removed.
        if (booking.getStatus().equals(Booking.Status.BOOKING_STATE_CONFIRMED)) {
            if (!booking.getRenterAppliedDiscount()) {
                rlDiscountCode.setVisibility(View.GONE);
            } else {
                ivClearDiscount.setVisibility(View.GONE);
            }
        }

        // The quotation's day count is shown as the number of nights, so a quotation of 3 days
        // displays "3".
        tvNights.setText(String.valueOf(booking.getQuotation().getDays()));

        FLENotificationUtils.removeAllNotificationsIntents(getActivity());
    }

    /**
     * Called both when the view is built and from the survey broadcast receiver, so the icon
     * always follows the booking's current flag.
     */
    private void setSurveyCheckbox() {
        if (booking.isSurveyCompleted()) {
            ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
        } else {
            ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
        }
    }

    /**
     * The on-demand row is kept only for on-demand listings. If such a booking has no on-demand
     * details, the row stays visible but unfilled.
     */
    private void handleOnDemand() {
        if (!booking.getListing().getOnDemand()) {
            rlOnDemand.setVisibility(View.GONE);
        } else {
            if (booking.getOnDemandDetails() != null) {
                // Times are held as seconds in a Long, narrowed to int and formatted by the
                // seconds-to-HH:MM helper. For example, 34200 seconds is 9 h 30 min.
                tvPickUpTime.setText(SHOUtils.convertSecondToHHMMString(Integer.valueOf((int) booking.getOnDemandDetails().getPickUpTime().longValue())));
                tvDropOffTime.setText(SHOUtils.convertSecondToHHMMString(Integer.valueOf((int) booking.getOnDemandDetails().getDropOffTime().longValue())));
                // Each point gets its own request, and each response writes only to the TextView
                // passed with it, so the order in which the responses arrive does not matter.
                reverseGeocode(booking.getOnDemandDetails().getPickUpLocation().getLatitude(), booking.getOnDemandDetails().getPickUpLocation().getLongitude(), tvPickUpLocation);
                reverseGeocode(booking.getOnDemandDetails().getDropOffLocation().getLatitude(), booking.getOnDemandDetails().getDropOffLocation().getLongitude(), tvDropOffLocation);
            }
        }
    }

    /**
     * On-demand points have no address text, so the maps label is built as "latitude, longitude".
     */
    @Click
    public void llPickUpLocation() {
        SHOUtils.openMapsAtLocation(
                getActivity(), new LatLng(
                        booking.getOnDemandDetails().getPickUpLocation().getLatitude(),
                        booking.getOnDemandDetails().getPickUpLocation().getLongitude()),
                booking.getOnDemandDetails().getPickUpLocation().getLatitude() + ", " + booking.getOnDemandDetails().getPickUpLocation().getLongitude());
    }

    @Click
    public void llDropOffLocation() {
        SHOUtils.openMapsAtLocation(
                getActivity(), new LatLng(
                        booking.getOnDemandDetails().getDropOffLocation().getLatitude(),
                        booking.getOnDemandDetails().getDropOffLocation().getLongitude()),
                booking.getOnDemandDetails().getDropOffLocation().getLatitude() + ", " + booking.getOnDemandDetails().getDropOffLocation().getLongitude());
    }

    @Click
    protected void tvGetDirection() {
        // Maps opens only when both coordinates are non-null; otherwise the click does nothing.
        if (booking.getListing().getLocation().getLongitude() != null && booking.getListing().getLocation().getLatitude() != null)
            SHOUtils.openMapsAtLocation(getActivity(), new LatLng(
                            booking.getListing().getLocation().getLatitude(),
                            booking.getListing().getLocation().getLongitude()),
                    booking.getListing().getAddress());
    }

    @Click
    protected void btnCancel() {
        // Pending and auth-required bookings get a fixed confirmation message. Confirmed bookings
        // show the listing's cancellation policy description instead. Any other status does
        // nothing, and in both dialogs only the yes button calls cancelBooking.
        switch (booking.getStatus()) {
            case BOOKING_STATE_AUTH_REQUIRED:
            case BOOKING_STATE_PENDING:
                FLEAlertUtils.showAlertYesNo(getActivity(),
                        R.string.alert_auth,
                        R.string.cancel_booking_confirmation_dialog,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                cancelBooking();
                            }
                        });
                break;
            case BOOKING_STATE_CONFIRMED:
                FLEAlertUtils.showAlertYesNo(getActivity(),
                        getString(R.string.cancellation_policy),
                        booking.getListing().getCancellationPolicy().getDescription(),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                cancelBooking();
                            }
                        });
        }
    }

    /**
     * Wraps the coordinates in a NearYouRequest for the reverse geocode endpoint. On success, the
     * city of the returned location is written into textView; on error, the text is left as it
     * was.
     */
    private void reverseGeocode(double lat, double lng,
                                final TextView textView) {
        NearYou location = new NearYou(lat, lng);

        SHOApiBuilder.getApiBuilder(getActivity(), true).reverseGeocode(
                new NearYouRequest(location))
                .enqueue(new SHOCallback<LookupData>(getActivity(), true, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<LookupData>> call,
                                          Response<SHOBaseResponse<LookupData>> response) {
                        SHOBaseResponse<LookupData> reverseGeocodeModelBaseReponse = response.body();

                        textView.setText(reverseGeocodeModelBaseReponse.data.getLocation().getCity());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<LookupData>> call, SHOBaseResponse errorResponse) {

                    }
                });

    }
}
