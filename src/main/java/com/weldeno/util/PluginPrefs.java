/*
 * Static read and write helpers over one private SharedPreferences file shared by all callers.
 * Every method fetches the file through getPrefs. A null Context therefore turns writes and remove
 * into no-ops, makes getters return the caller's default, and makes getAll return null. Each write
 * opens its own editor and commits it at once through commit, so a call blocks until the value is
 * stored and writes cannot be batched.
 */
package com.weldeno.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * sp存储工具
 */
public class PluginPrefs {
    /**
     * File name for every key; changing it makes previously stored values unreachable.
     */
    private static final String prefsName = "weldeno_plugin_sp";

    private static SharedPreferences getPrefs(Context context) {
        if (context == null) return null;
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        return context.getSharedPreferences(prefsName, 0);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        commit(editor);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return defValue;
        // A key stored under a different type makes SharedPreferences throw ClassCastException
        // rather than return defValue.
        return prefs.getLong(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        commit(editor);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return defValue;
        return prefs.getInt(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        commit(editor);
    }

    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return defValue;
        return prefs.getFloat(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        commit(editor);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return defValue;
        return prefs.getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        commit(editor);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return defValue;
        return prefs.getBoolean(key, defValue);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return null;
        // The map holds every key in the file with its value boxed in its stored type, e.g. Long,
        // Integer or String.
        return prefs.getAll();
    }

    public static void remove(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        // Removing an absent key still commits and leaves the file unchanged.
        editor.remove(key);
        commit(editor);
    }

    private static void commit(SharedPreferences.Editor edit) {
        // commit writes synchronously on the calling thread and reports success as a boolean,
        // which is dropped here.
        edit.commit();
    }
}
