/*
 * Subclass that does the view wiring for OwnerCalendarFragment. onCreate registers it with its own
 * OnViewChangedNotifier. onCreateView inflates the layout, and onViewCreated fires onViewChanged.
 * That method fills every @ViewById field by id, attaches click listeners that call the matching
 * @Click methods, and only then runs initView. onDestroyView nulls those fields again, which is
 * why the async callbacks check that the fragment is still available.
 */
package com.zenrilio.app.ui.fragment.owner.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.util.fleet.calendar.CalendarPickerView;
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerCalendarFragment_
    extends OwnerCalendarFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, so that view-changed events for this fragment reach only the
     * listeners registered during its own onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier for the duration of init_ and returns
        // the one it replaced. That one is restored after super.onCreate, so registrations made
        // elsewhere are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in those windows
        // yield null fields rather than throwing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the annotated layout only when the superclass supplied no view, without
            // attaching it to the container; the framework adds it.
            contentView_ = inflater.inflate(R.layout.fragment_owner_calendar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view lets the destroyed hierarchy be freed while the
        // fragment instance lives on, for example on the back stack.
        contentView_ = null;
        ivBack = null;
        radioGroup = null;
        carSpinner = null;
        calendar = null;
        llRangeOptions = null;
        tvCancel = null;
        tvSave = null;
        tvPickUpDate = null;
        tvDropOffDate = null;
        rlDailyRate = null;
        rlDefaultRate = null;
        llRates = null;
        tvDailyRate = null;
        tvDefaultRate = null;
        rbAvailable = null;
        rbBlocked = null;
        vDark = null;
        ivEmptyState = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so onViewChanged can look up ids in contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Alternative to newInstance. Arguments set on the builder become the fragment's arguments in
     * build.
     */
    public static OwnerCalendarFragment_.FragmentBuilder_ builder() {
        return new OwnerCalendarFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. The casts assume each id in the layout has the
        // declared widget type.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
        carSpinner = ((SHOSpinner) hasViews.internalFindViewById(R.id.carSpinner));
        calendar = ((CalendarPickerView) hasViews.internalFindViewById(R.id.calendar));
        llRangeOptions = ((LinearLayout) hasViews.internalFindViewById(R.id.llRangeOptions));
        tvCancel = ((TextView) hasViews.internalFindViewById(R.id.tvCancel));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        tvPickUpDate = ((TextView) hasViews.internalFindViewById(R.id.tvPickUpDate));
        tvDropOffDate = ((TextView) hasViews.internalFindViewById(R.id.tvDropOffDate));
        rlDailyRate = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlDailyRate));
        rlDefaultRate = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlDefaultRate));
        llRates = ((LinearLayout) hasViews.internalFindViewById(R.id.llRates));
        tvDailyRate = ((TextView) hasViews.internalFindViewById(R.id.tvDailyRate));
        tvDefaultRate = ((TextView) hasViews.internalFindViewById(R.id.tvDefaultRate));
        rbAvailable = ((RadioButton) hasViews.internalFindViewById(R.id.rbAvailable));
        rbBlocked = ((RadioButton) hasViews.internalFindViewById(R.id.rbBlocked));
        vDark = ((View) hasViews.internalFindViewById(R.id.vDark));
        ivEmptyState = ((ImageView) hasViews.internalFindViewById(R.id.ivEmptyState));
        // Looked up again, and each listener is attached only if the view exists, so a layout
        // without one of these ids just skips its click handler.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerCalendarFragment_.this.ivBack();
                }

            }
            );
        }
        View view_tvCancel = hasViews.internalFindViewById(R.id.tvCancel);
        if (view_tvCancel!= null) {
            view_tvCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerCalendarFragment_.this.tvCancel();
                }

            }
            );
        }
        View view_tvSave = hasViews.internalFindViewById(R.id.tvSave);
        if (view_tvSave!= null) {
            view_tvSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerCalendarFragment_.this.tvSave();
                }

            }
            );
        }
        View view_rlDefaultRate = hasViews.internalFindViewById(R.id.rlDefaultRate);
        if (view_rlDefaultRate!= null) {
            view_rlDefaultRate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerCalendarFragment_.this.rlDefaultRate();
                }

            }
            );
        }
        View view_rlDailyRate = hasViews.internalFindViewById(R.id.rlDailyRate);
        if (view_rlDailyRate!= null) {
            view_rlDailyRate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerCalendarFragment_.this.rlDailyRate();
                }

            }
            );
        }
        // Called last so that initView sees every field bound and every click handler attached.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerCalendarFragment_.FragmentBuilder_, OwnerCalendarFragment> {


        @Override
        public OwnerCalendarFragment build() {
            // Always instantiates the wiring subclass so the built fragment gets its views bound.
            OwnerCalendarFragment_ fragment_ = new OwnerCalendarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
