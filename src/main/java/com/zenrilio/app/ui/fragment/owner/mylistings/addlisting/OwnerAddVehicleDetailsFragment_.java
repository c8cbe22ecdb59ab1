/*
 * Concrete fragment class behind OwnerAddVehicleDetailsFragment. A nested builder packs openMode
 * and createListing into the arguments Bundle, and onCreate unpacks them. onCreateView inflates
 * the layout, and onViewCreated looks up every view, attaches the two click handlers and then
 * calls initView. onDestroyView clears the view references, so they hold only between view
 * creation and destruction.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerAddVehicleDetailsFragment_
    extends OwnerAddVehicleDetailsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder and injectFragmentArguments_. They match the names in the
     * parent's FragmentArg annotations.
     */
    public final static String OPEN_MODE_ARG = "openMode";
    public final static String CREATE_LISTING_ARG = "createListing";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Briefly makes this instance's notifier the current one so that init_ registers this
        // fragment on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so lookups return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout itself when the parent class returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_add_vehicle_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the destroyed view hierarchy be released. They are set
        // again in onViewChanged when a new view is created.
        contentView_ = null;
        ivBack = null;
        tvTopLabel = null;
        tvToolbarRightButton = null;
        tvMakeValue = null;
        tvModelValue = null;
        tvYearValue = null;
        tvPassengersValue = null;
        tvDoorsValue = null;
        tvTransmissionValue = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which registered itself on this notifier during
        // onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerAddVehicleDetailsFragment_.FragmentBuilder_ builder() {
        return new OwnerAddVehicleDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvTopLabel = ((TextView) hasViews.internalFindViewById(R.id.tvTopLabel));
        tvToolbarRightButton = ((TextView) hasViews.internalFindViewById(R.id.tvToolbarRightButton));
        tvMakeValue = ((TextView) hasViews.internalFindViewById(R.id.tvMakeValue));
        tvModelValue = ((TextView) hasViews.internalFindViewById(R.id.tvModelValue));
        tvYearValue = ((TextView) hasViews.internalFindViewById(R.id.tvYearValue));
        tvPassengersValue = ((TextView) hasViews.internalFindViewById(R.id.tvPassengersValue));
        tvDoorsValue = ((TextView) hasViews.internalFindViewById(R.id.tvDoorsValue));
        tvTransmissionValue = ((TextView) hasViews.internalFindViewById(R.id.tvTransmissionValue));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerAddVehicleDetailsFragment_.this.ivBack();
                }

            });
        }
        if (tvToolbarRightButton!= null) {
            tvToolbarRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerAddVehicleDetailsFragment_.this.tvToolbarRightButton();
                }

            });
        }
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments or keys leave openMode and createListing unchanged, which is null for
        // a fresh instance.
        if (args_ != null) {
            if (args_.containsKey(OPEN_MODE_ARG)) {
                // openMode travels as a Serializable enum, and createListing as a Parcelable.
                openMode = ((OwnerAddVehicleDetailsFragment.OpenMode) args_.getSerializable(OPEN_MODE_ARG));
            }
            if (args_.containsKey(CREATE_LISTING_ARG)) {
                createListing = ((CreateListing) args_.getParcelable(CREATE_LISTING_ARG));
            }
        }
    }

    /**
     * Collects arguments in the args Bundle held by the FragmentBuilder base. build creates a new
     * fragment carrying those arguments, which the fragment reads back in onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerAddVehicleDetailsFragment_.FragmentBuilder_, OwnerAddVehicleDetailsFragment>
    {


        @Override
        public OwnerAddVehicleDetailsFragment build() {
            OwnerAddVehicleDetailsFragment_ fragment_ = new OwnerAddVehicleDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerAddVehicleDetailsFragment_.FragmentBuilder_ openMode(OwnerAddVehicleDetailsFragment.OpenMode openMode) {
            args.putSerializable(OPEN_MODE_ARG, openMode);
            return this;
        }

        public OwnerAddVehicleDetailsFragment_.FragmentBuilder_ createListing(CreateListing createListing) {
            args.putParcelable(CREATE_LISTING_ARG, createListing);
            return this;
        }

    }

}
