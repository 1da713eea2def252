// Stand-in for the drag list library's swipe helper: only its listener type is used.
package com.woxthebox.draglistview.swipe;

public class ListSwipeHelper {

    /**
     * Lacks the library's onItemSwiping callback.
     */
    public interface OnSwipeListener {

        void onItemSwipeStarted(ListSwipeItem item);

        /** The item was swiped in a direction it supports. */
        void onItemSwipeEnded(ListSwipeItem item, ListSwipeItem.SwipeDirection direction);
    }
}
