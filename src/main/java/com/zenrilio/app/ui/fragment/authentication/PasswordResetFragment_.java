/*
 * Subclass of PasswordResetFragment that supplies view lookup and click wiring around the base
 * lifecycle. onCreate registers the instance with its own notifier, and onCreateView inflates
 * fragment_password_reset if needed. onViewCreated fires the notifier, so onViewChanged binds
 * etEmail, btnReset, tvSignUp and ivPowered, attaches the click handlers and calls initView.
 * onDestroyView clears all these references again.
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

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PasswordResetFragment_ extends PasswordResetFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view. It is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes this instance's notifier current so init_ registers here, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null rather than failing when no view exists.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view from the superclass. Otherwise the layout is inflated with attachToRoot
        // false, so the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_password_reset, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the superclass teardown, widget references are dropped so the old view tree can be
        // released. They stay null until rebound.
        super.onDestroyView();
        contentView_ = null;
        etEmail = null;
        btnReset = null;
        tvSignUp = null;
        ivPowered = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the superclass's onViewCreated, which leads to onViewChanged and then
        // initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder alternative to newInstance. The fragment it builds receives the builder's args.
     */
    public static PasswordResetFragment_.FragmentBuilder_ builder() {
        return new PasswordResetFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        etEmail = hasViews.internalFindViewById(R.id.etEmail);
        btnReset = hasViews.internalFindViewById(R.id.btnReset);
        tvSignUp = hasViews.internalFindViewById(R.id.tvSignUp);
        ivPowered = hasViews.internalFindViewById(R.id.ivPowered);
        // Listener targets are looked up again, and each is wired only if found.
        View view_tvSignUp = hasViews.internalFindViewById(R.id.tvSignUp);
        View view_btnReset = hasViews.internalFindViewById(R.id.btnReset);
        if (view_tvSignUp != null) {
            view_tvSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PasswordResetFragment_.this.tvSignUp();
                }
            });
        }
        if (view_btnReset != null) {
            view_btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PasswordResetFragment_.this.btnReset();
                }
            });
        }
        // Runs after ivPowered is bound, so initView can change its visibility.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<PasswordResetFragment_.FragmentBuilder_, PasswordResetFragment> {

        @Override
        public PasswordResetFragment build() {
            PasswordResetFragment_ fragment_ = new PasswordResetFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
