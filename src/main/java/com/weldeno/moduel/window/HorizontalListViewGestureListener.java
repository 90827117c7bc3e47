/*
 * Translates gestures on a HorizontalListView into changes to the list's state and calls to its
 * listeners. Every callback works on the one list passed to the constructor. Drags move its nextX
 * offset and request a new layout. Taps and long presses map the touched child to an adapter
 * position and call the item listeners. Down and fling events go back to the list itself. Scroll,
 * tap and long press first release any pressed child, and blockTouchAction stops item and click
 * dispatch.
 */
package com.weldeno.moduel.window;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    @Override
    public boolean onScroll(MotionEvent initialEvent, MotionEvent currentEvent, float deltaX, float deltaY) {
        // Stops ancestors, such as a vertical scroller, from intercepting the rest of this drag.
        listView.requestParentDisallowIntercept(true);
        listView.setScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        listView.releasePressedChild();
        // deltaX is truncated here but rounded for the overscroll, so a delta of 2.6 adds 2 to
        // nextX and passes 3 to applyOverscroll.
        listView.nextX += (int) deltaX;
        listView.applyOverscroll(Math.round(deltaX));
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        listView.releasePressedChild();
        AdapterView.OnItemClickListener itemClickListener = this.listView.getOnItemClickListener();
        // This is a child index, not an adapter position, and it is negative when no child is
        // under the tap.
        int position = listView.getChildIndexAt((int) event.getX(), (int) event.getY());
        if (position >= 0 && !this.listView.blockTouchAction) {
            View view = this.listView.getChildAt(position);
            // Converts the child index to an adapter position; for example, leftViewAdapterIndex
            // 10 and child index 2 give 12.
            int adapterPosition = this.listView.leftViewAdapterIndex + position;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(this.listView, view, adapterPosition, this.listView.adapter.getItemId(adapterPosition));
                return true;
            }
        }
        // Falls back to the list-wide click listener when no item listener handled the tap,
        // including taps outside every child.
        if (this.listView.clickListener != null && !this.listView.blockTouchAction) {
            this.listView.clickListener.onClick(this.listView);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        listView.releasePressedChild();
        int position = this.listView.getChildIndexAt((int) event.getX(), (int) event.getY());
        if (position >= 0 && !this.listView.blockTouchAction) {
            View view = this.listView.getChildAt(position);
            AdapterView.OnItemLongClickListener itemLongClickListener = this.listView.getOnItemLongClickListener();
            if (itemLongClickListener != null) {
                int adapterPosition = this.listView.leftViewAdapterIndex + position;
                if (itemLongClickListener.onItemLongClick(this.listView, view, adapterPosition, this.listView.adapter.getItemId(adapterPosition))) {
                    // Feedback fires only when the listener reports the long press consumed; 0 is
                    // HapticFeedbackConstants.LONG_PRESS.
                    this.listView.performHapticFeedback(0);
                    return;
                }
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return listView.handleDown(event);
    }

    HorizontalListViewGestureListener(HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return listView.handleFling(event1, event2, velocityX, velocityY);
    }
}
