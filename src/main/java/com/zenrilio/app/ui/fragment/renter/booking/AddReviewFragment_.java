/*
 * A final subclass that carries out AddReviewFragment's annotations. Its builder packs the booking
 * and isRenterReview into a Bundle, and onCreate copies them back into the fields. When the parent
 * returns no view, onCreateView inflates fragment_add_review; once the view exists, the views are
 * looked up, the two click listeners are attached and initView runs. The lifecycle sets the order:
 * arguments are injected before super.onCreate, views are bound after onViewCreated, and every
 * view field is cleared again in onDestroyView.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddReviewFragment_ extends AddReviewFragment
    implements HasViews, OnViewChangedListener
{

    public final static String BOOKING_ARG = "booking";
    public final static String IS_RENTER_REVIEW_ARG = "isRenterReview";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's own notifier becomes the current one while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to it. The earlier notifier is
        // restored afterwards, leaving other components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the argument fields are already set when
        // AddReviewFragment.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AddReviewFragment_.FragmentBuilder_ builder() {
        return new AddReviewFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is null in
        // both states.
        return (((contentView_) == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one. Otherwise the @EFragment layout is
        // inflated without attaching it to container, because the fragment manager attaches it
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_review, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields drops the old views while the fragment instance may still be on
        // the back stack. They are looked up again in onViewChanged when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        rvRatings = null;
        ivBack = null;
        tvPost = null;
        ivCar = null;
        tvMakeModel = null;
        tvYear = null;
        tvAddress = null;
        etFeedback = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged through the notifier this fragment registered with in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. The listeners below are attached
        // only to non-null views, but initView expects every one of these views to be present.
        rvRatings = ((RecyclerView) hasViews.internalFindViewById(R.id.rvRatings));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvPost = ((TextView) hasViews.internalFindViewById(R.id.tvPost));
        ivCar = ((ImageView) hasViews.internalFindViewById(R.id.ivCar));
        tvMakeModel = ((TextView) hasViews.internalFindViewById(R.id.tvMakeModel));
        tvYear = ((TextView) hasViews.internalFindViewById(R.id.tvYear));
        tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        etFeedback = ((EditText) hasViews.internalFindViewById(R.id.etFeedback));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddReviewFragment_.this.ivBack();
                }

            }
            );
        }
        if (tvPost!= null) {
            tvPost.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddReviewFragment_.this.tvPost();
                }

            }
            );
        }
        // initView runs last, after every field is set and both listeners are attached, and it
        // runs again for each new view.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or with a key missing, the field keeps its earlier value, which is
        // null for a new instance.
        if (args_!= null) {
            if (args_.containsKey(BOOKING_ARG)) {
                booking = ((Booking) args_.getParcelable(BOOKING_ARG));
            }
            if (args_.containsKey(IS_RENTER_REVIEW_ARG)) {
                // Read with getSerializable because the builder stores the Boolean with
                // putSerializable.
                isRenterReview = ((Boolean) args_.getSerializable(IS_RENTER_REVIEW_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddReviewFragment_.FragmentBuilder_, AddReviewFragment>
    {


        @Override
        public AddReviewFragment build() {
            // The subclass is created here, so the returned fragment keeps the injection behaviour
            // even though the declared type is AddReviewFragment.
            AddReviewFragment_ fragment_ = new AddReviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddReviewFragment_.FragmentBuilder_ booking(Booking booking) {
            args.putParcelable(BOOKING_ARG, booking);
            return this;
        }

        public AddReviewFragment_.FragmentBuilder_ isRenterReview(Boolean isRenterReview) {
            args.putSerializable(IS_RENTER_REVIEW_ARG, isRenterReview);
            return this;
        }

    }

}
