/*
 * Drives the transfer flow end to end under Robolectric against the TestApp backend. setUp logs
 * in, adds BOB as a contact, gives the wallet a payment password and a balance, then starts the
 * launcher and waits until it has fetched the wallet limits. open() launches TransferActivity from
 * that launcher the way a chat does, and press() clicks keypad keys with the main looper drained
 * around each click. The backend counts money in hundredths, so a deposit of 50000 shows as a
 * balance of 500. The detail test reads one order back through TransferDetailActivity from both
 * the sender's and the recipient's account.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ours.okhttp.bean.model.TransferModel;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    /**
     * User id of the recipient, used for the contact, the transfer target and the backend account
     * checked after the transfer.
     */
    private static final long BOB = 2001;
    private LaunchActivity chat;

    /**
     * EventBus subscriber that keeps the last TransferModel posted, so a test can check what the
     * screen announced after a successful transfer.
     */
    public static class Received {
        public TransferModel model;

        @Subscribe
        public void onTransfer(TransferModel model) {
            this.model = model;
        }
    }

    @Before
    public void setUp() {
        TestApp.logIn();
        TestApp.contact(BOB, "Bob", "Lee");
        TestApp.walletWithPassword("135790");
        TestApp.backend().deposit(TestApp.SELF_ID, 1, 50000);
        // The field is static and outlives earlier tests, so clearing it makes the wait below pass
        // only after this launcher has fetched the config again.
        LaunchActivity.walletConfig = null;
        // The chat screen the transfer starts from; the launcher plays it and fetches the limits.
        chat = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestApp.waitFor(() -> LaunchActivity.walletConfig != null);
    }

    private TransferActivity open() {
        // goTransfer starts the screen for a result from the chat, so the intent is taken from the
        // next activity started for result and replayed into a fresh TransferActivity.
        TransferActivity.goTransfer(chat, 0, BOB);
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        // The amount field gets its hint once the screen has loaded, so tests wait for it before
        // typing.
        TestApp.waitFor(() -> ((EditText) activity.findViewById(R.id.enterTransferAmount)).getHint() != null);
        return activity;
    }

    private static void press(TransferActivity activity, int... ids) {
        for (int id : ids) {
            // Draining the looper before each click lets work posted by the previous click run
            // first, and the final drain settles the last click.
            ShadowLooper.idleMainLooper();
            activity.findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static String amount(TransferActivity activity) {
        return ((EditText) activity.findViewById(R.id.enterTransferAmount)).getText().toString();
    }

    @Test
    public void keypadTypesAnAmount() {
        TransferActivity activity = open();
        // Typing 0 then the point gives "0."; in the next step the third 5 is dropped because the
        // amount keeps two decimals, giving "0.55".
        press(activity, R.id.number0, R.id.point);
        assertEquals("0.", amount(activity));
        press(activity, R.id.number5, R.id.number5, R.id.number5);
        assertEquals("0.55", amount(activity));
        // A long press on delete clears the whole amount, so the next digits start fresh and are
        // grouped by thousands: 12345 shows as "12,345". A single delete then removes the last
        // digit, leaving "1,234".
        activity.findViewById(R.id.delete).performLongClick();
        press(activity, R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5);
        assertEquals("12,345", amount(activity));
        press(activity, R.id.delete);
        assertEquals("1,234", amount(activity));
    }

    @Test
    public void remarkIsAddedAndModified() {
        TransferActivity activity = open();
        press(activity, R.id.addTransferRemark);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.remark)).setText("  rent  ");
        dialog.findViewById(R.id.remarkConfirm).performClick();
        assertEquals("rent", ((TextView) activity.findViewById(R.id.transferRemark)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.addTransferRemark).getVisibility());

        press(activity, R.id.modifyRemark);
        Dialog modify = ShadowDialog.getLatestDialog();
        // The modify dialog opens prefilled with the current remark.
        assertEquals("rent", ((EditText) modify.findViewById(R.id.remark)).getText().toString());
        ((EditText) modify.findViewById(R.id.remark)).setText("rent for May");
        modify.findViewById(R.id.remarkConfirm).performClick();
        assertEquals("rent for May", ((TextView) activity.findViewById(R.id.transferRemark)).getText().toString());
    }

    @Test
    public void doneChecksBalanceMaximumAndMinimumThenTransfers() {
        Received received = new Received();
        EventBus.getDefault().register(received);
        try {
            // Balance 500, limits 1 to 10000.
            TransferActivity activity = open();
            // 600 is above the balance of 500, so the balance check fails here.
            press(activity, R.id.number6, R.id.number0, R.id.number0, R.id.completed);
            assertEquals("Insufficient balance", TestApp.lastToast());
            // Lowering the static maximum to 100 makes 120 fail the maximum check while still
            // fitting the balance; the maximum is restored to 10000 before the next step.
            LaunchActivity.maxTransferAmount = 100;
            activity.findViewById(R.id.delete).performLongClick();
            press(activity, R.id.number1, R.id.number2, R.id.number0, R.id.completed);
            assertEquals("The most you can transfer is 100 USDT", TestApp.lastToast());
            LaunchActivity.maxTransferAmount = 10000;
            activity.findViewById(R.id.delete).performLongClick();
            // Point then 5 gives 0.5, below the minimum of 1; none of the three failures opens the
            // password dialog.
            press(activity, R.id.point, R.id.number5, R.id.completed);
            assertEquals("The least you can transfer is 1 USDT", TestApp.lastToast());
            assertNull(ShadowDialog.getLatestDialog());

            activity.findViewById(R.id.delete).performLongClick();
            press(activity, R.id.number1, R.id.number2, R.id.number0, R.id.completed);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog joins the first and last name without a space and shows the amount
            // without decimals.
            assertEquals("To BobLee", ((TextView) dialog.findViewById(R.id.transferTarget)).getText().toString());
            assertEquals("120 USDT", ((TextView) dialog.findViewById(R.id.transferAmount)).getText().toString());
            TestApp.typePaymentPassword("000000");
            // A wrong password only shows a toast: the 50000 balance is unchanged and the screen
            // stays open, so Done can be pressed again.
            TestApp.waitFor(() -> "Wrong payment password".equals(TestApp.lastToast()));
            assertEquals(50000, TestApp.backend().assets(TestApp.SELF_ID, 1), 0);

            press(activity, R.id.completed);
            TestApp.typePaymentPassword("135790");
            TestApp.waitFor(activity::isFinishing);
            // 120 is 12000 hundredths; it is taken from 50000, leaving 38000, and credited to BOB.
            assertEquals(38000, TestApp.backend().assets(TestApp.SELF_ID, 1), 0);
            assertEquals(12000, TestApp.backend().assets(BOB, 1), 0);
            assertEquals("120", received.model.amount);
            assertEquals(String.valueOf(BOB), received.model.recipientId);
            // No remark was entered, so the order is stored with the default note "Transfer".
            assertEquals("Transfer", TestApp.backend().call("transfer/detail", order(received.model.orderId)).getAsJsonObject("data").get("note").getAsString());
        } finally {
            // The default EventBus is shared by all tests, so the subscriber is removed even when
            // an assert fails.
            EventBus.getDefault().unregister(received);
        }
    }

    /**
     * Builds the request body that transfer/detail takes, holding only the order id.
     */
    static JsonObject order(String orderId) {
        JsonObject request = new JsonObject();
        request.addProperty("orderId", orderId);
        return request;
    }

    private static TransferDetailActivity detail(String orderId) {
        TransferDetailActivity activity = Robolectric.buildActivity(TransferDetailActivity.class, new Intent().putExtra("currentAccount", 0).putExtra("orderId", orderId)).setup().get();
        // The status text is filled once the detail has loaded, so a non-empty status marks the
        // screen as ready.
        TestApp.waitFor(() -> ((TextView) activity.findViewById(R.id.transferStatus)).getText().length() > 0);
        return activity;
    }

    private static String text(TransferDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowEachSide() {
        JsonObject send = new JsonObject();
        send.addProperty("tgUid", String.valueOf(TestApp.SELF_ID));
        send.addProperty("paymentPassword", "135790");
        // The order is created directly on the backend on chain 2, which the detail screen names
        // ERC20. The 1234 hundredths show as 12.34, and the deposit on chain 2 below funds them.
        send.addProperty("chain", 2);
        send.addProperty("amount", 1234);
        send.addProperty("toTgUid", String.valueOf(BOB));
        send.addProperty("note", "lunch");
        TestApp.backend().deposit(TestApp.SELF_ID, 2, 5000);
        String orderId = TestApp.backend().call("transfer/send", send).getAsJsonObject("data").get("orderId").getAsString();

        TransferDetailActivity sender = detail(orderId);
        // Seen by the sender, the target is the recipient and the amount carries a minus sign.
        assertEquals("BobLee", text(sender, R.id.transferTarget));
        assertEquals("-12.34 USDT", text(sender, R.id.transferAmount));
        assertEquals("ERC20", text(sender, R.id.transferLink));
        assertEquals("lunch", text(sender, R.id.transferRemark));
        assertEquals(orderId, text(sender, R.id.orderId));
        assertTrue(text(sender, R.id.createTime).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // Making BOB the current user and registering the sender's user lets the same order be
        // opened from the recipient's side, where the target is the sender and the sign is plus.
        UserConfig.getInstance(0).setCurrentUser(TestApp.user(BOB, "Bob", "Lee", "15550002001"));
        TestApp.user(TestApp.SELF_ID, "Alice", "Wong", "8613800000001");
        TransferDetailActivity recipient = detail(orderId);
        assertEquals("AliceWong", text(recipient, R.id.transferTarget));
        assertEquals("+12.34 USDT", text(recipient, R.id.transferAmount));

        // An order id the backend does not know produces the abnormal status in red.
        TransferDetailActivity unknown = detail("nope");
        assertEquals("Abnormal transfer", text(unknown, R.id.transferStatus));
        assertEquals(Color.parseColor("#d32f2f"), ((TextView) unknown.findViewById(R.id.transferStatus)).getCurrentTextColor());
    }
}
