/*
 * Draws a dashed line across the middle of the view, horizontally or vertically. Dash length, gap,
 * stroke width, color and orientation come from the SHODividerView attributes and are fixed into a
 * Paint once, at construction.
 */
package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenrilio.app.R;

/**
 * Divider view that can be used as horizontal or vertical
 */
public class SHODividerView extends View {
    private Paint mPaint;
    private int orientation;

    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;

    public SHODividerView(Context context) {
        this(context, null);
    }

    public SHODividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dashLength;
        int dashGap;
        int strokeWidth;
        int dashColor;

        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.SHODividerView, 0, 0);

        try {
            // Defaults when an attribute is absent: 5px dashes, 5px gaps, a 3px stroke, black,
            // horizontal.
            dashLength = a.getDimensionPixelSize(R.styleable.SHODividerView_dashLength, 5);
            dashGap = a.getDimensionPixelSize(R.styleable.SHODividerView_dashGap, 5);
            strokeWidth = a.getDimensionPixelSize(R.styleable.SHODividerView_strokeWidth, 3);
            dashColor = a.getColor(R.styleable.SHODividerView_dashColor, Color.BLACK);
            orientation = a.getInt(R.styleable.SHODividerView_dashOrientation, ORIENTATION_HORIZONTAL);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(dashColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);

        // The intervals alternate drawn and skipped lengths, e.g. 5 on and 5 off, starting at
        // phase 0.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Any orientation value other than ORIENTATION_HORIZONTAL draws vertically.
        if (orientation == ORIENTATION_HORIZONTAL) {
            // A 10px tall view puts the line at y = 5, through the middle.
            float y = getHeight() * 0.5f;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        } else {
            float x = getWidth() * 0.5f;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }
}
