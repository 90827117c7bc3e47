/*
 * Holds one promotion message, filled from a JSON object whose promote_source field is itself a
 * JSON string carrying the display text and image fields. MsgView reads text, left, right,
 * promoteLink, label, id, promoteMode and logId from it.
 */
package com.weldeno.moduel.banner;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import com.weldeno.util.Logger2;

/**
 * Function:   推送的数据类
 */
public class PushData {
    public String id;
    public int promoteMode;
    public String promoteLink;
    public String promoteTopic;
    public String label;
    public String portrait;
    public String left;
    public String right;
    public String text;
    public long endTime;
    public String landscape;
    public String logId;
    /**
     * label, drawable, priority and sortOrder are not set by the JSON constructor.
     */
    public Drawable drawable;
    public int priority;
    public int sortOrder;

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    public PushData() {
    }


    // 传入JSONObject解析对象参数
    public PushData(JSONObject jsonObject) {

        // Missing keys give 0 or an empty string instead of throwing.
        try {
            // 跳转类型
            promoteMode = jsonObject.optInt("promote_mode");
            // 操作ID
            id = jsonObject.optString("id");
            // 日志上报ID
            logId = jsonObject.optString("log_id");
            // 操作跳转链接
            promoteLink = jsonObject.optString("promote_link");
            //原生跳转类型
            promoteTopic = jsonObject.optString("promote_topic");

            // 显示过期时间
            endTime = jsonObject.optLong("end_time");

            // 显示的内容
            String jsonString = jsonObject.optString("promote_source");

            // A missing or invalid promote_source, e.g. an empty string, throws here; the catch
            // logs it and leaves text, landscape, portrait, left and right null, while the fields
            // above keep their values.
            JSONObject jsonObject1 = new JSONObject(jsonString);

            text = jsonObject1.optString("text");
            landscape = jsonObject1.optString("landscape");
            portrait = jsonObject1.optString("portrait");
            left = jsonObject1.optString("left");
            right = jsonObject1.optString("right");

        } catch (Exception e) {
            Logger2.error(e, "PushNewData");
        }
    }

    @Override
    public String toString() {
        return text + "," + promoteMode + "," + promoteLink + "," + promoteTopic;
    }

}
