/*
 * Makes a SeekBar run from bottom to top. SeekBar measures, sizes and draws itself as a horizontal
 * bar with width and height swapped, and the canvas is then turned upright. Touches are handled
 * here rather than by SeekBar, and the listener is kept in this class's own field, so only these
 * touches report changes.
 */
package com.dalridex.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: the top is the maximum. A drag sets the progress from the touch's
 * height and reports it to the listener as a user change.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Never passed to SeekBar, so a setProgress call from other code reaches no listener.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {

        this.listener = listener;

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        // Swapped so that SeekBar lays out its track along the view's height.
        super.onSizeChanged(height, width, oldHeight, oldWidth);

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(heightMeasureSpec, widthMeasureSpec);

        // SeekBar measured a horizontal bar from the swapped specs; swapping the results back
        // makes the view tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());

    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.rotate(-90);

        // After the -90 degree turn the drawing would lie above the view; shifting it by the
        // height brings it back into bounds, with its start at the bottom.
        canvas.translate(-getHeight(), 0);

        super.onDraw(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {

            // A disabled bar does not consume the event, so it passes on to other views.
            return false;

        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                if (listener != null) listener.onStartTrackingTouch(this);

                setFromTouch(event);

                break;

            case MotionEvent.ACTION_MOVE:

                setFromTouch(event);

                break;

            case MotionEvent.ACTION_UP:

                setFromTouch(event);

                if (listener != null) listener.onStopTrackingTouch(this);

                break;

            case MotionEvent.ACTION_CANCEL:

                if (listener != null) listener.onStopTrackingTouch(this);

                break;

        }

        // Consuming every event is what keeps the later move and up events coming to this view.
        return true;

    }

    private void setFromTouch(MotionEvent event) {

        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        // Measured from the top padding and inverted so the top is 1. With an inner height of 200,
        // a touch 50 below the top padding gives 0.75, which is progress 75 of 100. A touch above
        // the bar gives more than 1, and a zero inner height gives 0.
        float share = height > 0 ? 1 - (event.getY() - getPaddingTop()) / height : 0;

        // Clamped to 0..1 first, so a drag past either end stops at 0 or at max.
        setProgress(Math.round(getMax() * Math.max(0, Math.min(1, share))));

        // Re-runs the swapped size pass so the thumb is placed again for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);

        if (listener != null) listener.onProgressChanged(this, getProgress(), true);

    }

}
