/*
 * Drives the sheet's action bar colours from a running animator. Each update stores the animator's
 * fraction in the shared progress holder and blends the bar and text colours linearly, channel by
 * channel in ARGB.
 */
package org.telegram.ui.bots;

import android.animation.ValueAnimator;

import androidx.core.graphics.ColorUtils;

public class BotWebViewAttachedSheet {
    public int actionBarColor;
    public int actionBarTextColor;

    // Blends the bar and text colours from their from- to their to-values by the animator's fraction.
    public static void applyActionBarColorsAnimation(BotWebViewAttachedSheet sheet, int fromColor, int toColor, int fromTextColor, int toTextColor, BotWebViewMenuContainer.ActionBarColorsAnimating colorsAnimating, ValueAnimator animator) {
        float progress = animator.getAnimatedFraction();
        colorsAnimating.progress = progress;
        // At fraction 0.5, blending 0xFF000000 with 0xFFFFFFFF gives 0xFF7F7F7F, since each
        // channel 127.5 is cut to 127. Fraction 0 keeps fromColor.
        sheet.actionBarColor = ColorUtils.blendARGB(fromColor, toColor, progress);
        sheet.actionBarTextColor = ColorUtils.blendARGB(fromTextColor, toTextColor, progress);
    }
}
