/*
 * Shows a share-to-earn dialog for an invite link, and copies the link to the clipboard as soon as
 * the dialog is built. Once shown, it fills in the reward text and wires four buttons: close, two
 * share buttons and an invite button. Each share button hands the link to a messaging app through
 * an explicit ACTION_SEND intent, and falls back to just opening that app. The invite button posts
 * the current user name and token, turns the returned JSON array into FriendInfo entries, and
 * replaces this dialog with an InviteListDialog2 that gets those entries plus onlineMinutes.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.dialog.BaseDialog;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.AppInstallChecker;
import com.weldeno.util.Logger2;
import com.weldeno.util.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5InviteDialog extends BaseDialog{
    View backView;
    View wxLayout;
    View qqLayout;
    View inviteView;
    TextView titleView;
    TextView descView;
    /**
     * Set once in the constructor. It is used for the clipboard copy and is the text both share
     * buttons send.
     */
    String shareUrl;
    String inviteName;
    String onlineMinutes;

    public H5InviteDialog(Activity activity, String inviteName, String onlineMinutes, String shareUrl) {
        super(activity);
        this.inviteName = inviteName;
        this.onlineMinutes = onlineMinutes;
        this.shareUrl = shareUrl;
        // Runs in the constructor, before the dialog is shown, so the link is on the clipboard
        // even if the user never taps a share button.
        copyToClipboard(shareUrl);
    }

    @Override
    protected void onShown() {
        // Views are looked up by resource name at show time, so the layout from getLayoutId must
        // contain every id used here.
        titleView = findViewById(IdRes.getId("ch_dialog_h5_share_title"));
        descView = findViewById(IdRes.getId("ch_dialog_h5_share_des"));
        // The count shown in this sentence comes from inviteName, the second constructor argument.
        descView.setText("成功邀请"+ inviteName+ "名有效注册新用户,并满足在线时长要求,即可领取红包奖励");

        backView = findViewById(IdRes.getId("viewBack"));
        backView.setOnClickListener(new SafeClickListener(){
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
        wxLayout = findViewById(IdRes.getId("layout_wx"));
        wxLayout.setOnClickListener(new SafeClickListener(){
            @Override
            public void onSafeClick(View v) {
                shareToWechat(activity, shareUrl);
            }
        });

        qqLayout = findViewById(IdRes.getId("layout_qq"));
        qqLayout.setOnClickListener(new SafeClickListener(){
            @Override
            public void onSafeClick(View v) {
                shareToQq(activity, shareUrl);
            }
        });
        inviteView = findViewById(IdRes.getId("invite"));
        inviteView.setOnClickListener(new SafeClickListener(){
            @Override
            public void onSafeClick(View v) {
                requestInviteList();
            }
        });
    }

    final void requestInviteList(){
        // The loading indicator is closed in both callback paths. The empty-result branch closes
        // it by way of onFailure.
        LoadingDialog.show(activity);
        RequestParams2 params = new RequestParams2();
        params.setUrl("https://wap.vendor.example/wz/inviteList");
        params.putParam("un", SessionManager.getInstance().getUserName());
        params.addTokenParams();
        params.prepare();
        HttpApi.postJsonArray(params, new HttpCallback<JSONArray>(){
            @Override
            public void onSuccess(JSONArray object) {
                LoadingDialog.close();
                // A null or empty array goes to onFailure with a no-data message, so the user sees
                // a toast instead of an empty list.
                if(object != null && object.length() > 0){
                    List<FriendInfo> data = new ArrayList<>();
                    for(int i = 0; i < object.length(); i++) {
                        // info stays null if getJSONObject throws, so a bad element is logged and
                        // skipped without ending the loop. For example, an array of three whose
                        // second item is not an object yields two entries. Missing keys come back
                        // from optString as empty strings.
                        FriendInfo info = null;
                        try {
                            JSONObject obj = object.getJSONObject(i);
                            info = new FriendInfo();
                            info.username = obj.optString("username");
                            info.status = obj.optString("status");
                            info.face = obj.optString("face");
                        } catch (JSONException e) {
                            Logger2.error(e);
                        }
                        if (info != null) {
                            data.add(info);
                        }
                    }
                    // This dialog is dismissed before the list dialog is shown, so the two never
                    // stack.
                    dismiss();
                    new InviteListDialog2(activity, data, onlineMinutes).show();
                }else {
                    onFailure(0, "暂无数据");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingDialog.close();
                ToastUtils.show(activity, msg);
            }
        });
    }

    /**
     * Sets the text as the primary clip, then reads the clip back only to log success once per
     * item with non-empty text. A null or empty read-back returns quietly, and nothing is reported
     * to the caller.
     */
    private void copyToClipboard(String content){
        ClipboardManager cbManager = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cbManager.setPrimaryClip(ClipData.newPlainText("Label", content));
        ClipData cbData = cbManager.getPrimaryClip();
        if (cbData == null || cbData.getItemCount() == 0)
            return;
        for (int i = 0; i < cbData.getItemCount(); i++) {
            CharSequence itemData = cbData.getItemAt(i).getText();
            if (itemData != null && !TextUtils.isEmpty(itemData.toString())) {
                Logger2.info("复制成功");
            }
        }
    }

    /**
     * 分享文本到微信好友
     */
    public void shareToWechat(Context context, String content) {
        //判断是否安装了微信客户端，如果没有安装，提示用户先安装微信客户端
        if (!AppInstallChecker.isWechatInstalled(context)) {
            ToastUtils.show(context, "请先安装微信客户端");
            return;
        }

        // Set only when a startActivity call returns without throwing. If it is still false at the
        // end, the failure toast is shown.
        boolean launched = false;
        //第一种方式实现分享文本内容到"微信好友"，调用系统的“发送”菜单
        try {
            // First attempt: an explicit ACTION_SEND to a named share activity in the app's
            // package, with the link as EXTRA_TEXT. NEW_TASK lets this start from any Context, not
            // only an Activity.
            final Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra("Kdescription", "shareTextToWechatFriend");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            //前往微信分享界面成功
            launched = true;
        } catch (Exception e) {
            Logger2.error(e);
        }

        //第二种方式：没法直接启动分享界面时，则启动微信界面
        if (!launched) {
            // Fallback: open the app's main screen with no content. Any exception here, including
            // one caused by a missing launch intent, is logged and leaves launched false.
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                context.startActivity(launchIntent);
                //启动微信成功
                launched = true;
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        if (!launched) {
            ToastUtils.show(context, "启动微信失败");
        }
    }

    public void shareToQq(Context context, String content){
        if (!AppInstallChecker.isQqInstalled(context)) {
            ToastUtils.show(context, "请先安装QQ客户端");
            return;
        }
        // Uses the same two-step launch as the other share method: a targeted plain-text
        // ACTION_SEND first, then the package's launch intent, then a toast if both throw.
        boolean launched = false;
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            //如果是纯文本，可采用如下代码
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            launched = true;
        } catch (Exception e) {
            Logger2.error(e);
        }

        if (!launched) {
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                context.startActivity(launchIntent);
                launched = true;
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        if (!launched) {
            ToastUtils.show(context, "启动qq失败");
        }
    }

    @Override
    public int getLayoutId() {
        // The layout is resolved by name at run time rather than through a generated R constant.
        return LayoutRes.get("ch_dialog_h5_share_make_money");
    }
}
