/*
 * Shows a quotation's price breakdown: its price items fill a list, the total price appears as
 * formatted text, and a header joins the day count with the variant's make, model and year. Both
 * the quotation and the variant arrive as fragment arguments and must be non-null when the views
 * bind.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterPriceBreakdown;
import com.zenrilio.app.model.booking.PriceItem;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.ui.fragment.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_price_breakdown)
public class PriceBreakdownFragment extends BaseFragment {

    @ViewById
    protected RecyclerView rvBreakdown;
    @ViewById
    protected TextView tvNightsMakeModel;
    @ViewById
    protected TextView tvPrice;

    @FragmentArg("quotation")
    protected Quotation quotation;

    @FragmentArg("variant")
    protected Variant variant;

    private RecyclerView.LayoutManager lManager;

    private AdapterPriceBreakdown rvAdapter;

    public static PriceBreakdownFragment newInstance(Quotation quotation, Variant variant) {
        return PriceBreakdownFragment_.builder().quotation(quotation).variant(variant).build();
    }

    @AfterViews
    public void initView() {
        // Must run first, because rvAdapter is created in setupRecyclerView and used on the next
        // line.
        setupRecyclerView();

        rvAdapter.updateDataSet(quotation.getPriceItems());

        tvPrice.setText(quotation.getTotalPrice().getFormattedPrice());

        // For a quotation of 3 days the header begins with "3 " plus the nights string, then " ∙
        // ", the make and model names, and the year.
        String nights = quotation.getDays() + " " + getString(R.string.nights);
        String makeModel = variant.getMake().getName() + " " + variant.getModel().getName();
        String year = variant.getYear().getYear();
        tvNightsMakeModel.setText(nights + " \u2219 " + makeModel + " " + year);
    }

    /**
     * Bound to the ivBack view in the layout by the click annotation, even though no field holds
     * that view.
     */
    @Click
    public void ivBack() {
        onBackPressed();
    }

    private void setupRecyclerView() {
        rvBreakdown.setHasFixedSize(true);
        // use a linear layout manager
        lManager = new LinearLayoutManager(getActivity());
        rvBreakdown.setLayoutManager(lManager);

        // The listener body is empty, so tapping a price item does nothing.
        rvAdapter = new AdapterPriceBreakdown(getActivity(), new AdapterPriceBreakdown.Listener() {
            @Override
            public void onClickItem(PriceItem priceItem) {
            }
        });
        rvBreakdown.setAdapter(rvAdapter);
    }
}
