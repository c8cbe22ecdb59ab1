/*
 * Binds the landing layout's buttons, terms checkbox and image to LandingFragment's fields, and
 * routes clicks on the three buttons to its handlers. onCreate registers this fragment with its
 * own view-change notifier and onCreateView keeps the root view. onViewCreated then notifies the
 * listener, so onViewChanged performs the lookups and calls initView. onDestroyView clears the
 * root and every bound field.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.view.auth.TermsCheckbox_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LandingFragment_ extends LandingFragment
    implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes the static registration in init_ attach to this fragment's
        // notifier; the previous notifier is restored after the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the root is created or after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass returns no view; the container supplies layout
            // parameters, but the view is not attached to it.
            contentView_ = inflater.inflate(R.layout.fragment_landing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing these references lets the destroyed views be collected; they are bound again
        // on the next onViewCreated.
        contentView_ = null;
        btnLoginWithFacebook = null;
        btnLoginWithEmail = null;
        btnSignUp = null;
        checkboxTerms = null;
        ivPowered = null;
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
        btnLoginWithFacebook = (Button) hasViews.internalFindViewById(R.id.btnLoginWithFacebook);
        btnLoginWithEmail = (Button) hasViews.internalFindViewById(R.id.btnLoginWithEmail);
        btnSignUp = (Button) hasViews.internalFindViewById(R.id.btnSignUp);
        checkboxTerms = (TermsCheckbox_) hasViews.internalFindViewById(R.id.checkboxTerms);
        ivPowered = (ImageView) hasViews.internalFindViewById(R.id.ivPowered);
        // Listeners are attached only to views found in the layout; the checkbox and the image get
        // no click handler here.
        View view_btnLoginWithFacebook = hasViews.internalFindViewById(R.id.btnLoginWithFacebook);
        if (view_btnLoginWithFacebook != null) {
            view_btnLoginWithFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnLoginWithFacebook();
                }
            });
        }
        View view_btnLoginWithEmail = hasViews.internalFindViewById(R.id.btnLoginWithEmail);
        if (view_btnLoginWithEmail != null) {
            view_btnLoginWithEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnLoginWithEmail();
                }
            });
        }
        View view_btnSignUp = hasViews.internalFindViewById(R.id.btnSignUp);
        if (view_btnSignUp != null) {
            view_btnSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSignUp();
                }
            });
        }
        // initView runs last, after every field has been assigned, because it uses checkboxTerms
        // and ivPowered.
        initView();
    }

    /**
     * Builds a LandingFragment_ with the builder's arguments and adds no argument setters of its
     * own.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LandingFragment> {

        @Override
        public LandingFragment build() {
            LandingFragment_ fragment_ = new LandingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
