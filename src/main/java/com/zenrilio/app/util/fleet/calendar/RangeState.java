/*
 * The picker sets one on every cell; every cell is NONE whenever fewer than two days are selected.
 */
package com.zenrilio.app.util.fleet.calendar;

/**
 * Where a day sits in a RANGE selection: outside it, at one of its two ends, or between them.
 */
public enum RangeState {
  NONE, FIRST, MIDDLE, LAST
}
