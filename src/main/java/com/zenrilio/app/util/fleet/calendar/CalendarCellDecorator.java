/*
 * It has a single abstract method, so a lambda can serve as a decorator.
 */
package com.zenrilio.app.util.fleet.calendar;

import java.util.Date;

/**
 * Hook that MonthView runs on every day cell after the cell's own states are set, to restyle it
 * for that date.
 */
public interface CalendarCellDecorator {
  void decorate(CalendarCellView cellView, Date date);
}
