/*
 * Supplies the view binding and click wiring for the registration-number screen on top of
 * OwnerAddVehicleRegNumberFragment. During onCreate it registers itself with its own change
 * notifier. Once the view exists, onViewCreated fires that notifier, which calls onViewChanged to
 * look up four views, attach two click handlers and then run initView.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views and wires clicks; create it through builder().
 */
public final class OwnerAddVehicleRegNumberFragment_
    extends OwnerAddVehicleRegNumberFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
        // displaced, so the registration inside init_ lands on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the displaced notifier back keeps registrations made later by other objects off
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so lookups return null and
        // onViewChanged skips wiring.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority; only when it gives none is the layout
        // inflated unattached, for the container to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_add_vehicle_reg_number, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound views stops this instance from holding the old view tree
        // while it has none; the next onViewChanged binds them again.
        contentView_ = null;
        ivBack = null;
        tvToolbarRightButton = null;
        spinnerCountry = null;
        etRegNumber = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerAddVehicleRegNumberFragment_.FragmentBuilder_ builder() {
        return new OwnerAddVehicleRegNumberFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvToolbarRightButton = ((TextView) hasViews.internalFindViewById(R.id.tvToolbarRightButton));
        spinnerCountry = ((Spinner) hasViews.internalFindViewById(R.id.spinnerCountry));
        etRegNumber = ((EditText) hasViews.internalFindViewById(R.id.etRegNumber));
        // A listener is attached only when its id exists in the layout, so a missing view is
        // skipped rather than throwing.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerAddVehicleRegNumberFragment_.this.ivBack();
                }

            });
        }
        if (tvToolbarRightButton!= null) {
            tvToolbarRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerAddVehicleRegNumberFragment_.this.tvToolbarRightButton();
                }

            });
        }
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerAddVehicleRegNumberFragment_.FragmentBuilder_, OwnerAddVehicleRegNumberFragment>
    {


        @Override
        public OwnerAddVehicleRegNumberFragment build() {
            // The declared return type is the base fragment, but the object is this binding
            // subclass; args is the Bundle the FragmentBuilder base collects.
            OwnerAddVehicleRegNumberFragment_ fragment_ = new OwnerAddVehicleRegNumberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
