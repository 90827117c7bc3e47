package cn.teldero.livesdk.config;

/**
 * Values kept for the running process only.
 */
public class Caches {

    /** The host window's system UI flags, saved before the studio changes them. */
    public int hostSysUIVisibility;

    private Caches() {
    }

    public static Caches get() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        static final Caches INSTANCE = new Caches();
    }
}
