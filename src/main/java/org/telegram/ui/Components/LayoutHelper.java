/*
 * Builds FrameLayout parameters from dp sizes, passing the MATCH_PARENT and WRAP_CONTENT markers
 * through unchanged.
 */
package org.telegram.ui.Components;

import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

public class LayoutHelper {
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    private static int getSize(float size) {
        // Negative values are the two markers and are kept as they are, so -1 stays -1. Other
        // values are dp, so 42 becomes dp(42) pixels.
        return size < 0 ? (int) size : AndroidUtilities.dp(size);
    }

    // Sizes in dp, or MATCH_PARENT / WRAP_CONTENT.
    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }
}
