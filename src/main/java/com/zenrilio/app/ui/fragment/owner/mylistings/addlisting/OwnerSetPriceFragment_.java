/*
 * Adds view binding and argument injection to OwnerSetPriceFragment. It also adds three receivers
 * that turn daily_price, monthly_price and cleaning_price broadcasts into calls to its update
 * methods. onCreate swaps in this fragment's notifier, registers for view changes, reads openMode
 * and createListing and fills the filters, then runs the superclass onCreate and restores the
 * notifier before registering the receivers. After onViewCreated the notifier calls onViewChanged,
 * which binds four views, wires two clicks and runs initView. The price fields keep receiving
 * updates across onDestroyView until onDestroy.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views, wires clicks, reads the arguments and holds the three price
 * receivers, which stay registered from onCreate to onDestroy; create it through builder().
 */
public final class OwnerSetPriceFragment_
    extends OwnerSetPriceFragment
    implements HasViews, OnViewChangedListener
{

    public final static String OPEN_MODE_ARG = "openMode";
    public final static String CREATE_LISTING_ARG = "createListing";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each filter pairs with the receiver after it. The whole Intent is forwarded because the
     * handlers read their long extras from it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updateDailyPriceReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerSetPriceFragment_.this.updateDailyPrice(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver updateMonthlyPriceReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerSetPriceFragment_.this.updateMonthlyPrice(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver updateCleaningPriceReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerSetPriceFragment_.this.updateCleaningPrice(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Registered in onCreate and unregistered in onDestroy, so the receivers are active
        // before any child page is created.
        ContextCompat.registerReceiver(getActivity(), updateDailyPriceReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateMonthlyPriceReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateCleaningPriceReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before the view exists or after it is destroyed, every lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; otherwise the price layout is inflated unattached for
        // the container to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_set_price, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the pager and tabs drops the old adapter with the view. The next onViewChanged
        // runs initView again, which builds a fresh adapter.
        contentView_ = null;
        ivBack = null;
        tvToolbarRightButton = null;
        vPager = null;
        slidingTabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate, so openMode and createListing are set
        // before any superclass code reads them.
        injectFragmentArguments_();
        // These actions are the same ones named in the @Receiver annotations on the three update
        // methods.
        intentFilter1_.addAction("daily_price");
        intentFilter2_.addAction("monthly_price");
        intentFilter3_.addAction("cleaning_price");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerSetPriceFragment_.FragmentBuilder_ builder() {
        return new OwnerSetPriceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvToolbarRightButton = ((TextView) hasViews.internalFindViewById(R.id.tvToolbarRightButton));
        // Lookups return null for ids missing from the layout. Each cast requires the found view
        // to be of that class.
        vPager = ((ViewPager) hasViews.internalFindViewById(R.id.vPager));
        slidingTabs = ((TabLayout) hasViews.internalFindViewById(R.id.slidingTabs));
        // Click handlers are attached only to views that were found.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerSetPriceFragment_.this.ivBack();
                }

            });
        }
        if (tvToolbarRightButton!= null) {
            tvToolbarRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerSetPriceFragment_.this.tvToolbarRightButton();
                }

            });
        }
        // initView dereferences vPager, slidingTabs, tvToolbarRightButton and ivBack without
        // checks, so all four ids must exist in the layout.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing Bundle or key leaves the field as it was. A key stored with null, as from
        // openMode(null), sets the field to null.
        if (args!= null) {
            if (args.containsKey(OPEN_MODE_ARG)) {
                openMode = ((OwnerSetPriceFragment.OpenMode) args.getSerializable(OPEN_MODE_ARG));
            }
            if (args.containsKey(CREATE_LISTING_ARG)) {
                createListing = ((CreateListing) args.getParcelable(CREATE_LISTING_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each receiver was registered once in onCreate, so these three calls balance it. A second
        // unregister of the same receiver would throw IllegalArgumentException.
        getActivity().unregisterReceiver(updateDailyPriceReceiver_);
        getActivity().unregisterReceiver(updateMonthlyPriceReceiver_);
        getActivity().unregisterReceiver(updateCleaningPriceReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerSetPriceFragment_.FragmentBuilder_, OwnerSetPriceFragment>
    {


        @Override
        public OwnerSetPriceFragment build() {
            // The returned object is the binding subclass with the collected Bundle, so chain the
            // setters before calling build.
            OwnerSetPriceFragment_ fragment_ = new OwnerSetPriceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder for chaining; an unset key is simply
         * absent from the Bundle.
         */
        public OwnerSetPriceFragment_.FragmentBuilder_ openMode(OwnerSetPriceFragment.OpenMode openMode) {
            args.putSerializable(OPEN_MODE_ARG, openMode);
            return this;
        }

        public OwnerSetPriceFragment_.FragmentBuilder_ createListing(CreateListing createListing) {
            args.putParcelable(CREATE_LISTING_ARG, createListing);
            return this;
        }

    }

}
