/*
 * Lets an owner pick one of their active listings, see its calendar for the coming year, and mark
 * a day or a range as blocked, priced at a custom daily rate, or reset to the listing price.
 * initView starts the listings request. When it returns, the spinner's selection sets
 * currentListing and loads that listing's calendar, which re-initialises the picker. Tapping dates
 * stores startDate and endDate in epoch seconds and shows the range options. The radio group sets
 * update, and the daily-rate dialog sets extraRate. tvSave and rlDefaultRate turn that shared
 * state into one UpdateDate per day, send it, and reload the calendar on success.
 */
package com.zenrilio.app.ui.fragment.owner.calendar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.calendar.CarSpinnerAdapterCalendar;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.calendar.CalendarData;
import com.zenrilio.app.model.calendar.UpdateCalendarRequest;
import com.zenrilio.app.model.calendar.UpdateDate;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.calendar.CalendarPickerView;
import com.zenrilio.app.util.fleet.calendar.MonthCellDescriptor;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A fragment for managing calendar, listed listings and their rates.
 */
@EFragment(R.layout.fragment_owner_calendar)
public class OwnerCalendarFragment extends BaseFragment {

    /**
     * Kind of change updateCalendar builds for each day. rbBlocked selects BLOCK and rbAvailable
     * selects RATE. RESET is set only by rlDefaultRate and falls back to RATE after one request is
     * built.
     */
    public enum Update {BLOCK, RATE, RESET}

    @ViewById
    protected ImageView ivBack;

    @ViewById
    protected RadioGroup radioGroup;

    @ViewById
    protected SHOSpinner carSpinner;

    @ViewById
    protected CalendarPickerView calendar;

    @ViewById
    protected LinearLayout llRangeOptions;

    @ViewById
    protected TextView tvCancel, tvSave, tvPickUpDate, tvDropOffDate;

    @ViewById
    protected RelativeLayout rlDailyRate, rlDefaultRate;

    @ViewById
    protected LinearLayout llRates;

    @ViewById
    protected TextView tvDailyRate, tvDefaultRate;

    @ViewById
    protected RadioButton rbAvailable, rbBlocked;

    @ViewById
    protected View vDark;

    @ViewById
    protected ImageView ivEmptyState;

    /**
     * Holds the listings from getListings, indexed the same way as the spinner adapter, so a
     * spinner position maps straight to a listing here.
     */
    private ArrayList<Listing> listings;
    /**
     * Stays null until the spinner reports a selection, and tvSave and rlDefaultRate do nothing
     * while it is null. With no listings the spinner is never set up, so it stays null.
     */
    private Listing currentListing;
    /**
     * Last calendar fetched from the server. resetCalendar re-draws the picker from it, so
     * cancelling keeps the server's days on screen.
     */
    private CalendarData calendarData;
    /**
     * Selected range in epoch seconds. endDate is null when a single day is picked, and
     * updateCalendar then treats the range as that one day.
     */
    private Long startDate, endDate;
    private Calendar nextYear;
    private Date today;
    private Double extraRate;
    /**
     * Chosen through the radio listener. updateCalendar switches on it, so a date must have been
     * picked first; picking a date checks rbAvailable and fires that listener.
     */
    private Update update;

    public OwnerCalendarFragment() {
        // Required empty public constructor
    }

