/*
 * Builds and drives page 0 of the pay dialog: the product and amount header, the selected-method
 * summary, a method list inside a ScrollView, the price breakdown and the action buttons. Button
 * presses leave through PayActionListener and inline list picks through PayTypeListener, both set
 * by PayPagerAdapter. After balances load, the dialog calls showSelectedMethod, then
 * setPayMethods, then setCoupons, and it calls showPrice with new totals. Because the list sits in
 * a ScrollView, fitListHeight gives it a fixed height that fits every row it currently shows.
 */
package com.weldeno.moduel.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.gamestate.PayConfig;
import com.weldeno.moduel.gamestate.PayType;
import com.weldeno.moduel.pay.PayOrder;
import com.weldeno.moduel.payment.channel.PayItem;
import com.weldeno.util.SafeClickListener;

import java.util.List;

public class PayMethodPanel implements View.OnClickListener {
    View rootView;
    ListView methodList;
    ScrollView scrollView;
    Context context;
    /**
     * This is replaced on every setPayMethods call and is null before the first one.
     */
    PayMethodAdapter adapter;
    PayActionListener actionListener;
    private TextView methodNameText;
    private TextView methodDescText;
    private ImageView methodIcon;
    private View backButton;
    private View submitButton;
    private TextView headerText;
    private TextView amountText;
    private TextView productText;
    private TextView discountText;
    private PayOrder payParams;
    private PayItem selectedMethod;
    private TextView confirmMoneyText;

    public PayMethodPanel(Context context, PayOrder payParams) {
        this.context = context;
        this.payParams = payParams;
        initViews();
    }

    private void initViews() {
        // The view is inflated without a parent, and the pager adapter adds it to the pager as
        // page 0.
        rootView = View.inflate(context, LayoutRes.I, null);
        methodList = (ListView) rootView.findViewById(IdRes.getId("ch_layout_new_pay_select_type_list"));
        scrollView = (ScrollView) rootView.findViewById(IdRes.getId("scrollView"));
        confirmMoneyText = (TextView) rootView.findViewById(IdRes.getId("tv_confirm_money"));
        headerText = (TextView) rootView.findViewById(IdRes.v);
        amountText = (TextView) rootView.findViewById(IdRes.au);
        productText = (TextView) rootView.findViewById(IdRes.at);
        methodNameText = (TextView) rootView.findViewById(IdRes.aB);
        methodDescText = (TextView) rootView.findViewById(IdRes.getId("ch_dialog_pay_select_type_des2"));
        backButton = rootView.findViewById(IdRes.aA);
        submitButton = rootView.findViewById(IdRes.ar);
        discountText = (TextView) rootView.findViewById(IdRes.as);
        methodIcon = (ImageView) rootView.findViewById(IdRes.d);
        // The product and amount texts come from the order once, at construction, and are not
        // refreshed later.
        productText.setText("商品: " + payParams.gameMoney + " 【" + payParams.gameMoneyName + "】");
        amountText.setText(payParams.money + "");
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // This second confirm button goes through SafeClickListener to onConfirm, while
        // submitButton reaches onSubmit through onClick.
        rootView.findViewById(IdRes.getId("ch_dailog_pay_sumbit1")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });
        // Tapping "more" lists every method, hides the "more" row and remeasures the list, since
        // the row count grew.
        rootView.findViewById(IdRes.getId("layout_more")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (adapter != null) {
                    adapter.expand();
                }
                rootView.findViewById(IdRes.getId("layout_more")).setVisibility(View.GONE);
                fitListHeight(methodList);
            }
        });
    }

    /**
     * PayMethodAdapter reads this directly, and its constructor takes the first element, so it
     * must be set before the adapter is made.
     */
    List<PayItem> payMethods;

    public void showPrice(String price, String discount, String total) {
        // Discount text starting with "-¥" gets the first colour, and empty, null or any other
        // text gets the second.
        if (!TextUtils.isEmpty(discount) && discount.startsWith("-¥")) {
            discountText.setTextColor(Color.parseColor("#ff5339"));
        } else {
            discountText.setTextColor(Color.parseColor("#b4b4b4"));
        }
        discountText.setText(discount);
        confirmMoneyText.setText(total);
    }


    public void setPayMethods(List<PayItem> payMethods) {
        this.payMethods = payMethods;
        // A fresh adapter starts collapsed, highlights the first method and has no coupons, so
        // setCoupons must follow this call, as PayDialog's loadCoupons does.
        adapter = new PayMethodAdapter(PayMethodPanel.this);
        methodList.setAdapter(adapter);
        fitListHeight(methodList);
        scrollToTop();
    }

    public void setCoupons(List<PayType> coupons) {
        if (adapter != null) {
            adapter.setCoupons(coupons);
        }
    }

    public void scrollToTop() {
        // Posting puts the scroll on the UI thread's queue, after the layout request that
        // fitListHeight just made.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * 根据ListView里Item的数量重新设置ListView的高度
     */
    public static void fitListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh by the adapter and measured with unspecified size (0, 0) to get
        // its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, two rows of 120px with a 2px divider give 120 + 120 + 2 × 1 = 242px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public void showSelectedMethod(PayItem item) {
        this.selectedMethod = item;
        // The item must be non-null, since its icon and name are read at once.
        methodIcon.setBackgroundResource(selectedMethod.getIconRes());
        methodNameText.setText(selectedMethod.getName());
        methodDescText.setVisibility(View.GONE);
        PayConfig config = SessionManager.getInstance().getPayConfig();
        if (config != null) {
            // The summary description comes only from the config, and coupon descriptions are not
            // used here.
            String desc = config.getDescription(item.getPayType());
            if (!TextUtils.isEmpty(desc)) {
                methodDescText.setVisibility(View.VISIBLE);
                methodDescText.setText(desc);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and submit buttons come through here, because the other clickable views
        // have their own listeners.
        if (v == backButton) {
            if (actionListener != null) {
                actionListener.onBack();
            }
        } else if (v == submitButton) {
            if (actionListener != null) {
                actionListener.onSubmit();
            }
        }
    }

    public void setActionListener(PayActionListener actionListener) {
        this.actionListener = actionListener;
    }

    PayTypeListener payTypeListener;

    public void setPayTypeListener(PayTypeListener listener) {
        this.payTypeListener = listener;
    }

    public View getRootView() {
        return rootView;
    }
}
