package org.telegram.ui.bots;

import android.animation.ValueAnimator;

import androidx.core.graphics.ColorUtils;

public class BotWebViewAttachedSheet {
    public int actionBarColor;
    public int actionBarTextColor;

    // Blends the bar colour from first to second and the text colour from third to fourth by the animator's fraction.
    public static void applyActionBarColorsAnimation(BotWebViewAttachedSheet sheet, int fromColor, int toColor, int fromTextColor, int toTextColor, BotWebViewMenuContainer.ActionBarColorsAnimating colorsAnimating, ValueAnimator animator) {
        float progress = animator.getAnimatedFraction();
        colorsAnimating.progress = progress;
        sheet.actionBarColor = ColorUtils.blendARGB(fromColor, toColor, progress);
        sheet.actionBarTextColor = ColorUtils.blendARGB(fromTextColor, toTextColor, progress);
    }
}
