/*
 * Exercises SpUtils' stores in shared preferences. Robolectric gives each test fresh preferences,
 * so no test sees another's data. Covered are message-polling tasks, invite-task schedules, a
 * queue of groups to delete, the app id and hash, seen red packets, and the VIP version and
 * first-run flag. Polling tasks are written straight into MessagesController's preference file, so
 * SpUtils' readers are tested apart from any writer of its own.
 */
package org.telegram.ours.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.telegram.messenger.MessagesController;
import org.telegram.ours.bean.AppId;
import org.telegram.ours.okhttp.bean.model.InviteIntoGroupSP;
import org.telegram.ours.okhttp.bean.model.MessagePollingModel;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores the task as Gson JSON under userId and dialogId joined with no separator, so user 7
     * with dialog 55 gives the key "755". The lookups below use that form.
     */
    private static void storeTask(long userId, long dialogId, long frequency) {
        MessagePollingModel model = new MessagePollingModel(dialogId, 100, 400, 30L, "hello " + dialogId, userId, frequency, true, true, 0);
        MessagesController.getMessagePollingSettings(0).edit().putString(String.valueOf(userId) + dialogId, new Gson().toJson(model)).commit();
    }

    @Test
    public void messagePollingTasks() {
        // Dialog 66 has frequency 0 and is expected to be left out of user 7's live list. User 8's
        // task belongs to another user.
        storeTask(7, 55, 2);
        storeTask(7, 66, 0);
        storeTask(8, 77, 3);

        assertEquals("hello 55", SpUtils.getMessagePollingTaskByKey("755").content);
        assertNull(SpUtils.getMessagePollingTaskByKey("999"));
        List<MessagePollingModel> live = SpUtils.getCurrentUserAllMessagePollingTaskFromSP(7);
        assertEquals(1, live.size());
        assertEquals(55, live.get(0).dialog_id);

        // A negative dialog id reaches the same task as its positive form. The frequency drops
        // from 2 to 1, and a finish time is recorded.
        SpUtils.decreaseMessagePollingFrequency(-55, 7);
        MessagePollingModel decreased = SpUtils.getMessagePollingTaskByKey("755");
        assertEquals(1, decreased.frequency);
        assertTrue(decreased.lastFinishTimeStamp > 0);
        // At frequency 0 the task counts as expired and drops out of the live list, but it stays
        // stored. That is why deleting 877 from the three tasks leaves two.
        SpUtils.decreaseMessagePollingFrequency(55, 7);
        assertTrue(SpUtils.getCurrentUserAllMessagePollingTaskFromSP(7).isEmpty());
        assertTrue(SpUtils.isExpireMessagePollingTask(55, 7));

        SpUtils.deleteMessagePollingTaskInSP(77, 8);
        assertNull(SpUtils.getMessagePollingTaskByKey("877"));
        assertEquals(2, SpUtils.getAllMessagePollingTaskFromSP().size());
    }

    @Test
    public void inviteTaskSchedules() {
        // Three invites under two task ids. Task t1 holds two invitees for user 7, and t2 holds
        // one for user 8.
        SpUtils.saveInviteTaskSchedule(Arrays.asList(
                new InviteIntoGroupSP("t1", 7, "Group", "501", "", false, 1000, 0),
                new InviteIntoGroupSP("t1", 7, "Group", "502", "", false, 1000, 0),
                new InviteIntoGroupSP("t2", 8, "Other", "503", "", false, 1000, 0)));

        assertEquals("503", SpUtils.getInviteTaskScheduleByID("t2").invitedTgUid);
        assertEquals(2, SpUtils.getInviteTaskScheduleByTgUid(7).size());
        assertTrue(SpUtils.getFailInviteTaskSchedule(7).isEmpty());

        // The call for 502 names task t2, not its own t1, and leaves 502 not done. User 7
        // therefore ends with one done and failed invite (501) and one pending invite (502).
        SpUtils.setResultInviteTaskSchedule("501", "USER_PRIVACY_RESTRICTED", "t1");
        SpUtils.setResultInviteTaskSchedule("502", "ignored", "t2");
        List<InviteIntoGroupSP> failed = SpUtils.getFailInviteTaskSchedule(7);
        assertEquals(1, failed.size());
        assertEquals("501", failed.get(0).invitedTgUid);
        assertEquals(1, SpUtils.getIsDoneInviteTaskSchedule(true, 7).size());
        assertEquals(1, SpUtils.getIsDoneInviteTaskSchedule(false, 7).size());

        // The time since the start is added to the total.
        long started = System.currentTimeMillis() - 5000;
        // Per the asserts, the last two arguments are a start 5 s ago and 1000 ms already counted,
        // so one update gives at least 1000 + 5000 = 6000.
        SpUtils.saveInviteTaskSchedule(Arrays.asList(new InviteIntoGroupSP("t3", 9, "Third", "504", "", false, started, 1000)));
        SpUtils.setTotalTimeCurrentInviteTaskSchedule("504");
        assertTrue(SpUtils.getInviteTaskScheduleByID("t3").totalTime >= 6000);
        // Updating all schedules adds the time since the start once more, giving at least 11000.
        // This holds only because the first update does not reset the start.
        SpUtils.setTotalTimeInviteTaskSchedule();
        assertTrue(SpUtils.getInviteTaskScheduleByID("t3").totalTime >= 11000);
    }

    @Test
    public void groupsToDeleteQueue() throws InterruptedException {
        // Each entry is keyed by the wall-clock millisecond it is pushed in.
        SpUtils.pushNeedDeleteGroup(300);
        // The sleeps keep the millisecond keys apart. Without them, two pushes could share a key,
        // and the count of 3 would fail.
        Thread.sleep(2);
        SpUtils.pushNeedDeleteGroup(400);
        Thread.sleep(2);
        SpUtils.pushNeedDeleteGroup(300);
        assertEquals(3, SpUtils.getAllNeedDeleteGroup().size());

        // Deleting 300 removes both of its entries, whatever their keys, leaving only 400.
        SpUtils.deleteGroupInSP(300);
        assertEquals(Arrays.asList(400L), SpUtils.getAllNeedDeleteGroup());
    }

    @Test
    public void appIdAndHash() {
        // Nothing is stored at first. A pair saved before setAppIdInSpUse is not returned as in
        // use. After it, saving the same pair again keeps the in-use mark, while a different pair
        // clears it and becomes the stored one.
        assertNull(SpUtils.getAppIdInSp(app));
        SpUtils.setAppIdInSp(app, 12345, "hash1");
        assertNull(SpUtils.getAppIdInSpUse(app));
        SpUtils.setAppIdInSpUse(app);
        SpUtils.setAppIdInSp(app, 12345, "hash1");
        AppId used = SpUtils.getAppIdInSpUse(app);
        assertEquals(12345, used.getAPP_ID());
        assertEquals("hash1", used.getAPP_HASH());

        SpUtils.setAppIdInSp(app, 999, "hash2");
        assertNull(SpUtils.getAppIdInSpUse(app));
        assertEquals(999, SpUtils.getAppIdInSp(app).getAPP_ID());
    }

    @Test
    public void redPacketsSeen() {
        // An id counts as not available once it has been set.
        assertFalse(SpUtils.isNotAvailableRedPacket("rp1"));
        SpUtils.setRedPacket("rp1");
        assertTrue(SpUtils.isNotAvailableRedPacket("rp1"));

        // Fills the store to exactly 1000 ids. A repeated id does not grow the store. The next new
        // id empties the store and is then added, leaving one entry.
        for (int i = 2; i <= 1000; i++) {
            SpUtils.setRedPacket("rp" + i);
        }
        assertEquals(1000, SpUtils.getAllRedPacket().size());
        SpUtils.setRedPacket("rp500");
        assertEquals(1000, SpUtils.getAllRedPacket().size());
        SpUtils.setRedPacket("rp1001");
        assertEquals(1, SpUtils.getAllRedPacket().size());
        assertTrue(SpUtils.isNotAvailableRedPacket("rp1001"));
    }

    @Test
    public void vipVersionAndFirstRun() {
        // The VIP version defaults to 0 before any set.
        assertEquals(0, SpUtils.getVipVer(app));
        SpUtils.setVipVer(app, 3);
        assertEquals(3, SpUtils.getVipVer(app));

        // Reading the flag does not clear it; only setNotFirstRunApp does.
        assertTrue(SpUtils.isFirstRunApp());
        assertTrue(SpUtils.isFirstRunApp());
        SpUtils.setNotFirstRunApp();
        assertFalse(SpUtils.isFirstRunApp());
    }
}
