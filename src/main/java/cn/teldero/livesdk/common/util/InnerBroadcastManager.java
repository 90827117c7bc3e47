/*
 * Wraps LocalBroadcastManager so SDK code can register, unregister and send intents that reach
 * only receivers in this process. Each call looks the manager up from the application context, so
 * a receiver registered through one activity can be unregistered through another. The nested
 * receiver base drops null intents before its subclass sees them.
 */
package cn.teldero.livesdk.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Broadcasts that stay inside the app process.
 */
public class InnerBroadcastManager {

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
    }

    /**
     * Returns true only when at least one registered receiver's filter matched the intent.
     */
    public static boolean sendBroadcast(Context context, Intent intent) {
        return LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public abstract static class InnerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                onReceiveBroadcast(context, intent);
            }
        }

        protected abstract void onReceiveBroadcast(Context context, @NonNull Intent intent);
    }
}
