/*
 * Extends UpdatePasswordFragment to supply its layout and bind its fields and click handlers. In
 * onCreate this instance's notifier is made the static current one so init_ registers this object
 * as a listener, then the previous notifier is restored. onCreateView inflates
 * fragment_update_password when the parent returns no view, onViewCreated fires the notifier, and
 * onViewChanged looks up the back button, update button and three password fields, wires the two
 * clicks and calls initView. onDestroyView nulls every bound field along with the content view.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdatePasswordFragment_
    extends UpdatePasswordFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by onViewCreated; init_ is the only place that registers a listener on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current, or this object would be registered on
        // another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null instead of failing when no view exists yet or it has been destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept when present; the fixed layout is inflated only otherwise.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_update_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old view tree so the fragment object can outlive its view without holding
        // it.
        contentView_ = null;
        ivBack = null;
        tvUpdate = null;
        etCurrentPassword = null;
        etNewPassword = null;
        etConfirmNewPassword = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the view binding only after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdatePasswordFragment_.FragmentBuilder_ builder() {
        return new UpdatePasswordFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null rather than throwing.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvUpdate = ((TextView) hasViews.internalFindViewById(R.id.tvUpdate));
        etCurrentPassword = ((EditText) hasViews.internalFindViewById(R.id.etCurrentPassword));
        etNewPassword = ((EditText) hasViews.internalFindViewById(R.id.etNewPassword));
        etConfirmNewPassword = ((EditText) hasViews.internalFindViewById(R.id.etConfirmNewPassword));
        // Wired only when present, since the lookup may give null.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UpdatePasswordFragment_.this.ivBack();
                }

            }
            );
        }
        // Routes taps to tvUpdate, which validates before sending anything.
        if (tvUpdate != null) {
            tvUpdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UpdatePasswordFragment_.this.tvUpdate();
                }

            }
            );
        }
        // Called last so initView sees every bound field.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UpdatePasswordFragment_.FragmentBuilder_, UpdatePasswordFragment>
    {


        @Override
        public UpdatePasswordFragment build() {
            // Always this subclass, so the layout and bindings apply; args carries builder values.
            UpdatePasswordFragment_ fragment_ = new UpdatePasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
