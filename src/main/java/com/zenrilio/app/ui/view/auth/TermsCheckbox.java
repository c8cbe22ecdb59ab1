/*
 * Centered compound view that pairs a terms text with a checkbox. It reports taps on the text to
 * an optional listener and exposes the box's checked state; the child views are bound by a
 * subclass once the layout is inflated.
 */
package com.zenrilio.app.ui.view.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.zenrilio.app.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_terms_checkbox)
public class TermsCheckbox extends LinearLayoutCompat {

    @ViewById
    protected TextView tvTermsAndConditions;
    @ViewById
    protected CheckBox checkboxTermsAndConditions;

    private Listener listener;

    public TermsCheckbox(Context context) {
        super(context);
        init();
    }

    public TermsCheckbox(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public TermsCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setGravity(Gravity.CENTER);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isChecked(){
        // Reads the child checkbox directly, so this can only be used after the layout has been
        // inflated and the views bound.
        return checkboxTermsAndConditions.isChecked();
    }

    public void setTvTermsAndConditions(String text){
        tvTermsAndConditions.setText(text);
    }

    @Click
    void tvTermsAndConditions(){
        // Taps are dropped when no listener has been set.
        if(listener != null) listener.onTermsClick();
    }
}
