/*
 * Covers the two uses of the mnemonic entry screen: thawing a frozen wallet, and restoring access
 * by setting a new password. Setup logs in, creates a wallet with a password, fetches its mnemonic
 * words from the backend as one comma-separated string, and waits for LaunchActivity to report
 * walletStatus 1. The OPERATION extra chooses the use, and confirm submits whatever is typed in
 * mnemonicInput.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class EnterMnemonicActivityTest {
    private String words;

    @Before
    public void setUp() {
        TestApp.logIn();
        TestApp.walletWithPassword("135790");
        // The words come back comma separated; the tests rejoin them with spaces, the way a user
        // would type them.
        words = TestApp.call("wallet/mnemonic").getAsJsonObject("data").get("words").getAsString();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        TestApp.waitFor(() -> LaunchActivity.walletStatus == 1);
    }

    private static EnterMnemonicActivity open(int operation) {
        return Robolectric.buildActivity(EnterMnemonicActivity.class, new Intent().putExtra("OPERATION", operation)).setup().get();
    }

    private static void enter(EnterMnemonicActivity activity, String typed) {
        ((EditText) activity.findViewById(R.id.mnemonicInput)).setText(typed);
        activity.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void rightWordsThawTheWallet() {
        JsonObject freeze = new JsonObject();
        freeze.addProperty("tgUid", String.valueOf(TestApp.SELF_ID));
        freeze.addProperty("paymentPassword", "135790");
        TestApp.backend().call("wallet/freeze", freeze);
        // The local status is set to match the freeze just made on the backend.
        LaunchActivity.walletStatus = 2;

        EnterMnemonicActivity activity = open(EnterMnemonicActivity.THAWWALLET);
        // Replacing the first word makes the phrase wrong; the screen toasts the error and the
        // backend status stays 2.
        enter(activity, words.replace(",", ", ").replaceFirst("^(\\w+)", "wrong"));
        TestApp.waitFor(() -> "The mnemonic words or their order are wrong".equals(TestApp.lastToast()));
        assertEquals(2, TestApp.backend().walletStatus(TestApp.SELF_ID));

        // With the right words separated by spaces, the screen finishes and both the local and the
        // backend status return to 1.
        enter(activity, words.replace(",", " "));
        TestApp.waitFor(activity::isFinishing);
        TestApp.waitFor(() -> LaunchActivity.walletStatus == 1);
        assertEquals(1, TestApp.backend().walletStatus(TestApp.SELF_ID));
    }

    @Test
    public void rightWordsRestoreToANewPassword() {
        EnterMnemonicActivity activity = open(EnterMnemonicActivity.RESTOREWALLET);
        enter(activity, words.replace(",", " "));
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterPasswordActivity.class.getName(), next.getComponent().getClassName());
        // FRAGMENT 0 opens the password screen in the set-password mode that the password test
        // also uses.
        assertEquals(0, next.getIntExtra("FRAGMENT", -1));
    }
}
