/*
 * Adds the view and argument wiring that the AndroidAnnotations library expects to the country
 * fragment. onCreate restores the optional Country argument as a Parcelable and registers for
 * view-change notification. onViewCreated then triggers onViewChanged, which binds ivBack, tvSave
 * and the spinner, hooks the back and enter clicks and calls initView. onDestroyView clears those
 * references again. Instances come from the nested builder, which
 * SetUserCountryFragment.newInstance uses.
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
import com.zenrilio.app.model.configuration.Country;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserCountryFragment_ extends SetUserCountryFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PREVIOUS_VALUE_ARG = "previousValue";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one while init_ and super.onCreate
        // run, so the listener registration lands on it. The earlier notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no root view exists, which makes onViewChanged leave fields null and
        // skip listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the country layout only when the parent supplies no view;
        // attachToRoot is false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_country, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // The spinner and other views are cleared with the root so that none outlive the destroyed
        // layout.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        spinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration comes before the argument read, and both happen before super.onCreate, so
        // previousValue is set before any parent code runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ was stored in onCreateView, so the lookups triggered here can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetUserCountryFragment_.FragmentBuilder_ builder() {
        return new SetUserCountryFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // btnEnter has no field of its own, so its view is kept only long enough to attach the
        // listener.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        spinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SetUserCountryFragment_.this.ivBack();
                }

            });
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SetUserCountryFragment_.this.btnEnter();
                }

            });
        }
        // initView needs the spinner bound, which is why it is called only after all the lookups
        // above.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(PREVIOUS_VALUE_ARG)) {
                // A missing key leaves previousValue null, and loadValue then preselects the
                // activity's current country.
                previousValue = ((Country) args.getParcelable(PREVIOUS_VALUE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetUserCountryFragment_.FragmentBuilder_, SetUserCountryFragment>
    {


        @Override
        public SetUserCountryFragment build() {
            // The builder hands out this subclass so that the wiring in this class takes effect.
            SetUserCountryFragment_ fragment_ = new SetUserCountryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SetUserCountryFragment_.FragmentBuilder_ previousValue(Country previousValue) {
            // Stored under the same key that injectFragmentArguments_ reads.
            args.putParcelable("previousValue", previousValue);
            return this;
        }

    }

}
