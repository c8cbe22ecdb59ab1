/*
 * Lays out its children in seven columns. onMeasure gives each child a seventh of the width, with
 * a square height in week rows and a free height in the header. onLayout then places the children
 * side by side at the top padding. Every child added to a week row gets this row as its click
 * listener, so a tap on a cell reaches whichever MonthView.Listener was set.
 */
package com.zenrilio.app.util.fleet.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of seven equal columns in a month grid: the weekday header row, or a week of day cells.
 * Week rows are as tall as a column is wide; the header row is as tall as its tallest label.
 * A tap on a day cell is handed to the MonthView listener with the cell's descriptor (its tag).
 */
public class CalendarRowView extends ViewGroup implements View.OnClickListener {
  private final boolean headerRow;
  private MonthView.Listener listener;

  CalendarRowView(Context context, boolean headerRow) {
    super(context);
    this.headerRow = headerRow;
  }

  /**
   * All of ViewGroup's addView overloads end here, so every week cell gets the click listener
   * whichever overload adds it.
   */
  @Override public void addView(View child, int index, LayoutParams params) {
    if (!headerRow) {
      child.setOnClickListener(this);
    }
    super.addView(child, index, params);
  }

  public void setListener(MonthView.Listener listener) {
    this.listener = listener;
  }

  @Override public void onClick(View v) {
    // Taps before a listener is set, or on a child without a descriptor tag, do nothing.
    if (listener != null && v.getTag() instanceof MonthCellDescriptor) {
      listener.handleClick((MonthCellDescriptor) v.getTag());
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int width = MeasureSpec.getSize(widthMeasureSpec);
    // Integer division, e.g. 1080 / 7 = 154, so a child's measured width can be one pixel short of
    // the column it is laid out in.
    final int columnWidth = width / 7;
    final int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
    final int childHeightSpec = headerRow
        ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        : MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
    // The row's height is its tallest child plus the vertical padding.
    int height = 0;
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      child.measure(childWidthSpec, childHeightSpec);
      height = Math.max(height, child.getMeasuredHeight());
    }
    setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    final int width = right - left;
    final int childTop = getPaddingTop();
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      // Column edges are rounded per column so the seven columns always fill the full width.
      final int childLeft = i * width / 7;
      // For a width of 1080 the edges are 0, 154, 308, 462, 617, 771, 925 and 1080, so columns are
      // 154 or 155 px wide.
      final int childRight = (i + 1) * width / 7;
      child.layout(childLeft, childTop, childRight, childTop + child.getMeasuredHeight());
    }
  }
}
