/*
 * The grid calls it for each of its 42 day cells, after emptying the cell and clearing its day
 * text view.
 */
package com.zenrilio.app.util.fleet.calendar;

/**
 * Builds the content of an empty day cell. An implementation adds its views to the cell and hands
 * the text view that shows the day number to {@link CalendarCellView#setDayOfMonthTextView}.
 */
public interface DayViewAdapter {
  void makeCellView(CalendarCellView parent);
}
