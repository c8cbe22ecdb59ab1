/*
 * Adds the view and argument wiring that the AndroidAnnotations library expects to the gender
 * fragment. onCreate registers this instance for view-change notification and restores the
 * optional "previousValue" String argument. onViewCreated fires the notifier, and onViewChanged
 * binds ivBack, tvSave and spinnerGender, attaches the back and enter click handlers and runs
 * initView. onDestroyView releases the views, and the nested builder produces configured instances
 * for SetUserGenderFragment.newInstance.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserGenderFragment_ extends SetUserGenderFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PREVIOUS_VALUE_ARG = "previousValue";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the static current one so that the registration in
        // init_ attaches here, then restores the earlier one once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // With no root view, lookups yield null, so onViewChanged binds nothing and adds no
        // listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_set_user_gender only if the parent returned no view, not attaching it
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_gender, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        // Cleared together with the root view so the fragment does not keep widgets from a layout
        // that is gone.
        spinnerGender = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied before super.onCreate, so previousValue is ready well before
        // initView runs.
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set contentView_, which the lookups in onViewChanged depend
        // on.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetUserGenderFragment_.FragmentBuilder_ builder() {
        return new SetUserGenderFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // The enter button is only needed here to attach its click listener, so it stays a local
        // variable.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        spinnerGender = ((Spinner) hasViews.internalFindViewById(R.id.spinnerGender));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SetUserGenderFragment_.this.ivBack();
                }

            });
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SetUserGenderFragment_.this.btnEnter();
                }

            });
        }
        // Called after spinnerGender is bound, because setupSpinner and loadPreviousValue both use
        // it.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(PREVIOUS_VALUE_ARG)) {
                // getString returns null for a stored null, and a missing key leaves the field
                // untouched; in both cases no entry is preselected.
                previousValue = args.getString(PREVIOUS_VALUE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetUserGenderFragment_.FragmentBuilder_, SetUserGenderFragment>
    {


        @Override
        public SetUserGenderFragment build() {
            // Creates this subclass so that the argument injection and view binding above apply.
            SetUserGenderFragment_ fragment_ = new SetUserGenderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SetUserGenderFragment_.FragmentBuilder_ previousValue(String previousValue) {
            // Uses the same key that injectFragmentArguments_ reads.
            args.putString("previousValue", previousValue);
            return this;
        }

    }

}
