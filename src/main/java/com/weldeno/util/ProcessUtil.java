/*
 * Decides whether the current process is the app's main one by comparing its name, read from
 * /proc/self/cmdline, with the package name.
 */
package com.weldeno.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 进程工具类
 * 
 */
public class ProcessUtil {

    /**
     * 当前进程名是否为为包名
     */
    public static boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName();
        if (TextUtils.isEmpty(processName)) {
            // When the name cannot be read, the process is assumed to be the main one.
            return true;
        }
        return processName.equals(context.getApplicationInfo().packageName);
    }

    /**
     * 获取当前进程名
     */
    private static String getCurrentProcessName() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Arguments in cmdline are separated by NUL bytes, so reading stops at the first 0, at
            // end of stream (-1), or after 256 bytes. A name such as pkg:remote therefore differs
            // from pkg and is not the main process.
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                String s = new String(buffer, 0, len, "UTF-8");
                return s;
            }
        } catch (Throwable e) {
            Logger2.error(e, "getCurrentProcessName");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
}
