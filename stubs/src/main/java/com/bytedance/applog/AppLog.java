/*
 * Stand-in for ByteDance AppLog (analytics SDK, not served): sends nothing; it records each call
 * it is given, in order, so a test can read them back.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final List<String> recorded = new ArrayList<>();

    public static synchronized void init(Context context, InitConfig config) {
        record("init " + config);
    }

    public static void onResume(Activity activity) {
        record("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("pause " + activity.getClass().getSimpleName());
    }

    static synchronized void record(String event) {
        recorded.add(event);
    }

    /** The calls recorded so far, oldest first. */
    public static synchronized List<String> getRecorded() {
        return new ArrayList<>(recorded);
    }
}
