/*
 * Lets the user choose a start and an end day and hands them to the caller through Listener, in
 * one of two modes chosen by whether the listing argument is present. The subclass
 * SearchCalendarFragment_ binds the views and then calls initView, which seeds the dates, builds
 * the picker and, for a listing, starts the availability fetch; the fetch result rebuilds the
 * picker through setupCalendar. startAt and endAt are the shared state: the picker's listener
 * writes them, updateDates shows them, and btnSave checks and reports them.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.calendar.CalendarData;
import com.zenrilio.app.model.calendar.CalendarDate;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.calendar.CalendarPickerView;
import com.zenrilio.app.util.fleet.calendar.MonthCellDescriptor;
import com.zenrilio.app.util.showoff.date.SHODateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Picks the rental dates, from today to a year ahead: a first tap picks the start, a later tap the
 * end; a single day starts and ends on that day. Dates are epoch seconds at local midnight.
 * In search mode the chosen dates go back into the search request, and the caller closes this
 * screen. In check-availability mode the listing's calendar is fetched, days the owner blocked
 * are refused, and on success this screen reports the dates, closes itself and tells the listing
 * screen through "update_details_screen".
 */
@EFragment(R.layout.fragment_search_calendar)
public class SearchCalendarFragment extends BaseFragment {

    /**
     * Receives a request carrying the chosen dates. In search mode this is the request passed in,
     * with its Search updated. In check-availability mode it is a new request whose Search holds
     * only the two dates.
     */
    public interface Listener {
        void onDateSelected(ListingSearchRequest listingSearchRequest);
    }

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvDates;
    @ViewById
    protected CalendarPickerView calendar;
    @ViewById
    protected Button btnSave;

    @FragmentArg("listingSearchRequest")
    protected ListingSearchRequest listingSearchRequest;
    @FragmentArg("listing")
    protected Listing listing;

    /**
     * Held in memory only, like WishListFragment's callback; after the fragment is recreated it
     * is gone and the dates are not reported.
     */
    private Listener listener;
    /**
     * Epoch seconds, set together and cleared together. Either both are null (nothing chosen) or
     * both hold a value, and endAt equals startAt for a single day.
     */
    private Long startAt, endAt;
    /**
     * Days of the listing's calendar from the server; null until they arrive or in search mode.
     */
    private ArrayList<CalendarDate> calendarDates;

