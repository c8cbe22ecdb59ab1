/*
 * Supplies view lookup, argument reading, click wiring and broadcast handling on top of
 * RenterNewBookingFragment, using the AndroidAnnotations runtime. onCreate installs this
 * instance's notifier while init_ registers the fragment as listener, reads the listing and search
 * request from the arguments and fills three intent filters. onCreateView keeps the superclass
 * view or inflates fragment_booking_summary, and onViewCreated fires the notifier so onViewChanged
 * binds every view field, attaches click handlers and calls initSummary. The three receivers are
 * registered in onStart and removed in onStop, so broadcasts reach the fragment only while it is
 * started. FragmentBuilder_ packs the two parcelable arguments that injectFragmentArguments_ later
 * reads back under the same keys.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of RenterNewBookingFragment: binds the views it inherits from
 * BookingSummaryFragment and its own, wires the clicks of both (tvPriceBreakdownLabel reaches the
 * override), reads the listing and search arguments and holds the payment and insurance terms
 * receivers, registered between onStart and onStop.
 */
public final class RenterNewBookingFragment_
    extends RenterNewBookingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_ and injectFragmentArguments_; a value stored under
     * any other key is never read back into the fragment.
     */
    public final static String LISTING_ARG = "listing";
    public final static String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    /**
     * Root view returned by onCreateView; internalFindViewById searches only inside it, and
     * onDestroyView clears it so later lookups return null instead of reaching a detached
     * hierarchy.
     */
    private View contentView_;
    /**
     * Per-instance notifier; onCreate makes it current so the registration in init_ lands on it,
     * and onViewCreated later fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Empty when the object is built; init_ adds "update_payments" during onCreate, which runs
     * before onStart registers the receiver with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching broadcast to updatePaymentMethodInfo; the intent and its extras are
     * not read, so any data a sender attaches is dropped.
     */
    private final BroadcastReceiver updatePaymentMethodInfoReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RenterNewBookingFragment_.this.updatePaymentMethodInfo();
        }

    }
    ;
    /**
     * Gets the "insurance_terms_accepted" action in init_ and pairs with the receiver below.
     */
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Calls insuranceTermsAccepted for each matching broadcast, ignoring the intent contents.
     */
    private final BroadcastReceiver insuranceTermsAcceptedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RenterNewBookingFragment_.this.insuranceTermsAccepted();
        }

    }
    ;
    /**
     * Gets the "insurance_terms_not_accepted" action in init_ and pairs with the receiver below.
     */
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Calls insuranceTermsNotAccepted for each matching broadcast; like the other two it is active
     * only between onStart and onStop.
     */
    private final BroadcastReceiver insuranceTermsNotAcceptedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RenterNewBookingFragment_.this.insuranceTermsNotAccepted();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whichever notifier was current, and it is restored after
        // super.onCreate so later components do not register on this one; init_ runs first so
        // listing and listingSearchRequest are already set when the superclass onCreate executes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null, onViewChanged stores nulls and its null checks skip all listener wiring.
        if (contentView_ == null) {
            return null;
        }
        // The cast to T is unchecked because of erasure; a view of the wrong class fails with
        // ClassCastException at the caller's explicit cast in onViewChanged, not here.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the inflation below is only the fallback
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // All three booking screens share this layout.
            contentView_ = inflater.inflate(R.layout.fragment_booking_summary, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first, then every bound view is cleared so the fragment does not
        // hold the old hierarchy while it has no view; the next onViewChanged binds them again.
        super.onDestroyView();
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
        rvInsuranceCriteria = null;
        vNameDivider = null;
    }

    /**
     * Runs once per onCreate, before the superclass onCreate, and sets up everything that onStart
     * and onViewCreated later rely on.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read only here, so arguments changed after onCreate do not reach listing
        // or listingSearchRequest.
        injectFragmentArguments_();
        intentFilter1_.addAction("update_payments");
        intentFilter2_.addAction("insurance_terms_accepted");
        intentFilter3_.addAction("insurance_terms_not_accepted");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the superclass so its setup is complete; passing this as HasViews routes
        // every lookup in onViewChanged through internalFindViewById against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use is builder().listing(listing).listingSearchRequest(request).build(), which
     * yields a fragment whose arguments hold both parcelables.
     */
    public static RenterNewBookingFragment_.FragmentBuilder_ builder() {
        return new RenterNewBookingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the inflated layout, so fields can
        // stay null and later code has to tolerate that.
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
        btnRequest = ((Button) hasViews.internalFindViewById(R.id.btnRequest));
        btnAcceptBooking = ((Button) hasViews.internalFindViewById(R.id.btnAcceptBooking));
        btnRejectBooking = ((Button) hasViews.internalFindViewById(R.id.btnRejectBooking));
        btnSwapVehicle = ((Button) hasViews.internalFindViewById(R.id.btnSwapVehicle));
        btnCheckIn = ((Button) hasViews.internalFindViewById(R.id.btnCheckIn));
        btnCheckOut = ((Button) hasViews.internalFindViewById(R.id.btnCheckOut));
        btnCancel = ((Button) hasViews.internalFindViewById(R.id.btnCancel));
        rvInsuranceCriteria = ((RecyclerView) hasViews.internalFindViewById(R.id.rvInsuranceCriteria));
        vNameDivider = ((View) hasViews.internalFindViewById(R.id.vNameDivider));
        // These five views are only looked up to receive click handlers; no field keeps them.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_llPickUpTime = hasViews.internalFindViewById(R.id.llPickUpTime);
        View view_llDropOffTime = hasViews.internalFindViewById(R.id.llDropOffTime);
        View view_llPickUpLocation = hasViews.internalFindViewById(R.id.llPickUpLocation);
        View view_llDropOffLocation = hasViews.internalFindViewById(R.id.llDropOffLocation);
        // Every handler is attached only when its view exists, so a layout without one of these
        // ids just lacks that action instead of crashing.
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Each handler calls the same-named method on this fragment; dispatch is
                    // virtual, so the most derived override of that method runs.
                    RenterNewBookingFragment_.this.ivBack();
                }

            });
        }
        if (tvPriceBreakdownLabel!= null) {
            tvPriceBreakdownLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Only taps reach tvPriceBreakdownLabel(); setting text or visibility on the
                    // label does not.
                    RenterNewBookingFragment_.this.tvPriceBreakdownLabel();
                }

            });
        }
        if (rlVehicleSurvey!= null) {
            rlVehicleSurvey.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Like the others, this listener is replaced, not added to, if another click
                    // listener is set on rlVehicleSurvey later.
                    RenterNewBookingFragment_.this.rlVehicleSurvey();
                }

            });
        }
        if (ivClearDiscount!= null) {
            ivClearDiscount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both ivClearDiscount and its parent row rlDiscountCode get listeners; a tap
                    // on the image is handled by the image's listener, since a view with a click
                    // listener consumes the touch.
                    RenterNewBookingFragment_.this.ivClearDiscount();
                }

            });
        }
        if (rlDiscountCode!= null) {
            rlDiscountCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.rlDiscountCode();
                }

            });
        }
        if (tvPaymentMethod!= null) {
            tvPaymentMethod.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The listener sits on tvPaymentMethod, not on its row rlPaymentMethod, which
                    // receives no handler here.
                    RenterNewBookingFragment_.this.tvPaymentMethod();
                }

            });
        }
        // A click listener, not a checked-change listener, so switchOnDemand() runs on user taps
        // only; setChecked calls from code do not trigger it.
        if (switchOnDemand!= null) {
            switchOnDemand.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.switchOnDemand();
                }

            });
        }
        // The four pick-up and drop-off rows get handlers but are not stored; the text views
        // inside them are the bound fields.
        if (view_llPickUpTime!= null) {
            view_llPickUpTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.llPickUpTime();
                }

            });
        }
        if (view_llDropOffTime!= null) {
            view_llDropOffTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.llDropOffTime();
                }

            });
        }
        if (view_llPickUpLocation!= null) {
            view_llPickUpLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.llPickUpLocation();
                }

            });
        }
        if (view_llDropOffLocation!= null) {
            view_llDropOffLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.llDropOffLocation();
                }

            });
        }
        // rlAgreeToRules and rlAgreeToInsuranceRules get separate handlers, each calling its own
        // method.
        if (rlAgreeToRules!= null) {
            rlAgreeToRules.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.rlAgreeToRules();
                }

            });
        }
        if (rlAgreeToInsuranceRules!= null) {
            rlAgreeToInsuranceRules.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.rlAgreeToInsuranceRules();
                }

            });
        }
        // btnRequest is the only button given a click handler here; the other bound buttons get
        // none.
        if (btnRequest!= null) {
            btnRequest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.btnRequest();
                }

            });
        }
        // Last handler wired; by the time initSummary runs below, every view field and click
        // listener above is already in place.
        if (tvAddMessageButton!= null) {
            tvAddMessageButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.tvAddMessageButton();
                }

            });
        }
        // The base class's AfterViews method runs last; it calls initView, then
        // configureViewsVisibility.
        initSummary();
    }

    /**
     * With no arguments bundle nothing is assigned, and a missing key leaves that field at
     * whatever value the superclass gave it.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(LISTING_ARG)) {
                // A key stored with a null value still passes containsKey, so listing is set to
                // null in that case.
                listing = ((Listing) args.getParcelable(LISTING_ARG));
            }
            if (args.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = ((ListingSearchRequest) args.getParcelable(LISTING_SEARCH_REQUEST_ARG));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app;
        // registering on the activity needs getActivity() to be non-null, which holds while the
        // fragment is started.
        ContextCompat.registerReceiver(getActivity(), updatePaymentMethodInfoReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), insuranceTermsAcceptedReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), insuranceTermsNotAcceptedReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, mirroring onStart; each receiver is registered exactly
        // once per start, so these calls match and do not throw for an unknown receiver.
        getActivity().unregisterReceiver(updatePaymentMethodInfoReceiver_);
        getActivity().unregisterReceiver(insuranceTermsAcceptedReceiver_);
        getActivity().unregisterReceiver(insuranceTermsNotAcceptedReceiver_);
        super.onStop();
    }

    /**
     * Accumulates arguments in the inherited args bundle; build returns the subclass instance
     * typed as RenterNewBookingFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RenterNewBookingFragment_.FragmentBuilder_, RenterNewBookingFragment>
    {


        @Override
        public RenterNewBookingFragment build() {
            // A fresh fragment is created on each build call, so every call yields a new instance
            // carrying the builder's current arguments.
            RenterNewBookingFragment_ fragment_ = new RenterNewBookingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RenterNewBookingFragment_.FragmentBuilder_ listing(Listing listing) {
            // Stored under LISTING_ARG, the key injectFragmentArguments_ checks; passing null
            // still creates the key and leads to a null listing.
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

        public RenterNewBookingFragment_.FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            // Stored under LISTING_SEARCH_REQUEST_ARG; calling this twice keeps only the last
            // request, since the key is overwritten.
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }

    }

}
