/*
 * Maps each key constant to a fixed colour by using it as an index into colors.
 */
package org.telegram.ui.ActionBar;

public class Theme {
    public static final int key_actionBarDefault = 0;
    public static final int key_actionBarDefaultIcon = 1;
    public static final int key_actionBarDefaultSelector = 2;
    public static final int key_actionBarActionModeDefaultIcon = 3;
    public static final int key_actionBarActionModeDefaultSelector = 4;
    public static final int key_actionBarDefaultSubmenuItemIcon = 5;
    public static final int key_divider = 6;
    public static final int key_windowBackgroundWhiteBlueText = 7;
    public static final int key_windowBackgroundWhiteGrayText = 8;

    /**
     * Entries must stay in key order, and a key outside 0 to 8 throws
     * ArrayIndexOutOfBoundsException; submenu icons and gray text share one value.
     */
    private static final int[] colors = {
            0xff527da3, // action bar
            0xffffffff, // action bar icons
            0xff406d94, // action bar selector
            0xff676a6f, // action mode icons
            0xfff0f0f0, // action mode selector
            0xff8a8a8a, // submenu icons
            0xffd9d9d9, // divider
            0xff3a8ccf, // blue text
            0xff8a8a8a, // gray text
    };

    public static int getColor(int key) {
        return colors[key];
    }
}
