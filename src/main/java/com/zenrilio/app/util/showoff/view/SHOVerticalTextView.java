/*
 * Shows text turned a quarter turn. onMeasure swaps the sizes it measures with, and onDraw skips
 * TextView's own drawing to paint the text layout rotated, a step SHOVerticalButton shares.
 */
package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose text runs from top to bottom, turned a quarter turn clockwise, for screens used
 * with the device held sideways, such as the signature pad.
 */
public class SHOVerticalTextView extends AppCompatTextView {

    public SHOVerticalTextView(Context context) {
        super(context);
    }

    public SHOVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHOVerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as a horizontal text with the two sides exchanged, then turned.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // e.g. text measured 300 wide by 60 high as a horizontal line gives a view 60 wide and 300
        // high.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTurned(this, canvas);
    }

    /**
     * Draws the text layout of a view measured as above, turned clockwise and centred; the
     * background has already been drawn unturned.
     */
    static void drawTurned(TextView view, Canvas canvas) {
        Layout layout = view.getLayout();
        if (layout == null) return;
        TextPaint paint = view.getPaint();
        // Takes the colour for the view's current state, so a pressed or disabled view draws in
        // that state's colour.
        paint.setColor(view.getCurrentTextColor());
        paint.drawableState = view.getDrawableState();
        canvas.save();
        canvas.translate(view.getWidth(), 0);
        canvas.rotate(90);
        // After the first translate and the rotation, layout x runs down the view and y runs
        // leftward from its right edge; e.g. a 60x300 view with a 280x40 layout is offset by 10
        // and 10.
        canvas.translate((view.getHeight() - layout.getWidth()) / 2f, (view.getWidth() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
