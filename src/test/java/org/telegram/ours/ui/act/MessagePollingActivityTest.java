/*
 * Tests the message polling screen, which sends a message a set number of times to chosen friends
 * or groups. It runs against contacts and groups seeded through TestApp. setUp registers contacts,
 * including the user's own account, a bot and id 777000, plus two groups, then builds a
 * LaunchActivity. open() clears the static polling config, taps drawer item 3 and waits until the
 * server config has been fetched. The fragments expose their adapters and key views as static
 * fields, which the helpers read directly. storeTask preloads tasks into the per-account polling
 * preferences to test the running tab and the task limit.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ours.okhttp.bean.model.MessagePollingModel;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.ui.fragment.MPFriendsFragment;
import org.telegram.ours.ui.fragment.MPGroupsFragment;
import org.telegram.ours.ui.fragment.MessagePollingFragment;
import org.telegram.ours.util.SpUtils;
import org.telegram.ours.web.ActServerWeb;
import org.telegram.ours.widget.LetterIndexView;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class MessagePollingActivityTest {
    private LaunchActivity launcher;

    @Before
    public void setUp() {
        TestApp.logIn();
        TestApp.contact(2001, "Bob", "Lee");
        TestApp.contact(2002, "Carol", "King");
        TestApp.contact(2003, "阿明", null);
        TestApp.contact(2004, "Zed", "Ray");
        TestApp.contact(2005, "Ann", "Bell");
        TestApp.contact(777000, "Service", "Notifications");
        // Bots, the user's own account and 777000 do not appear in the friends list checked below.
        TestApp.contact(2006, "Helper", "Bot").bot = true;
        TestApp.contact(TestApp.SELF_ID, "Alice", "Wong");
        TestApp.group(3001, "Family");
        TestApp.group(3002, "Book club");
        launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private MessagePollingActivity open() {
        // Clearing the static config and its fetched flag makes each open wait for a fresh fetch
        // instead of passing on values left by an earlier test.
        LaunchActivity.pollingPeriod.clear();
        LaunchActivity.isReqMessageConfig = false;
        launcher.drawerLayoutAdapter.getItem(3).onClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        MessagePollingActivity activity = Robolectric.buildActivity(MessagePollingActivity.class, intent).setup().get();
        TestApp.waitFor(() -> LaunchActivity.isReqMessageConfig);
        return activity;
    }

    private static List<String> friends() {
        List<String> rows = new ArrayList<>();
        // getView with no convertView inflates a fresh row each call, so the result reflects the
        // adapter data rather than a laid-out list.
        for (int i = 0; i < MPFriendsFragment.adapter.getCount(); i++) {
            View row = MPFriendsFragment.adapter.getView(i, null, null);
            TextView letter = row.findViewById(R.id.letter);
            // A row shows its section letter only when it is the first under that letter, giving
            // entries like A:name followed by plain names.
            rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" : "") + ((TextView) row.findViewById(R.id.name)).getText());
        }
        return rows;
    }

    private static void press(int position, int button) {
        // Clicks a button on a freshly inflated row; the row's listener changes the shared adapter
        // state, so later reads see the change.
        MPFriendsFragment.adapter.getView(position, null, null).findViewById(button).performClick();
    }

    @Test
    public void openShowsTheTabsAndTheServerLimits() {
        MessagePollingActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tab);
        assertEquals("My groups", tabs.getTabAt(0).getText().toString());
        assertEquals("My friends", tabs.getTabAt(1).getText().toString());
        assertEquals("Running", tabs.getTabAt(2).getText().toString());
        // The periods keep the server's order, so 30 comes last.
        assertEquals(Arrays.asList(60, 300, 3600, 30), LaunchActivity.pollingPeriod);
        // These limits show up later as the "At most 5 times" toast and the VIP dialog for more
        // than 3 tasks.
        assertEquals(5, LaunchActivity.pollingFrequencyLimit);
        assertEquals(3, LaunchActivity.maxMessagePollingNum);
        assertEquals(10, LaunchActivity.quickReplyNum);
    }

    @Test
    public void friendsTabListsContactsByLetterAndCountsTheChoice() {
        // A running task for 2002 keeps that contact out of the friends list, which then holds
        // four entries.
        storeTask(2002, true, "still running", 2);
        MessagePollingActivity activity = open();
        // The Chinese name is filed under A, ahead of the Latin A name, and each letter shows only
        // on the first row of its section.
        assertEquals(Arrays.asList("A:阿明", "Ann Bell", "B:Bob Lee", "Z:Zed Ray"), friends());

        TextView done = MPFriendsFragment.chooseComplete;
        // With nothing chosen, Done is not clickable and reads just Done.
        assertTrue(!done.isClickable());
        // Rows 2 and 3 are chosen, then one is removed, and the count in the Done label follows:
        // 2, then 1.
        press(2, R.id.add);
        press(3, R.id.add);
        assertEquals("Done 2", done.getText().toString());
        press(3, R.id.remove);
        assertEquals("Done 1", done.getText().toString());

        // Choose-all picks all four rows and shows the cancel button; removing one row brings the
        // choose-all button back and drops the count to 3.
        MPFriendsFragment.chooseAll.performClick();
        assertEquals("Done 4", done.getText().toString());
        assertEquals(View.VISIBLE, MPFriendsFragment.cancelChooseAll.getVisibility());
        press(0, R.id.remove);
        assertEquals("Done 3", done.getText().toString());
        assertEquals(View.VISIBLE, MPFriendsFragment.chooseAll.getVisibility());
        // Cancelling clears every choice, leaving plain Done.
        MPFriendsFragment.cancelChooseAll.performClick();
        assertEquals("Done", done.getText().toString());

        // A letter on the index jumps to its first friend.
        View page = activity.getSupportFragmentManager().getFragments().get(1).getView();
        LetterIndexView index = page.findViewById(R.id.letterView);
        long now = SystemClock.uptimeMillis();
        // A touch at 25.5/27 of the index height lands mid-slot on the letter the toast check
        // below confirms as Z.
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 25.5f / 27, 0));
        // While the finger is down, the activity's static isMovingLetter flag is set.
        assertTrue(MessagePollingActivity.isMovingLetter);
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, index.getHeight() * 25.5f / 27, 0));
        assertEquals("Z", ((TextView) page.findViewById(R.id.toast)).getText().toString());
        ListView list = page.findViewById(R.id.list);
        // Laying the list out 60 pixels tall makes it apply the pending selection, so the first
        // visible position is row 3, the only Z friend.
        list.layout(0, 0, list.getWidth(), 60);
        assertEquals(3, list.getFirstVisiblePosition());
    }

    private static void storeTask(long id, boolean isUser, String content, long frequency) {
        // Builds a task whose last-but-three argument is the remaining count the running tab shows
        // as Left, and stores it as JSON under own id followed by target id, the same key form the
        // groups test reads with getMessagePollingTaskByKey.
        MessagePollingModel model = new MessagePollingModel(id, 0, 0, 60, content, TestApp.SELF_ID, frequency, isUser, true, 0);
        // commit writes synchronously, unlike apply, so the activity opened next sees the task.
        MessagesController.getMessagePollingSettings(0).edit().putString(String.valueOf(TestApp.SELF_ID) + id, new Gson().toJson(model)).commit();
    }

    private static View enterView() {
        return MPFriendsFragment.enterView;
    }

    private static void fill(View enterView, String text, String count) {
        ((EditText) enterView.findViewById(R.id.messageEditText)).setText(text);
        ((EditText) enterView.findViewById(R.id.pollingFrequency)).setText(count);
        enterView.findViewById(R.id.sendButton).performClick();
    }

    @Test
    public void startPollingToFriends() {
        MessagePollingActivity activity = open();
        press(0, R.id.add);
        press(1, R.id.add);
        // Done opens the entry panel for the chosen targets.
        MPFriendsFragment.chooseComplete.performClick();
        assertEquals(View.VISIBLE, enterView().getVisibility());
        // Idling lets the panel fill its period spinner from the fetched config.
        ShadowLooper.idleMainLooper();
        Spinner periods = enterView().findViewById(R.id.choosePeriod);
        assertEquals(4, periods.getAdapter().getCount());
        assertEquals("30s", periods.getAdapter().getItem(3));
        MPFriendsFragment friendsTab = (MPFriendsFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // formatTimeS builds the text from hours, minutes and seconds and skips zero parts: 3660
        // gives 1Hour1Minute and 90 gives 1Minute30s.
        assertEquals("1Hour1Minute", friendsTab.formatTimeS(3660));
        assertEquals("1Minute30s", friendsTab.formatTimeS(90));
        // Index 1 is 300 seconds, which the stored tasks then carry as their intervalTime.
        periods.setSelection(1);
        ShadowLooper.idleMainLooper();

        // Empty text, a count of 0, and a count above the limit of 5 are each rejected with a
        // toast before anything is sent.
        fill(enterView(), "", "2");
        assertEquals("Type the message to send", TestApp.lastToast());
        fill(enterView(), "Weekly sale", "0");
        assertEquals("Enter how many times to send", TestApp.lastToast());
        fill(enterView(), "Weekly sale", "6");
        assertEquals("At most 5 times", TestApp.lastToast());

        // A valid entry sends the message once right away to each chosen friend, rows 0 and 1
        // being 2003 and 2005, and stores one task per friend with the chosen interval and count.
        fill(enterView(), "Weekly sale", "3");
        assertEquals("Sending started", TestApp.lastToast());
        assertEquals(Arrays.asList("Weekly sale"), MessagesController.getInstance(0).getMessages(2003));
        assertEquals(Arrays.asList("Weekly sale"), MessagesController.getInstance(0).getMessages(2005));
        List<MessagePollingModel> tasks = SpUtils.getCurrentUserAllMessagePollingTaskFromSP(TestApp.SELF_ID);
        assertEquals(2, tasks.size());
        assertEquals(300, tasks.get(0).intervalTime);
        assertEquals(3, tasks.get(0).frequency);
        // The start is reported to the backend once for the whole batch; t is 0 for friends,
        // against 1 in the groups test, and g equals the two targets here.
        TestApp.waitFor(() -> TestApp.backend().pollingReports(TestApp.SELF_ID).size() == 1);
        JsonObject report = TestApp.backend().pollingReports(TestApp.SELF_ID).get(0);
        assertEquals(0, report.get("t").getAsInt());
        assertEquals(2, report.get("g").getAsInt());
        assertEquals(2, MessagePollingFragment.adapter.getItemCount());
        // Friends that now have a running task leave the list, so only the other three remain.
        assertEquals(Arrays.asList("Bob Lee", "Carol King", "Zed Ray"), friends().stream().map(s -> s.replaceAll("^.:", "")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void startPollingToGroups() {
        // A group with an empty title still counts as a choosable row, giving three in all.
        TestApp.group(3003, "");
        open();
        for (int i = 0; i < MPGroupsFragment.adapter.getCount(); i++) {
            MPGroupsFragment.adapter.getView(i, null, null).findViewById(R.id.add).performClick();
        }
        assertEquals("Done 3", MPGroupsFragment.chooseComplete.getText().toString());
        MPGroupsFragment.chooseComplete.performClick();
        ShadowLooper.idleMainLooper();
        fill(MPGroupsFragment.enterView, "Meeting at 8", "2");
        // Group targets are addressed by negative dialog ids, while the stored task keeps the
        // positive id with isUser false.
        assertEquals(Arrays.asList("Meeting at 8"), MessagesController.getInstance(0).getMessages(-3001));
        assertEquals(Arrays.asList("Meeting at 8"), MessagesController.getInstance(0).getMessages(-3002));
        MessagePollingModel task = SpUtils.getMessagePollingTaskByKey(TestApp.SELF_ID + "3001");
        assertEquals(3001, task.dialog_id);
        assertTrue(!task.isUser);
        TestApp.waitFor(() -> TestApp.backend().pollingReports(TestApp.SELF_ID).size() == 1);
        assertEquals(1, TestApp.backend().pollingReports(TestApp.SELF_ID).get(0).get("t").getAsInt());
        // Every group now runs a task, so the groups list is empty.
        assertEquals(0, MPGroupsFragment.adapter.getCount());
    }

    private static List<String> running(MessagePollingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        // Forces a 480x800 size after idling, so rows are bound even if the view has not been
        // sized yet; each row reads as name|content|count.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + "|" + ((TextView) row.findViewById(R.id.content)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_count)).getText());
        }
        return rows;
    }

    @Test
    public void runningTabListsLiveTasks() {
        storeTask(2001, true, "Lunch?", 4);
        storeTask(3001, false, "Meeting", 2);
        // A task with no sends left is not listed as running.
        storeTask(2004, true, "finished", 0);
        MessagePollingActivity activity = open();
        assertEquals(Arrays.asList("Bob Lee|Lunch?|Left: 4 times", "Family|Meeting|Left: 2 times"), running(activity));

        // Under the Chinese locale the count text colors part of itself red from index 4; the
        // finally block restores US English for later tests.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            // notifyDataSetChanged makes the rows rebind under the new locale when running lays
            // them out.
            MessagePollingFragment.adapter.notifyDataSetChanged();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            running(activity);
            Spanned count = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText();
            ForegroundColorSpan[] red = count.getSpans(0, count.length(), ForegroundColorSpan.class);
            assertEquals(Color.parseColor("#FF0000"), red[0].getForegroundColor());
            assertEquals(4, count.getSpanStart(red[0]));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void overTheLimitOffersVip() {
        // Two stored tasks plus two newly chosen friends would exceed the limit of 3 running
        // tasks, so Done shows the VIP dialog instead of the entry panel.
        storeTask(2001, true, "one", 1);
        storeTask(2002, true, "two", 1);
        open();
        press(0, R.id.add);
        press(1, R.id.add);
        MPFriendsFragment.chooseComplete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Free accounts may run 3 polling tasks at a time. Become VIP for more.", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // The VIP button opens the VIP web page through the application context, and the entry
        // panel stays hidden.
        dialog.findViewById(R.id.vip).performClick();
        Intent web = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActServerWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(UrlConfig.URL_H5_VIP, web.getStringExtra("url"));
        assertEquals(View.GONE, enterView().getVisibility());
    }
}
