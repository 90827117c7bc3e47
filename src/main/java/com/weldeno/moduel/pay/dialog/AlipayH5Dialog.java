/*
 * Shows a payment dialog that hands the given URL to an external app through a VIEW intent, then
 * lets the user ask the server whether the order was paid. onShown wires the views, starts the
 * intent and, one second later, swaps the loading view for the pay layout. Each of the three
 * clickable views runs queryPayState. Its server reply goes to notifyResult, which reports to the
 * PayCallBack and closes the dialog.
 */
package com.weldeno.moduel.pay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weldeno.api.PayCallBack;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.Callback2;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.moduel.pay.PayApi;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;

public class AlipayH5Dialog extends BaseDialog {
    private static final String TAG = "AlipayH5Dialog";
    /**
     * Address opened with ACTION_VIEW in onShown; sdkOrder is both the id sent to the status query
     * and the value passed to success.
     */
    private String url;
    private String orderDetail;
    private String sdkOrder;
    private PayCallBack payCallBack;
    private View openButton;
    View loadingView;
    View payLayout;
    private Boolean payFlag;
    private View checkView;
    private View cancelView;

    public AlipayH5Dialog(Activity activity, String url, String orderDetail, String sdkOrder) {
        super(activity);
        this.url = url;
        this.sdkOrder = sdkOrder;
        this.orderDetail = orderDetail;
        Logger2.info(TAG, "sdkOrder", sdkOrder);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.p;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    /**
     * Success carries sdkOrder and failure a fixed message. The dialog is dismissed even when no
     * callback was set.
     */
    final void notifyResult(boolean flag) {
        if (payCallBack != null) {
            if (flag) {
                payCallBack.success(sdkOrder);
            } else {
                payCallBack.failed("支付未完成");
            }
        }
        dismiss();
    }

    @Override
    protected void onShown() {
        loadingView = findViewById(IdRes.aV);
        openButton = findViewById(IdRes.aq);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPayState();
            }
        });
        payLayout = findViewById(IdRes.getId("layout_pay"));
        checkView = findViewById(IdRes.getId("view3"));
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPayState();
            }
        });
        cancelView = findViewById(IdRes.getId("view5"));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPayState();
            }
        });
        loadingView.setVisibility(View.VISIBLE);
        // A failure to start the external app only shows a toast; the dialog stays open so the
        // user can still query the status.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.url));
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(activity, "打开异常");
        }
        // Runs after 1000 ms whether or not the intent started, so the pay layout appears even
        // after the error toast.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
            }
        }, 1000L);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger2.info(TAG, "dismiss");
    }


    /**
     * Shows a global loading dialog that the callback closes before reporting. Only status 200
     * counts as paid; every other value, including 256, reports failure and dismisses the dialog.
     */
    final void queryPayState() {
        LoadingDialog.show(activity);
        PayApi.queryPaynowStatus(sdkOrder, new Callback2<Integer>() {
            @Override
            public void onResult(Integer status) {
                LoadingDialog.close();
                Logger2.info(TAG, "getPayState", status);
                if (status.intValue() == 200) {
                    notifyResult(true);
                } else if (status.intValue() == 256) {
                    notifyResult(false);
                } else {
                    notifyResult(false);
                }
            }
        });
    }
}
