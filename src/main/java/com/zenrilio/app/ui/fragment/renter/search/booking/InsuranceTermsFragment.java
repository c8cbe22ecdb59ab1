/*
 * Shows insurance terms that name the listing's provider, reports the user's choice by a broadcast
 * and then closes itself. Instances come from newInstance, which builds the
 * InsuranceTermsFragment_ subclass. That subclass fills listing and isRenter from the arguments in
 * onCreate, binds tvTerms and the clicks, and then calls initView.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.Intent;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.fragment.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Terms of the listing's insurance provider, worded for the renter booking the vehicle or for the
 * owner listing it. Accepting or declining is broadcast as "insurance_terms_accepted" or
 * "insurance_terms_not_accepted" and closes the screen; going back leaves the choice as it was.
 */
@EFragment(R.layout.fragment_insurance_terms)
public class InsuranceTermsFragment extends BaseFragment {

    @ViewById
    protected TextView tvTerms;

    @FragmentArg("listing")
    protected Listing listing;

    @FragmentArg("isRenter")
    protected boolean isRenter;

    /**
     * Always yields the subclass, because only it reads the arguments and binds the views; a plain
     * constructor would leave listing null and tvTerms unbound.
     */
    public static InsuranceTermsFragment newInstance(Listing listing, boolean isRenter) {
        return InsuranceTermsFragment_.builder().listing(listing).isRenter(isRenter).build();
    }

    @AfterViews
    void initView() {
        // Requires listing, its country configuration and its insurance provider all to be
        // non-null.
        String provider = listing.getCountryConfiguration().getInsuranceProvider().getName();
        // The provider name fills the placeholder of whichever string isRenter selects; when the
        // argument is absent, isRenter stays false and the owner wording is shown.
        tvTerms.setText(getString(isRenter ? R.string.insurance_terms_renter : R.string.insurance_terms_owner, provider));
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnAccept() {
        answer("insurance_terms_accepted");
    }

    @Click
    public void btnDecline() {
        answer("insurance_terms_not_accepted");
    }

    private void answer(String action) {
        // The intent carries no extras, so a receiver learns the answer only from the action
        // string.
        getActivity().sendBroadcast(new Intent(action));
        onBackPressed();
    }
}
