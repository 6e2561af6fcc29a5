/*
 * Walks through setting a payment password on the keypad screen: enter six digits, repeat them,
 * then complete. The launcher is built first, and the test waits for walletStatus 3, which a
 * logged-in account without a wallet password reaches here, before opening EnterPasswordActivity
 * with FRAGMENT 0. A mismatched repeat shows the wrong tip and keeps completed unclickable. A
 * matching repeat clears the tip, and completing sets status 1 both locally and on the backend.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class EnterPasswordActivityTest {

    // Presses the keys of the on-screen keypad.
    private static void press(EnterPasswordActivity activity, String digits) {
        ShadowLooper.idleMainLooper();
        ViewGroup keypad = activity.findViewById(R.id.passkey);
        for (char digit : digits.toCharArray()) {
            for (int row = 0; row < keypad.getChildCount(); row++) {
                ViewGroup line = (ViewGroup) keypad.getChildAt(row);
                for (int i = 0; i < line.getChildCount(); i++) {
                    if (((TextView) line.getChildAt(i)).getText().toString().equals(String.valueOf(digit))) {
                        line.getChildAt(i).performClick();
                    }
                }
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void passwordIsEnteredTwiceAndSetOnTheServer() {
        TestApp.logIn();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        TestApp.waitFor(() -> LaunchActivity.walletStatus == 3);
        EnterPasswordActivity activity = Robolectric.buildActivity(EnterPasswordActivity.class, new Intent().putExtra("FRAGMENT", 0)).setup().get();
        assertEquals("Enter a 6-digit payment password", ((TextView) activity.findViewById(R.id.tvSetPaymentPasswordTip)).getText().toString());

        press(activity, "246802");
        // After six digits the tip switches to the repeat prompt and the complete button stays
        // off.
        assertEquals("Enter the payment password again", ((TextView) activity.findViewById(R.id.tvSetPaymentPasswordTip)).getText().toString());
        assertFalse(activity.findViewById(R.id.completed).isClickable());
        // 246809 differs from 246802 in the last digit, so the wrong tip shows.
        press(activity, "246809");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wrongTip).getVisibility());
        assertFalse(activity.findViewById(R.id.completed).isClickable());

        // After a mismatch, the next six digits still count as a repeat, so matching the first
        // entry clears the tip and enables completion.
        press(activity, "246802");
        assertEquals(View.GONE, activity.findViewById(R.id.wrongTip).getVisibility());
        assertTrue(activity.findViewById(R.id.completed).isClickable());
        activity.findViewById(R.id.completed).performClick();
        TestApp.waitFor(activity::isFinishing);
        assertEquals(1, LaunchActivity.walletStatus);
        assertEquals(1, TestApp.backend().walletStatus(TestApp.SELF_ID));
        assertEquals("Set successfully", TestApp.lastToast());
    }
}
