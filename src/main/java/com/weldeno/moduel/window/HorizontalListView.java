/*
 * Lays out adapter views in a horizontal strip and scrolls it by moving a virtual offset instead
 * of scrolling the view itself. Touches go to a GestureDetector built around this view; flings and
 * scrollToX drive a Scroller, and each layout pass reads it into nextX. onLayout then clamps
 * nextX, drops children that moved out of view, adds adapter views at either side and places all
 * children from displayOffset, posting another layout while the scroller runs. currentX holds the
 * offset of the last pass, and its difference to nextX is how far every child moves.
 */
package com.weldeno.moduel.window;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表（竖屏用户中心的页签栏）。nextX 为要滚动到的位置，布局时据此增删、摆放子视图。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * Target scroll offset in pixels from the start of the list; layout clamps it to 0..maxX.
     */
    int nextX;
    /**
     * True when a down arrived while the scroller was still moving; that touch only stops the
     * scroll and presses no child.
     */
    boolean blockTouchAction;
    /**
     * Adapter position of the leftmost child; rightViewAdapterIndex is that of the rightmost, -1
     * with no children.
     */
    int leftViewAdapterIndex;
    ListAdapter adapter;
    View.OnClickListener clickListener;

    private int currentX;
    /**
     * Unknown until the last item has been added, so scrolling toward the end is unbounded until
     * then.
     */
    private int maxX = Integer.MAX_VALUE;
    private int rightViewAdapterIndex = -1;
    /**
     * Left edge of the first child in this view's coordinates, 0 or negative.
     */
    private int displayOffset;
    private boolean dataChanged;
    private View pressedChild;
    private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Rect hitRect = new Rect();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The next layout rebuilds all children from the adapter but keeps the scroll
            // position.
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    /**
     * Posted from onLayout while the scroller runs, so each frame triggers another pass that
     * advances nextX.
     */
    private final Runnable layoutTask = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
    }

    public void bindAdapter(ListAdapter listAdapter) {
        setAdapter(listAdapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // triggers relayouts.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts at the left edge with no children.
        reset();
        nextX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getFirstVisiblePosition() {
        return leftViewAdapterIndex;
    }

    public void scrollToX(int x) {
        // Example: from nextX 0, scrollToX(300) starts a scroll of +300; the FLING state lets
        // onLayout return to IDLE when it ends.
        scroller.startScroll(nextX, 0, x - nextX, 0);
        setScrollState(ScrollState.SCROLL_STATE_FLING);
        requestLayout();
    }

    private void reset() {
        removeAllViewsInLayout();
        leftViewAdapterIndex = 0;
        rightViewAdapterIndex = -1;
        displayOffset = 0;
        currentX = 0;
        maxX = Integer.MAX_VALUE;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            dataChanged = false;
            // reset() clears currentX, so the old offset is put back into nextX; children are then
            // rebuilt from position 0 and placed at minus that offset.
            int oldX = currentX;
            reset();
            nextX = oldX;
        }
        // computeScrollOffset advances the scroller to the current time and is true while it is
        // still moving.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamping before dx is computed keeps children from moving past either end.
        applyOverscroll(0);
        // Example: currentX 100 and nextX 160 give dx -60, so every child moves 60 pixels left.
        int dx = currentX - nextX;
        // Children are removed and added using their old positions shifted by dx, and only then
        // laid out, so this order must hold.
        removeHiddenChildren(dx);
        fillList(dx);
        positionChildren(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            // Posting lets this pass finish before the next one starts.
            post(layoutTask);
        } else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
            setScrollState(ScrollState.SCROLL_STATE_IDLE);
        }
    }

    private void fillList(int dx) {
        // Right edge of the last child before the shift; items are appended while that edge plus
        // dx is still inside the width.
        int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
        while (edge + dx < getWidth() && rightViewAdapterIndex + 1 < adapter.getCount()) {
            rightViewAdapterIndex++;
            View child = adapter.getView(rightViewAdapterIndex, null, this);
            addAndMeasureChild(child, -1);
            edge += child.getMeasuredWidth();
            if (rightViewAdapterIndex == adapter.getCount() - 1) {
                // Once the last item is added, maxX is the offset at which its right edge meets
                // the view's right edge. Example: currentX 0 and content ending at 900 in a
                // 600-wide view give maxX 300; content narrower than the view gives 0.
                maxX = Math.max(currentX + edge - getWidth(), 0);
            }
        }
        edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
        // Items are prepended while the first child's shifted left edge is inside the view; each
        // moves displayOffset left by its width so positions stay continuous.
        while (edge + dx > 0 && leftViewAdapterIndex > 0) {
            leftViewAdapterIndex--;
            View child = adapter.getView(leftViewAdapterIndex, null, this);
            addAndMeasureChild(child, 0);
            edge -= child.getMeasuredWidth();
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeHiddenChildren(int dx) {
        View child = getChildAt(0);
        // A child whose shifted right edge is at or left of 0 is removed; its width is added to
        // displayOffset so the next child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removeViewInLayout(child);
            leftViewAdapterIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Removing from the right needs no offset change, because positions are counted from the
        // left.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removeViewInLayout(child);
            rightViewAdapterIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionChildren(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        // displayOffset becomes the shifted left edge of the first child, and the children are
        // laid side by side from there.
        displayOffset += dx;
        int left = displayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    private void addAndMeasureChild(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Views without layout params get wrap_content width and match_parent height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Added without requesting a layout, since this runs inside onLayout.
        addViewInLayout(child, index, params, true);
        // A fixed positive width is measured exactly; wrap_content, match_parent or 0 are measured
        // unspecified so the child takes its natural width. The height is always this view's
        // height.
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // At the end of a gesture the pressed child is released and the parent may intercept
        // again; the state goes idle only if no fling is running.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            releasePressedChild();
            requestParentDisallowIntercept(false);
            if (scroller.isFinished()) {
                setScrollState(ScrollState.SCROLL_STATE_IDLE);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    final boolean handleDown(MotionEvent event) {
        // A down during a running scroll only stops it: blockTouchAction is set and no child is
        // pressed.
        blockTouchAction = !scroller.isFinished();
        scroller.forceFinished(true);
        setScrollState(ScrollState.SCROLL_STATE_IDLE);
        releasePressedChild();
        if (!blockTouchAction) {
            int index = getChildIndexAt((int) event.getX(), (int) event.getY());
            if (index >= 0) {
                pressedChild = getChildAt(index);
                pressedChild.setPressed(true);
                refreshDrawableState();
            }
        }
        return true;
    }

    final boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The velocity is negated because a fling to the left moves the offset right; the range
        // 0..maxX bounds where the fling stops.
        scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        setScrollState(ScrollState.SCROLL_STATE_FLING);
        requestLayout();
        return true;
    }

    final void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    final void setScrollState(ScrollState state) {
        scrollState = state;
    }

    final void releasePressedChild() {
        if (pressedChild != null) {
            pressedChild.setPressed(false);
            refreshDrawableState();
            pressedChild = null;
        }
    }

    /**
     * 不越过两端：nextX 限定在 0 到最后一项右边贴齐之间。
     */
    final void applyOverscroll(int deltaX) {
        // An out-of-range offset is clamped and any running scroll is stopped. Example: maxX 300
        // and nextX 340 give 300.
        if (nextX < 0 || nextX > maxX) {
            nextX = Math.max(0, Math.min(nextX, maxX));
            scroller.forceFinished(true);
        }
    }

    /**
     * Returns the index among the current children, not the adapter position, or -1 when the point
     * hits none.
     */
    final int getChildIndexAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
}
