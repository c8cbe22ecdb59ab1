/*
 * Subclass that binds views, wires clicks and injects arguments for DiscountCodeFragment, and
 * supplies the builder its factory methods use. The builder stores arguments in a Bundle under
 * fixed keys, and onCreate reads them back into the parent's fields before the parent's onCreate
 * runs. onCreateView keeps the inflated root. After onViewCreated, the notifier calls
 * onViewChanged, which finds views by id, attaches click listeners and then calls initView.
 * onDestroyView clears the root and the bound field, so lookups return null until a new view
 * exists.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.requestbooking.GetQuotation;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscountCodeFragment_
        extends DiscountCodeFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder and injectFragmentArguments_; renaming one side alone
     * would leave the field null.
     */
    public final static String QUOTATION_ARG = "quotation";
    public final static String BOOKING_ARG = "booking";
    public final static String LISTING_ID_ARG = "listingId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ registers the fragment with it. The
        // previous notifier is then put back, so components created afterwards register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks the views it finds.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent returns no view, the fixed layout is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_discount_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the reference keeps the old view from being held after it is destroyed;
        // onViewChanged binds it again for the next view.
        etDiscountCode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, so bindings and initView happen on every
        // view creation.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DiscountCodeFragment_.FragmentBuilder_ builder() {
        return new DiscountCodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned without a null check, and initView uses it directly.
        etDiscountCode = hasViews.internalFindViewById(R.id.etDiscountCode);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_btnApplyCode = hasViews.internalFindViewById(R.id.btnApplyCode);
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiscountCodeFragment_.this.ivBack();
                }
            });
        }

        if (view_btnApplyCode != null) {
            view_btnApplyCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiscountCodeFragment_.this.btnApplyCode();
                }
            });
        }
        // initView runs last, after etDiscountCode and the click listeners are in place.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(QUOTATION_ARG)) {
                // A missing key leaves the field unchanged, so a fragment built with only a
                // Booking keeps quotation and listingId null.
                quotation = ((GetQuotation) args.getParcelable(QUOTATION_ARG));
            }
            if (args.containsKey(BOOKING_ARG)) {
                booking = ((Booking) args.getParcelable(BOOKING_ARG));
            }
            if (args.containsKey(LISTING_ID_ARG)) {
                // listingId travels as a Serializable Long, while quotation and booking go in as
                // Parcelables.
                listingId = ((Long) args.getSerializable(LISTING_ID_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<DiscountCodeFragment_.FragmentBuilder_, DiscountCodeFragment> {

        @Override
        public DiscountCodeFragment build() {
            DiscountCodeFragment_ fragment_ = new DiscountCodeFragment_();
            // The Bundle held by the FragmentBuilder base becomes the fragment's arguments, which
            // the framework keeps across recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        public DiscountCodeFragment_.FragmentBuilder_ quotation(GetQuotation quotation) {
            args.putParcelable(QUOTATION_ARG, quotation);
            return this;
        }

        public DiscountCodeFragment_.FragmentBuilder_ booking(Booking booking) {
            args.putParcelable(BOOKING_ARG, booking);
            return this;
        }

        public DiscountCodeFragment_.FragmentBuilder_ listingId(Long listingId) {
            args.putSerializable(LISTING_ID_ARG, listingId);
            return this;
        }
    }
}
