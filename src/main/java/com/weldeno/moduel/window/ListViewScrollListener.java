/*
 * Turns ListView scroll callbacks into an estimated total vertical scroll offset for subclasses.
 * Each onScroll records the height of the first visible item the first time that position is seen.
 * computeScrollOffset then adds up the cached heights, estimates the uncached ones from their
 * average, and passes the result to onScrollOffsetChanged.
 */
package com.weldeno.moduel.window;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听Scroll offset变化的ListView OnScrollListener
 */
public abstract class ListViewScrollListener implements AbsListView.OnScrollListener {
    private ListView listView;
    /**
     * Maps adapter position to the first height seen there; entries are never updated or removed.
     */
    private Map<Integer, Integer> heightCache = new HashMap<Integer, Integer>();

    public ListViewScrollListener(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reads the list given to the constructor, not the view argument; an empty list produces
        // no callback.
        View child = listView.getChildAt(0);
        if (child == null) {
            return;
        }

        // 缓存item高度
        if (!heightCache.containsKey(firstVisibleItem)) {
            heightCache.put(firstVisibleItem, child.getHeight());
        }

        onScrollOffsetChanged(computeScrollOffset(firstVisibleItem, child));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 计算整个ListView的滚动距离
     */
    private int computeScrollOffset(int firstVisibleItem, View child) {
        int items = 0;
        int height = 0;
        for (int i = 0; i <= firstVisibleItem; i++) {
            Integer childHeight = heightCache.get(i);
            if (childHeight != null) {
                height += childHeight;
                items++;
            }
        }
        if (items == 0) {
            return 0;
        }
        // Uncached positions up to firstVisibleItem are counted at the average cached height,
        // truncated by integer division.
        int scrollYWithoutChild = ((firstVisibleItem + 1 - items) * (height / items));
        // For example, firstVisibleItem 3 with cached heights 100 at 0 and 120 at 3 gives height
        // 220; two uncached items at 110 add 220, and a first-child bottom of 60 yields 380.
        return height + scrollYWithoutChild - child.getBottom();
    }

    /**
     * Scroll offset变化回调
     */
    protected abstract void onScrollOffsetChanged(int scrollOffset);
}
