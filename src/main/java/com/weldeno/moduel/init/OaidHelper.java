package com.weldeno.moduel.init;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.util.Logger2;

import java.lang.reflect.Method;

/**
 * The device's OAID, sent with every request. It is kept in PrefsStore once read; the first read
 * asks the ROM's identifier provider, which only some systems have, and otherwise stays empty.
 */
public class OaidHelper {
    private static final String TAG = "OaidHelper";
    private static final String ID_PROVIDER_CLASS = "com.android.id.impl.IdProviderImpl";

    private static String oaid = "";

    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        String saved = PrefsStore.getOaid(context);
        if (!TextUtils.isEmpty(saved)) {
            oaid = saved;
            return;
        }
        String read = readFromSystem(context);
        if (!TextUtils.isEmpty(read)) {
            oaid = read;
            PrefsStore.saveOaid(context, read);
        }
        Logger2.debug(TAG, "oaid", oaid);
    }

    public static String getOaid() {
        return oaid;
    }

    private static String readFromSystem(Context context) {
        try {
            Class<?> provider = Class.forName(ID_PROVIDER_CLASS);
            Method getOaid = provider.getMethod("getOAID", Context.class);
            Object value = getOaid.invoke(provider.newInstance(), context);
            return value == null ? null : value.toString();
        } catch (Throwable e) {
            Logger2.debug(TAG, "no system oaid", e.getMessage());
            return null;
        }
    }
}
