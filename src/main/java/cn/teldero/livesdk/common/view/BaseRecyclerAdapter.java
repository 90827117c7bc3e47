/*
 * Keeps the items of a RecyclerView in a list and wires item clicks for subclasses.
 * onBindViewHolder looks up the item, hands binding to the subclass, then attaches a click
 * listener that runs preOnItemClicked before the registered OnItemClickListener. The list mutators
 * never notify the adapter; only clear(true) does, so callers must call a notify method after
 * other changes.
 */
package cn.teldero.livesdk.common.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.teldero.livesdk.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter common implementation. Hold data source and provide some convenient method!
 */
public abstract class BaseRecyclerAdapter<DATA, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected OnItemClickListener<DATA> itemClickListener;
    /**
     * Changes made through the helper methods are not announced to the RecyclerView.
     */
    protected List<DATA> dataSource = new ArrayList<>();

    /**
     * Final so the click wiring always follows the subclass's own binding.
     */
    @Override public final void onBindViewHolder(VH holder, int position) {
        final DATA item = getItem(position);
        onBindItemViewHolder(holder, item, position);
        View itemView = holder != null ? holder.itemView : null;
        if (itemView != null && bindClickHandlerOn(position)) {
            // A fresh listener is set on every bind because holders are reused. If no item
            // listener is registered at bind time, the click handler is cleared, so a listener set
            // later affects only items bound afterwards.
            itemView.setOnClickListener(itemClickListener != null ? new View.OnClickListener() {
                @Override public void onClick(View v) {
                    preOnItemClicked(item, position, v); // preHandle
                    // A null item (position out of range) skips the callback, though
                    // preOnItemClicked has already run.
                    if (itemClickListener != null && item != null) {
                        itemClickListener.onItemClicked(item, position, v);
                    }
                }
            } : null);
        }
    }

    @Nullable
    public DATA getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return !isEmpty() && position >= 0 && position < dataSource.size() ?
                dataSource.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener<DATA> listener) {
        this.itemClickListener = listener;
    }

    public void clear() {
        clear(false);
    }

    public void clear(boolean refresh) {
        dataSource.clear();
        if (refresh) this.notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves the current data untouched and returns false, so clearing must
     * go through clear.
     */
    public boolean setData(List<DATA> list) {
        if (list != null && !list.isEmpty()) {
            dataSource.clear();
            dataSource.addAll(list);
            return true;
        }
        return false;
    }

    public void addAll(Collection<? extends DATA> dataCollection) {
        if (dataCollection != null && !dataCollection.isEmpty()) {
            dataSource.addAll(dataCollection);
        }
    }

    public void add(DATA data) {
        // Null items are never stored, so the list holds no nulls.
        if (data == null) return;
        dataSource.add(data);
    }

    public void add(int pos, DATA data) {
        if (data == null) return;
        dataSource.add(pos, data);
    }

    /**
     * Unlike getItem, an invalid position is not checked here and the list's own exception
     * escapes.
     */
    public void removeAt(int pos) {
        dataSource.remove(pos);
    }

    public int indexOf(DATA data) {
        return data == null || isEmpty() ? -1 : dataSource.indexOf(data);
    }

    protected abstract void onBindItemViewHolder(VH holder, @Nullable DATA item, int position);

    /** can override === preload something ... check something ... etc when item clicked. */
    protected void preOnItemClicked(@Nullable DATA data, int position, View itemView) {
    }

    /** can override when there are some different to bind item-click for specify position item. */
    protected boolean bindClickHandlerOn(int position) {
        return true;
    }

    @Override public int getItemCount() {
        return dataSource.size();
    }

    public boolean isEmpty() {
        return dataSource.isEmpty();
    }

    public interface OnItemClickListener<DATA> {
        /**
         * onItemClicked
         *
         * @param data     value
         * @param position int
         * @param itemView clicked view
         */
        void onItemClicked(@NonNull DATA data, int position, View itemView);
    }

}