    /**
     * Search mode: only the request argument is set, so listing stays null, and that null selects
     * the mode everywhere else.
     */
    public static SearchCalendarFragment newInstance(ListingSearchRequest listingSearchRequest, Listener listener) {
        SearchCalendarFragment fragment = SearchCalendarFragment_.builder().listingSearchRequest(listingSearchRequest).build();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Check-availability mode: there is no request argument, so initView seeds no dates and the
     * user must pick them.
     */
    public static SearchCalendarFragment newInstanceCheckAvailabilityForListing(Listing listing, Listener listener) {
        SearchCalendarFragment fragment = SearchCalendarFragment_.builder().listing(listing).build();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Runs once the views are bound, and again each time the view is recreated. In search mode the
     * previous search's dates fill the label, and they are saved as they are if the user confirms
     * without tapping a day; the picker itself starts with nothing highlighted.
     */
    @AfterViews
    void initView() {
        if (listing == null && listingSearchRequest != null) {
            startAt = listingSearchRequest.getSearch().getStartAt();
            endAt = listingSearchRequest.getSearch().getEndAt();
        }
        btnSave.setText(listing != null ? R.string.check_availability : R.string.confirm);
        setupCalendar();
        updateDates();
        if (listing != null) {
            // The picker is first built with no calendar days; getCalendar rebuilds it when they
            // arrive.
            getCalendar();
        }
    }

    private void setupCalendar() {
        // Today is the first selectable day and getLastDay the limit. calendarDates is null on the
        // first build and holds the server's days after getCalendar returns.
        calendar.init(new Date(), getLastDay(), calendarDates).inMode(CalendarPickerView.SelectionMode.RANGE);
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date, List<MonthCellDescriptor> selectedCells) {
                // The cells are the two ends of the range, or one cell for a single day.
                startAt = selectedCells.get(0).getDate().getTime() / 1000L;
                // Dividing by 1000 turns milliseconds into the seconds the Search holds, e.g.
                // 1,500,000,000,000 ms becomes 1,500,000,000 s. With one cell, index 0 and size -
                // 1 are the same cell, so start equals end.
                endAt = selectedCells.get(selectedCells.size() - 1).getDate().getTime() / 1000L;
                updateDates();
            }

            @Override
            public void onDateUnselected(Date date) {
                // Clearing both keeps the both-or-neither rule that updateDates and btnSave rely
                // on.
                startAt = null;
                endAt = null;
                updateDates();
            }
        });
    }

    /**
     * Now plus one calendar year, at the same time of day, in the device time zone. It serves both
     * as the picker's limit and as the end of the fetch window, so the two cover the same span.
     */
    private Date getLastDay() {
        Calendar nextYear = Calendar.getInstance(SHODateUtil.FLEET_LOCALE);
        nextYear.add(Calendar.YEAR, 1);
        return nextYear.getTime();
    }

    /**
     * Shows the placeholder unless both ends are set; a single day shows the same date on both
     * sides of the dash.
     */
    private void updateDates() {
        if (startAt == null || endAt == null) {
            tvDates.setText(R.string.select_dates);
        } else {
            tvDates.setText(SHODateUtil.epochToString(startAt, "MMM d") + " - " + SHODateUtil.epochToString(endAt, "MMM d"));
        }
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnSave() {
        if (startAt == null || endAt == null) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.select_dates, null);
            return;
        }
        // Search mode writes the dates into the existing Search and returns without leaving this
        // screen.
        if (listing == null) {
            listingSearchRequest.getSearch().setStartAt(startAt);
            listingSearchRequest.getSearch().setEndAt(endAt);
            if (listener != null) {
                listener.onDateSelected(listingSearchRequest);
            }
            return;
        }
        if (!areSelectedDatesAvailable()) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.dates_not_available, null);
            return;
        }
        // A fresh Search, so only the two dates travel to the listener and nothing else from an
        // earlier search.
        Search search = new Search();
        search.setStartAt(startAt);
        search.setEndAt(endAt);
        if (listener != null) {
            listener.onDateSelected(new ListingSearchRequest(search));
        }
        // Read before onBackPressed, so the broadcast does not depend on this fragment still being
        // attached once it is popped.
        Context appContext = getActivity().getApplicationContext();
        onBackPressed();
        // Sent after this screen is popped, so the listing screen opens verification on top of
        // itself, not of the calendar.
        appContext.sendBroadcast(new Intent("update_details_screen"));
    }

    /**
     * False when a selected day is one the owner's calendar marks unavailable; the calendar's days
     * are UTC days, as CalendarPickerView reads them, and the selection is in local days.
     */
    private boolean areSelectedDatesAvailable() {
        // With no days loaded (fetch pending, fetch ended in onError, or search mode), no
        // selection can be refused.
        if (calendarDates == null) {
            return true;
        }
        Set<Integer> blockedDays = new HashSet<>();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"), SHODateUtil.FLEET_LOCALE);
        for (CalendarDate calendarDate : calendarDates) {
            // Only an explicit false blocks a day; a null flag or a missing start time leaves the
            // day open.
            if (calendarDate.getStartAt() != null && Boolean.FALSE.equals(calendarDate.getAvailable())) {
                utc.setTimeInMillis(calendarDate.getStartAt() * 1000L);
                blockedDays.add(dayKey(utc));
            }
        }
        Calendar local = Calendar.getInstance(SHODateUtil.FLEET_LOCALE);
        // One blocked day anywhere in the selection refuses the whole range.
        for (Date date : calendar.getSelectedDates()) {
            local.setTime(date);
            if (blockedDays.contains(dayKey(local))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Packs a calendar day into one int as year*10000 + month*100 + day. MONTH is zero-based,
     * hence the +1. The largest month-and-day part, 12*100 + 31 = 1231, stays under 10000, so two
     * different days never share a key.
     */
    private static int dayKey(Calendar cal) {
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }

    private void getCalendar() {
        // The same window the picker shows, in epoch seconds.
        Long from = new Date().getTime() / 1000L;
        Long to = getLastDay().getTime() / 1000L;
        SHOApiBuilder.getApiBuilder(getActivity(), true).getCalendar(listing.getId(), from, to)
                .enqueue(new SHOCallback<CalendarData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<CalendarData>> call, Response<SHOBaseResponse<CalendarData>> response) {
                        // The response can arrive after the user has left, when the view fields
                        // may already be released.
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        CalendarData data = response.body().data;
                        // Prefers the availabilities list and falls back to the calendarDates
                        // field when it is absent.
                        calendarDates = data.getAvailabilities() != null ? data.getAvailabilities() : data.getCalendarDates();
                        // Rebuilding the months clears a selection made while the days loaded.
                        startAt = null;
                        endAt = null;
                        setupCalendar();
                        updateDates();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<CalendarData>> call, SHOBaseResponse errorResponse) {

                    }
                });
    }
}
