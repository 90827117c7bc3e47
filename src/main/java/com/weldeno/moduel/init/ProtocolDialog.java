/*
 * Shows a blocking consent dialog for the user agreement and privacy policy. When it is shown, it
 * binds its views and wires two buttons. Exit dismisses the dialog, tears down the SDK lifecycle
 * and kills the process. OK records an accepted version under "reg_protocol_version" and then runs
 * the caller's callback. Type 3 shows a short update notice with black links. Any other type shows
 * the full first-time text with teal links. Every link opens the policy or agreement page in a web
 * dialog.
 */
package com.weldeno.moduel.init;

import android.app.Activity;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.SafeClickListener;
import com.weldeno.util.ViewUtil;

public class ProtocolDialog extends BaseDialog {

    /**
     * These views are only assigned in onShown, so they are null before the dialog is shown.
     */
    TextView titleView;
    TextView contentView;
    View exitButton;
    View okButton;

    /**
     * May be null; OK checks for null before running it.
     */
    Runnable onConfirm;

    /**
     * Only values 1, 2 and 3 store a version on OK, and only 3 switches to the update text.
     */
    int protocolType;
    int protocolVersion;

    public ProtocolDialog(Activity activity, Runnable onConfirm, int protocolType, int protocolVersion) {
        super(activity);

        this.onConfirm = onConfirm;
        this.protocolType = protocolType;
        this.protocolVersion = protocolVersion;
    }

    @Override
    public int getLayoutId() {
        // Orientation is read when the layout is requested, so landscape sessions get the land
        // variant.
        return LayoutRes.get(SdkSession.getInstance().isLandscape()?"ch_dialog_reg_protocol_land":"ch_dialog_reg_protocol");
    }

