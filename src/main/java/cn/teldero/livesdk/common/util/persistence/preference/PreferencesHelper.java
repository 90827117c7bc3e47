/*
 * Opens SharedPreferences files whose names share one prefix and writes typed values to them. Each
 * save or remove method collects its changes in one Editor and commits them with apply, so they
 * reach memory at once and disk asynchronously. putPreference maps a PrefType to the matching
 * typed put call by casting the value. PrefEntry carries one type-key-value triple for batch
 * saving.
 */
package cn.teldero.livesdk.common.util.persistence.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * Preference存取帮助类
 * {@link android.content.SharedPreferences}
 */
public class PreferencesHelper {
    /**
     * %s is replaced by prefsName. For example, "user" gives
     * "cn.teldero.livesdk.preferences_user".
     */
    private static final String PREFS_NAME_HOLDER = "cn.teldero.livesdk.preferences_%s";

    ///////////////////////////////////////////////////////////////////////////
    /// Store methods
    ///////////////////////////////////////////////////////////////////////////

    public static void savePref(@NonNull SharedPreferences sharedPrefs, PrefType type, String key, Object value) {
        // apply returns without waiting for the disk write, and failures are not reported to the
        // caller.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        putPreference(editor, type, key, value);
        editor.apply();
    }

    /**
     * All entries share one editor, so they land together in a single apply; an empty argument
     * list writes nothing.
     */
    public static void savePrefs(@NonNull SharedPreferences sharedPrefs, PrefEntry... prefs) {
        if (prefs.length > 0) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            for (PrefEntry pref : prefs) {
                putPreference(editor, pref.type, pref.key, pref.value);
            }
            editor.apply();
        }
    }

    /**
     * Removes all given keys in one apply; no keys means no edit at all.
     */
    public static void removePrefs(@NonNull SharedPreferences sharedPrefs, String... keys) {
        if (keys.length > 0) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }
    }

    /**
     * The value must be an instance of the boxed class for its type, or the cast throws
     * ClassCastException. A null value for BOOL, INT, FLOAT or LONG throws NullPointerException on
     * unboxing. STRING falls to the default branch.
     */
    private static void putPreference(
            SharedPreferences.Editor editor, PrefType type, String key, Object value) {
        switch (type) {
            case BOOL:
                editor.putBoolean(key, (Boolean) value);
                break;
            case INT:
                editor.putInt(key, (Integer) value);
                break;
            case FLOAT:
                editor.putFloat(key, (Float) value);
                break;
            case LONG:
                editor.putLong(key, (Long) value);
                break;
            case STRING_SET:
                // Unchecked cast; the element type of the set is not checked here.
                editor.putStringSet(key, (Set<String>) value);
                break;
            default:
                editor.putString(key, (String) value);
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Public methods
    ///////////////////////////////////////////////////////////////////////////

    public static SharedPreferences getSharedPreferences(@NonNull Context context, String prefsName) {
        // MODE_PRIVATE keeps the file to this app, and the same prefsName always maps to the same
        // file.
        return context.getSharedPreferences(String.format(PREFS_NAME_HOLDER, prefsName), Context.MODE_PRIVATE);
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Inner classes of preference store
    ///////////////////////////////////////////////////////////////////////////

    public enum PrefType {
        BOOL, FLOAT, INT, LONG, STRING, STRING_SET;
    }

    /**
     * Fields are package-private and read only by savePrefs.
     */
    public static class PrefEntry {
        final PrefType type;
        final String key;
        final Object value;

        public PrefEntry(PrefType type, String key, Object value) {
            this.type = type;
            this.key = key;
            this.value = value;
        }
    }

}
