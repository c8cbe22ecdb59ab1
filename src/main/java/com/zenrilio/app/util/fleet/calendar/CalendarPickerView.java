/*
 * Turns a minimum and a maximum date into a list of months, each a list of weeks of seven
 * MonthCellDescriptors built once in init. A ListView adapter then binds one MonthView per month.
 * Days are matched by a yyyymmdd key, which ties the server's entries, today and the bounds to
 * grid cells without comparing times. Taps come back through cellClickListener to onCellClicked,
 * which updates selectedCells, marks every cell again and notifies the listener. Each init call
 * rebuilds everything, dropping the selection and resetting the mode.
 */
package com.zenrilio.app.util.fleet.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilio.app.R;
import com.zenrilio.app.model.calendar.CalendarDate;
import com.zenrilio.app.util.showoff.date.SHODateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Scrolling list of the months from a minimum to a maximum date, one MonthView each, in which the
 * days from the minimum's day to the maximum's day (both included) can be picked.
 *
 * <p>With the owner's calendar from the server, a listed day is highlighted, a day listed as not
 * available is blocked, and any other listed day with a rate of its own has an extra rate (the
 * server lists no rate for a day at the listing's default price).
 */
public class CalendarPickerView extends ListView {

  public enum SelectionMode {
    /** One day at a time. */
    SINGLE,
    /** A first tap picks the start, a tap on a later day the end; any other tap starts again. */
    RANGE
  }

  public interface OnDateSelectedListener {
    /**
     * Called after every tap that leaves days selected. The cells are the selection's ends: one
     * cell for a single day, and in RANGE mode the first and the last day of a complete range.
     */
    void onDateSelected(Date date, List<MonthCellDescriptor> selectedCells);

    /** Called when a tap on the only selected day clears the selection. */
    void onDateUnselected(Date date);
  }

  /** Returned by init so the selection mode can be set right after. */
  public class FluentInitializer {
    public FluentInitializer inMode(SelectionMode mode) {
      // Takes effect only because it runs after init, which has just reset the mode to SINGLE.
      selectionMode = mode;
      return this;
    }
  }

  /**
   * One adapter is shared by every month view; it holds no state and makes a fresh text view for
   * each cell it is given.
   */
  private static final DayViewAdapter DAY_VIEW_ADAPTER = new DayViewAdapter() {
    @Override public void makeCellView(CalendarCellView parent) {
      final TextView day = new TextView(parent.getContext());
      day.setGravity(Gravity.CENTER);
      day.setTextSize(16);
      // The text colour list reads the cell's states, so the text takes them from its parent.
      day.setDuplicateParentStateEnabled(true);
      parent.addView(day, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      parent.setDayOfMonthTextView(day);
    }
  };

  private final Locale locale = SHODateUtil.FLEET_LOCALE;
  private final DateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", locale);
  private final DateFormat weekdayFormat = new SimpleDateFormat("EEE", locale);
  private final List<MonthDescriptor> months = new ArrayList<>();
  /** For each month, its weeks, each of seven cells. */
  private final List<List<List<MonthCellDescriptor>>> monthCells = new ArrayList<>();
  /** The selection's ends, earliest first: empty, one day, or in RANGE mode two days. */
  private final List<MonthCellDescriptor> selectedCells = new ArrayList<>();
  private final MonthAdapter adapter = new MonthAdapter();
  private SelectionMode selectionMode = SelectionMode.SINGLE;
  private OnDateSelectedListener onDateSelectedListener;

  private final MonthView.Listener cellClickListener = new MonthView.Listener() {
    @Override public void handleClick(MonthCellDescriptor cell) {
      onCellClicked(cell);
    }
  };

  public CalendarPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // No dividers and a transparent selector, so the list shows only the months, with no tap
    // highlight over a whole month.
    setDivider(null);
    setDividerHeight(0);
    setSelector(new ColorDrawable(Color.TRANSPARENT));
    setBackgroundColor(ContextCompat.getColor(context, R.color.colorFleetWhite));
    setAdapter(adapter);
  }

  /** Shows the months from minDate to maxDate with no marks and no selection, in SINGLE mode. */
  public FluentInitializer init(Date minDate, Date maxDate) {
    return init(minDate, maxDate, null);
  }

  /**
   * As {@link #init(Date, Date)}, then marks the days of the owner's calendar (see the class
   * comment). Each entry's start_at is read as the UTC day the owner's calendar sends it for.
   */
  public FluentInitializer init(Date minDate, Date maxDate, ArrayList<CalendarDate> calendarDates) {
    // Keyed by the entry's UTC yyyymmdd; when two entries fall on the same day, the later one in
    // the list wins.
    final Map<Integer, CalendarDate> datesByDay = new HashMap<>();
    if (calendarDates != null) {
      final Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"), locale);
      for (CalendarDate calendarDate : calendarDates) {
        if (calendarDate.getStartAt() != null) {
          // start_at holds seconds; multiplying by 1000L gives milliseconds as a long.
          utc.setTimeInMillis(calendarDate.getStartAt() * 1000L);
          datesByDay.put(dayKey(utc), calendarDate);
        }
      }
    }

    // Cleared before rebuilding because the old selected cells belong to the grids being
    // discarded.
    selectionMode = SelectionMode.SINGLE;
    selectedCells.clear();
    months.clear();
    monthCells.clear();

    final Calendar cal = Calendar.getInstance(locale);
    // Read before cal is moved, so it is today in the default time zone.
    final int todayKey = dayKey(cal);
    cal.setTime(minDate);
    final int minKey = dayKey(cal);
    cal.setTime(maxDate);
    final int maxKey = dayKey(cal);
    // Months are counted as a single number, year * 12 + month, so March 2025 (month 2) is 24302
    // and the loop can compare across year ends.
    final int lastMonth = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);

    final Calendar month = Calendar.getInstance(locale);
    month.setTime(minDate);
    // Starting from the 1st means each monthly step lands on the next 1st; from the 31st, adding a
    // month would clamp to a shorter month's last day. Midnight also becomes the time of every
    // cell's date.
    month.set(Calendar.DAY_OF_MONTH, 1);
    month.set(Calendar.HOUR_OF_DAY, 0);
    month.set(Calendar.MINUTE, 0);
    month.set(Calendar.SECOND, 0);
    month.set(Calendar.MILLISECOND, 0);
    // A maxDate in an earlier month than minDate leaves the list empty.
    while (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) <= lastMonth) {
      months.add(new MonthDescriptor(monthFormat.format(month.getTime())));
      monthCells.add(buildWeeks(month, todayKey, minKey, maxKey, datesByDay));
      month.add(Calendar.MONTH, 1);
    }
    adapter.notifyDataSetChanged();
    return new FluentInitializer();
  }

  public void setOnDateSelectedListener(OnDateSelectedListener listener) {
    this.onDateSelectedListener = listener;
  }

  /** Removes the highlight of the server's days; blocked and extra-rate marks stay. */
  public void clearHighlightedDates() {
    for (MonthCellDescriptor cell : allCells()) {
      cell.setHighlighted(false);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Every selected day in order, at local midnight: in RANGE mode each day from the first end to
   * the last, both included. Empty when nothing is selected.
   */
  public List<Date> getSelectedDates() {
    final List<Date> dates = new ArrayList<>();
    if (selectedCells.isEmpty()) {
      return dates;
    }
    // In SINGLE mode the last end is also the first, so the loop yields one date.
    final Date last = selectedCells.get(selectedCells.size() - 1).getDate();
    final Calendar cal = Calendar.getInstance(locale);
    cal.setTime(selectedCells.get(0).getDate());
    // Adding calendar days keeps local midnight even across a clock change. Ends on the 3rd and
    // the 6th yield the 3rd, 4th, 5th and 6th.
    while (!cal.getTime().after(last)) {
      dates.add(cal.getTime());
      cal.add(Calendar.DATE, 1);
    }
    return dates;
  }

  private List<List<MonthCellDescriptor>> buildWeeks(Calendar month, int todayKey, int minKey,
      int maxKey, Map<Integer, CalendarDate> datesByDay) {
    // Cloned so month stays on its 1st, both for the caller's loop and for the currentMonth test
    // below.
    final Calendar cal = (Calendar) month.clone();
    // The grid starts on the locale's first weekday on or before the 1st.
    final int leadingDays = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
    // Gives 4 to 6 rows. With weeks starting on Monday, a 1st on a Wednesday gives leadingDays (4
    // - 2 + 7) % 7 = 2, and a 31-day month then needs (2 + 31 + 6) / 7 = 5 rows.
    final int rows = (leadingDays + cal.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
    // Steps back to the grid's first cell, which may lie in the previous month.
    cal.add(Calendar.DATE, -leadingDays);

    final List<List<MonthCellDescriptor>> weeks = new ArrayList<>();
    for (int r = 0; r < rows; r++) {
      final List<MonthCellDescriptor> week = new ArrayList<>();
      for (int c = 0; c < 7; c++) {
        final int key = dayKey(cal);
        // Only the month field is compared; a grid never reaches the same month number in another
        // year.
        final boolean currentMonth = cal.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        // Days of neighbouring months are never selectable, even inside the bounds. Comparing
        // yyyymmdd keys makes both bounds inclusive by day, whatever their time of day.
        final boolean selectable = currentMonth && key >= minKey && key <= maxKey;
        final MonthCellDescriptor cell = new MonthCellDescriptor(cal.getTime(),
            cal.get(Calendar.DAY_OF_MONTH), currentMonth, selectable, key == todayKey);
        final CalendarDate calendarDate = datesByDay.get(key);
        if (calendarDate != null) {
          // Only an explicit FALSE blocks the day; a null availability counts as open.
          final boolean blocked = Boolean.FALSE.equals(calendarDate.getAvailable());
          cell.setHighlighted(true);
          cell.setBlocked(blocked);
          // A blocked day never carries an extra rate, even if the entry has one.
          cell.setExtraRate(!blocked && calendarDate.getRate() != null);
        }
        week.add(cell);
        cal.add(Calendar.DATE, 1);
      }
      weeks.add(week);
    }
    return weeks;
  }

  private void onCellClicked(MonthCellDescriptor cell) {
    // Taps on neighbour-month days and days outside the bounds are ignored.
    if (!cell.isSelectable()) {
      return;
    }
    final Date date = cell.getDate();
    // A tap on the only selected day clears it. When both ends are set, tapping either one starts
    // a new selection from that day instead.
    if (selectedCells.size() == 1 && selectedCells.get(0).getDate().equals(date)) {
      selectedCells.clear();
      updateSelectionStates();
      if (onDateSelectedListener != null) {
        onDateSelectedListener.onDateUnselected(date);
      }
      return;
    }
    // A range grows only from one end to a strictly later day. An earlier day, or any tap while
    // two ends are set, starts a new single selection, so selectedCells stays earliest first.
    if (selectionMode == SelectionMode.RANGE && selectedCells.size() == 1
        && date.after(selectedCells.get(0).getDate())) {
      selectedCells.add(cell);
    } else {
      selectedCells.clear();
      selectedCells.add(cell);
    }
    updateSelectionStates();
    if (onDateSelectedListener != null) {
      // The listener gets a copy, so changing that list leaves the picker's selection alone.
      onDateSelectedListener.onDateSelected(date, new ArrayList<>(selectedCells));
    }
  }

  /**
   * Marks every cell by its date against the selection's ends; a day shown twice (in its month
   * and as a neighbour in the next or previous month's grid) gets the same marks in both.
   */
  private void updateSelectionStates() {
    final boolean range = selectedCells.size() > 1;
    // With no selection, Long.MIN_VALUE matches no cell's time, so every mark is cleared.
    final long first = selectedCells.isEmpty() ? Long.MIN_VALUE
        : selectedCells.get(0).getDate().getTime();
    final long last = range ? selectedCells.get(1).getDate().getTime() : first;
    for (MonthCellDescriptor cell : allCells()) {
      // Every cell is built at local midnight, so comparing times matches a day's neighbour-month
      // copy as well as the day itself.
      final long time = cell.getDate().getTime();
      cell.setSelected(time == first || time == last);
      RangeState rangeState = RangeState.NONE;
      if (range) {
        if (time == first) {
          rangeState = RangeState.FIRST;
        } else if (time == last) {
          rangeState = RangeState.LAST;
        } else if (time > first && time < last) {
          rangeState = RangeState.MIDDLE;
        }
      }
      cell.setRangeState(rangeState);
    }
    adapter.notifyDataSetChanged();
  }

  private List<MonthCellDescriptor> allCells() {
    final List<MonthCellDescriptor> cells = new ArrayList<>();
    for (List<List<MonthCellDescriptor>> weeks : monthCells) {
      for (List<MonthCellDescriptor> week : weeks) {
        cells.addAll(week);
      }
    }
    return cells;
  }

  /** The calendar day of cal, as yyyymmdd, in cal's own time zone. */
  private static int dayKey(Calendar cal) {
    // The key orders like the date itself: 5 March 2024 gives 20240305, so a larger key is a later
    // day.
    return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100
        + cal.get(Calendar.DAY_OF_MONTH);
  }

  private class MonthAdapter extends BaseAdapter {
    @Override public int getCount() {
      return months.size();
    }

    @Override public Object getItem(int position) {
      return months.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled MonthView is bound again to this position's month and cells.
      MonthView monthView = (MonthView) convertView;
      if (monthView == null) {
        final Context context = getContext();
        monthView = MonthView.create(parent, LayoutInflater.from(context), weekdayFormat,
            cellClickListener, Calendar.getInstance(locale),
            ContextCompat.getColor(context, R.color.colorFleetGreyLight),
            R.drawable.calendar_day_background, R.color.calendar_day_text,
            ContextCompat.getColor(context, R.color.colorFleetBlack), true,
            ContextCompat.getColor(context, R.color.colorFleetGrey), locale, DAY_VIEW_ADAPTER);
      }
      monthView.init(months.get(position), monthCells.get(position), false, null, null);
      return monthView;
    }
  }
}
