/*
 * Result handler for one heart request, sharing HeartManager's fields. On success it records the
 * time, resets retries and keeps the first server_time; on failure it retries a foreground heart
 * once.
 */
package com.weldeno.moduel.gamestate;

import android.text.TextUtils;

import com.weldeno.http.HttpCallback;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

class SendHeartCallback implements HttpCallback<JSONObject> {
    final HeartManager owner;
    final int heartType;

    @Override
    public void onSuccess(JSONObject json) {
        this.owner.retryCount = 0;
        this.owner.lastHeartTime = System.currentTimeMillis();
        // The segment duration is cleared on every success, even when the body is null.
        PlayTimeCounter.getInstance().clearLastSendSuccessDuration();

        if (json != null) {
            String server_time = json.optString("server_time");
            // 只在本地尚未记录时保存服务器时间
            if (!TextUtils.isEmpty(server_time)) {
                if (TextUtils.isEmpty(this.owner.serverTime)) {
                    this.owner.serverTime = server_time;
                    Logger2.debug("CHHeartManager", "设置server_time", this.owner.serverTime);
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger2.error("CHHeartManager", "sendHeart", code, msg);

        // 切换前台(类型2)请求失败，重试，只重试一次
        if (this.heartType == 2) {
            // retryCount is reset only by a success or by entering the game, so after one failed
            // retry, later foreground failures are not retried until one of those happens.
            if (this.owner.retryCount < 1) {
                this.owner.retryCount++;
                Logger2.error("CHHeartManager", "TYPE_FOREGROUND sendHeart 重试", this.owner.retryCount);
                this.owner.sendHeart(2, "", 0);
            } else {
                Logger2.error("CHHeartManager", "TYPE_FOREGROUND sendHeart 重试次数已超过1");
            }
        }
    }

    SendHeartCallback(HeartManager owner, int heartType) {
        this.owner = owner;
        this.heartType = heartType;
    }
}
