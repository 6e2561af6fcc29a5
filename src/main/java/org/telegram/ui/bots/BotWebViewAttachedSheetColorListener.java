/*
 * Bridges a ValueAnimator to the sheet's action bar color transition by forwarding each animation
 * frame to a static method on BotWebViewAttachedSheet, together with the start and end colors and
 * the colors-animating object captured at construction.
 */
package org.telegram.ui.bots;

import android.animation.ValueAnimator;

public final class BotWebViewAttachedSheetColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BotWebViewAttachedSheet sheet;
    /**
     * The from/to pairs are fixed for the listener's lifetime, so a new listener is needed for
     * each different transition.
     */
    public final int fromColor;
    public final int toColor;
    public final int fromTextColor;
    public final int toTextColor;
    public final BotWebViewMenuContainer.ActionBarColorsAnimating colorsAnimating;

    public BotWebViewAttachedSheetColorListener(BotWebViewAttachedSheet botWebViewAttachedSheet, int fromColor, int toColor, int fromTextColor, int toTextColor, BotWebViewMenuContainer.ActionBarColorsAnimating actionBarColorsAnimating) {
        this.sheet = botWebViewAttachedSheet;
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.fromTextColor = fromTextColor;
        this.toTextColor = toTextColor;
        this.colorsAnimating = actionBarColorsAnimating;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Passes the animator itself so the static method gets the current frame's state.
        BotWebViewAttachedSheet.applyActionBarColorsAnimation(this.sheet, this.fromColor, this.toColor, this.fromTextColor, this.toTextColor, this.colorsAnimating, valueAnimator);
    }
}
