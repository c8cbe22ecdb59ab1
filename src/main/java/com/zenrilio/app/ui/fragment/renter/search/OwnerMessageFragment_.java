/*
 * Subclass that makes OwnerMessageFragment work: it takes no arguments, so onCreate only registers
 * this as listener on its own notifier, and after the view is created onViewChanged finds ivBack,
 * tvSave and etMessage, wires both clicks and calls initView. internalFindViewById searches the
 * root kept in onCreateView, and onDestroyView clears the root and the three view fields.
 */
package com.zenrilio.app.ui.fragment.renter.search;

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

public final class OwnerMessageFragment_ extends OwnerMessageFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land on it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no root is held, so lookups in onViewChanged then yield null views.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_owner_message only if the base class supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_message, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        etMessage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs initView to focus etMessage.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerMessageFragment_.FragmentBuilder_ builder() {
        return new OwnerMessageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        tvSave = (TextView) hasViews.internalFindViewById(R.id.tvSave);
        etMessage = (EditText) hasViews.internalFindViewById(R.id.etMessage);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OwnerMessageFragment_.this.ivBack();
                }
            });
        }
        // Each click is wired only if its view exists in the layout.
        if (tvSave != null) {
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OwnerMessageFragment_.this.tvSave();
                }
            });
        }
        // initView runs after etMessage is bound, since it focuses that field.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OwnerMessageFragment_.FragmentBuilder_, OwnerMessageFragment> {

        @Override
        public OwnerMessageFragment build() {
            // The Bundle stays empty since there are no arguments; newInstance sets the listener
            // on the returned object afterwards.
            OwnerMessageFragment_ fragment_ = new OwnerMessageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
