// Stand-in for the drag list library's swipe helper: only its listener type is used.
package com.woxthebox.draglistview.swipe;

public class a {

    public interface c {

        /** A swipe of the item started. */
        void a(ListSwipeItem item);

        /** The item was swiped in a direction it supports. */
        void a(ListSwipeItem item, ListSwipeItem.SwipeDirection direction);
    }
}
