/*
 * Subclass of PhoneVerificationFragment that wires its views and arguments at runtime. onCreate
 * registers this object on a private notifier and copies the phoneNumber argument into the field.
 * onCreateView keeps the root view, and onViewCreated fires the notifier so that onViewChanged can
 * find the code field and attach the back and verify click handlers. internalFindViewById searches
 * only that kept root, so lookups return null before onCreateView and after onDestroyView.
 * FragmentBuilder_ fills the argument bundle that the injection step later reads.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenrilio.app.R;
import com.zenrilio.app.model.phone.list.PhoneNumber;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneVerificationFragment_
    extends PhoneVerificationFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PHONE_NUMBER_ARG = "phoneNumber";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current, so the registration inside init_
        // lands on it; putting the previous notifier back afterwards keeps later registrations
        // elsewhere from reaching this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is kept as it is; only a null result falls back to
        // inflating the layout, with attachToRoot false because the framework attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_phone_verification, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root makes internalFindViewById return null, and clearing the field drops
        // the reference to the destroyed view.
        contentView_ = null;
        etVerificationCode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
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
        // A view that is absent from the layout yields null here, so the field may be null and the
        // checks below skip click handlers for missing buttons.
        etVerificationCode = ((EditText) hasViews.internalFindViewById(R.id.etVerificationCode));
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_btnVerifyPhoneNumber = hasViews.internalFindViewById(R.id.btnVerifyPhoneNumber);
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivBack();
                }

            }
            );
        }
        if (view_btnVerifyPhoneNumber!= null) {
            view_btnVerifyPhoneNumber.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnVerifyPhoneNumber();
                }

            }
            );
        }
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no entry under the key, phoneNumber keeps whatever value it
        // already held.
        if (args_ != null) {
            if (args_.containsKey(PHONE_NUMBER_ARG)) {
                phoneNumber = ((PhoneNumber) args_.getParcelable(PHONE_NUMBER_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PhoneVerificationFragment>
    {


        @Override
        public PhoneVerificationFragment build() {
            PhoneVerificationFragment_ fragment_ = new PhoneVerificationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ phoneNumber(PhoneNumber phoneNumber) {
            // This literal key equals PHONE_NUMBER_ARG, which is the key injectFragmentArguments_
            // reads back after setArguments in build.
            args.putParcelable("phoneNumber", phoneNumber);
            return this;
        }

    }

}
