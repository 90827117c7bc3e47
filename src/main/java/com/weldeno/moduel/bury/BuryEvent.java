/*
 * Holds one analytics record and formats it as text for upload; the record stores its event id,
 * the timeline start, its creation time, a duration, the network type and optional extra text.
 * BuryManager builds these records, concatenates them with joinEvents, and wraps the result with
 * wrapJsonArray before posting it.
 */
package com.weldeno.moduel.bury;

import android.text.TextUtils;

import com.weldeno.context.ContextHolder;
import com.weldeno.util.NetworkUtil2;

import java.util.List;

public class BuryEvent {
    /**
     * Event code from BuryEventIds; each constructor except the no-argument one sets it.
     */
    public int eventId;
    // timevalue (ms)
    public long timelineOffset = Timeline.getStartTime();
    // 创建时间
    public long createdAt;
    // duration
    public long duration;
    /**
     * Despite the name, this holds the network type that getDeviceInfo returns.
     */
    public String deviceInfo;
    // extra
    private String extra;

    private static final String EVENT_TEMPLATE = "";

    private static final String EVENT_TEMPLATE_EXTRA = "";

    public BuryEvent() {}

    /**
     * The duration starts at 0. Subtypes such as the batches BuryManager passes alongside plain
     * events can fill it in later.
     */
    public BuryEvent(int eventId) {
        this.createdAt = System.currentTimeMillis();
        this.eventId = eventId;
        this.duration = 0;
        this.deviceInfo = getDeviceInfo();
    }

    public BuryEvent(int eventId, String extra) {
        this.createdAt = System.currentTimeMillis();
        this.eventId = eventId;
        this.duration = 0;
        this.deviceInfo = getDeviceInfo();
        this.extra = extra;
    }

    /**
     * Millisecond fields are cut to whole seconds by integer division, so 1999 ms becomes 1. The
     * template with an extra field is chosen only when extra is non-empty.
     */
    @Override
    public String toString() {
        if (TextUtils.isEmpty(extra)) {
            return String.format(EVENT_TEMPLATE,
                    eventId, timelineOffset / 1000, createdAt / 1000, duration, deviceInfo);
        } else {
            return String.format(EVENT_TEMPLATE_EXTRA,
                    eventId, timelineOffset / 1000, createdAt / 1000, duration, deviceInfo, extra);
        }

    }

    /**
     * Returns null for a null or empty list. Otherwise the events are appended with no separator
     * added here.
     */
    public static String joinEvents(List<BuryEvent> events) {
        if (null == events || events.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < events.size(); i++) {
            sb.append(events.get(i).toString());
        }

        return sb.toString();
    }

    /**
     * wrap array
     * @param content data
     */
    public static String wrapJsonArray(String content) {
        // The joined text must end with a comma. That comma is dropped and the rest is wrapped in
        // brackets, so text a, becomes [a]. Text shorter than 4 characters, text with no trailing
        // comma, and any exception all give null.
        try {
            if (content == null || content.length() < 4) {
                return null;
            }

            if (",".equals(String.valueOf(content.charAt(content.length() - 1)))) {
                return "[" + content.substring(0, content.length() - 1) + "]";
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Called from the constructors. It is protected, so a subclass override runs during
     * construction.
     */
    protected String getDeviceInfo() {
        return NetworkUtil2.getNetworkType(ContextHolder.getContext());
    }

}
