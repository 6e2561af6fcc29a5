/*
 * Rejects a tap that comes within one second of the previous call, timed with the boot clock so
 * wall-clock changes don't affect it.
 */
package org.telegram.ours.util;

import android.os.SystemClock;

public class ButtonUtils {
    private static long lastClickTime;

    /**
     * True when the previous tap was less than a second ago, so the second of a double tap is
     * ignored.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && time - lastClickTime < 1000;
        // Stored even for rejected taps, so calls at 0, 0.6 and 1.2 s return false, true, true.
        lastClickTime = time;
        return fast;
    }
}
