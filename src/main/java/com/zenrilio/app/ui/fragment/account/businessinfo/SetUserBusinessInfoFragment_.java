/*
 * Adds argument injection and view binding to SetUserBusinessInfoFragment. During onCreate, init_
 * registers this fragment with a private notifier and copies the previousData parcelable out of
 * the arguments. Once the view exists, the notifier calls onViewChanged. That method looks up the
 * five views, routes back, enter and address clicks to the parent's methods, and then calls
 * initView. The nested builder writes previousData into the argument bundle and returns an
 * instance of this subclass.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.user.me.Business;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserBusinessInfoFragment_
    extends SetUserBusinessInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The bundle key read by injectFragmentArguments_; the builder writes the same string.
     */
    public final static String PREVIOUS_DATA_ARG = "previousData";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the registration in init_ land on this fragment's
        // notifier. Restoring it afterwards keeps other objects' registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so previousData is already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before the view exists or after it is destroyed, lookups return null and the null checks
        // below skip listener setup.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent class returns no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_business_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // previousData is not cleared, so initView prefills the inputs again when the view is
        // rebuilt.
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        etBusinessName = null;
        etTaxID = null;
        etAddress = null;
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

    public static SetUserBusinessInfoFragment_ .FragmentBuilder_ builder() {
        return new SetUserBusinessInfoFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        tvSave = hasViews.internalFindViewById(R.id.tvSave);
        etBusinessName = ((EditText) hasViews.internalFindViewById(R.id.etBusinessName));
        etTaxID = ((EditText) hasViews.internalFindViewById(R.id.etTaxID));
        // A TextView used as a tap target that opens the address screen, not as an editable field.
        etAddress = ((TextView) hasViews.internalFindViewById(R.id.etAddress));
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetUserBusinessInfoFragment_ .this.ivBack();
                }
            });
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetUserBusinessInfoFragment_ .this.btnEnter();
                }
            });
        }
        if (etAddress!= null) {
            etAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetUserBusinessInfoFragment_ .this.etAddress();
                }
            });
        }
        // Called after all fields are bound and listeners set, so loadPreviousData can write into
        // the views.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no bundle or no key, previousData keeps its current value, which is null on a fresh
        // instance.
        if (args!= null) {
            if (args.containsKey(PREVIOUS_DATA_ARG)) {
                // If newInstance was given null, the key exists with a null value and previousData
                // becomes null.
                previousData = ((Business) args.getParcelable(PREVIOUS_DATA_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetUserBusinessInfoFragment_.FragmentBuilder_, SetUserBusinessInfoFragment>
    {


        @Override
        public SetUserBusinessInfoFragment build() {
            SetUserBusinessInfoFragment_ fragment_ = new SetUserBusinessInfoFragment_();
            // The arguments are attached before the instance is returned, so
            // injectFragmentArguments_ finds them during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SetUserBusinessInfoFragment_.FragmentBuilder_ previousData(Business previousData) {
            // A null Business still creates the key; see the injection check above.
            args.putParcelable("previousData", previousData);
            return this;
        }

    }

}
