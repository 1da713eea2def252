// Stand-in for the drag list library's DragListView: a frame around a RecyclerView that keeps the
// swipe listener its ListSwipeItem rows report to. Dragging rows is not stood in for.
package com.woxthebox.draglistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.woxthebox.draglistview.swipe.ListSwipeHelper;

public class DragListView extends FrameLayout {

    private final RecyclerView recyclerView;
    private ListSwipeHelper.OnSwipeListener swipeListener;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(DragItemAdapter adapter, boolean hasFixedItemSize) {
        recyclerView.setHasFixedSize(hasFixedItemSize);
        recyclerView.setAdapter(adapter);
    }

    public void setCanDragHorizontally(boolean canDragHorizontally) {
    }

    public void setDragEnabled(boolean dragEnabled) {
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setSwipeListener(ListSwipeHelper.OnSwipeListener swipeListener) {
        // The listener is only stored here, while the library also attaches a swipe helper to the
        // list.
        this.swipeListener = swipeListener;
    }

    public ListSwipeHelper.OnSwipeListener getSwipeListener() {
        return swipeListener;
    }

    public DragItemAdapter getAdapter() {
        return (DragItemAdapter) recyclerView.getAdapter();
    }
}
