/*
 * Simulates the init, login, exit and pay flows with dialogs. Each button reports back through
 * sendResult, which hands a request code, a result code and a message to the SDK event manager; 0
 * means success, -1 failure, and 1 a cancelled quit. All dialogs are built on CHPlatform's current
 * context and are not cancelable, so the only way to close them is a button. postPayOrder posts
 * the order to a test endpoint and then asks the user to confirm. showAmountDialog sends the order
 * through DataManager.getOrder with its price either unchanged or raised by 1.
 */
package com.ixdevel.mwsdk.mock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.internal.biz.DataManager;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.internal.biz.http.CompletionData;
import com.ixdevel.mwsdk.internal.biz.http.CompletionListener;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.ClipboardHelper;

public class MockDialogs {


    /**
     * Single point through which every button in this class reports its outcome to the event
     * manager's onResult.
     */
    static void sendResult(int requestCode, int resultCode, String message) {
        CHPlatform.getInstance().getSdkEventManager().onResult(requestCode, resultCode, message);
    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it without reporting REQUEST_INIT
     * success or failure.
     */
    public static void showInitDialog() {
        new AlertDialog.Builder(CHPlatform.getInstance().getContext())
                .setTitle("模拟初始化")
                .setMessage("正在进行初始化")
                .setNegativeButton("失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(CHPlatform.REQUEST_INIT, -1, "模拟:初始化失败");
                    }
                })
                .setPositiveButton("成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(CHPlatform.REQUEST_INIT, 0, "模拟:初始化成功");

                    }
                })
                .setCancelable(false)
                .create().show();
    }

    public static void showLoginDialog() {
        new AlertDialog.Builder(CHPlatform.getInstance().getContext())
                .setTitle("模拟登录")
                .setMessage("正在进行登录")
                .setNegativeButton("失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(CHPlatform.REQUEST_LOGIN, -1, "模拟:登录失败");
                    }
                })
                .setPositiveButton("成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(CHPlatform.REQUEST_LOGIN, 0, "模拟:登录成功");

                    }
                })
                .setCancelable(false)
                .create().show();
    }


    /**
     * Cancel reports result code 1 and confirm reports 0; no failure code is sent for
     * REQUEST_QUIT.
     */
    public static void showExitDialog() {
        new AlertDialog.Builder(CHPlatform.getInstance().getContext())
                .setTitle("模拟退出")
                .setMessage("是否退出游戏")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(CHPlatform.REQUEST_QUIT, 1, "模拟:取消退出成功");
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(CHPlatform.REQUEST_QUIT, 0, "模拟:确定退出成功");

                    }
                })
                .setCancelable(false)
                .create().show();
    }


    /**
     * Sends every PayParams field to the test/pay endpoint; only a successful response leads to
     * the confirm dialog, while a failed request reports REQUEST_PAY -1 at once.
     */
    public static void postPayOrder(final PayParams payParams) {


        Params params = new Params();
        params.setUrl("test/pay");
        params.setKV("msdkOrderNo", payParams.getOrderID());
        params.setKV("productId", payParams.getProductId());
        params.setKV("productName", payParams.getProductName());
        params.setKV("productDesc", payParams.getProductDesc());
        // For the sea SDK the price is divided by 100 and sent as a float string, so 600 becomes
        // "6.0" and 650 becomes "6.5"; otherwise the price is sent unchanged.
        if (InternalConfig.getInstance().getIsSeaSDK() == 1) {
            params.setKV("price", payParams.getPrice() / 100f + "");
        } else {
            params.setKV("price", payParams.getPrice());
        }
        params.setKV("ratio", payParams.getRatio());
        params.setKV("buyNum", payParams.getBuyNum());
        params.setKV("coinNum", payParams.getBalance());
        params.setKV("serverId", payParams.getServerId());
        params.setKV("serverName", payParams.getServerName());
        params.setKV("roleId", payParams.getRoleId());
        params.setKV("roleName", payParams.getRoleName());
        params.setKV("roleLevel", payParams.getRoleLevel());
        params.setKV("payNotifyUrl", payParams.getPayNotifyUrl());
        params.setKV("vip", payParams.getVip());
        params.setKV("submitTime", payParams.getSubmitTime());
        params.setKV("extension", payParams.getExtension());

        HttpClient.postGetJson(params, new CompletionListener() {
            @Override
            public void onSuccess(CompletionData data, Object extra) {
                // On the test channel nothing further happens: no dialog is shown and no result is
                // sent for this payment.
                if (!isTestChannel()) {
                    String text = payParams.getOrderID();
                    Object obj = payParams.getExtral();
                    // The extra value is appended only when it is non-null and its text is
                    // non-empty; for example, order A1 with extra 7 is copied as "A1|Extral:7".
                    if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                        text += "|Extral:" + obj.toString();
                    }
                    final String copyText = text;
                    // The positive button only copies the order text and shows a toast and sends
                    // no REQUEST_PAY result, while the negative button reports -1 as a cancelled
                    // payment.
                    showConfirmDialog("模拟请求支付", "模拟请求:" + "money:" + payParams.getPrice() + ",用户确认支付?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ClipboardHelper.copyToClipboard(CHPlatform.getInstance().getContext(), copyText);
                                    Toast.makeText(CHPlatform.getInstance().getContext(), "复制成功", Toast.LENGTH_SHORT).show();

                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendResult(CHPlatform.REQUEST_PAY, -1, "模拟:取消支付");

                                }
                            });

                }
            }

            @Override
            public void onFailure(Exception e, Object extra) {
                sendResult(CHPlatform.REQUEST_PAY, -1, "模拟:支付失败");

            }
        });
    }

    /**
     * Either choice calls dataManager.getOrder with the same PayParams object, which is changed in
     * place on the second path.
     */
    public static void showAmountDialog(final DataManager dataManager, final PayParams payParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CHPlatform.getInstance().getContext());
        builder.setTitle("模拟修改金额下单")
                .setMessage("是否客户端修改金额进行下单\n(用于模拟破解客户端的情况下,用户使用一元支付648商品)")
                .setNegativeButton("正常支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dataManager.getOrder(payParams);
                    }
                })
                .setPositiveButton("修改金额支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Raises the price by 1 and sets isCheckAmount to 1 before ordering; for
                        // example, a price of 64800 is sent as 64801.
                        payParams.setPrice(payParams.getPrice() + 1);
                        payParams.setIsCheckAmount(1);
                        dataManager.getOrder(payParams);
                    }
                }).setCancelable(false);
        builder.create().show();
    }


    /**
     * True only when the channel mod is 2 and the batch number equals this exact string; a null
     * batch number yields false.
     */
    public static boolean isTestChannel() {
        ChannelInfo channelInfo = CHPlatform.getInstance().getChannelInfo();

        return channelInfo.getMod() == 2
                && "201909031400".equals(channelInfo.getBatchNumber());
    }


    /**
     * The positive and negative listeners map to the 复制 and 取消 buttons; either may be null, in
     * which case that button just closes the dialog.
     */
    static void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener) {
        new AlertDialog.Builder(CHPlatform.getInstance().getContext())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("复制", okClickListener)
                .setNegativeButton("取消", cancelClickListener)
                .setCancelable(false)
                .create().show();
    }
}
