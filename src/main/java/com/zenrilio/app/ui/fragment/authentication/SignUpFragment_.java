/*
 * Subclass of SignUpFragment that inflates fragment_sign_up, finds every @ViewById field by id,
 * attaches the click handlers and then calls initView. onCreate registers this instance with its
 * own OnViewChangedNotifier. onCreateView keeps the inflated view in contentView_. onViewCreated
 * then fires that notifier, which runs onViewChanged to bind the fields. onDestroyView clears all
 * view references, so a recreated view is bound afresh. FragmentBuilder_ is the only way shown
 * here to create instances.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.view.auth.TermsCheckbox_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignUpFragment_
    extends SignUpFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This is the view that internalFindViewById searches; it is null before onCreateView and
     * after onDestroyView, and lookups then return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration inside init_ land on
        // onViewChangedNotifier_; the previous notifier is restored afterwards so other objects
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only when the superclass supplies no view, with attachToRoot false as required
        // for fragments.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sign_up, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view tree be released; onViewChanged fills them
        // again for the next view.
        contentView_ = null;
        ivProfilePicture = null;
        etFirstName = null;
        etLastName = null;
        etEmail = null;
        etPassword = null;
        etReferral = null;
        etConfirmPassword = null;
        btnSignUp = null;
        checkboxTerms = null;
        tvSignIn = null;
        checkboxPromotionalEmails = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        ivProfilePicture = ((ImageView) hasViews.internalFindViewById(R.id.ivProfilePicture));
        etFirstName = ((EditText) hasViews.internalFindViewById(R.id.etFirstName));
        etLastName = ((EditText) hasViews.internalFindViewById(R.id.etLastName));
        etEmail = ((EditText) hasViews.internalFindViewById(R.id.etEmail));
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.etPassword));
        etReferral = ((EditText) hasViews.internalFindViewById(R.id.etReferral));
        etConfirmPassword = ((EditText) hasViews.internalFindViewById(R.id.etConfirmPassword));
        btnSignUp = ((Button) hasViews.internalFindViewById(R.id.btnSignUp));
        checkboxTerms = ((TermsCheckbox_) hasViews.internalFindViewById(R.id.checkboxTerms));
        tvSignIn = ((TextView) hasViews.internalFindViewById(R.id.tvSignIn));
        checkboxPromotionalEmails = ((TermsCheckbox_) hasViews.internalFindViewById(R.id.checkboxPromotionalEmails));
        // Click listeners are attached only to views the layout actually contains; the EditTexts
        // and checkboxes get no click listener here.
        if (ivProfilePicture!= null) {
            ivProfilePicture.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpFragment_.this.ivProfilePicture();
                }

            });
        }
        if (btnSignUp!= null) {
            btnSignUp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpFragment_.this.btnSignUp();
                }

            });
        }
        if (tvSignIn!= null) {
            tvSignIn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpFragment_.this.tvSignIn();
                }

            });
        }
        // initView runs last because it reads etReferral, the checkboxes and etConfirmPassword,
        // which must already be bound.
        initView();
    }

    /**
     * Builds SignUpFragment instances with their arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SignUpFragment>
    {


        @Override
        public SignUpFragment build() {
            // Always creates the SignUpFragment_ subclass, so views are bound, and passes along
            // the arguments the builder has collected.
            SignUpFragment_ fragment_ = new SignUpFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
