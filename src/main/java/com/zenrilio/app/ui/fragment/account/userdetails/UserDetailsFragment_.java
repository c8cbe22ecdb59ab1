/*
 * Binds the user-details layout's views and click handlers to UserDetailsFragment's fields and
 * methods, and restores its mode argument. In onCreate this fragment registers itself as a
 * view-change listener and reads the "mode" argument before the superclass onCreate runs.
 * onCreateView keeps the root view, and onViewCreated triggers onViewChanged, which looks up each
 * view, attaches the click listeners and then calls initView. onDestroyView clears the root and
 * every bound field, and FragmentBuilder_ creates an instance with the mode stored in its
 * arguments.
 */
package com.zenrilio.app.ui.fragment.account.userdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDetailsFragment_ extends UserDetailsFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Argument key written by FragmentBuilder_.mode and read back by injectFragmentArguments_.
     */
    public static final String MODE_ARG = "mode";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's own notifier so the static registration in init_ attaches to
        // it; the previous notifier is then put back so fragments created later are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so mode is already set when the superclass onCreate executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no root before onCreateView or after onDestroyView, so each lookup then yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This layout is used only when the superclass supplies no view; attachToRoot is false
            // because the fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_user_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references stops a fragment that outlives its view from holding the
        // destroyed views; they are looked up again on the next onViewCreated.
        contentView_ = null;
        etDob = null;
        spinnerGender = null;
        spinnerAccountType = null;
        spinnerAccountCountry = null;
        spinnerCountry = null;
        ivProfilePicture = null;
        etAddressLine1 = null;
        etAddressLine2 = null;
        etCity = null;
        etState = null;
        etPostcode = null;
        btnSave = null;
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when a lookup returns null, whereas the click listeners below
        // are attached only to views that exist.
        etDob = (EditText) hasViews.internalFindViewById(R.id.etDob);
        spinnerGender = (Spinner) hasViews.internalFindViewById(R.id.spinnerGender);
        spinnerAccountType = (Spinner) hasViews.internalFindViewById(R.id.spinnerAccountType);
        spinnerAccountCountry = (Spinner) hasViews.internalFindViewById(R.id.spinnerAccountCountry);
        spinnerCountry = (Spinner) hasViews.internalFindViewById(R.id.spinnerCountry);
        ivProfilePicture = (ImageView) hasViews.internalFindViewById(R.id.ivProfilePicture);
        etAddressLine1 = (EditText) hasViews.internalFindViewById(R.id.etAddressLine1);
        etAddressLine2 = (EditText) hasViews.internalFindViewById(R.id.etAddressLine2);
        etCity = (EditText) hasViews.internalFindViewById(R.id.etCity);
        etState = (EditText) hasViews.internalFindViewById(R.id.etState);
        etPostcode = (EditText) hasViews.internalFindViewById(R.id.etPostcode);
        btnSave = (Button) hasViews.internalFindViewById(R.id.btnSave);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivBack();
                }
            });
        }
        View view_ivProfilePicture = hasViews.internalFindViewById(R.id.ivProfilePicture);
        if (view_ivProfilePicture != null) {
            view_ivProfilePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivProfilePicture();
                }
            });
        }
        View view_btnSave = hasViews.internalFindViewById(R.id.btnSave);
        if (view_btnSave != null) {
            view_btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSave();
                }
            });
        }
        View view_etDob = hasViews.internalFindViewById(R.id.etDob);
        if (view_etDob != null) {
            view_etDob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etDob();
                }
            });
        }
        // Called last so initView sees every field already bound.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no "mode" key, mode keeps whatever value it already had.
        if (args_ != null) {
            if (args_.containsKey(MODE_ARG)) {
                mode = (VerificationsFragment.Mode) args_.getSerializable(MODE_ARG);
            }
        }
    }

    /**
     * Example: builder().mode(m).build() stores m under "mode" and returns a UserDetailsFragment_
     * whose onCreate copies m back into mode.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UserDetailsFragment> {

        @Override
        public UserDetailsFragment build() {
            UserDetailsFragment_ fragment_ = new UserDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mode(VerificationsFragment.Mode mode) {
            args.putSerializable(MODE_ARG, mode);
            return this;
        }
    }
}
