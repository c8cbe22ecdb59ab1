/*
 * Builds and fills the grid of day cells for one month. `create` inflates the layout, passes
 * colors and the adapter to the title and grid, and fills the weekday header row by stepping the
 * caller's `Calendar` through each day of the week. It then stores the listener and decorators.
 * `init` is called afterwards with the month's cell descriptors and fills up to six week rows,
 * hiding the rows it does not need. For right-to-left locales both the header order and the order
 * of cells within each week are reversed. `init` reads the locale and direction that `create`
 * stores, so `create` must run first.
 */
package com.zenrilio.app.util.fleet.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilio.app.R;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * View that represents a single month.
 */
public class MonthView extends LinearLayout {

  /**
  * Interface to listen for a date cell getting clicked.
  */
  public interface Listener {
    void handleClick(MonthCellDescriptor cell);
  }

  /**
   * Convenience overload that passes null decorators, so `init` applies no decoration until
   * `setDecorators` is called.
   */
  public static MonthView create(ViewGroup parent, LayoutInflater inflater,
      DateFormat headerDateFormat, Listener listener, Calendar today,
      int dividerColor, int dayBackgroundResId, int dayTextColorResId, int titleTextColor, boolean displayHeader,
      int headerTextColor, Locale locale,
      DayViewAdapter adapter) {
    return create(parent, inflater, headerDateFormat, listener, today, dividerColor, dayBackgroundResId,
        dayTextColorResId, titleTextColor, displayHeader, headerTextColor, null, locale, adapter);
  }

  public static MonthView create(ViewGroup parent, LayoutInflater inflater,
      DateFormat headerDateFormat, Listener listener, Calendar today,
      int dividerColor, int dayBackgroundResId, int dayTextColorResId, int titleTextColor, boolean displayHeader,
      int headerTextColor, List<CalendarCellDecorator> decorators, Locale locale,
      DayViewAdapter adapter) {
    // `attachToRoot` is false, so the caller adds the view to `parent` itself. The cast requires
    // the root of `calendar_month` to be a `MonthView`, and `onFinishInflate` has already bound
    // `title` and `grid`, which every setter below uses.
    final MonthView view = (MonthView) inflater.inflate(R.layout.calendar_month, parent, false);
    view.setDayViewAdapter(adapter);
    view.setDividerColor(dividerColor);
    view.setDayTextColor(dayTextColorResId);
    view.setTitleTextColor(titleTextColor);
    view.setDisplayHeader(displayHeader);
    view.setHeaderTextColor(headerTextColor);
    // A zero resource id leaves the grid's default day background untouched.
    if (dayBackgroundResId != 0) {
      view.setDayBackground(dayBackgroundResId);
    }
    // The loop below moves `today` across the week, so its day of week is saved here and put back
    // afterwards; otherwise the caller's `Calendar` would be left on the last header day.
    int originalDayOfWeek = today.get(Calendar.DAY_OF_WEEK);
    int firstDayOfWeek = today.getFirstDayOfWeek();
    // Child 0 of the grid is the header row, and the week rows follow at children 1 to 6, which is
    // why `init` uses `i + 1`.
    final CalendarRowView headerRow = (CalendarRowView) view.grid.getChildAt(0);
    view.isRtl = isRtl(locale);
    view.locale = locale;
    for (int offset = 0; offset < 7; offset++) {
      today.set(Calendar.DAY_OF_WEEK, getDayOfWeek(firstDayOfWeek, offset, view.isRtl));
      final TextView textView = (TextView) headerRow.getChildAt(offset);
      textView.setText(headerDateFormat.format(today.getTime()));
    }
    today.set(Calendar.DAY_OF_WEEK, originalDayOfWeek);
    view.listener = listener;
    view.decorators = decorators;

    return view;
  }

  /**
   * Takes the direction from the first character of the locale's display name written in that
   * locale. A name written in Arabic script yields `DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC` and so
   * returns true.
   */
  private static boolean isRtl(Locale locale){
    final int directionality = Character.getDirectionality(locale.getDisplayName(locale).charAt(0));
    return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
            directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
  }


  /**
   * Set by `create` and read in `init`, for number formatting and for the order of cells in each
   * row.
   */
  private Locale locale;
  private boolean isRtl;
  private Listener listener;
  /**
   * Bound in `onFinishInflate`; until then they are null, so the setters cannot be used before
   * inflation finishes.
   */
  TextView title;
  CalendarGridView grid;
  private List<CalendarCellDecorator> decorators;

  public MonthView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDecorators(List<CalendarCellDecorator> decorators) {
    this.decorators = decorators;
  }

