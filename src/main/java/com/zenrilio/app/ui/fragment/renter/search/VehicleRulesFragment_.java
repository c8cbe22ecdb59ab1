/*
 * Backs VehicleRulesFragment with a concrete class that inflates fragment_vehicle_rules, reads the
 * listing from the arguments bundle during onCreate, binds the rules views once the view is
 * created and sends back and agree taps to ivBack and btnAgree. onCreate registers this fragment
 * with its own notifier, and onViewCreated fires that notifier. The resulting onViewChanged does
 * the binding and then calls initView, and onDestroyView drops the bound views. The listener never
 * goes through this class; newInstance sets it on the instance that build returns.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of VehicleRulesFragment that binds its views, wires back and agree and reads the listing
 * argument; the listener is set by newInstance on the built fragment.
 */
public final class VehicleRulesFragment_ extends VehicleRulesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key used both by the builder's listing setter and by injectFragmentArguments_; it matches
     * the name in the superclass's FragmentArg annotation.
     */
    public static final String LISTING_ARG = "listing";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped for the span of init_ and super.onCreate, so registration lands
        // on this fragment's own notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Reading the arguments here, before the superclass onCreate, means listing is already set
        // whenever initView runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the superclass returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_vehicle_rules, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ivBack and btnAgree have no fields to clear; their click listeners go away with the
        // view.
        contentView_ = null;
        tvRules = null;
        llCheckInRules = null;
        tvCheckInRules = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VehicleRulesFragment_.FragmentBuilder_ builder() {
        return new VehicleRulesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvRules = ((TextView) hasViews.internalFindViewById(R.id.tvRules));
        llCheckInRules = ((LinearLayout) hasViews.internalFindViewById(R.id.llCheckInRules));
        tvCheckInRules = ((TextView) hasViews.internalFindViewById(R.id.tvCheckInRules));
        // These two are found only to attach clicks, so they stay in locals instead of fields.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_btnAgree = hasViews.internalFindViewById(R.id.btnAgree);
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VehicleRulesFragment_.this.ivBack();
                }

            });
        }
        if (view_btnAgree!= null) {
            view_btnAgree.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VehicleRulesFragment_.this.btnAgree();
                }

            });
        }
        // initView comes last because it reads tvRules, llCheckInRules and tvCheckInRules.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves listing as it was, null on a new instance; initView reads the
            // listing, so the builder's listing setter must have been called.
            if (args.containsKey(LISTING_ARG)) {
                listing = ((Listing) args.getParcelable(LISTING_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VehicleRulesFragment_.FragmentBuilder_, VehicleRulesFragment>
    {


        @Override
        public VehicleRulesFragment build() {
            VehicleRulesFragment_ fragment_ = new VehicleRulesFragment_();
            // Attaching the bundle is what lets the listing come back when the system recreates
            // the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public VehicleRulesFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

    }

}
