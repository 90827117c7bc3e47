/*
 * Installs itself as the process default uncaught-exception handler. On a crash it turns the
 * throwable into stack text and sends it through ErrorLogReport while the crashing thread waits up
 * to about ten seconds, then forwards the crash to the handler that was installed before it. init
 * must run first so that ErrorLogReport gets its context and the earlier handler is saved;
 * reinstall puts this handler back if another replaced it. crashThread and crashException carry
 * the crash from uncaughtException to passToDefaultHandler.
 */
package com.weldeno.moduel.crash;

import android.content.Context;

import com.weldeno.context.ContextHolder;
import com.weldeno.sdkinfo.PrefsStore;
import com.bramelio.plugin.log.LogUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * This field is volatile so the waiting crash thread sees the worker's write when the send
     * finishes.
     */
    volatile boolean reportDone;
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Thread crashThread;
    private Throwable crashException;

    private CrashHandler() {
    }

    public void init(Context context) {
        ErrorLogReport.getInstance().init(context);
        // The earlier handler is saved before being replaced, so crashes still reach it
        // afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void reinstall() {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // The handler saved by init is kept; only when none was saved does this adopt the
            // current one, which is the handler that replaced this one.
            if (defaultHandler == null) {
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            }
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable is only logged and is not forwarded to the earlier handler.
        if (ex == null) {
            LogUtils.e(TAG, "uncaughtException ex null");
        } else {
            crashThread = thread;
            crashException = ex;
            String error = stackTraceOf(ex);
            LogUtils.e(TAG, "uncaughtException:" + error);
            Context context = ContextHolder.getContext();
            // When PrefsStore.shouldReportError returns true for the 15000 ms value, the report is
            // skipped. Either way, the crash is forwarded afterwards.
            if (context != null && PrefsStore.shouldReportError(context, 15000L)) {
                LogUtils.e(TAG, "uncaughtException in interval");
            } else {
                LogUtils.e(TAG, "uncaughtException post");
                sendCrashReport(error);
                LogUtils.e(TAG, "uncaughtException post result:" + reportDone);
            }
            passToDefaultHandler();
        }
    }

    public void passToDefaultHandler() {
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(crashThread, crashException);
        }
    }

    private void sendCrashReport(final String error) {
        // 在子线程中上报，当前线程最多等待约 10 秒
        new Thread(new Runnable() {
            @Override
            public void run() {
                ErrorLogReport.getInstance().sendSync(error);
                reportDone = true;
            }
        }).start();
        // Polls every 100 ms. timeout is checked before it is incremented, so the loop ends after
        // at most 102 sleeps (about 10.2 s), or at the first check after reportDone is set. An
        // interrupt is printed and the wait continues.
        int timeout = 0;
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (timeout > 100 || reportDone) {
                break;
            }
            timeout++;
        }

    }

    private String stackTraceOf(Throwable ex) {
        Writer sw = new StringWriter();
        PrintWriter printWriter = new PrintWriter(sw);
        ex.printStackTrace(printWriter);
        // 追加各级 cause 的堆栈
        Throwable cause = ex.getCause();
        // Each cause in the getCause chain is also printed as a full trace of its own after the
        // top-level one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = sw.toString();
        try {
            sw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static CrashHandler getInstance() {
        return instance;
    }
}
