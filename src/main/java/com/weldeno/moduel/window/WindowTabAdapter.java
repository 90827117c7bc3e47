/*
 * Binds a list of WindowItem objects to tab views and marks one position as selected. getView
 * inflates a landscape or portrait row only when no recycled view is given, then sets title, red
 * dot, icon and selection on every call, so a reused view never keeps another item's state.
 * setSelected stores the position and repaints all rows through notifyDataSetChanged.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

import java.util.List;

/**
 * 用户中心的页签：图标、标题、红点，选中的页签处于 selected 状态。横屏为竖排列表，竖屏为横排列表。
 */
public class WindowTabAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<WindowItem> items;
    /**
     * -1 matches no position, so no tab shows as selected until setSelected is called.
     */
    private int selected = -1;

    public WindowTabAdapter(Activity activity, List<WindowItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WindowItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The orientation is read only at inflation; a recycled view keeps the layout it was
            // first built with.
            view = View.inflate(activity, LayoutRes.get(SdkSession.getInstance().isLandscape()
                    ? "ch_item_window_tab_l" : "ch_item_window_tab_p"), null);
        }
        WindowItem item = items.get(position);
        ((TextView) view.findViewById(IdRes.getId("tab_title"))).setText(item.title);
        // Only 1 shows the dot; 0 and 2 both hide it.
        view.findViewById(IdRes.getId("tab_red")).setVisibility(item.redDot == 1 ? View.VISIBLE : View.GONE);
        ImageView icon = (ImageView) view.findViewById(IdRes.getId("tab_icon"));
        int placeholder = DrawableRes.get("ch_tab_default_pic");
        // With no icon URL, Glide is skipped and the placeholder is set directly.
        if (TextUtils.isEmpty(item.icon)) {
            icon.setImageResource(placeholder);
        } else {
            Glide.with(activity).load(item.icon).placeholder(placeholder).error(placeholder).dontAnimate().into(icon);
        }
        view.setSelected(position == selected);
        return view;
    }
}
