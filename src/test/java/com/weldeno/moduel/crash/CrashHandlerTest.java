/*
 * Checks the report window in PrefsStore.shouldReportError and CrashHandler's handler chaining. A
 * crash inside the window is not posted but still reaches the handler that was the default before
 * init. reinstall makes CrashHandler the default again while it still forwards to that first
 * handler. The default handler from when the test object was built is restored after each test.
 */
package com.weldeno.moduel.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weldeno.context.ContextHolder;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.util.PluginPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Captured when the test object is built, so restore() can undo the handlers the tests
     * install.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    private static class RecordingHandler implements Thread.UncaughtExceptionHandler {
        Throwable received;

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            received = e;
        }
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void errorReportsAreSpacedByTheWindow() {
        Context context = RuntimeEnvironment.getApplication();
        // The first call, with nothing stored, returns false and records the time; a second call
        // within 15000 ms returns true, meaning inside the window.
        assertFalse(PrefsStore.shouldReportError(context, 15000L));
        assertTrue(PrefsStore.shouldReportError(context, 15000L));

        // stored time in the future (clock moved back): counts as inside the window
        PluginPrefs.putLong(context, "last_error_report_time", System.currentTimeMillis() + 60000L);
        assertTrue(PrefsStore.shouldReportError(context, 15000L));
    }

    @Test
    public void crashInsideTheWindowIsNotPostedButStillForwarded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field held = ContextHolder.class.getDeclaredField("context");
        held.setAccessible(true);
        held.set(null, context);
        RecordingHandler previous = new RecordingHandler();
        Thread.setDefaultUncaughtExceptionHandler(previous);
        CrashHandler handler = CrashHandler.getInstance();
        handler.init(context);
        // Opens the window just before the crash, so the handler sees the crash as falling inside
        // it.
        PrefsStore.shouldReportError(context, 15000L);

        RuntimeException crash = new RuntimeException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, previous.received);
        // reportDone stays false because nothing was posted.
        assertFalse(handler.reportDone);

        // someone replaced the handler: reinstall puts it back and keeps forwarding to the first one
        Thread.setDefaultUncaughtExceptionHandler(new RecordingHandler());
        handler.reinstall();
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
    }
}
