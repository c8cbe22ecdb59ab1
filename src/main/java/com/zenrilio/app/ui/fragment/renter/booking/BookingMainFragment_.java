/*
 * Subclass of BookingMainFragment that connects initView to the view lifecycle. onCreate registers
 * this object with its own OnViewChangedNotifier, and onViewCreated fires that notifier, which
 * calls onViewChanged and then initView. onCreateView inflates fragment_booking_main only when the
 * parent supplies no view. builder() creates the subclass with an argument bundle.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingMainFragment_
    extends BookingMainFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the static notifier only around init_ and super.onCreate so this fragment
        // registers with its own notifier, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before the view exists or after it is destroyed.
        return (contentView_ == null ?null :((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view; nothing else is bound, so no other fields are cleared.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls initView only after the view exists, so R.id.bookingContainer is present when the
        // list fragment is added into it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There are no view fields to bind, so this step only runs initView.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BookingMainFragment>
    {


        @Override
        public BookingMainFragment build() {
            BookingMainFragment_ fragment_ = new BookingMainFragment_();
            // An empty args bundle is used unless a caller adds entries through the base
            // FragmentBuilder.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
