/*
 * Connects the swap fragment to the lifecycle. onCreate reads the booking argument and registers
 * for view events. onViewCreated then triggers view binding and click wiring, and only after that
 * does initView run, so the views it uses are already bound. The builder writes the booking under
 * the same key the injection reads.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of OwnerBookingsSwapVehicleFragment that binds its views, wires back and reads the
 * booking argument.
 */
public final class OwnerBookingsSwapVehicleFragment_ extends OwnerBookingsSwapVehicleFragment
    implements HasViews, OnViewChangedListener
{

    public static final String BOOKING_ARG = "booking";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs ahead of super.onCreate, so booking is already injected when the base class's
        // onCreate runs, and the listener registers on the notifier installed just above.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever there is no view to search.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This inflation happens only when the superclass returned no view.
            contentView_ = inflater.inflate(R.layout.fragment_owner_bookings_swap_vehicle, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the bound widgets at view teardown keeps the fragment from holding
        // the old hierarchy; the listings field is not reset here.
        contentView_ = null;
        lvListings = null;
        tvEmpty = null;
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

    public static OwnerBookingsSwapVehicleFragment_.FragmentBuilder_ builder() {
        return new OwnerBookingsSwapVehicleFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initView comes last because it sets the item listener on lvListings, and the later load
        // writes to tvEmpty. If ivBack is missing from the layout, no back listener is set.
        lvListings = ((ListView) hasViews.internalFindViewById(R.id.lvListings));
        tvEmpty = ((TextView) hasViews.internalFindViewById(R.id.tvEmpty));
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerBookingsSwapVehicleFragment_.this.ivBack();
                }

            });
        }
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // When the key is absent, booking keeps its previous value, which is null for a new
        // instance. The list filter reads booking.getListing(), so the fragment must be built with
        // booking(...).
        if (args!= null) {
            if (args.containsKey(BOOKING_ARG)) {
                booking = ((Booking) args.getParcelable(BOOKING_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerBookingsSwapVehicleFragment_.FragmentBuilder_, OwnerBookingsSwapVehicleFragment>
    {


        @Override
        public OwnerBookingsSwapVehicleFragment build() {
            OwnerBookingsSwapVehicleFragment_ fragment_ = new OwnerBookingsSwapVehicleFragment_();
            // The builder's args bundle becomes the fragment arguments that onCreate reads back.
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerBookingsSwapVehicleFragment_.FragmentBuilder_ booking(Booking booking) {
            args.putParcelable(BOOKING_ARG, booking);
            return this;
        }

    }

}