    public static OwnerCalendarFragment newInstance() {
        OwnerCalendarFragment fragment = new OwnerCalendarFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void initView() {
        // Runs asynchronously. setupCalendar(null) below draws an empty picker straight away, and
        // the real calendar replaces it once a listing is selected.
        getListings();
        setRadioButtons();
        setupCalendar(null);
    }

    private void setRadioButtons() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // The RATE branch shows the rate rows (default and daily). The BLOCK branch hides
                // them because a blocked day carries no price.
                switch (i) {
                    case R.id.rbAvailable:
                        update = Update.RATE;
                        llRates.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbBlocked:
                        update = Update.BLOCK;
                        llRates.setVisibility(View.GONE);
                        break;
                }

            }
        });
    }

    private void setupSpinner() {
        // Built only after listings has been loaded, since the adapter and the selection listener
        // both read it.
        final CarSpinnerAdapterCalendar adapter = new CarSpinnerAdapterCalendar(getActivity(), listings);
        carSpinner.setAdapter(adapter);

        carSpinner.setSpinnerEventsListener(new SHOSpinner.OnSpinnerEventsListener() {

            @Override
            public void onSpinnerOpened() {
                // vDark dims the screen behind the open dropdown and is hidden again when the
                // dropdown closes.
                vDark.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSpinnerClosed() {
                vDark.setVisibility(View.GONE);
            }
        });

        carSpinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // An Android Spinner reports its first item when the adapter is set, so the
                    // first listing's calendar loads without any user action.
                    currentListing = listings.get(i);
                    getCalendar(listings.get(i).getId());

                    adapter.updateCurrentListing(i);
                    // Shows the listing's own price, formatted with its country's currency, as the
                    // default rate a reset would restore.
                    tvDefaultRate.setText(SHOUtils.getMoneyFormattedFromUnit(currentListing.getPrice(), true, currentListing.getCountryConfiguration().getCountry().getCurrency()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            }
        );
    }

    private void setupCalendar(CalendarData calendarData) {
        // today and nextYear must be set before resetCalendar runs, because it reads both to bound
        // the picker to one year ahead.
        nextYear = Calendar.getInstance(SHODateUtil.FLEET_LOCALE);
        nextYear.add(Calendar.YEAR, 1);

        today = new Date();
        if (calendarData == null) {
            resetCalendar();
        } else {
            calendar
                .init(today, nextYear.getTime(), calendarData.getCalendarDates())
                .inMode(CalendarPickerView.SelectionMode.RANGE);
        }

        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date, List<MonthCellDescriptor> selectedCells) {
                if (selectedCells.size() == 1) {

                    // Converts milliseconds to epoch seconds; for example 1,700,000,123,456 ms
                    // becomes 1,700,000,123. Both labels show the same day because the range is a
                    // single day.
                    startDate = selectedCells.get(0).getDate().getTime() / 1000L;
                    endDate = null;
                    tvPickUpDate.setText(SHODateUtil.epochToString(startDate, "MMM d"));
                    tvDropOffDate.setText(SHODateUtil.epochToString(startDate, "MMM d"));

                } else if (selectedCells.size() > 1) {
                    // With two or more cells, the first two are taken as start and end and stored
                    // in seconds the same way.
                    startDate = selectedCells.get(0).getDate().getTime() / 1000L;
                    endDate = selectedCells.get(1).getDate().getTime() / 1000L;

                    tvPickUpDate.setText(SHODateUtil.epochToString(startDate, "MMM d"));
                    tvDropOffDate.setText(SHODateUtil.epochToString(endDate, "MMM d"));
                }

                // The options panel appears only on the first tap after it was hidden. Checking
                // rbAvailable then makes update RATE by default.
                if (llRangeOptions.getVisibility() == View.GONE) {
                    llRangeOptions.setVisibility(View.VISIBLE);
                    rbAvailable.setChecked(true);
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });

    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void tvCancel() {
        resetCalendar();
    }

    @Click
    public void tvSave() {
        // Hiding the panel and showing "-" happen at once, but extraRate is cleared only when the
        // request succeeds. After a failure the old rate would be sent again on the next save.
        if (currentListing != null) {
            updateCalendar(currentListing.getId());
            llRangeOptions.setVisibility(View.GONE);
            tvDailyRate.setText("-");
        }
    }

    @Click
    public void rlDefaultRate() {
        if (currentListing != null) {
            // Sends the range last picked on the calendar with the listing's own price.
            // updateCalendar turns RESET back into RATE.
            update = Update.RESET;
            updateCalendar(currentListing.getId());
        }
    }

    @Click
    public void rlDailyRate() {

        // The dialog cannot be cancelled by tapping outside it. AlertDialog closes it after either
        // button, so the error alert appears after the dialog has gone.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_daily_rate, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        final EditText editText = view.findViewById(R.id.edittext);

        builder.setCancelable(false)
            .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // An empty or non-numeric entry shows an alert and keeps the previous
                    // extraRate.
                    if (!editText.getText().toString().equals("")) {

                        try {
                            extraRate = Double.parseDouble(editText.getText().toString());
                        } catch (NumberFormatException e) {
                            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.extra_rate_prompt), null);
                            return;
                        }
                        // Shows the typed text rather than the parsed number, prefixed by the
                        // listing currency's symbol. The amount actually sent is derived later in
                        // updateCalendar.
                        tvDailyRate.setText(currentListing.getCountryConfiguration().getCountry().getCurrencySymbol() + editText.getText());
                        SHOUtils.dismissKeyboard(getActivity(), editText);

                    } else {
                        FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.extra_rate_prompt), null);
                    }
                }
            })
            .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    SHOUtils.dismissKeyboard(getActivity(), editText);
                }
            });

        AlertDialog dialog = builder.create();
        // Set before show so the keyboard opens with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialog.show();
    }

    private void resetCalendar() {
        // Calling init again drops any selection, and clearHighlightedDates the highlight of the
        // server's days; the car's blocked and extra-rate days stay shown.
        calendar.init(today, nextYear.getTime(), calendarData == null ? null : calendarData.getCalendarDates()).inMode(CalendarPickerView.SelectionMode.RANGE);
        calendar.clearHighlightedDates();

        // Hiding the options means the user must pick dates again before saving.
        llRangeOptions.setVisibility(View.GONE);
    }

    private void getListings() {
        SHOPagination pagination = new SHOPagination(50L, 0L);

        SHOApiBuilder.getApiBuilder(getActivity(), true).getActiveListings(pagination.getParams()).enqueue(new SHOCallback<ListingsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, final Response<SHOBaseResponse<ListingsData>> response) {

                if (!isFragmentStillAvailable()) {
                    return;
                }

                // Both the empty check and the spinner rely on this list. isFragmentStillAvailable
                // above stops the callback from touching views once the fragment is gone.
                listings = response.body().data.getListings();

                if (listings.size() == 0) {
                    // With no listings the spinner is never built, so currentListing stays null
                    // and the save and reset actions are no-ops.
                    calendar.setVisibility(View.GONE);
                    ivEmptyState.setVisibility(View.VISIBLE);
                } else {
                    setupSpinner();
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    private void getCalendar(Long listingId) {
        // From now to 364 days ahead
        Long now = new Date().getTime() / 1000L;
        // 364 days in millis, for example 364 × 86,400,000 = 31,449,600,000 ms.
        Long yearMillis = 364 * (60 * 60 * 24 * 1000L);
        // Adds 31,449,600 seconds to now. For example, now = 1,000,000,000 gives 1,031,449,600.
        Long oneYearAhead = (now * 1000L + yearMillis) / 1000L;

        Date epoch = new Date(oneYearAhead * 1000);
        oneYearAhead = epoch.getTime() / 1000L;

        SHOApiBuilder.getApiBuilder(getActivity(), true).getCalendar(listingId, now, oneYearAhead).enqueue(new SHOCallback<CalendarData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<CalendarData>> call, final Response<SHOBaseResponse<CalendarData>> response) {

                if (!isFragmentStillAvailable()) {
                    return;
                }

                // Kept in the field before setupCalendar so that a later cancel can re-init the
                // picker with these dates.
                calendarData = response.body().data;
                setupCalendar(response.body().data);
            }

            @Override
            public void onError(Call<SHOBaseResponse<CalendarData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    private void updateCalendar(final Long currentListingId) {

        ArrayList<UpdateDate> updateDates = new ArrayList<>();

        // Both ends become local calendar days. A single-day pick uses startDate as the end too,
        // so the loop below runs once.
        LocalDate startDate = LocalDate.fromDateFields(new Date(this.startDate * 1000));
        LocalDate endDate = LocalDate.fromDateFields(this.endDate == null ? new Date(this.startDate * 1000) : new Date(this.endDate * 1000));

        LocalDate current = startDate;
        // The range is inclusive, so a three-day range yields three UpdateDate entries, one per
        // day.
        while (!current.isAfter(endDate)) {

            // Each day is sent as its midnight in UTC, in epoch seconds, whatever the device's
            // time zone.
            Long currentDate = current.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis() / 1000L;
            
            switch (update) {
                case BLOCK:
                    // A blocked day is sent with no price and false as the third argument.
                    updateDates.add(new UpdateDate(currentDate, null, false));
                    break;
                case RATE:
                    if (extraRate != null) {
                        // A custom rate is converted from the typed amount through
                        // getMinimumValueForCurrency for the listing's currency and sent with null
                        // as the third argument. Without a typed rate, the listing price is sent
                        // with true, the same as a reset.
                        updateDates.add(new UpdateDate(currentDate, Long.valueOf(SHOUtils.getMinimumValueForCurrency(extraRate, currentListing.getCountryConfiguration().getCountry().getCurrency())), null));
                        break;
                    } else {
                        updateDates.add(new UpdateDate(currentDate, currentListing.getPrice(), true));
                    }
                    break;
                case RESET:
                    updateDates.add(new UpdateDate(currentDate, currentListing.getPrice(), true));
                    break;
            }

            current = current.plusDays(1);
        }

        // A reset is one-off, so switch back to RATE
        if (update == Update.RESET) {
            update = Update.RATE;
        }

        // Only the end is cleared. A later reset without a new selection therefore covers
        // startDate alone.
        this.endDate = null;

        UpdateCalendarRequest request = new UpdateCalendarRequest(updateDates);

        //Update the calendar for the listing on the backend, then refresh our local calendar
        SHOApiBuilder.getApiBuilder(getActivity(), true).updateCalendar(currentListingId, request).enqueue(new SHOCallback<CalendarData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<CalendarData>> call, final Response<SHOBaseResponse<CalendarData>> response) {

                if (!isFragmentStillAvailable()) {
                    return;
                }

                // The calendar is fetched again instead of reading this response, so the picker
                // shows what the server now holds.
                getCalendar(currentListingId);

                //Reset the extra rate back to null once it has been sent
                extraRate = null;

            }

            @Override
            public void onError(Call<SHOBaseResponse<CalendarData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

}
