/*
 * Holds a month's title as an unchanging string; the picker creates one per listed month, and its
 * adapter returns it as the row item.
 */
package com.zenrilio.app.util.fleet.calendar;

/**
 * One month of the picker: the title shown above its grid.
 */
public class MonthDescriptor {
  private final String label;

  public MonthDescriptor(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}
