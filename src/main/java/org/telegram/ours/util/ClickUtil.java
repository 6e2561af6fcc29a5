/*
 * Accepts a tap only if half a second has passed since the last accepted one, timed with the boot
 * clock.
 */
package org.telegram.ours.util;

import android.os.SystemClock;

public class ClickUtil {
    private static long lastClickTime;

    /**
     * False for a tap within half a second of the last accepted one.
     */
    public static synchronized boolean canClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < 500) {
            return false;
        }
        // Only accepted taps are stored: calls at 0, 0.3 and 0.6 s return true, false, true.
        lastClickTime = time;
        return true;
    }
}
