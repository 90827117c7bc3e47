/*
 * Holds the result of one promote request. When parse() receives the JSON body, it updates other
 * modules right away and keeps the push list and the notify slot for later. Menus that have a link
 * are passed to WindowLoader. A skin with an icon and at least one orientation image is applied.
 * Red-dot counts fill only counters that are still 0. List entries with a promote link become
 * PushData, and an enabled task award becomes a PushSlot. statusCode and errorMessage are set by
 * the HTTP callback, not by parsing.
 */
package com.weldeno.moduel.push;

import android.text.TextUtils;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.banner.PushData;
import com.weldeno.moduel.floatball.FloatBallHelper;
import com.weldeno.moduel.msg.MsgCount;
import com.weldeno.moduel.click.PushSlot;
import com.weldeno.moduel.window.WindowItem;
import com.weldeno.moduel.window.WindowLoader;
import com.weldeno.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推广数据解析类
 * */
public class PushDataParser {
    /**
     * Every parse step reads from this field, so parse() must store it before calling them.
     */
    private JSONObject data;
    public int statusCode;
    public String errorMessage;
    private List<PushData> pushList;
    private PushSlot notifyData;

    public void parse(JSONObject response) {
        this.data = response;
        parseMenus();
        parseSkin();
        parseRedDot();
        parseList();
        parseNotify();
    }

    public List<PushData> getPushList() {
        // Returns null rather than an empty list, so callers need only one null check.
        if (pushList != null && pushList.size() > 0) {
            return pushList;
        }
        return null;
    }

    private void parseMenus() {
        JSONArray menus = data.optJSONArray("menus");
        if (menus != null && menus.length() > 0) {
            List<WindowItem> list = null;
            for (int i = 0; i < menus.length(); i++) {
                JSONObject item = menus.optJSONObject(i);
                if (item != null) {
                    WindowItem tmp = new WindowItem();
                    tmp.icon = item.optString("icon");
                    tmp.link = item.optString("link");
                    tmp.title = item.optString("title");
                    tmp.menuDesc = item.optString("menu_desc");
                    tmp.id = item.optString("id");
                    tmp.openType = item.optInt("open_type");
                    tmp.withoutData = item.optInt("without_data");
                    tmp.showTitle = item.optInt("show_title");
                    tmp.close = item.optInt("close");
                    tmp.redDot = item.optInt("is_red");
                    tmp.headIcon = item.optString("head_icon");
                    // Items without a link are dropped. setMenus is called only when at least one
                    // item is kept, so a menus array that is empty or has no valid items leaves
                    // WindowLoader untouched.
                    if (!TextUtils.isEmpty(tmp.link)) {
                        if (null == list) {
                            list = new ArrayList<>();
                        }
                        list.add(tmp);
                    }
                }
            }
            if (null != list && !list.isEmpty()) {
                WindowLoader.setMenus(list);
            }
        }
    }

    private void parseSkin() {
        if (!data.has("skin")) {
            return;
        }
        String skinIcon = null, skinL = null, skinP = null;
        // optString returns the text of skin whether it arrives as a nested object or as a JSON
        // string, and that text is then parsed again. If parsing fails, all three values stay
        // null, and the check below treats that as no skin.
        String jsonSkin = data.optString("skin");
        try {
            JSONObject item = new JSONObject(jsonSkin);
            skinIcon = item.optString("icon");
            skinL = item.optString("landscape");
            skinP = item.optString("portrait");
        } catch (Exception e) {
            Logger2.exception(e);
        }
        // An icon is required, plus at least one of the two orientation images. For example, an
        // icon with only a portrait image is applied.
        if (TextUtils.isEmpty(skinIcon) || (TextUtils.isEmpty(skinL) && TextUtils.isEmpty(skinP))) {
            return;
        }
        WindowLoader.applySkin(skinIcon, skinL, skinP);
    }

    private void parseRedDot() {
        JSONObject reddot = data.optJSONObject("reddot");
        if (reddot == null) {
            return;
        }

        // Each counter is filled from the server only while its local value is 0, so a nonzero
        // local count is kept.
        MsgCount red = SessionManager.getInstance().getSettings();
        if (red.moneyDot == 0) {
            red.moneyDot = reddot.optInt("walltMsg");
        }
        if (red.msgDot == 0) {
            red.msgDot = reddot.optInt("systemMsg");
        }
        if (red.kfDot == 0) {
            red.kfDot = reddot.optInt("serviceMsg");
        }
        SessionManager.getInstance().setSettings(red);

        // flowballMsg is copied into both the login mode setting and the float ball state, but
        // only while the stored login mode is 0.
        int ballSettings = reddot.optInt("flowballMsg");
        if (SessionManager.getInstance().getLoginMode() == 0) {
            SessionManager.getInstance().setLoginMode(ballSettings);
            FloatBallHelper.getInstance().setState(ballSettings);
        }
    }

    private void parseList() {
        JSONArray list = data.optJSONArray("list");
        if (list == null || list.length() == 0) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                PushData pushData = new PushData(item);
                // Entries without a promote link are skipped, so pushList holds only entries with
                // a link, or stays null.
                if (TextUtils.isEmpty(pushData.promoteLink)) {
                    continue;
                }
                if (pushList == null) {
                    pushList = new ArrayList<>();
                }
                pushList.add(pushData);
            }
        }
    }

    private void parseNotify() {
        JSONObject notify = data.optJSONObject("notify");
        if (notify == null) {
            return;
        }
        // The slot is created only when task_award is 1. Its position holds the daily show limit
        // from task_award_count, and its title holds menu_id.
        if (notify.optInt("task_award") != 1) {
            return;
        }
        notifyData = new PushSlot();
        notifyData.visible = true;
        notifyData.position = notify.optInt("task_award_count");
        notifyData.subtitle = notify.optString("des");
        // An empty des falls back to the built-in subtitle text.
        if (TextUtils.isEmpty(notifyData.subtitle)) {
            notifyData.subtitle = "您有一份奖励待领取,前往";
        }
        notifyData.title = notify.optString("menu_id");
    }

    public boolean hasContent() {
        return (pushList != null && pushList.size() > 0) || notifyData != null;
    }

    public PushSlot getNotifyData() {
        return notifyData;
    }
}
