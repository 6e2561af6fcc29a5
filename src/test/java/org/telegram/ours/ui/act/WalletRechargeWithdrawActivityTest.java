/*
 * Covers recharge and withdrawal on WalletRechargeWithdrawActivity, opened from the launcher's
 * side menu entries. setUp deposits 10000 hundredths on chain 1, clears the two statics the
 * launcher fills and waits until they are fetched again, so the screen starts with a balance of
 * 100. The recharge test asks for an ERC20 address and compares it with what the backend returns.
 * The withdrawal test runs the form checks in order, then the password dialog, reading the balance
 * from the backend after each step. The last test destroys the screen while a withdrawal is in
 * flight.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class WalletRechargeWithdrawActivityTest {
    private LaunchActivity launcher;

    @Before
    public void setUp() {
        TestApp.logIn();
        TestApp.walletWithPassword("135790");
        TestApp.backend().deposit(TestApp.SELF_ID, 1, 10000);
        // Both statics outlive earlier tests, so they are reset here; the wait then passes only
        // once this launcher has set walletConfig and set TRC20Amount to 100.
        WalletRechargeWithdrawActivity.TRC20Amount = 0;
        LaunchActivity.walletConfig = null;
        launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestApp.waitFor(() -> LaunchActivity.walletConfig != null && WalletRechargeWithdrawActivity.TRC20Amount == 100);
    }

    // Opens the side menu entry: 1 recharge, 2 withdraw.
    private ActivityController<WalletRechargeWithdrawActivity> start(int entry) {
        launcher.drawerLayoutAdapter.getItem(entry).onClick();
        // The controller is returned rather than the activity so a test can drive the lifecycle
        // itself.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(WalletRechargeWithdrawActivity.class, intent).setup();
    }

    private WalletRechargeWithdrawActivity open(int entry) {
        return start(entry).get();
    }

    @Test
    public void rechargeShowsTheChainAddressWithItsQr() {
        WalletRechargeWithdrawActivity activity = open(1);
        // The address row stays hidden until an address has been fetched.
        assertEquals(View.GONE, activity.findViewById(R.id.rlAddress).getVisibility());
        // The placeholder image loads first.
        Request placeholder = (Request) activity.findViewById(R.id.rechargeCode).getTag();
        TestApp.waitFor(() -> placeholder.isComplete() || placeholder.isFailed());
        ((RadioButton) activity.findViewById(R.id.chooseErc)).setChecked(true);
        activity.findViewById(R.id.getRechargeAddress).performClick();
        TextView address = activity.findViewById(R.id.rechargeAddress);
        TestApp.waitFor(() -> activity.findViewById(R.id.rlAddress).getVisibility() == View.VISIBLE);

        // Asking the backend again for chain 2 returns the same address the screen shows, in the
        // 0x form followed by forty hex digits.
        String expected = TestApp.backend().call("wallet/recharge", chain(2)).getAsJsonObject("data").get("address").getAsString();
        assertEquals(expected, address.getText().toString());
        assertTrue(expected.matches("0x[0-9a-f]{40}"));
        assertTrue(((ImageView) activity.findViewById(R.id.rechargeCode)).getDrawable() != null);
        // cts shows the date with slashes and the time down to seconds.
        assertTrue(((TextView) activity.findViewById(R.id.cts)).getText().toString().matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        activity.findViewById(R.id.copyAddress).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((RadioButton) activity.findViewById(R.id.chooseTrc)).setChecked(true);
        assertEquals(View.GONE, activity.findViewById(R.id.rlAddress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlGetAddress).getVisibility());
    }

    /**
     * Builds the wallet/recharge request for the logged-in user and a chain number.
     */
    private static JsonObject chain(int chain) {
        JsonObject request = new JsonObject();
        request.addProperty("tgUid", String.valueOf(TestApp.SELF_ID));
        request.addProperty("chain", chain);
        return request;
    }

    private static void submit(WalletRechargeWithdrawActivity activity, String amount, String address) {
        ((EditText) activity.findViewById(R.id.withdrawAmount)).setText(amount);
        ((EditText) activity.findViewById(R.id.enterAddress)).setText(address);
        // Idling lets work posted by the text changes run before Done is clicked.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.completed).performClick();
    }

    @Test
    public void withdrawChecksTheFormThenTakesAmountAndFee() {
        WalletRechargeWithdrawActivity activity = open(2);
        // Balance 100, minimum 20, fee 1.5.
        activity.findViewById(R.id.all).performClick();
        // "All" fills in the balance minus the fee: 100 − 1.5 = 98.5.
        assertEquals("98.5", ((EditText) activity.findViewById(R.id.withdrawAmount)).getText().toString());

        submit(activity, "", "TXyz");
        assertEquals("Enter an amount", TestApp.lastToast());
        // Checks run in this order: empty amount, below the minimum of 20, amount plus fee over
        // the balance (99 + 1.5 > 100), then empty address. None of them opens the password dialog
        // or touches the balance.
        submit(activity, "19", "TXyz");
        assertEquals("The minimum withdrawal is 20.0USDT", TestApp.lastToast());
        submit(activity, "99", "TXyz");
        assertEquals("The balance does not cover the amount and the fee", TestApp.lastToast());
        submit(activity, "30", "");
        assertEquals("Enter a withdrawal address", TestApp.lastToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(10000, TestApp.backend().assets(TestApp.SELF_ID, 1), 0);

        submit(activity, "30", "TXyz");
        TestApp.typePaymentPassword("000000");
        TestApp.waitFor(() -> "Wrong payment password".equals(TestApp.lastToast()));
        assertEquals(10000, TestApp.backend().assets(TestApp.SELF_ID, 1), 0);

        submit(activity, "30", "TXyz");
        TestApp.typePaymentPassword("135790");
        TestApp.waitFor(activity::isFinishing);
        // The 30 and the 1.5 fee are taken in hundredths, 10000 − 3000 − 150 = 6850, and the
        // screen finishes and opens ChangeDetailsActivity.
        assertEquals(10000 - 3000 - 150, TestApp.backend().assets(TestApp.SELF_ID, 1), 0);
        assertEquals(ChangeDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAnswerAfterTheUserLeftIsDropped() throws InterruptedException {
        ActivityController<WalletRechargeWithdrawActivity> controller = start(2);
        submit(controller.get(), "30", "TXyz");
        TestApp.typePaymentPassword("135790");
        // The screen is destroyed right after the password is typed, while the withdrawal request
        // is still out.
        controller.pause().stop().destroy();
        TestApp.waitFor(() -> TestApp.backend().assets(TestApp.SELF_ID, 1) == 10000 - 3000 - 150);
        // The backend has already deducted the amount. The sleep and the looper drain let the late
        // answer reach the destroyed screen, and the test passes as long as handling it throws
        // nothing.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }
}
