/*
 * Extends ReviewsFragment so that it can be built with a type, a user and a listing in its
 * argument Bundle, and so that its reviews layout is wired up. The builder stores type as a
 * Serializable and stores user and listing as Parcelables. During onCreate they are copied back
 * into the parent's fields before the parent's onCreate runs. onCreateView inflates the reviews
 * layout only if the parent returns no view. After onViewCreated, onViewChanged binds the six
 * views and the close click, then calls initView, which sends the reviews request.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;
import com.github.ornolfr.ratingview.RatingView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReviewsFragment_ extends ReviewsFragment
    implements HasViews, OnViewChangedListener
{

    public static final String TYPE_ARG = "type";
    public static final String USER_ARG = "user";
    public static final String LISTING_ARG = "listing";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is the current one only while init_ runs, so the registration happens on
        // this fragment's notifier. The earlier one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view present, lookups return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise the layout is inflated without
        // attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_reviews, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view reference is cleared so that a fragment on the back stack keeps no old views;
        // onViewChanged sets them again when a new view is created.
        contentView_ = null;
        ivClose = null;
        rvRatings = null;
        rvReviews = null;
        emptyState = null;
        tvNumberOfReviewsLarge = null;
        ratingView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate, so type, user and listing are already set
        // by the time the parent's lifecycle runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after super.onViewCreated, using this fragment as the view
        // source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReviewsFragment_.FragmentBuilder_ builder() {
        return new ReviewsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no matching id.
        ivClose = ((ImageView) hasViews.internalFindViewById(R.id.ivClose));
        rvRatings = ((RecyclerView) hasViews.internalFindViewById(R.id.rvRatings));
        rvReviews = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvReviews));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        tvNumberOfReviewsLarge = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfReviewsLarge));
        ratingView = ((RatingView) hasViews.internalFindViewById(R.id.ratingView));
        // The click is wired only if ivClose was found, and it sends the tap to the parent's
        // ivClose method.
        if (ivClose!= null) {
            ivClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReviewsFragment_.this.ivClose();
                }

            });
        }
        // initView starts the network request, so it runs only after all six fields are assigned.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Keys that are absent leave their fields unchanged; for a new instance that means null,
        // and a null type fails at the parent's switch.
        if (args!= null) {
            if (args.containsKey(TYPE_ARG)) {
                // type is stored with putSerializable by the builder, so it is read back with
                // getSerializable and cast to the enum.
                type = ((ReviewsFragment.Type) args.getSerializable(TYPE_ARG));
            }
            if (args.containsKey(USER_ARG)) {
                user = ((User) args.getParcelable(USER_ARG));
            }
            if (args.containsKey(LISTING_ARG)) {
                listing = ((Listing) args.getParcelable(LISTING_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ReviewsFragment_.FragmentBuilder_, ReviewsFragment>
    {


        @Override
        public ReviewsFragment build() {
            // Always creates this subclass, so the arguments are injected and the views are bound.
            ReviewsFragment_ fragment_ = new ReviewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ReviewsFragment_.FragmentBuilder_ type(ReviewsFragment.Type type) {
            // Uses the same TYPE_ARG key that injectFragmentArguments_ checks.
            args.putSerializable(TYPE_ARG, type);
            return this;
        }

        public ReviewsFragment_.FragmentBuilder_ user(User user) {
            args.putParcelable(USER_ARG, user);
            return this;
        }

        public ReviewsFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

    }

}
