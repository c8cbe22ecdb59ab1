/*
 * Binds the rental-details screen of OwnerRentalDetailsFragment. It reads the open mode, listing
 * and create-listing request from the arguments, looks up seventeen views, routes ten click
 * targets to same-named methods and feeds five broadcast actions into handler methods. Arguments
 * are read and intent filters filled during onCreate, before the superclass onCreate runs. Views
 * are bound after onViewCreated, ending with initView. The receivers are live only from onStart to
 * onStop, so a broadcast sent while the fragment is stopped is never delivered here.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.util.showoff.view.SHOAddMultipleImageSlider;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views, wires clicks, reads the three arguments and holds the five
 * broadcast receivers, which are registered between onStart and onStop. It extends
 * OwnerRentalDetailsFragment directly, so the fragment tag taken from the superclass name stays
 * "OwnerRentalDetailsFragment".
 */
public final class OwnerRentalDetailsFragment_
    extends OwnerRentalDetailsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the keys under which the builder setters store each argument and
     * injectFragmentArguments_ reads it back. Both sides use the same constants, so they cannot
     * drift apart.
     */
    public final static String OPEN_MODE_ARG = "openMode";
    public final static String LISTING_ARG = "listing";
    public final static String CREATE_LISTING_REQUEST_ARG = "createListingRequest";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each filter pairs with the receiver declared after it and gets its single action in init_.
     * Only the promoting and image receivers pass the Intent on, because only those handlers take
     * it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updateScreenAfterPromotingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerRentalDetailsFragment_.this.updateScreenAfterPromoting(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver validateImageReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerRentalDetailsFragment_.this.validateImage(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * update_listing is the action OwnerSetPriceFragment broadcasts after an edit is confirmed.
     * That runs applyChangesAndHitUpdate here if this fragment is started at that moment.
     */
    private final BroadcastReceiver applyChangesAndHitUpdateReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerRentalDetailsFragment_.this.applyChangesAndHitUpdate();
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver insuranceTermsAcceptedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerRentalDetailsFragment_.this.insuranceTermsAccepted();
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver insuranceTermsNotAcceptedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerRentalDetailsFragment_.this.insuranceTermsNotAccepted();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the three argument fields and all five intent
        // filters are ready by the time the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root view, lookups yield null, and onViewChanged then skips every listener.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view. Only when it returns null is the rental-details
        // layout inflated, unattached, for the container to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_rental_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and all seventeen view fields releases the old view tree while the
        // fragment lives on without a view. onViewChanged rebinds them when a new view is created.
        contentView_ = null;
        tvListingName = null;
        tvToolbarPreview = null;
        rlSetVehicleDetails = null;
        rlSetPrice = null;
        rlSetAddress = null;
        rlSetYourRules = null;
        rlSetInsuranceTerms = null;
        ivBack = null;
        ivVehicleDetails = null;
        ivSetPrice = null;
        ivSetAddress = null;
        ivSetYourRules = null;
        ivSetInsuranceTerms = null;
        btnSubmit = null;
        btnPromote = null;
        btnDelete = null;
        addMultipleImageSlider = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Actions are added once per onCreate. The filters are only read when the receivers are
        // registered in onStart.
        intentFilter1_.addAction("update_after_promoting");
        intentFilter2_.addAction("validate_image");
        intentFilter3_.addAction("update_listing");
        intentFilter4_.addAction("insurance_terms_accepted");
        intentFilter5_.addAction("insurance_terms_not_accepted");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerRentalDetailsFragment_.FragmentBuilder_ builder() {
        return new OwnerRentalDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup goes through internalFindViewById against contentView_ and returns null for
        // an id absent from the layout. Each cast requires the id to name a view of that class,
        // otherwise a ClassCastException is thrown here.
        tvListingName = ((TextView) hasViews.internalFindViewById(R.id.tvListingName));
        tvToolbarPreview = ((TextView) hasViews.internalFindViewById(R.id.tvToolbarPreview));
        rlSetVehicleDetails = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSetVehicleDetails));
        rlSetPrice = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSetPrice));
        rlSetAddress = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSetAddress));
        rlSetYourRules = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSetYourRules));
        rlSetInsuranceTerms = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSetInsuranceTerms));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivVehicleDetails = ((ImageView) hasViews.internalFindViewById(R.id.ivVehicleDetails));
        ivSetPrice = ((ImageView) hasViews.internalFindViewById(R.id.ivSetPrice));
        ivSetAddress = ((ImageView) hasViews.internalFindViewById(R.id.ivSetAddress));
        ivSetYourRules = ((ImageView) hasViews.internalFindViewById(R.id.ivSetYourRules));
        ivSetInsuranceTerms = ((ImageView) hasViews.internalFindViewById(R.id.ivSetInsuranceTerms));
        btnSubmit = ((Button) hasViews.internalFindViewById(R.id.btnSubmit));
        btnPromote = ((Button) hasViews.internalFindViewById(R.id.btnPromote));
        btnDelete = ((Button) hasViews.internalFindViewById(R.id.btnDelete));
        addMultipleImageSlider = ((SHOAddMultipleImageSlider) hasViews.internalFindViewById(R.id.addMultipleImageSlider));
        // Each click listener is attached only when its view was found, so a layout lacking one of
        // these ids simply loses that click.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.ivBack();
                }

            });
        }
        if (rlSetVehicleDetails!= null) {
            rlSetVehicleDetails.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.rlSetVehicleDetails();
                }

            });
        }
        if (rlSetPrice!= null) {
            rlSetPrice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.rlSetPrice();
                }

            });
        }
        if (rlSetAddress!= null) {
            rlSetAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.rlSetAddress();
                }

            });
        }
        if (rlSetYourRules!= null) {
            rlSetYourRules.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.rlSetYourRules();
                }

            });
        }
        if (rlSetInsuranceTerms!= null) {
            rlSetInsuranceTerms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.rlSetInsuranceTerms();
                }

            });
        }
        if (btnSubmit!= null) {
            btnSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.btnSubmit();
                }

            });
        }
        if (btnPromote!= null) {
            btnPromote.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.btnPromote();
                }

            });
        }
        if (btnDelete!= null) {
            btnDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.btnDelete();
                }

            });
        }
        if (tvToolbarPreview!= null) {
            tvToolbarPreview.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.tvToolbarPreview();
                }

            });
        }
        // initView runs after all seventeen fields are bound and all ten listeners wired, so it
        // can rely on them.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments Bundle, all three fields keep the values the superclass gave them. A
        // key that is absent leaves its field untouched. A key stored with a null value still
        // passes containsKey and sets the field to null; for example, builder().openMode(null)
        // yields openMode null.
        if (args!= null) {
            if (args.containsKey(OPEN_MODE_ARG)) {
                openMode = ((OwnerRentalDetailsFragment.OpenMode) args.getSerializable(OPEN_MODE_ARG));
            }
            if (args.containsKey(LISTING_ARG)) {
                listing = ((Listing) args.getParcelable(LISTING_ARG));
            }
            if (args.containsKey(CREATE_LISTING_REQUEST_ARG)) {
                createListingRequest = ((CreateListing) args.getParcelable(CREATE_LISTING_REQUEST_ARG));
            }
        }
    }

    @Override
    public void onStart() {
        // Registration follows super.onStart, and each receiver registered here is removed in
        // onStop. RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        super.onStart();
        ContextCompat.registerReceiver(getActivity(), updateScreenAfterPromotingReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), validateImageReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), applyChangesAndHitUpdateReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), insuranceTermsAcceptedReceiver_, intentFilter4_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), insuranceTermsNotAcceptedReceiver_, intentFilter5_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop mirrors the order in onStart. Each receiver must be
        // registered exactly once per start, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        getActivity().unregisterReceiver(updateScreenAfterPromotingReceiver_);
        getActivity().unregisterReceiver(validateImageReceiver_);
        getActivity().unregisterReceiver(applyChangesAndHitUpdateReceiver_);
        getActivity().unregisterReceiver(insuranceTermsAcceptedReceiver_);
        getActivity().unregisterReceiver(insuranceTermsNotAcceptedReceiver_);
        super.onStop();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerRentalDetailsFragment_.FragmentBuilder_, OwnerRentalDetailsFragment>
    {


        @Override
        public OwnerRentalDetailsFragment build() {
            // A new binding subclass receives the collected Bundle, so the setters below must all
            // be called before build.
            OwnerRentalDetailsFragment_ fragment_ = new OwnerRentalDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder so calls chain, as in
         * builder().openMode(mode).listing(listing).build(). A setter that is never called leaves
         * its key out of the Bundle, and the matching field is not injected.
         */
        public OwnerRentalDetailsFragment_.FragmentBuilder_ openMode(OwnerRentalDetailsFragment.OpenMode openMode) {
            args.putSerializable(OPEN_MODE_ARG, openMode);
            return this;
        }

        public OwnerRentalDetailsFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

        public OwnerRentalDetailsFragment_.FragmentBuilder_ createListingRequest(CreateListing createListingRequest) {
            args.putParcelable(CREATE_LISTING_REQUEST_ARG, createListingRequest);
            return this;
        }

    }

}
