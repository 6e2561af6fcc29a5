package org.telegram.ui.bots;

import android.animation.ValueAnimator;

/**
 * Captures the sheet, four colors and animation state once, so every frame of one animator reuses
 * them; the fields are final, so new colors need a new listener.
 */
public final class BotWebViewAttachedSheetColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BotWebViewAttachedSheet sheet;
    public final int firstColor;
    public final int secondColor;
    public final int thirdColor;
    public final int fourthColor;
    public final BotWebViewMenuContainer.ActionBarColorsAnimating colorsAnimating;

    public BotWebViewAttachedSheetColorListener(BotWebViewAttachedSheet botWebViewAttachedSheet, int firstColor, int secondColor, int thirdColor, int fourthColor, BotWebViewMenuContainer.ActionBarColorsAnimating actionBarColorsAnimating) {
        this.sheet = botWebViewAttachedSheet;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
        this.fourthColor = fourthColor;
        this.colorsAnimating = actionBarColorsAnimating;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each frame forwards identical captured arguments; only the animator's current progress
        // differs between calls.
        BotWebViewAttachedSheet.applyActionBarColorsAnimation(this.sheet, this.firstColor, this.secondColor, this.thirdColor, this.fourthColor, this.colorsAnimating, valueAnimator);
    }
}
