/*
 * Hooks RenterBookingSummaryFragment into the fragment lifecycle, with fewer interactions than the
 * owner screen. onCreate reads the booking argument and sets the survey status filter, and
 * onCreateView inflates the booking summary layout. onViewCreated triggers onViewChanged, which
 * binds the inherited view fields, wires the back, price breakdown, survey, location, directions
 * and cancel clicks, and then calls initSummary. onStart registers the single receiver, onStop
 * removes it, and onDestroyView clears the bound references.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of RenterBookingSummaryFragment: binds the views it inherits from
 * BookingSummaryFragment, wires the clicks of both, reads the booking argument and holds the survey
 * status receiver, registered between onStart and onStop.
 */
public final class RenterBookingSummaryFragment_
    extends RenterBookingSummaryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key name as on the owner screen; FragmentBuilder_.booking writes it and
     * injectFragmentArguments_ reads it.
     */
    public final static String BOOKING_ARG = "booking";
    /**
     * Null before onCreateView and after onDestroyView, and during those periods
     * internalFindViewById returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets its one action, update_survey_status, in init_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes the broadcast intent on to update; this class registers nothing for update_booking.
     */
    private final BroadcastReceiver updateReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RenterBookingSummaryFragment_.this.update(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the listener registration in init_ target onViewChangedNotifier_, and the
        // restore below confines it to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs ahead of super.onCreate, so the booking field and the filter exist before the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked; if the caller expects the wrong type, it fails with a
        // ClassCastException at the caller.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass takes precedence; the shared layout is inflated only
        // as a fallback and is not attached, because the fragment machinery adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // All three booking screens share this layout.
            contentView_ = inflater.inflate(R.layout.fragment_booking_summary, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All bound fields are cleared so that a retained fragment keeps no reference to its
        // destroyed views; onViewChanged rebinds them when a new view is created.
        contentView_ = null;
        ivCar = null;
        tvMakeModel = null;
        ivUserAvatar = null;
        tvUserName = null;
        tvStartDate = null;
        tvEndDate = null;
        llLocation = null;
        tvAddressLocation = null;
        rlOnDemand = null;
        switchOnDemand = null;
        tvPickUpTime = null;
        tvDropOffTime = null;
        tvPickUpLocation = null;
        tvDropOffLocation = null;
        tvDrivingHistoryLabel = null;
        llInsurance = null;
        llLicenseDetail = null;
        tvLicenseNumber = null;
        tvLicenseType = null;
        tvLicenseIssueDate = null;
        tvLicenseCountryOfReg = null;
        vDrivingHistoryBottomDivider = null;
        rlVehicleSurvey = null;
        ivVehicleSurvey = null;
        rlSurveyDescription = null;
        rlAgreeToRules = null;
        ivVehicleRules = null;
        rlAgreeToInsuranceRules = null;
        ivInsuranceRules = null;
        rlHostMessage = null;
        tvHostMessage = null;
        tvAddMessageButton = null;
        rlPaymentMethod = null;
        tvPaymentMethod = null;
        rlDiscountCode = null;
        tvDiscountCode = null;
        ivClearDiscount = null;
        rlSkipDeposit = null;
        ivSkipDeposit = null;
        tvNights = null;
        tvPrice = null;
        progressQuotation = null;
        tvQuotationError = null;
        llPriceBlock = null;
        tvFirstChargePrice = null;
        tvDepositPrice = null;
        tvPriceBreakdownGeneralDesc = null;
        tvPriceBreakdownLabel = null;
        llSignature = null;
        ivRenterSignatureImage = null;
        tvRenterSignatureLabel = null;
        ivOwnerSignatureImage = null;
        tvOwnerSignatureLabel = null;
        btnRequest = null;
        btnAcceptBooking = null;
        btnRejectBooking = null;
        btnSwapVehicle = null;
        btnCheckIn = null;
        btnCheckOut = null;
        btnCancel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Set during onCreate, before onStart registers the receiver with this filter.
        intentFilter1_.addAction("update_survey_status");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, when contentView_ already holds the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RenterBookingSummaryFragment_.FragmentBuilder_ builder() {
        return new RenterBookingSummaryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding every field before the wiring and initSummary lets both rely on the fields; an
        // id missing from the layout simply leaves its field null.
        ivCar = ((ImageView) hasViews.internalFindViewById(R.id.ivCar));
        tvMakeModel = ((TextView) hasViews.internalFindViewById(R.id.tvMakeModel));
        ivUserAvatar = ((ImageView) hasViews.internalFindViewById(R.id.ivUserAvatar));
        tvUserName = ((TextView) hasViews.internalFindViewById(R.id.tvUserName));
        tvStartDate = ((TextView) hasViews.internalFindViewById(R.id.tvStartDate));
        tvEndDate = ((TextView) hasViews.internalFindViewById(R.id.tvEndDate));
        llLocation = ((LinearLayout) hasViews.internalFindViewById(R.id.llLocation));
        tvAddressLocation = ((TextView) hasViews.internalFindViewById(R.id.tvAddressLocation));
        rlOnDemand = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlOnDemand));
        switchOnDemand = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchOnDemand));
        tvPickUpTime = ((TextView) hasViews.internalFindViewById(R.id.tvPickUpTime));
        tvDropOffTime = ((TextView) hasViews.internalFindViewById(R.id.tvDropOffTime));
        tvPickUpLocation = ((TextView) hasViews.internalFindViewById(R.id.tvPickUpLocation));
        tvDropOffLocation = ((TextView) hasViews.internalFindViewById(R.id.tvDropOffLocation));
        tvDrivingHistoryLabel = ((TextView) hasViews.internalFindViewById(R.id.tvDrivingHistoryLabel));
        llInsurance = ((LinearLayout) hasViews.internalFindViewById(R.id.llInsurance));
        llLicenseDetail = ((LinearLayout) hasViews.internalFindViewById(R.id.llLicenseDetail));
        tvLicenseNumber = ((TextView) hasViews.internalFindViewById(R.id.tvLicenseNumber));
        tvLicenseType = ((TextView) hasViews.internalFindViewById(R.id.tvLicenseType));
        tvLicenseIssueDate = ((TextView) hasViews.internalFindViewById(R.id.tvLicenseIssueDate));
        tvLicenseCountryOfReg = ((TextView) hasViews.internalFindViewById(R.id.tvLicenseCountryOfReg));
        vDrivingHistoryBottomDivider = ((View) hasViews.internalFindViewById(R.id.vDrivingHistoryBottomDivider));
        rlVehicleSurvey = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlVehicleSurvey));
        ivVehicleSurvey = ((ImageView) hasViews.internalFindViewById(R.id.ivVehicleSurvey));
        rlSurveyDescription = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSurveyDescription));
        rlAgreeToRules = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlAgreeToRules));
        ivVehicleRules = ((ImageView) hasViews.internalFindViewById(R.id.ivVehicleRules));
        rlAgreeToInsuranceRules = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlAgreeToInsuranceRules));
        ivInsuranceRules = ((ImageView) hasViews.internalFindViewById(R.id.ivInsuranceRules));
        rlHostMessage = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlHostMessage));
        tvHostMessage = ((TextView) hasViews.internalFindViewById(R.id.tvHostMessage));
        tvAddMessageButton = ((TextView) hasViews.internalFindViewById(R.id.tvAddMessageButton));
        rlPaymentMethod = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPaymentMethod));
        tvPaymentMethod = ((TextView) hasViews.internalFindViewById(R.id.tvPaymentMethod));
        rlDiscountCode = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlDiscountCode));
        tvDiscountCode = ((TextView) hasViews.internalFindViewById(R.id.tvDiscountCode));
        ivClearDiscount = ((ImageView) hasViews.internalFindViewById(R.id.ivClearDiscount));
        rlSkipDeposit = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSkipDeposit));
        ivSkipDeposit = ((ImageView) hasViews.internalFindViewById(R.id.ivSkipDeposit));
        tvNights = ((TextView) hasViews.internalFindViewById(R.id.tvNights));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        progressQuotation = ((ProgressBar) hasViews.internalFindViewById(R.id.progressQuotation));
        tvQuotationError = ((TextView) hasViews.internalFindViewById(R.id.tvQuotationError));
        llPriceBlock = ((LinearLayout) hasViews.internalFindViewById(R.id.llPriceBlock));
        tvFirstChargePrice = ((TextView) hasViews.internalFindViewById(R.id.tvFirstChargePrice));
        tvDepositPrice = ((TextView) hasViews.internalFindViewById(R.id.tvDepositPrice));
        tvPriceBreakdownGeneralDesc = ((TextView) hasViews.internalFindViewById(R.id.tvPriceBreakdownGeneralDesc));
        tvPriceBreakdownLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPriceBreakdownLabel));
        llSignature = ((LinearLayout) hasViews.internalFindViewById(R.id.llSignature));
        ivRenterSignatureImage = ((ImageView) hasViews.internalFindViewById(R.id.ivRenterSignatureImage));
        tvRenterSignatureLabel = ((TextView) hasViews.internalFindViewById(R.id.tvRenterSignatureLabel));
        ivOwnerSignatureImage = ((ImageView) hasViews.internalFindViewById(R.id.ivOwnerSignatureImage));
        tvOwnerSignatureLabel = ((TextView) hasViews.internalFindViewById(R.id.tvOwnerSignatureLabel));
        // The action buttons and the discount, deposit and signature views are bound for the
        // superclass, but this class gives them no listeners; btnCancel is the only button wired
        // here.
        btnRequest = ((Button) hasViews.internalFindViewById(R.id.btnRequest));
        btnAcceptBooking = ((Button) hasViews.internalFindViewById(R.id.btnAcceptBooking));
        btnRejectBooking = ((Button) hasViews.internalFindViewById(R.id.btnRejectBooking));
        btnSwapVehicle = ((Button) hasViews.internalFindViewById(R.id.btnSwapVehicle));
        btnCheckIn = ((Button) hasViews.internalFindViewById(R.id.btnCheckIn));
        btnCheckOut = ((Button) hasViews.internalFindViewById(R.id.btnCheckOut));
        btnCancel = ((Button) hasViews.internalFindViewById(R.id.btnCancel));
        // Views used only as click targets stay local and are not among the fields cleared in
        // onDestroyView.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_llPickUpLocation = hasViews.internalFindViewById(R.id.llPickUpLocation);
        View view_llDropOffLocation = hasViews.internalFindViewById(R.id.llDropOffLocation);
        // The directions link is wired only on the renter screen.
        View view_tvGetDirection = hasViews.internalFindViewById(R.id.tvGetDirection);
        // Each listener forwards to the same-named inherited method; the null check skips ids the
        // layout lacks.
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.ivBack();
                }

            });
        }
        // Views that have a field reuse it as the click target, so no second lookup is needed.
        if (tvPriceBreakdownLabel!= null) {
            tvPriceBreakdownLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.tvPriceBreakdownLabel();
                }

            });
        }
        if (rlVehicleSurvey!= null) {
            rlVehicleSurvey.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.rlVehicleSurvey();
                }

            });
        }
        // The pick-up and drop-off rows are wired the same way as on the owner screen.
        if (view_llPickUpLocation!= null) {
            view_llPickUpLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.llPickUpLocation();
                }

            });
        }
        if (view_llDropOffLocation!= null) {
            view_llDropOffLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.llDropOffLocation();
                }

            });
        }
        if (view_tvGetDirection!= null) {
            view_tvGetDirection.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.tvGetDirection();
                }

            });
        }
        if (btnCancel!= null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.btnCancel();
                }

            });
        }
        // The base class's AfterViews method runs last; it calls initView, then
        // configureViewsVisibility.
        initSummary();
    }

    private void injectFragmentArguments_() {
        // getArguments is null if no arguments were set, and then booking keeps its prior value.
        Bundle args = getArguments();
        if (args!= null) {
            // Only a present key overwrites booking, so a builder that never set it leaves the
            // field untouched.
            if (args.containsKey(BOOKING_ARG)) {
                booking = ((Booking) args.getParcelable(BOOKING_ARG));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // RECEIVER_NOT_EXPORTED stops other apps from delivering to this receiver.
        ContextCompat.registerReceiver(getActivity(), updateReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        // The receiver is removed before super.onStop, mirroring its registration after
        // super.onStart, so it stays registered exactly while the fragment is started. Survey
        // status broadcasts sent while the fragment is stopped are not delivered later.
        getActivity().unregisterReceiver(updateReceiver_);
        super.onStop();
    }

    /**
     * Builds the fragment with its arguments Bundle; each setter returns the builder so calls can
     * chain.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RenterBookingSummaryFragment_.FragmentBuilder_, RenterBookingSummaryFragment>
    {


        @Override
        public RenterBookingSummaryFragment build() {
            // Always this subclass, so a fragment from the builder binds its views and injects the
            // booking.
            RenterBookingSummaryFragment_ fragment_ = new RenterBookingSummaryFragment_();
            // args contains only what the setters put in; without a booking call, the key is
            // absent.
            fragment_.setArguments(args);
            return fragment_;
        }

        public RenterBookingSummaryFragment_.FragmentBuilder_ booking(Booking booking) {
            // Fragment arguments are kept when the system recreates the fragment, so the booking
            // stored here is injected again on the new instance.
            args.putParcelable(BOOKING_ARG, booking);
            return this;
        }

    }

}
