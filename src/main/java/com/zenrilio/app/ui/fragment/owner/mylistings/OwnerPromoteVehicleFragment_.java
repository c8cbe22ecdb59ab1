/*
 * Wires OwnerPromoteVehicleFragment into the lifecycle. onCreate injects the listing argument and
 * registers for view events before the base onCreate runs. onViewCreated fires the notifier, whose
 * callback binds the four views, attaches the three click handlers and then calls initView.
 * onDestroyView drops the view references again, so they are valid only between those two
 * callbacks.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views, wires clicks and reads the listing argument; create it
 * through builder() so the argument is set.
 */
public final class OwnerPromoteVehicleFragment_
    extends OwnerPromoteVehicleFragment
    implements HasViews, OnViewChangedListener
{

    public final static String LISTING_ARG = "listing";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is called ahead of super.onCreate, so listing is already set when the base class's
        // onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null here means no view exists yet, or none exists any longer.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation falls back to this layout only when the superclass gave no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_promote_vehicle, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every widget that onViewChanged binds, along with the root.
        contentView_ = null;
        ivBack = null;
        tvListingName = null;
        btnBump = null;
        btnSpotlight = null;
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

    public static OwnerPromoteVehicleFragment_.FragmentBuilder_ builder() {
        return new OwnerPromoteVehicleFragment_.FragmentBuilder_();
    }

    /**
     * Binding comes first and initView comes last, because initView writes to tvListingName,
     * btnBump and btnSpotlight.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvListingName = ((TextView) hasViews.internalFindViewById(R.id.tvListingName));
        btnBump = ((Button) hasViews.internalFindViewById(R.id.btnBump));
        btnSpotlight = ((Button) hasViews.internalFindViewById(R.id.btnSpotlight));
        // Each listener is set only when its view was found, so a layout without ivBack simply has
        // no back handler.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerPromoteVehicleFragment_.this.ivBack();
                }

            });
        }
        if (btnBump!= null) {
            btnBump.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The handlers forward to the annotated methods, so the double-tap check and
                    // the request logic stay in the superclass.
                    OwnerPromoteVehicleFragment_.this.btnBump();
                }

            });
        }
        if (btnSpotlight!= null) {
            btnSpotlight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerPromoteVehicleFragment_.this.btnSpotlight();
                }

            });
        }
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // An absent key leaves listing as it was, which is null for a fresh instance. initView
            // calls listing.getListingName(), so callers must go through builder().listing(...) or
            // newInstance.
            if (args.containsKey(LISTING_ARG)) {
                listing = ((Listing) args.getParcelable(LISTING_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerPromoteVehicleFragment_.FragmentBuilder_, OwnerPromoteVehicleFragment>
    {


        @Override
        public OwnerPromoteVehicleFragment build() {
            // The arguments are attached before the fragment is returned, so they are present when
            // onCreate injects them.
            OwnerPromoteVehicleFragment_ fragment_ = new OwnerPromoteVehicleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerPromoteVehicleFragment_.FragmentBuilder_ listing(Listing listing) {
            // Stored as a Parcelable and read back with getParcelable under the same key.
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

    }

}
