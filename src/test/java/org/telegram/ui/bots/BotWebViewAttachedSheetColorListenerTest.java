/*
 * Drives BotWebViewAttachedSheetColorListener through a plain ValueAnimator set to half way. The
 * test checks that it writes the progress into the shared ActionBarColorsAnimating and the blended
 * colors onto the sheet.
 */
package org.telegram.ui.bots;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BotWebViewAttachedSheetColorListenerTest {

    @Test
    public void frameAtHalfBlendsTheColors() {
        BotWebViewAttachedSheet sheet = new BotWebViewAttachedSheet();
        BotWebViewMenuContainer.ActionBarColorsAnimating animating = new BotWebViewMenuContainer.ActionBarColorsAnimating();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A null interpolator makes the animator linear, so fraction 0.5 yields the value 0.5.
        animator.setInterpolator(null);
        animator.addUpdateListener(new BotWebViewAttachedSheetColorListener(sheet,
                Color.BLACK, Color.WHITE, Color.rgb(200, 0, 100), Color.rgb(0, 200, 100), animating));

        animator.setCurrentFraction(0.5f);

        assertEquals(0.5f, animating.progress, 0.001f);
        // Black to white at 0.5 gives 127 per channel, since 255 × 0.5 = 127.5 is truncated.
        // (200,0,100) to (0,200,100) gives (100,100,100).
        assertEquals(Color.rgb(127, 127, 127), sheet.actionBarColor);
        assertEquals(Color.rgb(100, 100, 100), sheet.actionBarTextColor);
    }
}
