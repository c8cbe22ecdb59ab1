/*
 * Builds a fixed grid once, in the constructor: a header row of seven weekday labels and six week
 * rows of seven day cells. Later calls only restyle or refill these views and never add or remove
 * rows. The setters walk the children by index, with index 0 always the header and 1 to 6 the
 * weeks. Each cell's day text view comes from the DayViewAdapter, so setDayTextColor and
 * setTypeface reach only the text views that exist when they are called. dispatchDraw paints the
 * divider lines over the drawn rows, guided by numRows and each row's visibility.
 */
package com.zenrilio.app.util.fleet.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The grid of a month: child 0 is the weekday header row of seven labels, children 1 to 6 are the
 * week rows of seven day cells each. MonthView hides the week rows a month does not need; a line
 * in the divider colour is drawn under the header and under each of the month's weeks.
 */
public class CalendarGridView extends LinearLayout {
  /**
   * Six weeks is the most any month spans: a 31-day month whose 1st falls in the last column needs
   * 6 + 31 = 37 cells, which fills six rows of seven.
   */
  private static final int WEEK_ROWS = 6;

  private final Paint dividerPaint = new Paint();
  /**
   * Starts at six, so every week row gets a line until setNumRows gives a smaller count.
   */
  private int numRows = WEEK_ROWS;

  public CalendarGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setWillNotDraw(false);
    // The line is one dp thick but never thinner than one pixel: density 2.0 gives 2 px and
    // density 0.75 gives 1 px.
    dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));

    final CalendarRowView header = new CalendarRowView(context, true);
    for (int c = 0; c < 7; c++) {
      final TextView label = new TextView(context);
      label.setGravity(Gravity.CENTER);
      label.setTextSize(12);
      final int padding = Math.round(6 * getResources().getDisplayMetrics().density);
      label.setPadding(0, padding, 0, padding);
      header.addView(label);
    }
    addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    // All six week rows are created up front; a month that needs fewer has its extra rows hidden,
    // not removed.
    for (int r = 0; r < WEEK_ROWS; r++) {
      final CalendarRowView week = new CalendarRowView(context, false);
      for (int c = 0; c < 7; c++) {
        week.addView(new CalendarCellView(context));
      }
      addView(week, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }

  /** Number of weeks the current month spans; only those get a divider line. */
  public void setNumRows(int numRows) {
    if (this.numRows != numRows) {
      this.numRows = numRows;
      invalidate();
    }
  }

  public void setDividerColor(int color) {
    dividerPaint.setColor(color);
    invalidate();
  }

  public void setDayBackground(int resId) {
    // Starts at 1 to skip the header at index 0.
    for (int r = 1; r <= WEEK_ROWS; r++) {
      final CalendarRowView week = (CalendarRowView) getChildAt(r);
      for (int c = 0; c < week.getChildCount(); c++) {
        week.getChildAt(c).setBackgroundResource(resId);
      }
    }
  }

  /** Takes a colour state list resource, so the day text follows the cell's states. */
  public void setDayTextColor(int resId) {
    final ColorStateList colors = ContextCompat.getColorStateList(getContext(), resId);
    for (int r = 1; r <= WEEK_ROWS; r++) {
      final CalendarRowView week = (CalendarRowView) getChildAt(r);
      for (int c = 0; c < week.getChildCount(); c++) {
        final TextView day = ((CalendarCellView) week.getChildAt(c)).getDayOfMonthTextView();
        // A cell has no day text view until an adapter has filled it, so such cells are passed
        // over.
        if (day != null) {
          day.setTextColor(colors);
        }
      }
    }
  }

  /** Empties every day cell and lets the adapter build its content again. */
  public void setDayViewAdapter(DayViewAdapter adapter) {
    for (int r = 1; r <= WEEK_ROWS; r++) {
      final CalendarRowView week = (CalendarRowView) getChildAt(r);
      for (int c = 0; c < week.getChildCount(); c++) {
        final CalendarCellView cell = (CalendarCellView) week.getChildAt(c);
        // The old content goes first and the stored text view is cleared, so an adapter that
        // builds no text view leaves null behind. Colours and typefaces set before this call are
        // lost along with the old views.
        cell.removeAllViews();
        cell.setDayOfMonthTextView(null);
        adapter.makeCellView(cell);
      }
    }
  }

  public void setDisplayHeader(boolean displayHeader) {
    // GONE rather than INVISIBLE, so the header takes no space and dispatchDraw skips its line.
    getChildAt(0).setVisibility(displayHeader ? VISIBLE : GONE);
  }

  public void setHeaderTextColor(int color) {
    final CalendarRowView header = (CalendarRowView) getChildAt(0);
    for (int c = 0; c < header.getChildCount(); c++) {
      ((TextView) header.getChildAt(c)).setTextColor(color);
    }
  }

  public void setTypeface(Typeface typeface) {
    final CalendarRowView header = (CalendarRowView) getChildAt(0);
    for (int c = 0; c < header.getChildCount(); c++) {
      ((TextView) header.getChildAt(c)).setTypeface(typeface);
    }
    for (int r = 1; r <= WEEK_ROWS; r++) {
      final CalendarRowView week = (CalendarRowView) getChildAt(r);
      for (int c = 0; c < week.getChildCount(); c++) {
        final TextView day = ((CalendarCellView) week.getChildAt(c)).getDayOfMonthTextView();
        if (day != null) {
          day.setTypeface(typeface);
        }
      }
    }
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    // The children draw first, so the lines lie on top of them.
    super.dispatchDraw(canvas);
    // The count is clamped so it never reads past the last child. Row 0 is the header, so with
    // four weeks the lines go under children 0 to 4.
    final int last = Math.min(numRows, WEEK_ROWS);
    for (int r = 0; r <= last; r++) {
      final View row = getChildAt(r);
      if (row.getVisibility() != VISIBLE) {
        continue;
      }
      // Raising the line by half its width keeps it inside the row: a 3 px line at bottom 100 is
      // centred at 98.5 and covers 97 to 100.
      final float y = row.getBottom() - dividerPaint.getStrokeWidth() / 2f;
      canvas.drawLine(0, y, getWidth(), y, dividerPaint);
    }
  }
}
