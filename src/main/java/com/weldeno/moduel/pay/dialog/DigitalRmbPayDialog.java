/*
 * Runs a digital-currency wallet setup in two steps inside one dialog, then optionally pays the
 * order. A form prefilled from parseIdentity is sent to quickApply, whose reply supplies merTranNo
 * and switches the dialog to a code entry layout; the code and merTranNo then go to quickSign.
 * After signing, this dialog closes and a confirm dialog offers quickPay for orderNo, whose
 * outcome goes straight to the PayCallBack. The cancel button and the post-sign prompt's cancel
 * report failure through notifyResult.
 */
package com.weldeno.moduel.pay.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldeno.api.PayCallBack;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.dialog.BaseDialog;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;
import com.weldeno.util.SafeClickListener;

import org.json.JSONObject;

public class DigitalRmbPayDialog extends BaseDialog {
    private static final String TAG = "AlipayH5Dialog";
    /**
     * formLayout and resultLayout are shown one at a time; which one is visible decides what the
     * confirm button does.
     */
    View formLayout;
    View resultLayout;
    EditText nameEdit;
    EditText cardNumberEdit;
    EditText cardTypeEdit;
    EditText phoneEdit;
    Button authOkButton;
    Button authCancelButton;
    EditText codeEdit;
    String certType;
    String realName;
    String mobile;
    String idCardNo;
    /**
     * Page opened from the apply prompt; an empty or null value falls back to a fixed address.
     */
    String webUrl = "";
    String orderNo;
    PayCallBack payCallBack;
    View backView;
    /**
     * Transaction number returned by quickApply and sent by quickSign, so the code step depends on
     * an apply having succeeded in this dialog.
     */
    String merTranNo;

    public DigitalRmbPayDialog(Activity activity, String url) {
        super(activity);
        this.webUrl = url;
    }

