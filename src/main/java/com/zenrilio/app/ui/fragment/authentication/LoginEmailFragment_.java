/*
 * Subclass of LoginEmailFragment that provides view lookup and click wiring. Its lifecycle runs in
 * this order: onCreate registers this instance with its own notifier; onCreateView inflates
 * fragment_login_email if the superclass returns no view; onViewCreated fires the notifier, which
 * calls onViewChanged; onViewChanged binds the fields, attaches the click listeners and calls
 * initView; onDestroyView clears every reference.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginEmailFragment_ extends LoginEmailFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view of this fragment. It is non-null only between onCreateView and onDestroyView, and
     * internalFindViewById depends on it.
     */
    private View contentView_;

    /**
     * One notifier per instance, so view-change callbacks reach only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so init_ registers with it, then puts the
        // previous notifier back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when called before the view exists or after it is
        // destroyed.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_email, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Runs the superclass teardown first, then drops every widget reference so the destroyed
        // view tree is not kept alive. The fields stay null until the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        etUsername = null;
        etPassword = null;
        btnLogin = null;
        tvForgotPassword = null;
        tvSignUp = null;
        ivPowered = null;
        rlMain = null;
        rlBottom = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the superclass's onViewCreated, so base setup runs before fields are bound
        // and initView is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Alternative to newInstance. The fragment receives the builder's args bundle.
     */
    public static LoginEmailFragment_.FragmentBuilder_ builder() {
        return new LoginEmailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is absent from the layout.
        etUsername = hasViews.internalFindViewById(R.id.etUsername);
        etPassword = hasViews.internalFindViewById(R.id.etPassword);
        btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        tvForgotPassword = hasViews.internalFindViewById(R.id.tvForgotPassword);
        tvSignUp = hasViews.internalFindViewById(R.id.tvSignUp);
        ivPowered = hasViews.internalFindViewById(R.id.ivPowered);
        rlMain = hasViews.internalFindViewById(R.id.rlMain);
        rlBottom = hasViews.internalFindViewById(R.id.rlBottom);
        // Separate lookups for the listeners. The null checks below skip wiring for any view the
        // layout lacks.
        View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        View view_tvForgotPassword = hasViews.internalFindViewById(R.id.tvForgotPassword);
        View view_tvSignUp = hasViews.internalFindViewById(R.id.tvSignUp);
        if (view_btnLogin != null) {
            view_btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginEmailFragment_.this.btnLogin();
                }
            });
        }
        if (view_tvForgotPassword != null) {
            view_tvForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginEmailFragment_.this.tvForgotPassword();
                }
            });
        }
        if (view_tvSignUp != null) {
            view_tvSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginEmailFragment_.this.tvSignUp();
                }
            });
        }
        // initView runs last, after ivPowered has been bound.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<LoginEmailFragment_.FragmentBuilder_, LoginEmailFragment> {

        @Override
        public LoginEmailFragment build() {
            LoginEmailFragment_ fragment_ = new LoginEmailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
