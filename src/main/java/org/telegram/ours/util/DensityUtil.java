/*
 * Converts dp to pixels, rounding to nearest: 10 dp at density 2.75 is 27.5, and adding 0.5
 * truncates to 28.
 */
package org.telegram.ours.util;

import android.content.Context;

public class DensityUtil {

    public static int dipToPixels(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
