/*
 * Shows a listing's rules as a bulleted text and its check-in instructions, and reports the
 * renter's agreement through Listener. The listing comes in as a fragment argument, while the
 * listener is set directly on the built instance by newInstance. Agreeing calls the listener if
 * there is one and then closes the screen.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Rule;
import com.zenrilio.app.ui.fragment.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The listing's rules and check-in instructions, which the renter agrees to before requesting a
 * booking. Only acceptance is reported; going back reports nothing.
 */
@EFragment(R.layout.fragment_vehicle_rules)
public class VehicleRulesFragment extends BaseFragment {

    public interface Listener {
        void onRulesAccepted();
    }

    @ViewById
    protected TextView tvRules;
    @ViewById
    protected LinearLayout llCheckInRules;
    @ViewById
    protected TextView tvCheckInRules;

    @FragmentArg("listing")
    protected Listing listing;

    /**
     * Held only in this field, so it is null after the fragment is recreated by the system.
     */
    private Listener listener;

    /**
     * Use this rather than the builder alone, as it is the only place the listener is set.
     */
    public static VehicleRulesFragment newInstance(Listing listing, Listener listener) {
        VehicleRulesFragment fragment = VehicleRulesFragment_.builder().listing(listing).build();
        fragment.listener = listener;
        return fragment;
    }

    @AfterViews
    void initView() {
        StringBuilder rules = new StringBuilder();
        // Null rules leave the text empty, which falls back to the no_rules string below. With two
        // rules A and B the text is a bullet and A, a line break, then a bullet and B.
        if (listing.getRules() != null) {
            for (Rule rule : listing.getRules()) {
                // The break goes before every rule but the first, so no line break trails at the
                // end.
                if (rules.length() > 0) rules.append('\n');
                rules.append("\u2022 ").append(rule.getRule());
            }
        }
        tvRules.setText(rules.length() > 0 ? rules.toString() : getString(R.string.no_rules));

        // Missing or empty check-in rules hide the whole llCheckInRules block, not just its text.
        if (listing.getCheckInsRules() == null || listing.getCheckInsRules().isEmpty()) {
            llCheckInRules.setVisibility(View.GONE);
        } else {
            tvCheckInRules.setText(listing.getCheckInsRules());
        }
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnAgree() {
        // A fragment recreated by the system has no listener, so agreeing then only closes the
        // screen.
        if (listener != null) {
            listener.onRulesAccepted();
        }
        onBackPressed();
    }
}
