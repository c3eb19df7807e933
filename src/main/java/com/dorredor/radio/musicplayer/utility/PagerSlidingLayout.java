/*
 * A SlidingPaneLayout that lets a scrollable child keep a horizontal drag instead of the pane
 * opening. It records where each touch went down. On each move it checks whether the touch began
 * beyond the edge slop, the pane is closed, and a child can scroll by the drag distance. If all
 * three hold, it gives the superclass a cancel copy of the event, so the layout drops its drag
 * tracking and the child keeps the gesture.
 */
package com.dorredor.radio.musicplayer.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public class PagerSlidingLayout extends SlidingPaneLayout {
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mEdgeSlop;

 public PagerSlidingLayout(Context context) {
  this(context, null);
    }
 public PagerSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

 public PagerSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration conf = ViewConfiguration.get(context);
        // Edge slop is in pixels, scaled for screen density. Touches that begin within it of the
        // left edge can still open the pane.
        mEdgeSlop = conf.getScaledEdgeSlop();
    }

 @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        if (action == MotionEvent.ACTION_DOWN) {
            // Saved so each later move measures dx from the press point. For example, a press at
            // x=100 and a move to x=80 gives dx=-20.
            mInitialMotionX = ev.getX();
            mInitialMotionY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            final float x = ev.getX();
            final float y = ev.getY();
            final float dx = x - mInitialMotionX;
            // Let scrollable children handle the drag instead of opening the pane
            if (mInitialMotionX > mEdgeSlop && !isOpen() && canScroll(this, false, Math.round(dx), Math.round(x), Math.round(y))) {
                // The event is copied because ev belongs to the caller. Only the copy is changed
                // and recycled.
                final MotionEvent cancelEvent = MotionEvent.obtain(ev);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                final boolean intercepted = super.onInterceptTouchEvent(cancelEvent);
                cancelEvent.recycle();
                return intercepted;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
