/*
 * Subclass that the builder instantiates. It reads the driverLicense and imageFiles arguments
 * during onCreate, before the base onCreate runs. It inflates the layout when the base class
 * supplies no view, and clears view references when the view is destroyed. Once the view exists,
 * an OnViewChangedNotifier fired from onViewCreated drives onViewChanged. That method finds the
 * three image views, routes clicks to the base class's handlers and calls initView last. Because
 * initView runs again each time the view is recreated, stored photos are shown and queued each
 * time.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;

import java.io.File;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetDriveLicencePhotoFragment_
    extends SetDriveLicencePhotoFragment
    implements HasViews, OnViewChangedListener
{

    public final static String DRIVER_LICENSE_ARG = "driverLicense";
    public final static String IMAGE_FILES_ARG = "imageFiles";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it, then restores the previous
        // one after super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists or the id is absent, so every lookup result is
        // null-checked before use.
        return ((contentView_ == null)?null:contentView_.<T> findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the base class returns no view, and not attached, since
        // the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_drive_licence_photo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears references so the destroyed view can be released; later access to these fields
        // sees null.
        contentView_ = null;
        ivBack = null;
        ivAddPhotoLicense1 = null;
        ivAddPhotoLicense2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class, which triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null if its id is not in the layout.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivAddPhotoLicense1 = ((ImageView) hasViews.internalFindViewById(R.id.ivAddPhotoLicense1));
        ivAddPhotoLicense2 = ((ImageView) hasViews.internalFindViewById(R.id.ivAddPhotoLicense2));
        // The Enter button is looked up only to attach its listener.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        // A listener is attached only to a view that was found, and calls the base handler of the
        // same name.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetDriveLicencePhotoFragment_.this.ivBack();
                }
            });
        }
        if (ivAddPhotoLicense1!= null) {
            ivAddPhotoLicense1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetDriveLicencePhotoFragment_.this.ivAddPhotoLicense1();
                }
            });
        }
        if (ivAddPhotoLicense2!= null) {
            ivAddPhotoLicense2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetDriveLicencePhotoFragment_.this.ivAddPhotoLicense2();
                }
            });
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetDriveLicencePhotoFragment_.this.btnEnter();
                }
            });
        }
        // Runs after every view and listener is bound, so selectPhoto can draw into both image
        // views.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments, both fields keep their null defaults.
        if (args_!= null) {
            if (args_.containsKey(DRIVER_LICENSE_ARG)) {
                driverLicense = ((DriverLicenseIdentification) args_.getParcelable(DRIVER_LICENSE_ARG));
            }
            if (args_.containsKey(IMAGE_FILES_ARG)) {
                // The array is read back with getSerializable and cast to File[], matching how the
                // builder stored it.
                imageFiles = ((File[]) args_.getSerializable(IMAGE_FILES_ARG));
            }
        }
    }

    /**
     * Collects both arguments in the inherited args Bundle before build() creates the fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SetDriveLicencePhotoFragment>
    {


        @Override
        public SetDriveLicencePhotoFragment build() {
            SetDriveLicencePhotoFragment_ fragment_ = new SetDriveLicencePhotoFragment_();
            // The framework keeps this Bundle, so both arguments survive fragment recreation; the
            // listener does not.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ driverLicense(DriverLicenseIdentification driverLicense) {
            args.putParcelable(DRIVER_LICENSE_ARG, driverLicense);
            return this;
        }

        public FragmentBuilder_ imageFiles(File[] imageFiles) {
            // Stored with putSerializable, which works because an array of File, a Serializable
            // type, is itself Serializable.
            args.putSerializable(IMAGE_FILES_ARG, imageFiles);
            return this;
        }
    }

}
