/*
 * Connects OwnerAddVehicleLocationFragment to the lifecycle. onCreate injects the purpose,
 * createListing and openMode arguments and registers for view events before the base onCreate
 * runs. After the view exists, the notifier callback binds eight views, attaches the back and
 * toolbar-button handlers and calls initView. The builder stores each argument under the key the
 * injection reads. View references are cleared on view teardown, with the exception of mapView.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views, wires clicks and reads the fragment arguments; the layout
 * is inflated by the superclass, which also starts the MapView.
 */
public final class OwnerAddVehicleLocationFragment_
    extends OwnerAddVehicleLocationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_. The two enums are
     * stored as Serializable and the CreateListing as a Parcelable.
     */
    public final static String PURPOSE_ARG = "purpose";
    public final static String CREATE_LISTING_ARG = "createListing";
    public final static String OPEN_MODE_ARG = "openMode";
    private View contentView_;
    /**
     * Installed during onCreate so that init_ registers here, and fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Because init_ runs first, all three argument fields are set before the base class's
        // onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the superclass has returned a view and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout itself (after initialising Mapbox), so there is no
        // fallback inflation here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super.onDestroyView runs first, while the fields still point at the old views.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        tvToolbarRightButton = null;
        tvTopLabel = null;
        rvResults = null;
        searchView = null;
        llSearchResults = null;
        mapLocker = null;
        // mapView is deliberately kept: the superclass's onDestroy calls MapView.onDestroy only
        // while the field is set, so nulling it here would skip that call and leak the map.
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

    public static OwnerAddVehicleLocationFragment_.FragmentBuilder_ builder() {
        return new OwnerAddVehicleLocationFragment_.FragmentBuilder_();
    }

    /**
     * mapLocker is kept as a plain View with no cast, and the other views are cast to their widget
     * types. Only ivBack and tvToolbarRightButton get click handlers here, and initView runs only
     * after all eight fields are bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvToolbarRightButton = ((TextView) hasViews.internalFindViewById(R.id.tvToolbarRightButton));
        tvTopLabel = ((TextView) hasViews.internalFindViewById(R.id.tvTopLabel));
        rvResults = ((RecyclerView) hasViews.internalFindViewById(R.id.rvResults));
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        llSearchResults = ((LinearLayout) hasViews.internalFindViewById(R.id.llSearchResults));
        mapLocker = hasViews.internalFindViewById(R.id.mapLocker);
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        // A view missing from the layout just leaves its handler unset; nothing fails.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerAddVehicleLocationFragment_.this.ivBack();
                }

            });
        }
        if (tvToolbarRightButton!= null) {
            tvToolbarRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerAddVehicleLocationFragment_.this.tvToolbarRightButton();
                }

            });
        }
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Each key is read only when present. An absent key leaves the field as the superclass
            // initialised it, so the three arguments are independent of one another.
            if (args.containsKey(PURPOSE_ARG)) {
                // getSerializable returns a Serializable, so the value is cast back to the enum
                // type it was stored as.
                purpose = ((OwnerAddVehicleLocationFragment.Purpose) args.getSerializable(PURPOSE_ARG));
            }
            if (args.containsKey(CREATE_LISTING_ARG)) {
                createListing = ((CreateListing) args.getParcelable(CREATE_LISTING_ARG));
            }
            if (args.containsKey(OPEN_MODE_ARG)) {
                openMode = ((OwnerAddVehicleLocationFragment.OpenMode) args.getSerializable(OPEN_MODE_ARG));
            }
        }
    }

    /**
     * The setters chain and can be called in any order or skipped; build attaches whatever was
     * set.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerAddVehicleLocationFragment_.FragmentBuilder_, OwnerAddVehicleLocationFragment>
    {


        @Override
        public OwnerAddVehicleLocationFragment build() {
            OwnerAddVehicleLocationFragment_ fragment_ = new OwnerAddVehicleLocationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerAddVehicleLocationFragment_.FragmentBuilder_ purpose(OwnerAddVehicleLocationFragment.Purpose purpose) {
            // Each setter writes one key, and calling it twice keeps the last value because the
            // Bundle overwrites it.
            args.putSerializable(PURPOSE_ARG, purpose);
            return this;
        }

        public OwnerAddVehicleLocationFragment_.FragmentBuilder_ createListing(CreateListing createListing) {
            args.putParcelable(CREATE_LISTING_ARG, createListing);
            return this;
        }

        public OwnerAddVehicleLocationFragment_.FragmentBuilder_ openMode(OwnerAddVehicleLocationFragment.OpenMode openMode) {
            args.putSerializable(OPEN_MODE_ARG, openMode);
            return this;
        }

    }

}
