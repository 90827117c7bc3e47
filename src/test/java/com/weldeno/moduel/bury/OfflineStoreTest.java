/*
 * Checks OfflineStore's per-session cache files in cacheDir/chbury, each named by its session id.
 * saveCache appends to a session's file. checkOffline hands the concatenated content of the other
 * sessions' files to a callback. deleteAllCacheFiles removes those files and keeps the current
 * session's. setUp puts the application into ContextHolder by reflection.
 */
package com.weldeno.moduel.bury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weldeno.context.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;

/**
 * What analytics rest on while the server can't be reached: events are kept per session, a later
 * session reads back the others' and deletes them once sent.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineStoreTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field held = ContextHolder.class.getDeclaredField("context");
        held.setAccessible(true);
        held.set(null, context);
    }

    private static String[] read(String currentSession) throws InterruptedException {
        final String[] result = new String[1];
        // A one-element array holds the result because the lambda cannot assign a local variable;
        // the loop polls for up to 2 s.
        OfflineStore.checkOffline(currentSession, data -> result[0] = data);
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void keptEventsAreReadByALaterSessionThenDeleted() throws Exception {
        OfflineStore.saveCache("{\"e\":1},", 1000L);
        OfflineStore.saveCache("{\"e\":2},", 1000L);
        OfflineStore.saveCache("{\"e\":3},", 2000L);

        // Session 2000 reads back only session 1000's two entries, in the order they were saved.
        assertEquals("{\"e\":1},{\"e\":2},", read("2000")[0]);

        OfflineStore.deleteAllCacheFiles("2000");
        File dir = new File(context.getCacheDir(), "chbury");
        // The test polls for up to 2 s instead of expecting the file to be gone when the call
        // returns.
        for (int i = 0; i < 200 && new File(dir, "1000").exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(new File(dir, "1000").exists());
        assertTrue(new File(dir, "2000").exists());
    }
}
