/*
 * Connects InsuranceTermsFragment to its arguments and layout through the fragment lifecycle.
 * onCreate reads the listing and isRenter arguments into the inherited fields, and onCreateView
 * inflates the terms layout. onViewCreated then triggers onViewChanged, which binds tvTerms,
 * attaches the three click listeners and finally calls initView. onDestroyView drops the view
 * references, and FragmentBuilder_ packs the arguments into a Bundle under the keys the injection
 * step reads.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of InsuranceTermsFragment that binds the terms text, wires back, accept and decline and
 * reads the listing and wording arguments.
 */
public final class InsuranceTermsFragment_ extends InsuranceTermsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys that the builder writes and injectFragmentArguments_ reads; they match the names
     * in the base class's FragmentArg annotations.
     */
    public static final String LISTING_ARG = "listing";
    public static final String IS_RENTER_ARG = "isRenter";
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and then
     * every lookup returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registerOnViewChangedListener call inside
        // init_ attach this fragment to onViewChangedNotifier_. The previous notifier is put back
        // afterwards so other screens keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments are in place before the base class's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_insurance_terms, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references lets the destroyed view hierarchy be released while the fragment
        // itself may live on, for example on the back stack.
        contentView_ = null;
        tvTerms = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated, once contentView_ holds the inflated
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InsuranceTermsFragment_.FragmentBuilder_ builder() {
        return new InsuranceTermsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound first so that initView, called at the end, can set its text.
        tvTerms = ((TextView) hasViews.internalFindViewById(R.id.tvTerms));
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_btnAccept = hasViews.internalFindViewById(R.id.btnAccept);
        View view_btnDecline = hasViews.internalFindViewById(R.id.btnDecline);
        // A listener is attached only if the layout contains that id; a missing view is skipped
        // instead of failing.
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuranceTermsFragment_.this.ivBack();
                }

            });
        }
        if (view_btnAccept!= null) {
            view_btnAccept.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuranceTermsFragment_.this.btnAccept();
                }

            });
        }
        if (view_btnDecline!= null) {
            view_btnDecline.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuranceTermsFragment_.this.btnDecline();
                }

            });
        }
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves the field at its default, so listing stays null and isRenter
            // stays false.
            if (args.containsKey(LISTING_ARG)) {
                listing = ((Listing) args.getParcelable(LISTING_ARG));
            }
            if (args.containsKey(IS_RENTER_ARG)) {
                isRenter = args.getBoolean(IS_RENTER_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InsuranceTermsFragment_.FragmentBuilder_, InsuranceTermsFragment>
    {


        @Override
        public InsuranceTermsFragment build() {
            // args is the Bundle the setter methods filled; if no setter was called, the fragment
            // gets empty arguments.
            InsuranceTermsFragment_ fragment_ = new InsuranceTermsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public InsuranceTermsFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

        public InsuranceTermsFragment_.FragmentBuilder_ isRenter(boolean isRenter) {
            args.putBoolean(IS_RENTER_ARG, isRenter);
            return this;
        }

    }

}
