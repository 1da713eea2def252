// Stand-in for the drag list library's ListSwipeItem: a row that follows a horizontal drag and,
// when the drag ends past a third of its width in a supported direction, reports the swipe to the
// DragListView's swipe listener.
package com.woxthebox.draglistview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.woxthebox.draglistview.DragListView;

public class ListSwipeItem extends RelativeLayout {

    public enum SwipeDirection { LEFT, RIGHT, LEFT_AND_RIGHT, NONE }

    private SwipeDirection supportedDirection = SwipeDirection.LEFT_AND_RIGHT;
    private ListSwipeHelper.OnSwipeListener listener;
    private float downX;
    private float downY;
    private boolean swiping;

    public ListSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportedSwipeDirection(SwipeDirection direction) {
        supportedDirection = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private boolean track(MotionEvent event) {
        float dx = event.getX() + getTranslationX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                listener = findListener();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (listener != null) listener.onItemSwipeStarted(this);
                }
                if (swiping && supports(dx > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT)) {
                    // The whole row moves here, while the library slides only its swipe view child
                    // over the left and right views.
                    setTranslationX(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SwipeDirection direction = dx > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT;
                boolean swiped = swiping && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dx) > getWidth() / 3f && supports(direction);
                swiping = false;
                // Snaps back at once here, while the library animates the swipe view and keeps a
                // swiped row open until resetSwipe.
                setTranslationX(0);
                if (swiped && listener != null) listener.onItemSwipeEnded(this, direction);
                break;
        }
        return swiping;
    }

    private boolean supports(SwipeDirection direction) {
        return supportedDirection == direction || supportedDirection == SwipeDirection.LEFT_AND_RIGHT;
    }

    private ListSwipeHelper.OnSwipeListener findListener() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof DragListView) return ((DragListView) parent).getSwipeListener();
        }
        return null;
    }
}
