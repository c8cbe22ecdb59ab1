/*
 * Subclass that supplies argument reading, view lookup, click wiring and construction for
 * SetBusinessAddressFragment. Its builder stores the Address under the "previousValue" key.
 * onCreate reads it back into the field before the parent's onCreate, with this instance's
 * notifier installed for registration. onViewCreated fires the notifier, so onViewChanged binds
 * the views by id, wires the back and enter clicks and then calls initView. onDestroyView clears
 * every view field.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.user.me.Address;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetBusinessAddressFragment_ extends SetBusinessAddressFragment implements HasViews, OnViewChangedListener {

    public static final String PREVIOUS_VALUE_ARG = "previousValue";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration in init_ attaches to it, then
        // restores the previous notifier once onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no content view, before creation or after destruction.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_set_business_address when the parent supplies no view;
        // the fragment manager attaches the result.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_business_address, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops view references so destroyed views are not held; onViewChanged binds them again
        // for a new view.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        etAddressLine1 = null;
        etAddressLine2 = null;
        etCity = null;
        etState = null;
        etPostalCode = null;
        spinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected during onCreate, long before initView reads previousValue.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts binding only once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A static helper to build the SetBusinessAddressFragment_ instance.
     */
    public static SetBusinessAddressFragment_.FragmentBuilder_ builder() {
        return new SetBusinessAddressFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // ivBack is a real field here, so the click handler below is attached through that field.
        // tvSave is bound but gets no click handler.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        etAddressLine1 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine1));
        etAddressLine2 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine2));
        etCity = ((EditText) hasViews.internalFindViewById(R.id.etCity));
        etState = ((EditText) hasViews.internalFindViewById(R.id.etState));
        etPostalCode = ((EditText) hasViews.internalFindViewById(R.id.etPostalCode));
        spinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner));
        // The enter button has no field and is looked up only to attach its click handler.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetBusinessAddressFragment_.this.ivBack();
                }
            });
        }
        if (view_btnEnter != null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetBusinessAddressFragment_.this.btnEnter();
                }
            });
        }
        // Runs last, after all fields are bound, since initView uses the spinner and edit texts.
        initView();
    }

    /**
     * When there is no bundle or no key, previousValue keeps its current value, which is null on a
     * fresh instance, and loadValue then picks the default country.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(PREVIOUS_VALUE_ARG)) {
                // If the builder stored a null Address, the key still exists and the field is set
                // to null.
                previousValue = ((Address) args_.getParcelable(PREVIOUS_VALUE_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SetBusinessAddressFragment> {
        @Override
        public SetBusinessAddressFragment build() {
            SetBusinessAddressFragment_ fragment_ = new SetBusinessAddressFragment_();
            // The builder's args, holding the previousValue entry when one was given, become the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Accepts null, which newInstance passes when there is no earlier address.
         */
        public FragmentBuilder_ previousValue(Address previousValue) {
            args.putParcelable(PREVIOUS_VALUE_ARG, previousValue);
            return this;
        }
    }
}
