/*
 * Subclass of BookingSurveyFragment that carries out what its annotations declare: it reads the
 * fragment arguments into fields, inflates fragment_booking_survey, binds the five views, attaches
 * click listeners, and then calls initView. onCreate registers this object with its own notifier
 * and injects the arguments before the parent's onCreate runs. onCreateView keeps the root view,
 * and onViewCreated fires the notifier, which binds the views and runs initView. onDestroyView
 * clears the root and every bound view field. FragmentBuilder_ writes arguments under the same key
 * constants that injectFragmentArguments_ reads back.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyIssue;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingSurveyFragment_ extends BookingSurveyFragment
        implements HasViews, OnViewChangedListener
{

    public static final String BOOKING_ID_ARG = "bookingId";
    public static final String OPEN_MODE_ARG = "OpenMode";
    public static final String SURVEY_ID_ARG = "surveyId";
    public static final String SURVEY_ISSUE_ARG = "surveyIssue";
    /**
     * Collects the listeners registered during this instance's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so that init_ registers on it, and the previous one is
        // restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so fields such as openMode are set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is tried first, and the layout is inflated only if it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_survey, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view tree be freed; they are bound again on
        // the next onViewCreated.
        contentView_ = null;
        ivBack = null;
        ivIssue = null;
        tvSave = null;
        etTitle = null;
        etCaption = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification is sent only once the view exists, so the lookups in onViewChanged find
        // the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BookingSurveyFragment_.FragmentBuilder_ builder() {
        return new BookingSurveyFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivIssue = ((ImageView) hasViews.internalFindViewById(R.id.ivIssue));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        etTitle = ((EditText) hasViews.internalFindViewById(R.id.etTitle));
        etCaption = ((EditText) hasViews.internalFindViewById(R.id.etCaption));
        {
            // A listener is attached only if the id exists in the layout, so a missing view means
            // no click handling rather than a crash.
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookingSurveyFragment_.this.ivBack();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivIssue);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookingSurveyFragment_.this.ivIssue();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvSave);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookingSurveyFragment_.this.tvSave();
                    }
                });
            }
        }
        // initView runs last, after every view is bound, because it writes to those views.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves the field unchanged, which is null on a new instance.
        if (args!= null) {
            if (args.containsKey(OPEN_MODE_ARG)) {
                openMode = ((OpenMode) args.getSerializable(OPEN_MODE_ARG));
            }
            if (args.containsKey(SURVEY_ISSUE_ARG)) {
                surveyIssue = ((SurveyIssue) args.getParcelable(SURVEY_ISSUE_ARG));
            }
            if (args.containsKey(SURVEY_ID_ARG)) {
                surveyId = ((Long) args.getSerializable(SURVEY_ID_ARG));
            }
            if (args.containsKey(BOOKING_ID_ARG)) {
                bookingId = ((Long) args.getSerializable(BOOKING_ID_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder <FragmentBuilder_ , BookingSurveyFragment> {


        @Override
        public BookingSurveyFragment build() {
            // Always builds the subclass so that the wiring above runs, and returns it as the
            // parent type.
            BookingSurveyFragment_ fragment_ = new BookingSurveyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BookingSurveyFragment_.FragmentBuilder_ openMode(BookingSurveyFragment.OpenMode openMode) {
            args.putSerializable(OPEN_MODE_ARG, openMode);
            return this;
        }

        public BookingSurveyFragment_.FragmentBuilder_ surveyIssue(SurveyIssue surveyIssue) {
            args.putParcelable(SURVEY_ISSUE_ARG, surveyIssue);
            return this;
        }

        public BookingSurveyFragment_.FragmentBuilder_ surveyId(Long surveyId) {
            // A null id is still put, so the key exists and injection sets the field to null.
            args.putSerializable(SURVEY_ID_ARG, surveyId);
            return this;
        }

        public BookingSurveyFragment_.FragmentBuilder_ bookingId(Long bookingId) {
            args.putSerializable(BOOKING_ID_ARG, bookingId);
            return this;
        }

    }

}
