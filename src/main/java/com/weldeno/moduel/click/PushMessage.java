/*
 * Holds one push entry read from a JSON payload. parseFirst takes only element 0 of the array and
 * hands it to parse. parse copies fields with optLong and optString, so missing keys become 0 or
 * empty strings instead of throwing.
 */
package com.weldeno.moduel.click;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessage {
    public static final int STYLE_NONE = -1;
    public static final int STYLE_1 = 1;
    public static final int STYLE_3 = 3;
    public static final int STYLE_4 = 4;

    public int level;
    public long timeSpan; // push时间间隔
    public String titleContent; // push标题
    public String goUrl; // 跳转页
    public String pushImage; // 图片push 图片url
    public String reachType; // 触达渠道
    public String extra;
    public String logId; // pushLog

    public static PushMessage parseFirst(JSONArray data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        JSONObject item = data.optJSONObject(0);
        return parse(item);
    }

    public static PushMessage parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        PushMessage message = new PushMessage();
        message.timeSpan = item.optLong("time_span");
        message.titleContent = item.optString("title_content");
        message.goUrl = item.optString("go_url");
        message.pushImage = item.optString("push_image");
        message.logId = item.optString("log_id");
        message.reachType = item.optString("reach_type");

        // A message needs at least an image or a title; with both empty, parse returns null, just
        // as for a missing item. level and extra are not set here and keep their defaults of 0 and
        // null.
        if (TextUtils.isEmpty(message.pushImage) && TextUtils.isEmpty(message.titleContent)) {
            return null;
        }
        return message;
    }

    @Override
    public String toString() {
        return level + "," + reachType + "," + titleContent + "," + extra;
    }
}
