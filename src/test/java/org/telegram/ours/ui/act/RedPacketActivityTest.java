/*
 * Robolectric tests for sending red packets from a chat and for picking a group member as the
 * recipient. setUp creates a logged-in user with two contacts, a group, a wallet with a payment
 * password and a deposit, then waits for the launcher to load walletConfig. Each test opens
 * RedPacketActivity through its static starter, types on the screen's own keypad, confirms, enters
 * the payment password, then reads the created packet back from the backend. The packet is found
 * by the rpid in the RedPacketModel posted on EventBus. The Sent subscriber is registered before
 * confirming and unregistered in finally, so it does not outlive the test.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.telegram.ours.okhttp.bean.model.RedPacketModel;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest {
    private static final long BOB = 2001;
    private static final long CAROL = 2002;
    private static final long GROUP = 3001;
    private LaunchActivity chat;

    /**
     * Keeps the last RedPacketModel posted on EventBus; if several are posted, the latest one
     * wins.
     */
    public static class Sent {
        public RedPacketModel model;

        @Subscribe
        public void onRedPacket(RedPacketModel model) {
            this.model = model;
        }
    }

    @Before
    public void setUp() {
        TestApp.logIn();
        TestApp.contact(BOB, "Bob", "Lee");
        TestApp.contact(CAROL, "Carol", "King");
        TestApp.group(GROUP, "Family");
        TestApp.walletWithPassword("135790");
        // The balance is kept in hundredths: the private test expects 5.5 to take 550 off these
        // 5000.
        TestApp.backend().deposit(TestApp.SELF_ID, 1, 5000);
        // Cleared so the wait below passes only after this launcher has loaded its own config.
        LaunchActivity.walletConfig = null;
        chat = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestApp.waitFor(() -> LaunchActivity.walletConfig != null);
    }

    /**
     * Builds a ChatFull for GROUP with one participant per id, in the order given.
     */
    private static TLRPC.ChatFull members(long... ids) {
        TLRPC.ChatFull full = new TLRPC.ChatFull();
        full.id = GROUP;
        full.participants = new TLRPC.ChatParticipants();
        for (long id : ids) {
            TLRPC.ChatParticipant participant = new TLRPC.ChatParticipant();
            participant.user_id = id;
            full.participants.participants.add(participant);
        }
        return full;
    }

    private RedPacketActivity open(long chatId, boolean isUser, TLRPC.ChatFull chatFull) {
        // -1 marks the screen as not ready. The test treats a value of 0 or more as the sign that
        // the screen has finished loading.
        WalletRechargeWithdrawActivity.TRC20Amount = -1;
        RedPacketActivity.goRedPacketActivity(chat, 0, chatId, isUser, chatFull);
        // The intent is the one goRedPacketActivity started on the chat activity.
        RedPacketActivity activity = Robolectric.buildActivity(RedPacketActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        TestApp.waitFor(() -> WalletRechargeWithdrawActivity.TRC20Amount >= 0);
        return activity;
    }

    // Focuses the field and presses the keys of the red packet keypad.
    private static void type(Activity activity, int field, int... keys) {
        // Robolectric tracks the activity's focused view only when told.
        shadowOf(activity).setCurrentFocus(activity.findViewById(field));
        activity.findViewById(field).requestFocus();
        for (int key : keys) {
            // Idling before each key lets the previous key's posted work finish first.
            ShadowLooper.idleMainLooper();
            activity.findViewById(key).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asks the backend for page 1 of the packet's detail and returns only its redpacket object.
     */
    private static JsonObject packet(String rpid) {
        JsonObject request = new JsonObject();
        request.addProperty("redPacketId", rpid);
        request.addProperty("page", 1);
        request.addProperty("pageSize", 20);
        return TestApp.backend().call("redpacket/detail", request).getAsJsonObject("data").getAsJsonObject("redpacket");
    }

    @Test
    public void privatePacketTakesTheAmountOff() {
        Sent sent = new Sent();
        EventBus.getDefault().register(sent);
        try {
            RedPacketActivity activity = open(BOB, true, null);
            type(activity, R.id.totalAmountView, R.id.five, R.id.zero);
            assertEquals("50", ((EditText) activity.findViewById(R.id.totalAmountView)).getText().toString());
            click(activity, R.id.confirm);
            // The amount of 50 is refused with a toast, and no payment dialog is opened.
            assertEquals("Insufficient balance", TestApp.lastToast());

            // Delete removes the 0 and leaves 5; point and five then make 5.5.
            type(activity, R.id.totalAmountView, R.id.delete, R.id.point, R.id.five);
            assertEquals("5.5", ((EditText) activity.findViewById(R.id.totalAmountView)).getText().toString());
            click(activity, R.id.confirm);
            assertEquals("5.5 USDT", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.transferAmount)).getText().toString());
            TestApp.typePaymentPassword("135790");
            TestApp.waitFor(activity::isFinishing);
            // Tolerance 0, so the balance must drop by exactly 550 hundredths.
            assertEquals(5000 - 550, TestApp.backend().assets(TestApp.SELF_ID, 1), 0);
            JsonObject packet = packet(sent.model.rpid);
            assertEquals("Best wishes", packet.get("note").getAsString());
            assertEquals(1, packet.get("type").getAsInt());
            assertEquals(BOB, packet.get("toTgUid").getAsLong());
            assertEquals(String.valueOf(TestApp.SELF_ID), sent.model.senderUserId);
        } finally {
            EventBus.getDefault().unregister(sent);
        }
    }

    private static void chooseType(RedPacketActivity activity, int typeId) {
        click(activity, R.id.chooseRedPacketType);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(typeId).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void groupPacketTypesAndLimits() {
        Sent sent = new Sent();
        EventBus.getDefault().register(sent);
        try {
            // The group screen gets the member list from the ChatFull passed in.
            RedPacketActivity activity = open(GROUP, false, members(TestApp.SELF_ID, BOB, CAROL));
            // Lucky by default: total and count.
            assertEquals(View.VISIBLE, shown(activity, R.id.TotalAmountLayout));
            assertEquals(View.VISIBLE, shown(activity, R.id.AmountLayout));
            assertEquals(View.GONE, shown(activity, R.id.SingleAmountLayout));

            chooseType(activity, R.id.normalRedPacket);
            assertEquals("Normal red packet", ((TextView) activity.findViewById(R.id.redPacketType)).getText().toString());
            assertEquals(View.VISIBLE, shown(activity, R.id.SingleAmountLayout));
            assertEquals(View.GONE, shown(activity, R.id.TotalAmountLayout));

            // A static limit, set here so the count of 1000 below goes over it.
            LaunchActivity.maxRedPacketUserNum = 100;
            type(activity, R.id.singleAmountView, R.id.one);
            type(activity, R.id.redPacketAmountView, R.id.one, R.id.zero, R.id.zero, R.id.zero);
            // The keypad groups thousands in the field's text.
            assertEquals("1,000", ((EditText) activity.findViewById(R.id.redPacketAmountView)).getText().toString());
            click(activity, R.id.confirm);
            assertEquals("At most 100 packets", TestApp.lastToast());

            // Four deletes clear 1,000 and three sets the count. Three packets of 1 each make 300
            // in the backend's hundredths.
            type(activity, R.id.redPacketAmountView, R.id.delete, R.id.delete, R.id.delete, R.id.delete, R.id.three);
            click(activity, R.id.confirm);
            TestApp.typePaymentPassword("135790");
            TestApp.waitFor(activity::isFinishing);
            JsonObject packet = packet(sent.model.rpid);
            assertEquals(3, packet.get("type").getAsInt());
            assertEquals(3, packet.get("size").getAsInt());
            assertEquals(300, packet.get("amount").getAsDouble(), 0);
            // For a group packet, the recipient name the backend stores is the group's title.
            assertEquals("Family", packet.get("toTgFirstName").getAsString());

            // Exclusive: the recipient comes from the member picker.
            RedPacketActivity exclusive = open(GROUP, false, members(TestApp.SELF_ID, BOB, CAROL));
            chooseType(exclusive, R.id.exclusiveRedPacket);
            assertEquals(View.VISIBLE, shown(exclusive, R.id.ToWhomLayout));
            type(exclusive, R.id.totalAmountView, R.id.two);
            // Confirm stays unclickable until a recipient is chosen.
            assertTrue(!exclusive.findViewById(R.id.confirm).isClickable());
            click(exclusive, R.id.chooseRecipient);
            Intent picker = shadowOf(exclusive).getNextStartedActivityForResult().intent;
            assertEquals(ChooseGroupMembersActivity.class.getName(), picker.getComponent().getClassName());
            // Hands back the result the picker would return; the screen shows the first and last
            // name with no space between them.
            shadowOf(exclusive).receiveResult(picker, ChooseGroupMembersActivity.RESULT_CODE, new Intent().putExtra("tgUid", CAROL));
            assertEquals("CarolKing", ((TextView) exclusive.findViewById(R.id.username)).getText().toString());
            click(exclusive, R.id.confirm);
            TestApp.typePaymentPassword("135790");
            TestApp.waitFor(exclusive::isFinishing);
            assertEquals(CAROL, packet(sent.model.rpid).get("toTgUid").getAsLong());
        } finally {
            EventBus.getDefault().unregister(sent);
        }
    }

    @Test
    public void memberPickerReturnsTheChosenUser() {
        TLRPC.User bob = TestApp.user(BOB, "Bob", "Lee", "15550002001");
        bob.status = new TLRPC.UserStatus();
        // An expiry 300 s in the future makes Bob show as online. Carol has no status set and
        // shows as seen long ago.
        bob.status.expires = (int) (System.currentTimeMillis() / 1000) + 300;
        ChooseGroupMembersActivity.goChooseMemberActivity(chat, (int) GROUP, 0, members(TestApp.SELF_ID, BOB, CAROL), 100);
        ChooseGroupMembersActivity picker = Robolectric.buildActivity(ChooseGroupMembersActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.memberList);
        ShadowLooper.idleMainLooper();
        // One row per participant, the user included, in the order the ChatFull lists them.
        assertEquals(3, list.getChildCount());
        assertEquals("Bob Lee", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("online", ((TextView) list.getChildAt(1).findViewById(R.id.online)).getText().toString());
        assertEquals("last seen a long time ago", ((TextView) list.getChildAt(2).findViewById(R.id.online)).getText().toString());

        // Selecting a row finishes the picker at once, with RESULT_CODE and the row's user id.
        list.getChildAt(2).findViewById(R.id.select).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(ChooseGroupMembersActivity.RESULT_CODE, shadowOf(picker).getResultCode());
        assertEquals(CAROL, shadowOf(picker).getResultIntent().getLongExtra("tgUid", 0));
    }
}
