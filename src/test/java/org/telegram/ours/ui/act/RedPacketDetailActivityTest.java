/*
 * Robolectric tests for the red packet detail screen. setUp creates, through the backend, a
 * 25-share group packet from the logged-in user, and 22 users take shares, so the receiver list
 * spans two pages of 20. start() opens the screen as the chat would; open() also waits until the
 * receiver list has rows. pull() drives the refresh layout with raw touch events to load more or
 * to reload. The tests cover paging, asking again after a failed request, a sender the app has no
 * name for, and what a receiver sees.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class RedPacketDetailActivityTest {
    private String rpid;
    /**
     * The value takeShare returns for Bob; the receiver test divides it by 100 for display.
     */
    private double bobShare;

    @Before
    public void setUp() {
        TestApp.logIn();
        TestApp.walletWithPassword("135790");
        TestApp.backend().deposit(TestApp.SELF_ID, 1, 100000);
        rpid = TestApp.backend().call("redpacket/group", packet(TestApp.SELF_ID)).getAsJsonObject("data").get("rpid").getAsString();
        bobShare = TestApp.backend().takeShare(rpid, 2001, "Bob", "Lee");
        // Ids 2002 to 2022 add 21 guests to Bob, so 22 of the 25 shares are taken.
        for (int i = 2; i <= 22; i++) {
            TestApp.backend().takeShare(rpid, 2000 + i, "Guest", String.valueOf(i));
        }
    }

    // A group packet of 25 shares, 25 USDT in all, from this sender.
    private static JsonObject packet(long from) {
        JsonObject send = new JsonObject();
        send.addProperty("tgUid", String.valueOf(from));
        send.addProperty("paymentPassword", "135790");
        send.addProperty("chain", 1);
        send.addProperty("type", 3);
        send.addProperty("size", 25);
        send.addProperty("amount", 2500);
        send.addProperty("note", "Happy new year");
        return send;
    }

    private static RedPacketDetailActivity start(String rpid) {
        // The chat screen the packet is opened from.
        LaunchActivity chat = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        RedPacketDetailActivity.goRedPacketDetailActivity(chat, rpid, 0);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(RedPacketDetailActivity.class, intent).setup().get();
    }

    private static RedPacketDetailActivity open(String rpid) {
        RedPacketDetailActivity activity = start(rpid);
        TestApp.waitFor(() -> count(activity) > 0);
        return activity;
    }

    /**
     * Counts 0 until the screen has set an adapter.
     */
    private static int count(RedPacketDetailActivity activity) {
        RecyclerView list = activity.findViewById(R.id.receiverListView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    // Always false, so a wait can pull until what it waits for is there.
    private static boolean pull(View layout, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        // All three events share one down time. Moving from a larger y to a smaller one swipes up
        // (load more); the reverse pulls down (reload).
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        return false;
    }

    @Test
    public void senderSeesTheSharesPageByPage() {
        RedPacketDetailActivity activity = open(rpid);
        assertEquals("Red packet from AliceWong", ((TextView) activity.findViewById(R.id.senderView)).getText().toString());
        assertEquals("Happy new year", ((TextView) activity.findViewById(R.id.bless)).getText().toString());
        // 22 shares of 1.0 each make 22.0 of the 25.0 in the packet.
        assertEquals("22/25 taken, 22.0/25.0 USDT", ((TextView) activity.findViewById(R.id.redPacketProgress)).getText().toString());
        assertEquals(20, count(activity));
        RecyclerView list = activity.findViewById(R.id.receiverListView);
        ShadowLooper.idleMainLooper();
        assertEquals("Bob Lee", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("1.0USDT", ((TextView) list.getChildAt(0).findViewById(R.id.amount)).getText().toString());

        // Load more at the bottom of the list fetches the next page.
        list.scrollToPosition(19);
        ShadowLooper.idleMainLooper();
        View refresh = activity.findViewById(R.id.refreshLayout);
        pull(refresh, 300, 20);
        // The second page adds the other 2 shares, making 22.
        TestApp.waitFor(() -> count(activity) == 22);

        // Pulling down at the top reloads from the first page.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // A new share is taken before the reload; the count drops back to 20, which shows the list
        // is replaced by the first page, not appended to.
        TestApp.backend().takeShare(rpid, 2023, "Guest", "23");
        pull(refresh, 20, 300);
        TestApp.waitFor(() -> count(activity) == 20);
    }

    @Test
    public void failedPagesAreAskedForAgain() {
        // The first page fails: a pull builds the screen.
        TestApp.backend().failNext(UrlConfig.GET_RED_PACKET_DETAIL);
        RedPacketDetailActivity activity = start(rpid);
        View refresh = activity.findViewById(R.id.refreshLayout);
        // Each time the list does not yet hold 20, pull runs another pull-down; pull returns
        // false, so the wait keeps going until the page arrives.
        TestApp.waitFor(() -> count(activity) == 20 || pull(refresh, 20, 300));
        assertEquals("22/25 taken, 22.0/25.0 USDT", ((TextView) activity.findViewById(R.id.redPacketProgress)).getText().toString());

        // A load-more fails: its spinner stops, and the next one asks for the same page.
        RecyclerView list = activity.findViewById(R.id.receiverListView);
        list.scrollToPosition(19);
        ShadowLooper.idleMainLooper();
        TestApp.backend().failNext(UrlConfig.GET_RED_PACKET_DETAIL);
        // The failed load-more is retried by further swipes until both remaining shares arrive.
        TestApp.waitFor(() -> count(activity) == 22 || pull(refresh, 300, 20));
    }

    @Test
    public void aPacketFromSomeoneNotInTheCacheShows() {
        // User 3003 gets a wallet and funds through the backend only, never through TestApp.user,
        // so the screen has no name to show after "from".
        JsonObject wallet = new JsonObject();
        wallet.addProperty("tgUid", "3003");
        wallet.addProperty("password", "135790");
        TestApp.backend().call("wallet/password", wallet);
        TestApp.backend().deposit(3003, 1, 100000);
        String fromStranger = TestApp.backend().call("redpacket/group", packet(3003)).getAsJsonObject("data").get("rpid").getAsString();
        TestApp.backend().takeShare(fromStranger, 2001, "Bob", "Lee");
        RedPacketDetailActivity activity = open(fromStranger);
        assertEquals("Red packet from ", ((TextView) activity.findViewById(R.id.senderView)).getText().toString());
        assertEquals(1, count(activity));
    }

    @Test
    public void receiverSeesTheirShareAndOpensTheWallet() {
        // Bob becomes the current user, so the screen shows the share he took.
        UserConfig.getInstance(0).setCurrentUser(TestApp.user(2001, "Bob", "Lee", "15550002001"));
        TestApp.user(TestApp.SELF_ID, "Alice", "Wong", "8613800000001");
        RedPacketDetailActivity activity = open(rpid);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.redPacketAmountLayout).getVisibility());
        // The share is shown divided by 100, followed by " USDT".
        assertEquals(bobShare / 100 + " USDT", ((TextView) activity.findViewById(R.id.redPacketAmountLayout).findViewById(R.id.amount)).getText().toString());
        activity.findViewById(R.id.redPacketAmountLayout).findViewById(R.id.intoWallet).performClick();
        assertEquals(ChangeDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