    /**
     * Stores the order number and identity for the form. certType is always set to the ID card
     * label; a missing or malformed identity_info leaves name, card and mobile unset. onShown
     * copies these fields into the form, so values set after it ran do not appear.
     */
    public void parseIdentity(String orderNo, JSONObject jsonObject) {
        this.orderNo = orderNo;
        certType = "身份证";
        String _identity = jsonObject.optString("identity_info");
        if (!TextUtils.isEmpty(_identity)) {
            try {
                JSONObject identityObj = new JSONObject(_identity);
                realName = identityObj.optString("real_name");
                idCardNo = identityObj.optString("id_card");
                mobile = identityObj.optString("mobile");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_dialog_digital_rmb_pay");
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    /**
     * Dismisses only while showing, because signQuick has already dismissed the dialog before its
     * follow-up cancel calls this.
     */
    final void notifyResult(boolean flag) {
        if (payCallBack != null) {
            if (flag) {
                payCallBack.success(orderNo);
            } else {
                payCallBack.failed("支付未完成");
            }
        }
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onShown() {
        formLayout = findViewById(IdRes.getId("layout1"));
        resultLayout = findViewById(IdRes.getId("layout2"));
        backView = findViewById(IdRes.getId("viewBack"));
        // Returns from code entry to the form and clears the typed code; confirming from the form
        // then runs quickApply again.
        backView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                formLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                codeEdit.setText("");
                backView.setVisibility(View.GONE);
            }
        });
        nameEdit = (EditText) findViewById(IdRes.getId("edit_name"));
        cardNumberEdit = (EditText) findViewById(IdRes.getId("edit_cart_number"));
        cardTypeEdit = (EditText) findViewById(IdRes.getId("edit_card_type"));
        phoneEdit = (EditText) findViewById(IdRes.getId("edit_phone"));
        codeEdit = (EditText) findViewById(IdRes.getId("edit_code"));
        // Only non-empty values overwrite the fields, so missing identity data leaves them as the
        // layout provides.
        if (!TextUtils.isEmpty(realName)) {
            nameEdit.setText(realName);
        }
        if (!TextUtils.isEmpty(idCardNo)) {
            cardNumberEdit.setText(idCardNo);
        }
        if (!TextUtils.isEmpty(certType)) {
            cardTypeEdit.setText(certType);
        }
        if (!TextUtils.isEmpty(mobile)) {
            phoneEdit.setText(mobile);
        }
        authOkButton = (Button) findViewById(IdRes.getId("ch_dialog_auth_ok"));
        authOkButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Same button, two steps: with the form visible it checks the four fields and
                // applies; otherwise it checks the code and signs with the phone still held in the
                // form.
                if (formLayout.getVisibility() == View.VISIBLE) {
                    String name = nameEdit.getText().toString().trim();
                    String cardNo = cardNumberEdit.getText().toString().trim();
                    String cardType = cardTypeEdit.getText().toString().trim();
                    String phone = phoneEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardType) || TextUtils.isEmpty(phone)) {
                        ToastUtils.show(getContext(), "输入不能为空");
                        return;
                    }
                    applyQuick(name, cardNo, cardType, phone);
                } else {
                    String code = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.show(getContext(), "输入不能为空");
                        return;
                    }
                    String phone = phoneEdit.getText().toString().trim();
                    signQuick(phone, code);
                }
            }
        });
        authCancelButton = (Button) findViewById(IdRes.getId("ch_dialog_auth_cancel"));
        authCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyResult(false);
            }
        });
    }

    /**
     * Sends the form data along with the shared token, login, user, network, flag and role
     * parameters. On success it keeps mer_msg_tran_no and switches to code entry even when the
     * reply body is null, in which case merTranNo keeps its earlier value.
     */
    final void applyQuick(String name, String cardNo, String cardType, String phone) {
        LoadingDialog.show(activity);
        RequestParams2 params = new RequestParams2();
        params.setFullUrl("digitalwallet/quickApply");
        params.addTokenParams();
        params.addLoginParams();
        params.addUserParams();
        params.addNetworkParams();
        params.addFlaggedParams(true, false);
        params.addRoleParams();
        params.putParam("mobile_no", phone);
        params.putParam("cert_no", cardNo);
        params.putParam("cus_name", name);
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog.close();
                ToastUtils.show(activity, "提交成功");
                if (data != null) {
                    data.optString("bank_serial_no");
                    merTranNo = data.optString("mer_msg_tran_no");
                }
                resultLayout.setVisibility(View.VISIBLE);
                backView.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                LoadingDialog.close();
                if (errorCode == 455) {//未申请，去申请
                    showApplyPrompt();
                } else {
                    // Any other error code shows the server's message and keeps the form so the
                    // user can retry.
                    ToastUtils.show(activity, error);
                }
            }
        });
    }

    /**
     * Asks whether to open the wallet application page; both buttons close the prompt while this
     * dialog stays open behind it.
     */
    final void showApplyPrompt() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        dialog.setMessage("未查询到您的数字人民币钱包，是否前往申请？");
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("申请", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (TextUtils.isEmpty(webUrl)) {
                    WebActivity.start(activity, "https://crsp.bankcomm.com/services/bdapm/resources/bdapm-ifsp/index.html#/mobileForm?productId=NVZZZXVBTL");
                } else {
                    WebActivity.start(activity, webUrl);
                }
            }
        });
    }

    /**
     * On success this dialog is dismissed before the follow-up prompt, so that prompt's cancel
     * reports failure through notifyResult without dismissing twice, and its confirm starts
     * quickPay. A failure only shows the message and keeps code entry open.
     */
    private void signQuick(String phone, String code) {
        LoadingDialog.show(activity);
        RequestParams2 params = new RequestParams2();
        params.setFullUrl("digitalwallet/quickSign");
        params.addTokenParams();
        params.addLoginParams();
        params.addUserParams();
        params.addNetworkParams();
        params.addFlaggedParams(true, false);
        params.addRoleParams();
        params.putParam("mobile_no", phone);
        params.putParam("mer_msg_tran_no", merTranNo);
        params.putParam("sign_msg_text", code);
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog.close();
                dismiss();
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.show();
                dialog.setMessage("申请成功！是否继续使用数字人民币完成支付？");
                dialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        notifyResult(false);
                    }
                });
                dialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        quickPay(activity, orderNo, payCallBack);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String error) {
                LoadingDialog.close();
                ToastUtils.show(activity, error);
            }
        });
    }

    /**
     * Pays orderNo and reports straight to the given callback instead of notifyResult, since the
     * dialog is already closed by then.
     */
    final void quickPay(Activity activity, final String orderNo, final PayCallBack callBack) {
        LoadingDialog.show(activity);
        RequestParams2 params = new RequestParams2();
        params.setFullUrl("digitalwallet/quickPay");
        params.addTokenParams();
        params.addLoginParams();
        params.addUserParams();
        params.addNetworkParams();
        params.addFlaggedParams(true, false);
        params.addRoleParams();
        params.putParam("sdk_orderno", orderNo);
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog.close();
                callBack.success(orderNo);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                LoadingDialog.close();
                callBack.failed(error);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger2.info(TAG, "dismiss");
    }
}
