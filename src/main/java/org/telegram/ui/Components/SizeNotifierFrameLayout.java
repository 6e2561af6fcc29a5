/*
 * Works out the keyboard's height as the part of the root view below the window's visible frame,
 * and keeps the last value measured.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

// A frame that knows how much of it the soft keyboard covers.
public class SizeNotifierFrameLayout extends FrameLayout {
    private final Rect rect = new Rect();
    private int keyboardHeight;

    public SizeNotifierFrameLayout(Context context) {
        super(context);
    }

    public int measureKeyboardHeight() {
        View rootView = getRootView();
        getWindowVisibleDisplayFrame(rect);
        // For example, a root 2000 px tall with a visible bottom at 1200 gives 800. A frame bottom
        // of 0 gives 0, and the result is never negative.
        keyboardHeight = rect.bottom == 0 ? 0 : Math.max(0, rootView.getHeight() - rect.bottom);
        return keyboardHeight;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    // Called after a layout: takes the keyboard height as it is now.
    public void notifyHeightChanged() {
        measureKeyboardHeight();
    }
}
