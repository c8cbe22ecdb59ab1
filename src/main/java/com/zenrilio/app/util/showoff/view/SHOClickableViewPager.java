/*
 * Lets a ViewPager report taps on its pages: a gesture detector watches every touch and, on a
 * confirmed single tap, passes the current page index to an OnItemClickListener.
 */
package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom view pager to be able to handle click on slider items
 */
public class SHOClickableViewPager extends ViewPager {
    private OnItemClickListener mOnItemClickListener;

    public SHOClickableViewPager(Context context) {
        super(context);
        setup();
    }

    public SHOClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        final GestureDetector tapGestureDetector = new GestureDetector(getContext(), new TapGestureListener());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapGestureDetector.onTouchEvent(event);
                // Returning false leaves the event to the pager, so swiping still works while taps
                // are detected.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed fires only after the double-tap timeout, and it reports the
            // page being shown, not a point within it.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getCurrentItem());
            }

            return true;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
