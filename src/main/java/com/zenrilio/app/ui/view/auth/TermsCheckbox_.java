/*
 * Subclass that inflates view_terms_checkbox into TermsCheckbox and binds its child views. Each
 * constructor registers the instance with its own notifier. onFinishInflate inflates the layout
 * once and notifies that notifier, which makes onViewChanged look up the text and the checkbox and
 * hook the text's click to tvTermsAndConditions. The build factories call onFinishInflate
 * themselves, because a view created in code is not inflated from XML.
 */
package com.zenrilio.app.ui.view.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TermsCheckbox_
    extends TermsCheckbox
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TermsCheckbox_(Context context) {
        super(context);
        init_();
    }

    public TermsCheckbox_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TermsCheckbox_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TermsCheckbox build(Context context) {
        TermsCheckbox_ instance = new TermsCheckbox_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen only once, so a repeated onFinishInflate call does not
        // add the layout's children a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_terms_checkbox, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores whatever notifier
        // was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy, which holds the inflated layout.
        return findViewById(id);
    }

    public static TermsCheckbox build(Context context, AttributeSet attrs) {
        TermsCheckbox_ instance = new TermsCheckbox_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TermsCheckbox build(Context context, AttributeSet attrs, int defStyle) {
        TermsCheckbox_ instance = new TermsCheckbox_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTermsAndConditions = ((TextView) hasViews.internalFindViewById(R.id.tvTermsAndConditions));
        checkboxTermsAndConditions = ((CheckBox) hasViews.internalFindViewById(R.id.checkboxTermsAndConditions));
        // The click is wired only when the text view exists in the layout.
        if (tvTermsAndConditions!= null) {
            tvTermsAndConditions.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TermsCheckbox_.this.tvTermsAndConditions();
                }
            });
        }
    }

}
