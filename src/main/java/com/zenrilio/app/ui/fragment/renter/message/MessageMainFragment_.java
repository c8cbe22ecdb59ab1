/*
 * Wires MessageMainFragment into AndroidAnnotations view injection. onCreate registers this
 * instance with its own notifier. onCreateView keeps the parent's view or inflates
 * fragment_message_main. onViewCreated then fires the notifier, so onViewChanged runs initView
 * only once a view exists. The nested builder creates instances that carry an arguments bundle.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageMainFragment_
    extends MessageMainFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped only around init_ and super.onCreate, so the registration
        // in init_ goes to this instance's notifier; restoring the previous one afterwards keeps
        // other registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView; the cast is unchecked, so a
        // wrong T only fails where the caller uses it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the layout is inflated only when the parent returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes later lookups return null instead of touching a detached
        // view.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has seen the view, so initView can rely on it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageMainFragment_.FragmentBuilder_ builder() {
        return new MessageMainFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageMainFragment_ .FragmentBuilder_, MessageMainFragment>
    {


        @Override
        public MessageMainFragment build() {
            MessageMainFragment_ fragment_ = new MessageMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
