/*
 * Replaces smoothScrollToPosition with a LinearSmoothScroller built on each call, whose pace comes
 * from the speed field, so setSpeed affects every scroll started after it.
 */
package com.zenrilio.app.util.showoff.other;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smoothScrollToPosition uses a scroller of adjustable speed, so a
 * programmatic scroll (a tapped map marker, the amenities row sliding back) is visible as an
 * animation.
 */
public class SHOLinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    /**
     * Milliseconds the scroll takes per inch; larger is slower. 25 is LinearSmoothScroller's own
     * default, kept until setSpeed is called.
     */
    private float speed = 25f;

    public SHOLinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 25 and 480 dpi this is about 0.052, so a 1000-pixel
                // distance is timed at about 52 ms; speed 100 takes four times as long.
                return speed / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        // The layout manager runs the scroller on its attached RecyclerView, stopping any smooth
        // scroll already running.
        startSmoothScroll(smoothScroller);
    }
}
