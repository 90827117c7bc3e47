/*
 * Turns a parsed promote response into what the user sees. A non-empty push list takes priority,
 * and the notify slot is used only when there is no list. Each PushData is routed by promoteMode
 * to a banner window, a picture dialog, PushImageView or the float ball. Banner and picture
 * windows are cached per type and reused until stopAll dismisses and drops them. When a picture
 * and a banner arrive together, the picture is shown first and the banner waits in tmpPushData
 * until showPendingPush is called.
 */
package com.weldeno.moduel.push;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.banner.PushData;
import com.weldeno.moduel.banner.PushImageView;
import com.weldeno.moduel.floatball.FloatBallHelper;
import com.weldeno.moduel.phonebind.PhoneBoundManager;
import com.weldeno.moduel.click.PushSlot;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

import java.util.List;

/**
 * 管理各种弹窗的展示
 * */
public class PushDisplayCtrl {
    private static final String TAG = "PushDisplayCtrl";
    /**
     * Windows cached by the type passed to showPush, which is 1 or 2.
     */
    private SparseArray<BaseDialog> windows = new SparseArray<>();
    /**
     * Holds at most one waiting banner. A later list that sets it again replaces it.
     */
    private PushData tmpPushData;

    private static final String TASK_PUSH_TIME_KEY = "task_push_time";
    private static final String TASK_PUSH_COUNT_KEY = "task_push_count";

    PushDisplayCtrl() {
    }

    void handleData(PushDataParser response) {
        List<PushData> list = response.getPushList();
        if (null != list) {
            handlePushDataList(list);
        } else {
            PushSlot notifyData = response.getNotifyData();
            if (null != notifyData) {
                handleTaskPush(notifyData);
            }
        }
    }

    void showPendingPush() {
        // Shows the waiting push and clears it, so it is shown only once. With nothing waiting,
        // this does nothing.
        if (tmpPushData != null) {
            handlePushData(tmpPushData);
            tmpPushData = null;
        }
    }

    /**
     * 任务推广悬浮球
     */
    private void handleTaskPush(PushSlot pushDataNotify) {
        Context appContext = ContextHolder.getContext();

        // Task pushes are limited per user and per calendar day. The first-show time and the count
        // are stored in PluginPrefs under keys that end with the user name.
        String keySuffix = SessionManager.getInstance().getUserName();
        long shareTimestamp = PluginPrefs.getLong(appContext, TASK_PUSH_TIME_KEY + keySuffix, 0);
        // The very first push for this user stores the current time with count 1 and is shown.
        if (shareTimestamp == 0) {
            PluginPrefs.putLong(appContext, TASK_PUSH_TIME_KEY + keySuffix, System.currentTimeMillis());
            PluginPrefs.putLong(appContext, TASK_PUSH_COUNT_KEY + keySuffix, 1);
            showTaskPush(pushDataNotify);
        } else {
            long shareDay = shareTimestamp;
            long currDay = System.currentTimeMillis();
            int dayDiff = PhoneBoundManager.dayDiffByCalendar(shareDay, currDay);
            if (dayDiff == 0) { // 同一天
                long count = PluginPrefs.getLong(appContext, TASK_PUSH_COUNT_KEY + keySuffix, 0);
                // On the same day a push is shown only while the stored count is below position.
                // With position 3, counts 1 and 2 move on to 2 and 3 with a show each, and count 3
                // is refused, so there are three shows a day in total.
                if (count < pushDataNotify.position) {
                    PluginPrefs.putLong(appContext, TASK_PUSH_COUNT_KEY + keySuffix, count + 1);
                    showTaskPush(pushDataNotify);
                } else {
                    Logger2.error(TAG, "handleTaskPush 超过次数");
                }
            } else {
                // A new day restarts the window: the current time is stored, the count is reset to
                // 1, and the push is shown.
                PluginPrefs.putLong(appContext, TASK_PUSH_TIME_KEY + keySuffix, System.currentTimeMillis());
                PluginPrefs.putLong(appContext, TASK_PUSH_COUNT_KEY + keySuffix, 1);
                showTaskPush(pushDataNotify);
            }
        }
    }

    private void showTaskPush(PushSlot pushDataNotify) {
        Logger2.debug(TAG, "showTaskPush", pushDataNotify);
        // The slot is wrapped as a mode 4 PushData with link action:task, the same form a text
        // float-ball push has in handlePushData, and passed to the float ball with the same first
        // argument 5.
        PushData pushDataSlot = new PushData();
        pushDataSlot.logId = "";
        pushDataSlot.text = pushDataNotify.subtitle;
        pushDataSlot.promoteMode = 4;
        pushDataSlot.id = "";
        pushDataSlot.promoteLink = "action:task";
        pushDataSlot.label = pushDataNotify.title;
        FloatBallHelper.setFloatData(5, pushDataSlot);
    }