    @Override
    public void onShown() {

        titleView = (TextView) findViewById(IdRes.getId("tv_title"));
        contentView = (TextView) findViewById(IdRes.getId("tv_content"));
        // Without a LinkMovementMethod, the clickable spans appended below would not react to
        // taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        exitButton = findViewById(IdRes.getId("ch_dialog_btn_exit"));
        exitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Order matters here: the dialog is dismissed first, then the lifecycle is
                // destroyed, and only then does killProcess end the app.
                dismiss();
                SdkLifeCycle.getInstance().onDestroy();
                SdkLifeCycle.killProcess();
            }
        });

        okButton = findViewById(IdRes.getId("ch_dialog_btn_ok"));
        okButton.setOnClickListener(new SafeClickListener() {
            public void onSafeClick(View v) {
                dismiss();
                // For example, type 1 with version 5 stores 5, type 2 always stores 1000, and type
                // 3 stores the given version. Any other type stores nothing but still runs
                // onConfirm.
                if(protocolType == 1){
                    PluginPrefs.putInt(activity,"reg_protocol_version",protocolVersion);
                }
                if(protocolType == 2){
                    PluginPrefs.putInt(activity,"reg_protocol_version",1000);
                }
                if(protocolType == 3){
                    PluginPrefs.putInt(activity,"reg_protocol_version",protocolVersion);
                }
                if (onConfirm != null)
                    onConfirm.run();
            }
        });
        // Type 3 is the update notice; types 1, 2 and any other value share the full first-time
        // text below.
        if (protocolType == 3){
            titleView.setText("用户协议与隐私政策更新");
            // setText replaces any earlier content, so each append that follows extends this fresh
            // text in order.
            contentView.setText(
                    "      保护用户个人信息是示例科技的一项基本原则。\n\n" +
                            "      我们依据最新的法律法规、监管政策要求，更新了《隐私政策》及《游戏许可及服务协议》，特向您推送本提示。请您仔细阅读并充分理解相关条款。\n\n" +
                            "      您点击“同意”，即表示您已阅读并同意上述条款，示例科技将尽全力保障您的合法权益并继续为您提供优质的产品和服务。如果您点击“不同意”，将可能导致您无法使用我们的产品和服务\n\n      您可通过");


            // The span is appended after the current text, so call order decides where each link
            // sits in the sentence.
            ViewUtil.appendClickableText(contentView, "《隐私协议》", activity.getResources().getColor(android.R.color.black), new Runnable() {
                @Override
                public void run() {
                    WebDialogMgr.getInstance().showUrl(activity, "https://www.vendor-portal.example/user/ys");
                }
            }, true);
            // The plain joining word goes between the two links, keeping both as separate
            // clickable spans.
            contentView.append("和");
            ViewUtil.appendClickableText(contentView, "《游戏许可及服务协议》", activity.getResources().getColor(android.R.color.black), new Runnable() {
                @Override
                public void run() {
                    WebDialogMgr.getInstance().showUrl(activity, "https://www.vendor-portal.example/user/xy");
                }
            }, true);
            contentView.append("查阅完整的协议内容。");
        }else{
            titleView.setText("用户协议与隐私政策");
            contentView.setText("欢迎体验示例游戏！\n" +
                    "      保护用户个人信息是示例科技的一项基本原则。为了更好地保障您的个人权益，请您务必审慎阅读、充分理解");

            // Links in the first-time text use a teal colour parsed from hex instead of the system
            // black used in the update notice.
            ViewUtil.appendClickableText(contentView, "《隐私协议》", Color.parseColor("#1EBABD"), new Runnable() {
                @Override
                public void run() {
                    WebDialogMgr.getInstance().showUrl(activity, "https://www.vendor-portal.example/user/ys");
                }
            }, true);
            contentView.append("及");
            ViewUtil.appendClickableText(contentView, "《服务协议》", Color.parseColor("#1EBABD"), new Runnable() {
                @Override
                public void run() {
                    WebDialogMgr.getInstance().showUrl(activity, "https://www.vendor-portal.example/user/xy");
                }
            }, true);
            // The numbered clauses are appended as plain text, so only the bracketed titles are
            // clickable.
            contentView.append("的全部内容，同意并接受全部条款后方可开始注册示例账号及使用示例服务。请您特别关注以下条款：\n");
            contentView.append("1. 我们对您的个人信息的收集、保存、使用、对外提供及保护等规则条款，以及您的用户权利等条款；\n");
            contentView.append("2. 免除或者限制示例责任的条款、对用户权利进行限制的条款、约定争议解决方式和司法管辖的条款以及开通或使用某项服务的单独协议；\n");
            contentView.append("      在您体验示例游戏时，我们需获取您设备的储存权限，实现游戏资源及相关文件的缓存与取用。需获取您的设备信息（通话状态、移动网络信息），用于优化应用程序网络链路，保障账号使用安全。用户若不同意可能导致游戏无法正常运行及联网。\n");
            contentView.append("      您点击同意、接受或下一步，或您注册、使用示例游戏服务均视为您已阅读并同意签署");
            // The closing paragraph repeats both links with the same targets as the first pair, so
            // either pair opens the same pages.
            ViewUtil.appendClickableText(contentView, "《隐私协议》", Color.parseColor("#1EBABD"), new Runnable() {
                @Override
                public void run() {
                    WebDialogMgr.getInstance().showUrl(activity, "https://www.vendor-portal.example/user/ys");
                }
            }, true);
            contentView.append("及");
            ViewUtil.appendClickableText(contentView, "《服务协议》", Color.parseColor("#1EBABD"), new Runnable() {
                @Override
                public void run() {
                    WebDialogMgr.getInstance().showUrl(activity, "https://www.vendor-portal.example/user/xy");
                }
            }, true);
            // This final sentence closes the text; the dialog's only outcomes are the OK and exit
            // buttons wired above.
            contentView.append("的全部内容，知晓并同意我们获取上述及政策内提及的设备权限，示例科技将尽全力保障您的合法权益并继续为您提供优质的产品和服务。如您点击“不同意”，则无法使用示例产品及服务。");
        }
    }
}
