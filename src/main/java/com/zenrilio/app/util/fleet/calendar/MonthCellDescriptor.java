/*
 * Holds one grid day: facts fixed at construction, plus marks the picker changes as days are
 * selected or the server's calendar is applied. The setters are package-private, so only classes
 * in this package change the marks.
 */
package com.zenrilio.app.util.fleet.calendar;

import java.util.Date;

/**
 * State of one day cell of a month grid. The date is the day's local midnight. Cells that belong to
 * the neighbouring months fill the first and last week and are not current-month cells.
 */
public class MonthCellDescriptor {
  /**
   * The picker matches selection ends by this time, so the two cells shown for the same day share
   * it.
   */
  private final Date date;
  private final int value;
  private final boolean currentMonth;
  /**
   * Set only for current-month days inside the picker's bounds; taps on any other cell are
   * ignored.
   */
  private final boolean selectable;
  private final boolean today;
  private boolean selected;
  /**
   * Set from the server's calendar; clearHighlightedDates can turn it off later, while the blocked
   * and extra-rate marks stay.
   */
  private boolean highlighted;
  /** The owner set a daily price of their own for this day. */
  private boolean extraRate;
  /** The owner made this day unavailable. */
  private boolean blocked;
  /**
   * Stays NONE unless two days are selected.
   */
  private RangeState rangeState = RangeState.NONE;

  MonthCellDescriptor(Date date, int value, boolean currentMonth, boolean selectable,
      boolean today) {
    this.date = date;
    this.value = value;
    this.currentMonth = currentMonth;
    this.selectable = selectable;
    this.today = today;
  }

  public Date getDate() {
    return date;
  }

  /** The day of the month shown in the cell. */
  public int getValue() {
    return value;
  }

  public boolean isCurrentMonth() {
    return currentMonth;
  }

  public boolean isSelectable() {
    return selectable;
  }

  public boolean isToday() {
    return today;
  }

  public boolean isSelected() {
    return selected;
  }

  void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  public boolean isExtraRate() {
    return extraRate;
  }

  void setExtraRate(boolean extraRate) {
    this.extraRate = extraRate;
  }

  public boolean isBlocked() {
    return blocked;
  }

  void setBlocked(boolean blocked) {
    this.blocked = blocked;
  }

  public RangeState getRangeState() {
    return rangeState;
  }

  void setRangeState(RangeState rangeState) {
    this.rangeState = rangeState;
  }
}
