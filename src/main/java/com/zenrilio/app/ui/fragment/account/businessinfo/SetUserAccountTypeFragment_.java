/*
 * Adds view setup to SetUserAccountTypeFragment. onCreate registers this fragment with its own
 * notifier. onCreateView supplies the account-type layout when the parent returns no view.
 * onViewCreated then fires the notifier, so onViewChanged binds ivBack, tvSave and spinner, hooks
 * up clicks and calls initView. onDestroyView clears the bound fields, and the nested builder
 * creates instances carrying an argument bundle.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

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

public final class SetUserAccountTypeFragment_
    extends SetUserAccountTypeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance and collects the listener registered in init_; onViewCreated fires
     * it each time a view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in so that init_ registers here, then restored so
        // that later registrations by other objects don't land on this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no root before onCreateView or after onDestroyView, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class wins; the layout is inflated only as a fallback, with
        // attachToRoot false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_account_type, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the old view tree while the fragment object itself may live on.
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        spinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetUserAccountTypeFragment_.FragmentBuilder_ builder() {
        return new SetUserAccountTypeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        tvSave = hasViews.internalFindViewById(R.id.tvSave);
        spinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner));
        // Kept local because it is only needed to route clicks to btnEnter().
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetUserAccountTypeFragment_ .this.ivBack();
                }
            });
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetUserAccountTypeFragment_ .this.btnEnter();
                }
            });
        }
        // Runs last, so every bound field is already set.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetUserAccountTypeFragment_.FragmentBuilder_, SetUserAccountTypeFragment>
    {


        @Override
        public SetUserAccountTypeFragment build() {
            SetUserAccountTypeFragment_ fragment_ = new SetUserAccountTypeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