    private void handlePushDataList(List<PushData> list) {
        Logger2.debug(TAG, "handlePushDataList size", list.size());
        // Only the first two entries are used. If the first is mode 2 and the second mode 1, the
        // picture is shown now and the banner waits. If the first is mode 1, it is shown, and a
        // mode 2 second entry waits. A mode 2 first entry with any other second entry is shown
        // alone. Any other first mode with two or more entries shows nothing.
        if (list.size() == 1) {
            handlePushData(list.get(0));
        }
        if (list.size() > 1) {
            PushData one = list.get(0);
            PushData two = list.get(1);
            if (one.promoteMode == 2) { // 消息推广弹窗
                if (two.promoteMode == 1) {
                    Logger2.debug(TAG, "handlePushDataList 设置tmpMsgPushData", one);
                    handlePushData(two);
                    // 先展示图片，再展示文字
                    tmpPushData = one;
                } else {
                    handlePushData(one);
                }
            }
            if (one.promoteMode == 1) { // 图片推广弹窗
                handlePushData(one);
                if (two.promoteMode == 2) {
                    Logger2.debug(TAG, "handlePushDataList 设置tmpMsgPushData", two);
                    tmpPushData = two;
                }
            }
        }
    }

    private void handlePushData(PushData pushData) {
        Logger2.debug(TAG, "handlePushData", pushData);
        if (pushData == null) {
            return;
        }

        // Mode 1 becomes a level 1 picture message without title text, and mode 2 becomes a level
        // 2 banner that carries the text. Both are shown through showPush, with the level used as
        // the window type.
        if (pushData.promoteMode == 1) { // 大弹窗
            com.weldeno.moduel.click.PushMessage data = new com.weldeno.moduel.click.PushMessage();
            data.level = 1;
            data.extra = pushData.id;
            data.logId = pushData.logId;
            data.pushImage = pushData.portrait;
            data.goUrl = pushData.promoteLink;
            showPush(1, data);
        }
        if (pushData.promoteMode == 2) { // 小弹窗
            com.weldeno.moduel.click.PushMessage data = new com.weldeno.moduel.click.PushMessage();
            data.level = 2;
            data.extra = pushData.id;
            data.logId = pushData.logId;
            data.pushImage = pushData.portrait;
            data.titleContent = pushData.text;
            data.goUrl = pushData.promoteLink;
            showPush(2, data);
        }
        if (pushData.promoteMode == 3) { // 图片
            PushImageView.loadImage(pushData);
        }
        // Mode 5 needs a positive endTime, and values below 10 are raised to 10, so 4 becomes 10.
        // Modes not matched here are ignored.
        if (pushData.promoteMode == 5 && pushData.endTime > 0) { // 图片悬浮球
            if (pushData.endTime < 10) {
                pushData.endTime = 10;
            }
            PushImageView.loadImage(pushData);
        }
        if (pushData.promoteMode == 4) { // 文案悬浮球
            FloatBallHelper.setFloatData(5, pushData);
        }
    }

    private void showPush(final int type, com.weldeno.moduel.click.PushMessage data) {
        // Without a current activity the push is dropped, not queued.
        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        if (activity == null) {
            Logger2.error(TAG, "showPush error: activity null, type", type);
            return;
        }
        Logger2.debug(TAG, "showPush", data);
        BaseDialog window = getWindow(type);
        // The data is set before show() because both window types read it while showing.
        window.setPushData(data);
        window.show(activity);

        window.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss(BaseDialog pushWindow, int why) {
            }
        });
    }

    private BaseDialog getWindow(int type) {
        // Windows are created on first use through PushFactory and then reused, so a second push
        // of the same type goes to the same window instance.
        BaseDialog window = windows.get(type);
        if (window == null) {
            window = PushFactory.createPushByType(type);
            windows.put(type, window);
        }
        return window;
    }

    void stopAll() {
        // Every cached window is dismissed and the cache cleared, so the next push creates new
        // window objects.
        for (int i = 0; i < windows.size(); i++) {
            BaseDialog window = windows.valueAt(i);
            if (window != null) {
                Logger2.debug(TAG, "stop", window);
                window.dismiss();
            }
        }
        windows.clear();
    }
}
