/*
 * Lays the button out with the width and height constraints exchanged, and draws its label through
 * SHOVerticalTextView.drawTurned, so it shares that view's rotation and centring.
 */
package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button whose label runs from top to bottom, like SHOVerticalTextView.
 */
public class SHOVerticalButton extends AppCompatButton {

    public SHOVerticalButton(Context context) {
        super(context);
    }

    public SHOVerticalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHOVerticalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exchanging the specs measures the label horizontally in the turned space; the two sizes
        // are then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SHOVerticalTextView.drawTurned(this, canvas);
    }
}
