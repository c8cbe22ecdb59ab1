/*
 * Subclass that the builder instantiates. It reads the driverLicense argument into the field
 * during onCreate, before the base onCreate runs. It inflates the layout when the base class
 * supplies no view. After the view exists, it looks up the views and routes their clicks to the
 * base class's handlers. Lookup is driven by an OnViewChangedNotifier: this instance registers
 * with it in onCreate, and onViewCreated fires it. View references are cleared when the view is
 * destroyed.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetDriveLicenceInfoFragment_
    extends SetDriveLicenceInfoFragment
    implements HasViews, OnViewChangedListener
{

    public final static String DRIVER_LICENSE_ARG = "driverLicense";
    private View contentView_;
    /**
     * One notifier per fragment, so only this instance's listener is told when its own view
     * appears.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier the current one lets registerOnViewChangedListener in init_ attach
        // to it. The previous notifier is restored afterwards, so creation of other components is
        // unaffected. init_ runs before super.onCreate, so driverLicense is already set when the
        // base class's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, and also for ids absent from
        // the layout. That is why onViewChanged checks each view for null.
        return ((contentView_ == null)?null:contentView_.<T> findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins; otherwise the layout is inflated with attachToRoot
        // false, because the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_drive_licence_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be released while the fragment
        // instance lives on, for example on the back stack; code that touches the views after this
        // sees null.
        contentView_ = null;
        ivBack = null;
        etLicenseNumber = null;
        etIssueDate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base class has handled the view, which triggers onViewChanged below.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts each found view to the field's type; an id missing from the layout leaves the
        // field null.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        etLicenseNumber = ((EditText) hasViews.internalFindViewById(R.id.etLicenseNumber));
        etIssueDate = ((TextView) hasViews.internalFindViewById(R.id.etIssueDate));
        // The Enter button and the help link are looked up only to attach listeners, not stored as
        // fields.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        View view_tvHowTo = hasViews.internalFindViewById(R.id.tvHowTo);
        // Each listener is attached only when its view was found; each click calls the same-named
        // method on the base class.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetDriveLicenceInfoFragment_.this.ivBack();
                }
            });
        }
        if (etIssueDate!= null) {
            etIssueDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetDriveLicenceInfoFragment_.this.etIssueDate();
                }
            });
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetDriveLicenceInfoFragment_.this.btnEnter();
                }
            });
        }
        if (view_tvHowTo!= null) {
            view_tvHowTo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetDriveLicenceInfoFragment_.this.tvHowTo();
                }
            });
        }
    }

    private void injectFragmentArguments_() {
        // Arguments are null when the fragment was not built through the builder; the field then
        // keeps its default of null.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(DRIVER_LICENSE_ARG)) {
                driverLicense = ((DriverLicenseIdentification) args_.getParcelable(DRIVER_LICENSE_ARG));
            }
        }
    }

    /**
     * Accumulates arguments in the inherited args Bundle; build() hands that Bundle to a new
     * instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SetDriveLicenceInfoFragment>
    {


        @Override
        public SetDriveLicenceInfoFragment build() {
            SetDriveLicenceInfoFragment_ fragment_ = new SetDriveLicenceInfoFragment_();
            // The framework keeps this Bundle and restores it on recreation, which is how
            // driverLicense comes back without a listener.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ driverLicense(DriverLicenseIdentification driverLicense) {
            // Stored as a Parcelable under the shared key; a null licence is stored as null and
            // injected back as null.
            args.putParcelable(DRIVER_LICENSE_ARG, driverLicense);
            return this;
        }
    }

}
