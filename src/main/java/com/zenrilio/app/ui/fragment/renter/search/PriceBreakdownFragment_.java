/*
 * Extends PriceBreakdownFragment so that it can be created with a quotation and a variant stored
 * in its argument Bundle, and so that its layout is built and wired up. The builder puts both
 * values into the arguments as Parcelables. During onCreate, before the parent's onCreate runs,
 * they are read back into the parent's fields. onCreateView inflates the price breakdown layout,
 * but only if the parent returns no view of its own. After onViewCreated, onViewChanged looks up
 * the three views and the back button, then calls initView, so initView sees both the bound views
 * and the injected arguments.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.listing.Variant;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PriceBreakdownFragment_ extends PriceBreakdownFragment
    implements HasViews, OnViewChangedListener
{

    public static final String QUOTATION_ARG = "quotation";
    public static final String VARIANT_ARG = "variant";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one for the whole of init_, so the
        // registration in init_ lands on it. The earlier notifier is put back afterwards so that
        // no other fragment's registration ends up here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent's onCreateView takes priority. The layout is inflated without
        // attaching it to container, because the fragment's view is attached by the fragment
        // system.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_price_breakdown, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view and every bound reference so that a fragment kept on the back stack does
        // not hold on to a released view tree; a later onViewCreated binds them again.
        contentView_ = null;
        rvBreakdown = null;
        tvNightsMakeModel = null;
        tvPrice = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so quotation and variant are already set when the parent's
        // onCreate runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after super.onViewCreated has finished, which triggers onViewChanged with
        // this fragment's own view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PriceBreakdownFragment_.FragmentBuilder_ builder() {
        return new PriceBreakdownFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout has no view with that id.
        rvBreakdown = ((RecyclerView) hasViews.internalFindViewById(R.id.rvBreakdown));
        tvNightsMakeModel = ((TextView) hasViews.internalFindViewById(R.id.tvNightsMakeModel));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PriceBreakdownFragment_.this.ivBack();
                }

            });
        }
        // Called last so that every view field above is assigned before initView uses it.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing Bundle or a missing key leaves the field unchanged, which is null for a new
        // instance.
        if (args!= null) {
            if (args.containsKey(QUOTATION_ARG)) {
                quotation = ((Quotation) args.getParcelable(QUOTATION_ARG));
            }
            if (args.containsKey(VARIANT_ARG)) {
                variant = ((Variant) args.getParcelable(VARIANT_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PriceBreakdownFragment_.FragmentBuilder_, PriceBreakdownFragment>
    {


        @Override
        public PriceBreakdownFragment build() {
            // Always builds this subclass rather than the parent, so that argument injection and
            // view binding take place.
            PriceBreakdownFragment_ fragment_ = new PriceBreakdownFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PriceBreakdownFragment_.FragmentBuilder_ quotation(Quotation quotation) {
            // Uses the same key constant that injectFragmentArguments_ reads back.
            args.putParcelable(QUOTATION_ARG, quotation);
            return this;
        }

        public PriceBreakdownFragment_.FragmentBuilder_ variant(Variant variant) {
            args.putParcelable(VARIANT_ARG, variant);
            return this;
        }

    }

}
