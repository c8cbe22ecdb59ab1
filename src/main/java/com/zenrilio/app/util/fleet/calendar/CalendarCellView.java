/*
 * Tracks six calendar flags and a range position on a day cell and exposes them as drawable
 * states. Each setter stores its value and calls refreshDrawableState only when the value changes.
 * The framework then calls onCreateDrawableState, which appends the matching attribute for every
 * true flag and for the range position. State-list backgrounds and colour lists can then style the
 * cell from those states.
 */
package com.zenrilio.app.util.fleet.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilio.app.R;

/**
 * One day of a month grid. Besides the framework's selected and enabled states it carries the
 * calendar's own drawable states (selectable, current month, today, highlighted, extra rate,
 * blocked and the range position), so the day background and text colour lists can tell them
 * apart. The day number view duplicates these states from the cell.
 */
public class CalendarCellView extends FrameLayout {
  /**
   * Each state is a one-element array because mergeDrawableStates takes an array of states to
   * append.
   */
  private static final int[] STATE_SELECTABLE = {R.attr.calendar_state_selectable};
  private static final int[] STATE_CURRENT_MONTH = {R.attr.calendar_state_current_month};
  private static final int[] STATE_TODAY = {R.attr.calendar_state_today};
  private static final int[] STATE_HIGHLIGHTED = {R.attr.calendar_state_highlighted};
  private static final int[] STATE_EXTRA_RATE = {R.attr.calendar_state_extra_rate};
  private static final int[] STATE_BLOCKED = {R.attr.calendar_state_blocked};
  private static final int[] STATE_RANGE_FIRST = {R.attr.calendar_state_range_first};
  private static final int[] STATE_RANGE_MIDDLE = {R.attr.calendar_state_range_middle};
  private static final int[] STATE_RANGE_LAST = {R.attr.calendar_state_range_last};

  private boolean selectable;
  private boolean currentMonth;
  private boolean today;
  private boolean highlighted;
  private boolean extraRate;
  private boolean blocked;
  /**
   * Starts as NONE, so a new cell carries no range state until one is set.
   */
  private RangeState rangeState = RangeState.NONE;
  private TextView dayOfMonthTextView;

  public CalendarCellView(Context context) {
    super(context);
  }

  public CalendarCellView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setSelectable(boolean selectable) {
    // Comparing first avoids rebuilding the drawable state when the value does not change; every
    // setter below follows the same pattern.
    if (this.selectable != selectable) {
      this.selectable = selectable;
      refreshDrawableState();
    }
  }

  public void setCurrentMonth(boolean currentMonth) {
    if (this.currentMonth != currentMonth) {
      this.currentMonth = currentMonth;
      refreshDrawableState();
    }
  }

  public void setToday(boolean today) {
    if (this.today != today) {
      this.today = today;
      refreshDrawableState();
    }
  }

  public void setHighlighted(boolean highlighted) {
    if (this.highlighted != highlighted) {
      this.highlighted = highlighted;
      refreshDrawableState();
    }
  }

  public void setExtraRate(boolean extraRate) {
    if (this.extraRate != extraRate) {
      this.extraRate = extraRate;
      refreshDrawableState();
    }
  }

  public void setBlocked(boolean blocked) {
    if (this.blocked != blocked) {
      this.blocked = blocked;
      refreshDrawableState();
    }
  }

  public void setRangeState(RangeState rangeState) {
    if (this.rangeState != rangeState) {
      this.rangeState = rangeState;
      refreshDrawableState();
    }
  }

  public TextView getDayOfMonthTextView() {
    return dayOfMonthTextView;
  }

  /** Called by the DayViewAdapter once it has built the cell's content. */
  public void setDayOfMonthTextView(TextView dayOfMonthTextView) {
    this.dayOfMonthTextView = dayOfMonthTextView;
  }

  /**
   * super leaves extraSpace + 7 free slots at the end of its array, and each merge fills the next
   * free slot, so at most seven states can be added here. For example, a selectable current-month
   * day that starts a range adds three states and leaves four slots empty.
   */
  @Override protected int[] onCreateDrawableState(int extraSpace) {
    // Room for at most seven own states: six flags and one range position.
    final int[] state = super.onCreateDrawableState(extraSpace + 7);
    // The order of merging does not matter, because a state list matches on which states are
    // present, not on their position.
    if (selectable) {
      mergeDrawableStates(state, STATE_SELECTABLE);
    }
    if (currentMonth) {
      mergeDrawableStates(state, STATE_CURRENT_MONTH);
    }
    if (today) {
      mergeDrawableStates(state, STATE_TODAY);
    }
    if (highlighted) {
      mergeDrawableStates(state, STATE_HIGHLIGHTED);
    }
    if (extraRate) {
      mergeDrawableStates(state, STATE_EXTRA_RATE);
    }
    if (blocked) {
      mergeDrawableStates(state, STATE_BLOCKED);
    }
    // The range positions exclude one another, so at most one is merged; NONE adds nothing.
    if (rangeState == RangeState.FIRST) {
      mergeDrawableStates(state, STATE_RANGE_FIRST);
    } else if (rangeState == RangeState.MIDDLE) {
      mergeDrawableStates(state, STATE_RANGE_MIDDLE);
    } else if (rangeState == RangeState.LAST) {
      mergeDrawableStates(state, STATE_RANGE_LAST);
    }
    return state;
  }
}
