/*
 * Makes the annotations on VerificationsFragment work. It builds instances with their arguments,
 * copies those arguments into mode and shouldKeepFragmentOpen, inflates fragment_verifications,
 * then binds every view and attaches click listeners once the view exists. onCreate installs its
 * own OnViewChangedNotifier while the base onCreate runs, then restores the previous one, so the
 * listener registered in init_ lands on this fragment's notifier. onViewCreated fires
 * onViewChanged, which binds the views and finally calls initView, and onDestroyView clears every
 * bound view.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerificationsFragment_ extends VerificationsFragment implements HasViews, OnViewChangedListener {

    /**
     * These keys match the FragmentArg names in VerificationsFragment. The builder writes them and
     * injectFragmentArguments_ reads them.
     */
    public static final String MODE_ARG = "mode";

    public static final String SHOULD_KEEP_FRAGMENT_OPEN_ARG = "shouldKeepFragmentOpen";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: arguments are injected in init_ before super.onCreate, because the
        // base onCreate reads mode and shouldKeepFragmentOpen.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Returns null before onCreateView or after onDestroyView. The bound fields then become
        // null, and onViewChanged skips their listeners.
        return contentView_ == null ? null : contentView_.findViewById(viewId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply its own view. Only when it returns null is the annotated
        // layout inflated, without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_verifications, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the destroyed view hierarchy be freed while the
        // fragment instance lives on, for example on the back stack.
        contentView_ = null;
        rlPayouts = null;
        rlPayments = null;
        rlBusinessDetails = null;
        tvUserDetails = null;
        tvEmail = null;
        tvPhone = null;
        tvDriversLicence = null;
        tvPaymentMethod = null;
        tvPayoutMethod = null;
        tvBusinessDetails = null;
        ivTickUserDetails = null;
        ivTickEmail = null;
        ivTickPhone = null;
        ivTickDriversLicence = null;
        ivTickPaymentMethod = null;
        ivTickPayoutMethod = null;
        ivTickBusinessDetails = null;
        ivBack = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated. contentView_ was already stored in onCreateView, so
        // internalFindViewById can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is not in the current view. Listeners below are attached
        // only to non-null views.
        rlPayouts = (RelativeLayout) hasViews.internalFindViewById(R.id.rlPayouts);
        rlPayments = (RelativeLayout) hasViews.internalFindViewById(R.id.rlPayments);
        rlBusinessDetails = (RelativeLayout) hasViews.internalFindViewById(R.id.rlBusinessDetails);
        tvUserDetails = (TextView) hasViews.internalFindViewById(R.id.tvUserDetails);
        tvEmail = (TextView) hasViews.internalFindViewById(R.id.tvEmail);
        tvPhone = (TextView) hasViews.internalFindViewById(R.id.tvPhone);
        tvDriversLicence = (TextView) hasViews.internalFindViewById(R.id.tvDriversLicence);
        tvPaymentMethod = (TextView) hasViews.internalFindViewById(R.id.tvPaymentMethod);
        tvPayoutMethod = (TextView) hasViews.internalFindViewById(R.id.tvPayoutMethod);
        tvBusinessDetails = (TextView) hasViews.internalFindViewById(R.id.tvBusinessDetails);
        ivTickUserDetails = (ImageView) hasViews.internalFindViewById(R.id.ivTickUserDetails);
        ivTickEmail = (ImageView) hasViews.internalFindViewById(R.id.ivTickEmail);
        ivTickPhone = (ImageView) hasViews.internalFindViewById(R.id.ivTickPhone);
        ivTickDriversLicence = (ImageView) hasViews.internalFindViewById(R.id.ivTickDriversLicence);
        ivTickPaymentMethod = (ImageView) hasViews.internalFindViewById(R.id.ivTickPaymentMethod);
        ivTickPayoutMethod = (ImageView) hasViews.internalFindViewById(R.id.ivTickPayoutMethod);
        ivTickBusinessDetails = (ImageView) hasViews.internalFindViewById(R.id.ivTickBusinessDetails);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VerificationsFragment_.this.ivBack();
                }
            });
        }
        if (tvUserDetails != null) {
            tvUserDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VerificationsFragment_.this.tvUserDetails();
                }
            });
        }
        if (tvEmail != null) {
            tvEmail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VerificationsFragment_.this.tvEmail();
                }
            });
        }
        if (tvPhone != null) {
            tvPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VerificationsFragment_.this.tvPhone();
                }
            });
        }
        if (tvDriversLicence != null) {
            tvDriversLicence.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VerificationsFragment_.this.tvDriversLicence();
                }
            });
        }
        if (tvPaymentMethod != null) {
            tvPaymentMethod.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VerificationsFragment_.this.tvPaymentMethod();
                }
            });
        }
        if (tvPayoutMethod != null) {
            tvPayoutMethod.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VerificationsFragment_.this.tvPayoutMethod();
                }
            });
        }
        if (tvBusinessDetails != null) {
            tvBusinessDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VerificationsFragment_.this.tvBusinessDetails();
                }
            });
        }
        // Runs last, after every field and listener is in place. It may call getUserInfo, whose
        // response updates these views.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments leave the fields at their Java defaults: mode null and
        // shouldKeepFragmentOpen false.
        if (args != null) {
            if (args.containsKey(MODE_ARG)) {
                mode = (Mode) args.getSerializable(MODE_ARG);
            }
            if (args.containsKey(SHOULD_KEEP_FRAGMENT_OPEN_ARG)) {
                shouldKeepFragmentOpen = args.getBoolean(SHOULD_KEEP_FRAGMENT_OPEN_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VerificationsFragment> {

        @Override
        public VerificationsFragment build() {
            // Builds this subclass so that argument injection and view binding take part, while
            // the declared return type stays VerificationsFragment.
            VerificationsFragment_ fragment_ = new VerificationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mode(Mode mode) {
            // Stored with putSerializable, since Java enums are Serializable, and read back with a
            // cast to Mode.
            args.putSerializable(MODE_ARG, mode);
            return this;
        }

        public FragmentBuilder_ shouldKeepFragmentOpen(boolean shouldKeepFragmentOpen) {
            args.putBoolean(SHOULD_KEEP_FRAGMENT_OPEN_ARG, shouldKeepFragmentOpen);
            return this;
        }
    }
}
