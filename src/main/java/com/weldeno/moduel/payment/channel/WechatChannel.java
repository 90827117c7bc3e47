/*
 * Shared base for the WeChat-based channels, such as BramelioChannel and MiniProgramChannel, which
 * supply the pay type and payment flow. It gives them a common name and icon, hides the count
 * view, and refuses selection when WeChat is not installed.
 */
package com.weldeno.moduel.payment.channel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weldeno.res.DrawableRes;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.AppInstallChecker;

public abstract class WechatChannel extends PayItemBase {

    @Override
    public String getName() {
        return "微信";
    }

    /**
     * 检测微信是否已安装
     */
    @Override
    public boolean checkAvailable(Context context) {
        // Shows a toast and returns false when WeChat is not installed.
        if (!AppInstallChecker.isWechatInstalled(context)) {
            ToastUtils.show(context, "未安装微信");
            return false;
        }
        return true;
    }

    @Override
    public int getIconRes() {
        return DrawableRes.iconWechat;
    }

    @Override
    public boolean isCountBased() {
        return false;
    }

    @Override
    public void bindCountView(TextView countView) {
        countView.setVisibility(View.GONE);
    }
}
