/*
 * Holds the pay-method list view and the data its adapter reads: the context, the PayItem list,
 * the selected pay type and the select listener. PayTypeAdapter reads all four through package
 * access.
 */
package com.weldeno.moduel.pay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.weldeno.moduel.payment.channel.PayItem;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

import java.util.List;

public class PayTypeListView {
    private PayTypeAdapter adapter;
    private ListView listView;
    int selectedIndex;
    private View rootView;
    PayTypeSelectListener selectListener;

    Context context;
    List<PayItem> items;

    /**
     * Inflates the layout but sets no adapter, so the list stays empty until setSelectedIndex
     * runs.
     */
    public PayTypeListView(Context context, List<PayItem> items) {
        this.context = context;
        this.items = items;
        rootView = View.inflate(context, LayoutRes.payTypeList, null);
        listView = (ListView) rootView.findViewById(IdRes.payTypeList);
    }

    /**
     * Each call builds and sets a fresh adapter, which is how a new selection redraws the check
     * marks.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        adapter = new PayTypeAdapter(this);
        listView.setAdapter(adapter);
    }

    public void setSelectListener(PayTypeSelectListener payTypeSelectListener) {
        this.selectListener = payTypeSelectListener;
    }

    public View getRootView() {
        return rootView;
    }
}
