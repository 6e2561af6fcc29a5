/*
 * Small UI helpers: converting dp to pixels, showing the soft keyboard, and running work on the
 * main thread through one shared Handler.
 */
package org.telegram.messenger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AndroidUtilities {
    public static boolean isInMultiwindow;
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        float density = ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density;
        // Rounds up, so 1dp at density 1.5 gives ceil(1.5)=2 px and any positive size yields at
        // least 1 px. This needs ApplicationLoader.applicationContext to be set already.
        return (int) Math.ceil(density * value);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        // With no delay and a caller on the main thread, the runnable runs at once, before this
        // returns. Otherwise it is queued, and cancelRunOnUIThread can only stop calls that were
        // queued.
        if (delay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.postDelayed(runnable, delay);
        }
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
    }
}
