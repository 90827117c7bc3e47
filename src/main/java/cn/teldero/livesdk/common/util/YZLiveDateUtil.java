package cn.teldero.livesdk.common.util;

public class YZLiveDateUtil {

    /** Milliseconds since the epoch, which is the same in every time zone. */
    public static long getUTCTimeMillis() {
        return System.currentTimeMillis();
    }
}
