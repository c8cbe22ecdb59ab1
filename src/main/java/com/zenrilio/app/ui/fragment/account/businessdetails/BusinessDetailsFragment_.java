/*
 * Subclass that supplies view lookup, click wiring and construction for BusinessDetailsFragment.
 * onCreate registers this instance with its own OnViewChangedNotifier, and onCreateView inflates
 * the layout if the parent returned no view. onViewCreated then fires the notifier, which calls
 * onViewChanged to fill the view fields by id, attach the back and save click handlers, and call
 * initView last. onDestroyView drops every view reference again, and FragmentBuilder_ is the
 * construction path newInstance uses.
 */
package com.zenrilio.app.ui.fragment.account.businessdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessDetailsFragment_ extends BusinessDetailsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view, which is null before onCreateView and after onDestroyView; internalFindViewById
     * relies on that.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is currently
        // installed statically. Swapping in this instance's notifier first makes the registration
        // land on it, and the previous one is put back afterwards so other fragments are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup before the view exists, or after it is destroyed, returns null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it provides one, and otherwise inflates the layout.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_business_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed views while the fragment object may live on, for example on the
        // back stack. The fields stay null until the next onViewChanged binds them again.
        contentView_ = null;
        etBusinessName = null;
        etTaxID = null;
        etAddressLine1 = null;
        etAddressLine2 = null;
        etCity = null;
        etState = null;
        etPostcode = null;
        spinnerCountry = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding is triggered only here, once the view hierarchy exists, so initView always sees
        // views that have been looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A static helper to build the BusinessDetailsFragment_ instance.
     */
    public static BusinessDetailsFragment_.FragmentBuilder_ builder() {
        return new BusinessDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup uses the layout id of the same name; an id missing from the layout leaves
        // that field null.
        etBusinessName = ((EditText) hasViews.internalFindViewById(R.id.etBusinessName));
        etTaxID = ((EditText) hasViews.internalFindViewById(R.id.etTaxID));
        etAddressLine1 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine1));
        etAddressLine2 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine2));
        etCity = ((EditText) hasViews.internalFindViewById(R.id.etCity));
        etState = ((EditText) hasViews.internalFindViewById(R.id.etState));
        etPostcode = ((EditText) hasViews.internalFindViewById(R.id.etPostcode));
        spinnerCountry = ((Spinner) hasViews.internalFindViewById(R.id.spinnerCountry));
        // Back and save have no fields in the parent, so they are looked up locally and wired only
        // if present.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_btnSave = hasViews.internalFindViewById(R.id.btnSave);
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessDetailsFragment_.this.ivBack();
                }
            });
        }
        if (view_btnSave != null) {
            view_btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessDetailsFragment_.this.btnSave();
                }
            });
        }
        // Called after every field is bound, because initView uses the spinner and the edit texts.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_ , BusinessDetailsFragment> {


        @Override
        public BusinessDetailsFragment build() {
            BusinessDetailsFragment_ fragment_ = new BusinessDetailsFragment_();
            // No arguments are added by this builder, so the bundle set here carries nothing this
            // fragment reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
