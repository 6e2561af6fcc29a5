/*
 * Robolectric tests for the scheduled message polling flow and for the quick reply list adapter.
 * setUp logs in, adds Bob as a contact, opens the polling screen from the launcher drawer and
 * schedules a message to Bob through the friends fragment's enter view. The tests then advance the
 * main looper's clock and check three things together: the messages sent to Bob, the static task
 * map on LaunchActivity, and the rows of the running-task list. running() is the shared helper
 * that lays out that list so its rows can be read.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ours.okhttp.bean.model.QuickReplyModel;
import org.telegram.ours.ui.adapters.adapter.CommonWordsListAdapter;
import org.telegram.ours.ui.fragment.MPFriendsFragment;
import org.telegram.ours.util.SpUtils;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class MessagePollingEngineTest {
    /**
     * Bob's id is both the contact's user id and the dialog key looked up in mpTaskList, SpUtils
     * and the sent messages.
     */
    private static final long BOB = 2001;
    private MessagePollingActivity activity;

    @Before
    public void setUp() {
        TestApp.logIn();
        TestApp.contact(BOB, "Bob", "Lee");
        // These lists are static, so clearing them keeps a task left by one test out of the next.
        LaunchActivity.mpTaskList.clear();
        LaunchActivity.messagePollingDialogIdList.clear();
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Reset after the launcher is set up, so the wait below passes only once the polling
        // screen has loaded its own config.
        LaunchActivity.isReqMessageConfig = false;
        launcher.drawerLayoutAdapter.getItem(3).onClick();
        // The intent is the one the drawer click started, so the screen gets the same extras the
        // app would give it.
        activity = Robolectric.buildActivity(MessagePollingActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        TestApp.waitFor(() -> LaunchActivity.isReqMessageConfig);
        // Poll Bob every 30 s, two more times after the first send.
        MPFriendsFragment.adapter.getView(0, null, null).findViewById(R.id.add).performClick();
        MPFriendsFragment.chooseComplete.performClick();
        ShadowLooper.idleMainLooper();
        View enterView = MPFriendsFragment.enterView;
        ((Spinner) enterView.findViewById(R.id.choosePeriod)).setSelection(3);
        ShadowLooper.idleMainLooper();
        ((EditText) enterView.findViewById(R.id.messageEditText)).setText("Lunch?");
        ((EditText) enterView.findViewById(R.id.pollingFrequency)).setText("2");
        // The first message goes out on this click, so each test starts with one message already
        // sent.
        enterView.findViewById(R.id.sendButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Robolectric lays nothing out by itself, so the list has no child rows until it is measured
     * and laid out, here in a fixed 480 by 800 area. The method returns the tv_count text of each
     * row, one row per running task.
     */
    private List<String> running() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Idle first, so adapter changes posted by the engine reach the list before it is
        // measured.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_count)).getText().toString());
        }
        return rows;
    }

    @Test
    public void engineSendsEachPeriodUntilTheCountIsUsed() {
        assertEquals(Arrays.asList("Lunch?"), MessagesController.getInstance(0).getMessages(BOB));
        assertTrue(LaunchActivity.mpTaskList.containsKey(BOB));
        assertEquals(Arrays.asList("Left: 2 times"), running());

        // At 29 s only the first send exists; the 30th second brings the second send, which shows
        // the period is exactly 30 s and brings the count down from 2 to 1.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(1, MessagesController.getInstance(0).getMessages(BOB).size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, MessagesController.getInstance(0).getMessages(BOB).size());
        assertEquals(Arrays.asList("Left: 1 times"), running());

        // The third send at 60 s uses up the count, so the task leaves mpTaskList and its row
        // disappears.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Lunch?", "Lunch?", "Lunch?"), MessagesController.getInstance(0).getMessages(BOB));
        assertFalse(LaunchActivity.mpTaskList.containsKey(BOB));
        assertTrue(running().isEmpty());
        // A further 60 s sends nothing, so no timer outlives the finished task.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(3, MessagesController.getInstance(0).getMessages(BOB).size());
    }

    @Test
    public void secondTapOnStopEndsTheTask() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Called only to lay out the list, so that getChildAt(0) returns a row.
        running();
        list.getChildAt(0).findViewById(R.id.btnPolling).performClick();
        // The first tap only changes the button's label; idling 200 ms lets any delayed UI update
        // run before the label is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("Stop", ((TextView) list.getChildAt(0).findViewById(R.id.btnPolling)).getText().toString());

        // The second tap ends the task in three places: the static map, the saved task for this
        // dialog and user, and the list. Sixty seconds later there is still only the first
        // message.
        list.getChildAt(0).findViewById(R.id.btnPolling).performClick();
        assertFalse(LaunchActivity.mpTaskList.containsKey(BOB));
        assertNull(SpUtils.getMessagePollingTaskByDialogIdInSP(BOB, TestApp.SELF_ID));
        assertTrue(running().isEmpty());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(1, MessagesController.getInstance(0).getMessages(BOB).size());
    }

    @Test
    public void quickReplyRowsHandTheirPositionToTheListeners() {
        // The adapter is tested alone in a plain RecyclerView, apart from the polling screen.
        CommonWordsListAdapter adapter = new CommonWordsListAdapter(RuntimeEnvironment.getApplication());
        adapter.setQuickReplyModelList(Arrays.asList(new QuickReplyModel("On my way"), new QuickReplyModel("Call me")));
        // -1 fails the asserts if a listener is never called. AtomicInteger gives the method
        // references a mutable holder.
        AtomicInteger clicked = new AtomicInteger(-1);
        AtomicInteger deleted = new AtomicInteger(-1);
        AtomicInteger edited = new AtomicInteger(-1);
        adapter.setOnClickItem(clicked::set);
        adapter.setOnClickDeleteWord(deleted::set);
        adapter.setOnClickEditSend(edited::set);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row 1 is used so that the reported position can't be mistaken for the default 0.
        View row = list.getChildAt(1);

        assertEquals("Call me", ((TextView) row.findViewById(R.id.commonWord)).getText().toString());
        row.findViewById(R.id.commonWordItem).performClick();
        row.findViewById(R.id.deleteWord).performClick();
        row.findViewById(R.id.editSend).performClick();
        assertEquals(1, clicked.get());
        assertEquals(1, deleted.get());
        assertEquals(1, edited.get());
        // Clicking delete only reports the position; the rows stay in the adapter.
        assertEquals(2, adapter.getItemCount());
    }
}
