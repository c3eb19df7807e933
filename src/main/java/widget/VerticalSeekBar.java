/*
 * Reuses SeekBar's measuring and drawing by swapping width and height on the way in and rotating
 * the canvas, and replaces its touch handling, which works along x, with one that maps the touch's
 * y to progress. The listener is kept so touch handling can send start and stop tracking calls
 * itself; progress changes reach it through setProgress.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned on its side: drawn rotated by -90 degrees, so the minimum is at the bottom, and
 * dragged along its height.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener onChangeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent lays itself out as if horizontal, so the bar's length comes from the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measured as a horizontal bar with the specs swapped, then the result is swapped back,
        // e.g. a 300 by 40 horizontal result becomes 40 wide and 300 tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the -90 degree turn the drawing lies above the view, so shifting by the height
        // brings it back into view with its start at the bottom.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Kept here too, because the tracking calls of SeekBar are not reachable from a subclass.
        onChangeListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    /**
     * Moves the thumb to the current progress; call after setProgress.
     */
    public void updateThumb() {
        // Calling onSizeChanged with the current size makes the parent recompute the thumb
        // position from the progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onChangeListener != null) {
                    onChangeListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromY(event.getY());
                setPressed(false);
                if (onChangeListener != null) {
                    onChangeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (onChangeListener != null) {
                    onChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    private void setProgressFromY(float y) {
        // The top edge is the maximum; setProgress keeps the value within 0..max.
        setProgress(getMax() - (int) (getMax() * y / getHeight()));
        updateThumb();
    }
}
