/*
 * Exercises the shared activity base through a live ActServerWeb built under Robolectric after a
 * test login. It covers jumping to a hosted fragment, a two-button dialog, a snackbar toast, a
 * title bar built in code, and the keyboard margin workaround. Each test builds a fresh activity
 * with base(). Jump tests then follow the next started intent into an ActCommon, so the hosted
 * fragment and title bar can be inspected. Dialog and toast tests read the latest shown instance
 * from Robolectric's shadow registries, and the keyboard test fires global-layout callbacks by
 * hand against a faked visible frame.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import org.telegram.messenger.R;
import org.telegram.ours.manager.AndroidBug5497Workaround;
import org.telegram.ours.web.ActServerWeb;
import org.telegram.ours.widget.TitleBar;
import org.telegram.ours.widget.snackbar.SnackbarManager;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class ActBaseTest {

    // Stands for a caller's fragment.
    public static class SampleFragment extends FragBase {
    }

    /**
     * Logs in first so the activity's setup sees a signed-in session, then creates, starts and
     * resumes an ActServerWeb with a title and a blank URL; that activity is the ActBase every
     * test works on.
     */
    private ActBase base() {
        TestApp.logIn();
        return Robolectric.buildActivity(ActServerWeb.class, new Intent().putExtra("title", "Page").putExtra("url", "about:blank")).setup().get();
    }

    /**
     * Takes the intent that from last started and builds an ActCommon out of it;
     * getNextStartedActivity removes the intent from the shadow's queue, so each jump is followed
     * once and in order.
     */
    private static ActCommon follow(ActBase from) {
        return Robolectric.buildActivity(ActCommon.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void jumpActivityHostsTheFragmentWithTitleAndArguments() {
        ActBase from = base();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", "A17");
        // With a title and a bundle, the hosted fragment must receive the bundle as its arguments
        // and the title bar must show the title.
        from.jumpActivity(SampleFragment.class, "Details", bundle);
        ActCommon common = follow(from);

        SampleFragment fragment = (SampleFragment) common.getSupportFragmentManager().findFragmentById(R.id.common_content);
        assertEquals("A17", fragment.getArguments().getString("orderId"));
        assertEquals("Details", ((TextView) common.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, common.findViewById(R.id.titlebar).getVisibility());

        // Without a title, the same jump hides the title bar altogether.
        from.jumpActivity(SampleFragment.class);
        assertEquals(View.GONE, follow(from).findViewById(R.id.titlebar).getVisibility());
    }

    @Test
    public void dialogRunsTheListenerOnTheRightButtonOnly() {
        ActBase from = base();
        AtomicInteger confirmed = new AtomicInteger();
        // The left label goes to btn_neg and the right label to btn_pos; only the right button is
        // given the listener.
        from.showDialogClean(from, "Delete", "Delete this message?", "Cancel", "OK", v -> confirmed.incrementAndGet());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete this message?", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        // Cancel closes the dialog without running the listener, so the counter stays at zero.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertEquals(0, confirmed.get());
        assertTrue(!dialog.isShowing());

        from.showDialogClean(from, "Delete", "Delete this message?", "Cancel", "OK", v -> confirmed.incrementAndGet());
        // A second dialog is shown because the first was dismissed; the latest dialog is now this
        // one, and its right button runs the listener exactly once.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(1, confirmed.get());
    }

    @Test
    public void titleBarBuiltInCodeTakesItsTitle() {
        // A TitleBar made directly from a context, not inflated from a layout, must still contain
        // the tv_title view that setTitle fills.
        TitleBar bar = new TitleBar(base());
        bar.setTitle("Wallet");
        assertEquals("Wallet", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void toastShowsTheText() {
        ActBase from = base();
        from.showToast("Saved", true);
        assertEquals("Saved", SnackbarManager.getCurrentSnackbar().getText());
        assertTrue(SnackbarManager.getCurrentSnackbar().isShowing());
        // Moving the main looper on by three seconds lets the snackbar time out by itself, so its
        // display time is under three seconds.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!SnackbarManager.getCurrentSnackbar().isShowing());
    }

    @Test
    public void keyboardTakesTheBottomMarginWhenItCoversAQuarter() {
        ActBase from = base();
        // A one-element array lets the anonymous layout read a value the test changes later; the
        // bottom of the reported visible frame marks where the keyboard begins.
        int[] visibleBottom = {2000};
        RelativeLayout layout = new RelativeLayout(from) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, 1000, visibleBottom[0]);
            }
        };
        FrameLayout parent = new FrameLayout(from);
        parent.addView(layout, new FrameLayout.LayoutParams(1000, 2000));
        // Hooks the workaround to the layout; on each global layout it rewrites the bottom margin
        // of the FrameLayout params the layout already holds.
        AndroidBug5497Workaround.assistActivity(layout);
        // Laid out at the full 2000 height first, so the workaround records the uncovered height
        // before any keyboard shows.
        layout.layout(0, 0, 1000, 2000);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();

        // The keyboard now covers 2000 - 1200 = 800 pixels, more than a quarter of 2000, so the
        // margin becomes 800.
        visibleBottom[0] = 1200;
        layout.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(800, params.bottomMargin);

        // The parent now lays the view out above the margin; a suggestion bar raises the keyboard a little.
        layout.layout(0, 0, 1000, 1200);
        // The margin is still measured from the full height: 2000 - 1100 = 900, not 1200 - 1100 =
        // 100.
        visibleBottom[0] = 1100;
        layout.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(900, params.bottomMargin);

        // Only 400 pixels, a fifth of 2000, are covered now; that is under a quarter, so the
        // margin drops back to 0.
        visibleBottom[0] = 1600;
        layout.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, params.bottomMargin);
        // The same params object is changed in place rather than replaced.
        assertSame(params, layout.getLayoutParams());
    }
}
