/*
 * Subclass that newInstance builds in place of OwnerSetPricePageFragment. In onCreate it copies
 * the arguments into priceType and createListing; it then inflates the page layout, binds the
 * annotated view fields once the view exists and calls initView. onDestroyView clears those
 * fields, so callbacks in the parent must check them before use. FragmentBuilder_ writes the
 * arguments under the same keys that injectFragmentArguments_ reads.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerSetPricePageFragment_
    extends OwnerSetPricePageFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PRICE_TYPE_ARG = "priceType";
    public final static String CREATE_LISTING_ARG = "createListing";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments are already in the fields during the
        // parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime bind null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it supplies one; otherwise inflates the page layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_set_price_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing each bound view lets getPrice and getMonthlyPrice detect a destroyed view
        // through their etAmount check.
        etAmount = null;
        tvCurrencySymbol = null;
        tvPriceTopLabel = null;
        tvRecommended = null;
        tvInsuranceFees = null;
        tvProfit = null;
        llPriceBreakdown = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs initView; this repeats for every
        // new view, so a recreated view is prefilled again and gets a fresh watcher.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerSetPricePageFragment_.FragmentBuilder_ builder() {
        return new OwnerSetPricePageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etAmount = hasViews.internalFindViewById(R.id.etAmount);
        tvCurrencySymbol = hasViews.internalFindViewById(R.id.tvCurrencySymbol);
        tvPriceTopLabel = hasViews.internalFindViewById(R.id.tvPriceTopLabel);
        tvRecommended = hasViews.internalFindViewById(R.id.tvRecommended);
        tvInsuranceFees = hasViews.internalFindViewById(R.id.tvInsuranceFees);
        tvProfit = hasViews.internalFindViewById(R.id.tvProfit);
        llPriceBreakdown = hasViews.internalFindViewById(R.id.llPriceBreakdown);
        // Called last so initView sees every bound view.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each field is set only when its key is present; a missing key leaves the field at
            // its current value.
            if (args_.containsKey(PRICE_TYPE_ARG)) {
                priceType = ((OwnerSetPricePageFragment.PriceType) args_.getSerializable(PRICE_TYPE_ARG));
            }
            if (args_.containsKey(CREATE_LISTING_ARG)) {
                createListing = ((CreateListing) args_.getParcelable(CREATE_LISTING_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerSetPricePageFragment_.FragmentBuilder_, OwnerSetPricePageFragment>
    {


        @Override
        public OwnerSetPricePageFragment build() {
            OwnerSetPricePageFragment_ fragment_ = new OwnerSetPricePageFragment_();
            // The builder's bundle becomes the arguments; the fields are filled from it later in
            // onCreate, not here.
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerSetPricePageFragment_.FragmentBuilder_ priceType(OwnerSetPricePageFragment.PriceType priceType) {
            args.putSerializable(PRICE_TYPE_ARG, priceType);
            return this;
        }

        public OwnerSetPricePageFragment_.FragmentBuilder_ createListing(CreateListing createListing) {
            args.putParcelable(CREATE_LISTING_ARG, createListing);
            return this;
        }

    }

}
