/*
 * Sets or clears a vendor status-bar bit on the activity's window attributes through reflection.
 * It reads the bit's value from a static field and changes an int flags field, both looked up by
 * name on WindowManager.LayoutParams.
 */
package org.telegram.ours.util;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class FlymeOSStatusBarFontUtils {

    /**
     * Asks Flyme OS for dark (or light) status bar icons. Returns false on systems without
     * Flyme's window flags.
     */
    public static boolean setStatusBarDarkFont(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag field is static, so it is read with a null instance.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only that bit changes; the other bits in the flags are kept.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // The changed attributes take effect only once they are set back on the window.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
