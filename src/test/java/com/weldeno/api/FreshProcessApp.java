/*
 * Resets the SDK's static singletons and flags by reflection before ExampleApp's attachBaseContext
 * runs, so each Robolectric test's Application starts as in a new process. Each field is looked up
 * by its declared name on its class. A primitive boolean is set to false, and any other field to
 * null.
 */
package com.weldeno.api;

import android.content.Context;

import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.bury.LaunchStat;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.floatball.FloatBallHelper;
import com.weldeno.moduel.floatball.ShakeControl;
import com.weldeno.moduel.gamestate.GameAlarmMgr;
import com.weldeno.moduel.gamestate.HeartManager;
import com.weldeno.moduel.gamestate.PlayTimeCounter;
import com.weldeno.moduel.gift.GiftPushManager;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.moduel.live.LiveStatReporter;
import com.weldeno.moduel.push.PushHelper;
import com.weldeno.moduel.update.GameUpdateManager;
import com.weldeno.moduel.vip.VipHelper;
import com.weldeno.moduel.window.WindowLoader;
import com.weldeno.moduel.window.WindowMgr;
import com.weldeno.ui.widget.LoadingDialog;

import java.lang.reflect.Field;

import example.ExampleApp;

/**
 * The example game's Application as in a new process: tests share one JVM, so what an earlier test
 * left in the SDK's process-wide state is dropped before the game starts.
 */
public class FreshProcessApp extends ExampleApp {

    @Override
    protected void attachBaseContext(Context base) {
        // All resets happen before super.attachBaseContext, so the game's start finds every field
        // empty and builds fresh objects from the new context.
        clear(ContextHolder.class, "context");
        clear(SdkLifeCycle.class, "instance");
        clear(SdkSession.class, "instance");
        clear(SessionManager.class, "instance");
        clear(GameUpdateManager.class, "instance");
        clear(LoadingDialog.class, "instance");
        clear(LiveManager.class, "instance");
        // Each of these classes keeps its singleton in a static field named "instance", so one
        // loop clears them all.
        for (Class<?> type : new Class<?>[]{FloatBallHelper.class, ShakeControl.class, WindowMgr.class, WindowLoader.class,
                PushHelper.class, VipHelper.class, GiftPushManager.class, WebDialogMgr.class,
                HeartManager.class, GameAlarmMgr.class, PlayTimeCounter.class}) {
            clear(type, "instance");
        }
        // WindowLoader's "loading" field is cleared as well as its instance.
        clear(WindowLoader.class, "loading");
        clear(LiveStatReporter.class, "instance");
        // These LaunchStat flags are booleans, so clear sets them to false and the launch stages
        // can be reported again in this test.
        for (String stage : new String[]{"stage2Reported", "stage3Reported", "stage4Reported", "stage5Reported"}) {
            clear(LaunchStat.class, stage);
        }
        super.attachBaseContext(base);
    }

    /**
     * Works only on static fields, since field.set is given a null target. A renamed or removed
     * field raises NoSuchFieldException, which is rethrown as IllegalStateException so startup
     * fails loudly.
     */
    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // A primitive boolean field can't hold null, so it gets false.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
