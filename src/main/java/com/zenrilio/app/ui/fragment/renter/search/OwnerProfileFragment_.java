/*
 * Subclass of OwnerProfileFragment that carries out the parent's annotations: argument reading,
 * view lookup, click wiring and broadcast registration. onCreate reads the "user" argument.
 * onViewCreated fires the notifier, whose callback onViewChanged looks up each view, attaches the
 * click listeners and then calls initView. The receiver for "update_listings_after_wishlist" is
 * registered on the activity in onStart and removed in onStop, and onDestroyView clears every view
 * reference. FragmentBuilder_ creates instances with the user stored in the arguments.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.user.me.User;
import com.github.ornolfr.ratingview.RatingView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerProfileFragment_ extends OwnerProfileFragment implements HasViews, OnViewChangedListener {

    public static final String USER_ARG = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration in init_ lands on this fragment's own
        // notifier, and the previous one is restored so the swap covers only this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // at those times.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout itself only when the parent's onCreateView returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the references after super lets the old view hierarchy be collected while the
        // fragment instance is kept.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        ivOwner = null;
        tvOwnerName = null;
        tvLocation = null;
        tvAbout = null;
        tvSeeAll = null;
        tvOwnerAbout = null;
        llAboutOwner = null;
        tvReadReviews = null;
        tvReviewerName = null;
        ivAvatarReview = null;
        tvOwnerAboutReadMore = null;
        tvReviewDate = null;
        tvLastReview = null;
        ratingViewBottom = null;
        tvNumberOfReviewsLarge = null;
        tvListingsLabel = null;
        rvListings = null;
        rlLastReview = null;
        tvAcceptanceRate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The action is added here, so the filter is complete before onStart registers the
        // receiver with it.
        intentFilter1_.addAction("update_listings_after_wishlist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view exists; this notification triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerProfileFragment_.FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        ivOwner = (ImageView) hasViews.internalFindViewById(R.id.ivOwner);
        tvOwnerName = (TextView) hasViews.internalFindViewById(R.id.tvOwnerName);
        tvLocation = (TextView) hasViews.internalFindViewById(R.id.tvLocation);
        tvAbout = (TextView) hasViews.internalFindViewById(R.id.tvAbout);
        tvSeeAll = (TextView) hasViews.internalFindViewById(R.id.tvSeeAll);
        tvOwnerAbout = (TextView) hasViews.internalFindViewById(R.id.tvOwnerAbout);
        llAboutOwner = (LinearLayout) hasViews.internalFindViewById(R.id.llAboutOwner);
        tvReadReviews = (TextView) hasViews.internalFindViewById(R.id.tvReadReviews);
        tvReviewerName = (TextView) hasViews.internalFindViewById(R.id.tvReviewerName);
        ivAvatarReview = (ImageView) hasViews.internalFindViewById(R.id.ivAvatarReview);
        tvOwnerAboutReadMore = (TextView) hasViews.internalFindViewById(R.id.tvOwnerAboutReadMore);
        tvReviewDate = (TextView) hasViews.internalFindViewById(R.id.tvReviewDate);
        tvLastReview = (TextView) hasViews.internalFindViewById(R.id.tvLastReview);
        ratingViewBottom = (RatingView) hasViews.internalFindViewById(R.id.ratingViewBottom);
        tvNumberOfReviewsLarge = (TextView) hasViews.internalFindViewById(R.id.tvNumberOfReviewsLarge);
        tvListingsLabel = (TextView) hasViews.internalFindViewById(R.id.tvListingsLabel);
        rvListings = (RecyclerView) hasViews.internalFindViewById(R.id.rvListings);
        rlLastReview = (RelativeLayout) hasViews.internalFindViewById(R.id.rlLastReview);
        tvAcceptanceRate = (TextView) hasViews.internalFindViewById(R.id.tvAcceptanceRate);
        // Listeners are attached only to views found in the layout; a null field means that id was
        // not present.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OwnerProfileFragment_.this.ivBack();
                }
            });
        }
        if (tvReadReviews != null) {
            tvReadReviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OwnerProfileFragment_.this.tvReadReviews();
                }
            });
        }
        if (tvOwnerAboutReadMore != null) {
            tvOwnerAboutReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OwnerProfileFragment_.this.tvOwnerAboutReadMore();
                }
            });
        }
        if (tvSeeAll != null) {
            tvSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OwnerProfileFragment_.this.tvSeeAll();
                }
            });
        }
        // initView runs last, after every field is bound. It runs again each time a new view is
        // created, repeating the header fill and the fetch.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(USER_ARG)) {
                // user keeps its current value when the arguments lack the key or are null.
                user = (User) args.getParcelable(USER_ARG);
            }
        }
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerProfileFragment_.this.updateSearchResult(intent);
        }

    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered on the activity; each onStart registration is paired with the unregistration
        // in onStop.
        getActivity().registerReceiver(updateSearchResultReceiver_, intentFilter1_);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, so every registration from onStart is undone exactly
        // once.
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        super.onStop();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OwnerProfileFragment_.FragmentBuilder_, OwnerProfileFragment> {

        @Override
        public OwnerProfileFragment build() {
            // build always creates the subclass, so the binding and argument reading above apply
            // to every instance it returns.
            OwnerProfileFragment_ fragment_ = new OwnerProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerProfileFragment_.FragmentBuilder_ user(User user) {
            args.putParcelable(USER_ARG, user);
            return this;
        }
    }
}
