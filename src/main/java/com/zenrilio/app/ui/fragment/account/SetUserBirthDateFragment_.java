/*
 * Adds the view and argument wiring that the AndroidAnnotations library expects to the birth-date
 * fragment. onCreate registers this instance with its own OnViewChangedNotifier and copies the
 * optional "previousValue" Long argument into the parent's field. onCreateView keeps the root
 * view, and onViewCreated fires the notifier so onViewChanged can bind the views, attach click
 * handlers and call initView. onDestroyView drops every view reference, and the nested builder is
 * how callers get an instance with arguments already set.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserBirthDateFragment_ extends SetUserBirthDateFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PREVIOUS_VALUE_ARG = "previousValue";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps a static "current" notifier so that the registration inside init_
        // goes to this instance's notifier. The previous one is put back after super.onCreate so
        // that later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // There is no layout before onCreateView or after onDestroyView, so every lookup returns
        // null and onViewChanged then attaches no listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view returned by the parent wins; the layout is inflated only when the parent
        // returns null, with attachToRoot false because the fragment manager adds it to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_birth_date, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the three bound views after super.onDestroyView stops the fragment
        // holding a layout that is no longer shown until the next onCreateView.
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        tvBirthDate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after onCreateView has stored contentView_, so the lookups in onViewChanged
        // find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetUserBirthDateFragment_.FragmentBuilder_ builder() {
        return new SetUserBirthDateFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // The enter button is looked up but only held locally because there is no field for it.
        // Any id missing from the layout gives null here and simply gets no click listener.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        tvBirthDate = ((TextView) hasViews.internalFindViewById(R.id.tvBirthDate));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SetUserBirthDateFragment_.this.ivBack();
                }

            });
        }
        if (tvBirthDate!= null) {
            tvBirthDate.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SetUserBirthDateFragment_.this.tvBirthDate();
                }

            });
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SetUserBirthDateFragment_.this.btnEnter();
                }

            });
        }
        // initView is called last so that it sees every bound field already assigned.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(PREVIOUS_VALUE_ARG)) {
                // The serialized value is cast back to Long. If the key is absent the field keeps
                // its default, and if it was stored as null it stays null.
                previousValue = ((Long) args.getSerializable(PREVIOUS_VALUE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetUserBirthDateFragment_.FragmentBuilder_, SetUserBirthDateFragment>
    {


        @Override
        public SetUserBirthDateFragment build() {
            // Builds this subclass rather than the parent so that the wiring above runs, handing
            // it the builder's accumulated Bundle.
            SetUserBirthDateFragment_ fragment_ = new SetUserBirthDateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SetUserBirthDateFragment_.FragmentBuilder_ previousValue(Long previousValue) {
            // The literal key matches PREVIOUS_VALUE_ARG, which injectFragmentArguments_ reads
            // back.
            args.putSerializable("previousValue", previousValue);
            return this;
        }

    }

}
