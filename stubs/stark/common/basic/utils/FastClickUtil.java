// Stands in for stark.common.basic's FastClickUtil: tells a repeated click from a fresh one.
package stark.common.basic.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClick = -MIN_INTERVAL;

    /**
     * True when less than half a second has passed since the last click that was let through.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClick < MIN_INTERVAL) return true;
        sLastClick = now;
        return false;
    }
}