  public List<CalendarCellDecorator> getDecorators() {
    return decorators;
  }

  /**
   * Runs once the layout's children exist; `create` relies on it having run before any setter is
   * called.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    title = findViewById(R.id.title);
    grid = findViewById(R.id.calendar_grid);
  }

  /**
   * Rewrites the state of every visible cell on each call, so one view can be refilled with
   * another month. `cells` holds one list per week, and only the first six weeks are shown.
   */
  public void init(MonthDescriptor month, List<List<MonthCellDescriptor>> cells,
      boolean displayOnly, Typeface titleTypeface, Typeface dateTypeface) {
    title.setText(month.getLabel());

    // Day numbers are formatted with the locale stored by `create`, so digits follow that locale's
    // numbering.
    NumberFormat numberFormat = NumberFormat.getInstance(locale);

    final int numRows = cells.size();
    grid.setNumRows(numRows);
    for (int i = 0; i < 6; i++) {
      CalendarRowView weekRow = (CalendarRowView) grid.getChildAt(i + 1);
      weekRow.setListener(listener);
      if (i < numRows) {
        weekRow.setVisibility(VISIBLE);
        List<MonthCellDescriptor> week = cells.get(i);
        for (int c = 0; c < week.size(); c++) {
          // In RTL the week list is read back to front, so view column 0 shows descriptor 6; for
          // example c = 2 reads `week.get(4)`. This expects full weeks of seven cells.
          int cellCounter = (isRtl ? 6 - c : c);
          final MonthCellDescriptor cell = week.get(cellCounter);
          final CalendarCellView cellView = (CalendarCellView) weekRow.getChildAt(c);

          String cellDate = numberFormat.format(cell.getValue());
          boolean selectable = cell.isSelectable();
          // The text is set only when it differs, so cells that are refilled with the same day
          // skip a redundant `setText`.
          if (!cellView.getDayOfMonthTextView().getText().equals(cellDate)) {
            cellView.getDayOfMonthTextView().setText(cellDate);
          }

          // Days outside the month are disabled, and `displayOnly` turns off clicking for every
          // cell.
          cellView.setEnabled(cell.isCurrentMonth());
          cellView.setClickable(!displayOnly);
          cellView.setSelectable(selectable);
          cellView.setSelected(cell.isSelected());
          cellView.setCurrentMonth(cell.isCurrentMonth());
          cellView.setToday(cell.isToday());
          cellView.setExtraRate(cell.isExtraRate());
          cellView.setBlocked(cell.isBlocked());
          cellView.setRangeState(cell.getRangeState());
          cellView.setHighlighted(cell.isHighlighted());
          // The descriptor is attached to the view as its tag, linking the view back to its data.
          cellView.setTag(cell);

          // Decorators run after all built-in state is set, so they can override it. Each one
          // receives the cell view and the cell's date.
          if (decorators != null) {
            for (CalendarCellDecorator decorator : decorators) {
              decorator.decorate(cellView, cell.getDate());
            }
          }
        }
      } else {
        // `GONE` rather than `INVISIBLE`, so a five-week month reserves no space for the sixth
        // row.
        weekRow.setVisibility(View.GONE);
      }
    }
    // Null typefaces keep whatever typeface is already set.
    if (titleTypeface != null){
      title.setTypeface(titleTypeface);
    }
    if (dateTypeface != null){
      grid.setTypeface(dateTypeface);
    }
  }

  public void setDividerColor(int color){
    grid.setDividerColor(color);
  }

  public void setDayBackground(int resId){
    grid.setDayBackground(resId);
  }

  public void setDayTextColor(int resId) {
    grid.setDayTextColor(resId);
  }

  public void setDayViewAdapter(DayViewAdapter adapter) {
    grid.setDayViewAdapter(adapter);
  }

  public void setTitleTextColor(int textColor) {
    title.setTextColor(textColor);
  }

  public void setDisplayHeader(boolean displayHeader) {
    grid.setDisplayHeader(displayHeader);
  }

  public void setHeaderTextColor(int textColor) {
    grid.setHeaderTextColor(textColor);
  }

  /**
   * Maps a header column to a `Calendar` day constant. With `SUNDAY` (1) first, LTR offsets 0 to 6
   * give 1 to 7 (Sunday to Saturday). RTL gives 8 - 1 = 7 down to 8 - 7 = 1, so the leftmost
   * column is Saturday.
   */
  private static int getDayOfWeek(int firstDayOfWeek, int offset, boolean isRtl){
    int calendarDayOffset = firstDayOfWeek + offset;
    return isRtl ? 8 - calendarDayOffset : calendarDayOffset;
  }
}
