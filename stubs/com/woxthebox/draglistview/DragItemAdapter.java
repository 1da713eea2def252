// Stand-in for the drag list library's DragItemAdapter: a RecyclerView adapter over a list of
// items, with item ids, look-up of an item's position and removal. Rows are not dragged here.
package com.woxthebox.draglistview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mItemList;

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public abstract long getUniqueItemId(int position);

    /** The position of an item, or -1. */
    public int getPositionForItem(Object item) {
        return mItemList.indexOf(item);
    }

    /** Removes the item at a position and rebuilds the rows. */
    public T removeItem(int position) {
        // An out-of-range position throws here, whereas the library returns null.
        T item = mItemList.remove(position);
        notifyDataSetChanged();
        return item;
    }

    /** Rows are not dragged in this stand-in, so a row keeps no drag state to bind. */
    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
            // The handle id and the long-press flag are ignored here.
            super(itemView);
        }
    }
}
