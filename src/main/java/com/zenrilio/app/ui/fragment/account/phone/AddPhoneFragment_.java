/*
 * Concrete fragment behind AddPhoneFragment: it inflates fragment_phone_add, looks up the number
 * field, the spinner and the back and request buttons, and routes their clicks to the parent's
 * methods. Binding is driven by an OnViewChangedNotifier. onCreate registers this instance while
 * the fragment's own notifier is installed, and onViewCreated fires that notifier, which calls
 * onViewChanged. onViewChanged ends with initView, so the spinner is set up each time a view is
 * created. onDestroyView clears the content view and both bound fields.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddPhoneFragment_
    extends AddPhoneFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ registers the fragment and
        // super.onCreate runs, then restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class is used as is. Only when the parent returns null is
        // the layout inflated here, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_phone_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the content view makes internalFindViewById return null until the next view is
        // created.
        contentView_ = null;
        etPhoneNumber = null;
        spinnerCountryCode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the base class has handled the new view, rather than in
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddPhoneFragment_.FragmentBuilder_ builder() {
        return new AddPhoneFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etPhoneNumber = ((EditText) hasViews.internalFindViewById(R.id.etPhoneNumber));
        spinnerCountryCode = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerCountryCode));
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_btnRequestVerificationCode = hasViews.internalFindViewById(R.id.btnRequestVerificationCode);
        // A view missing from the layout comes back null, and then no click handler is set for it.
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddPhoneFragment_.this.ivBack();
                }

            });
        }
        if (view_btnRequestVerificationCode != null) {
            view_btnRequestVerificationCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddPhoneFragment_.this.btnRequestVerificationCode();
                }

            });
        }
        // Runs the @AfterViews method only after both fields are assigned, since setupSpinner uses
        // spinnerCountryCode.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddPhoneFragment_.FragmentBuilder_, AddPhoneFragment>
    {


        @Override
        public AddPhoneFragment build() {
            // Creates the subclass rather than AddPhoneFragment itself and gives it the builder's
            // argument bundle.
            AddPhoneFragment_ fragment_ = new AddPhoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
