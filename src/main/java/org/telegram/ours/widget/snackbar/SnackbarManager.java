/*
 * Keeps the last shown snackbar in a static field, dismisses it before the next one is shown, and
 * schedules each one's own dismissal on the main thread.
 */
package org.telegram.ours.widget.snackbar;

import android.os.Handler;
import android.os.Looper;

import org.telegram.ours.widget.snackbar.listeners.EventListener;

/**
 * Shows one snackbar at a time, green for a success and red otherwise, for two seconds.
 */
public class SnackbarManager {
    private static final long DURATION = 2000;
    /**
     * Bound to the main looper, so the timed dismiss runs on the thread that may touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Snackbar currentSnackbar;

    public static void show(Snackbar snackbar, boolean isSuccess) {
        show(snackbar, isSuccess, null);
    }

    public static void show(final Snackbar snackbar, boolean isSuccess, EventListener listener) {
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
        }
        currentSnackbar = snackbar;
        snackbar.show(isSuccess ? 0xe0388e3c : 0xe0d32f2f, listener);
        // A replaced snackbar's timer still fires, but its dismiss does nothing once the view is
        // detached.
        handler.postDelayed(snackbar::dismiss, DURATION);
    }

    public static Snackbar getCurrentSnackbar() {
        return currentSnackbar;
    }
}
