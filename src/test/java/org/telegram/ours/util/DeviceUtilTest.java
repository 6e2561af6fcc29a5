/*
 * Checks DeviceUtil under Robolectric, with ANDROID_ID set through the shadowed Settings.Secure
 * before the first DeviceUtil call. The device id is expected to be 40 upper-case hex digits and
 * to be stored on first use, so later changes to ANDROID_ID no longer reach it. An all-zero
 * ANDROID_ID is expected to be replaced by a substitute that SpUtils keeps. showToastMessage must
 * work both on the main thread and from a worker thread.
 */
package org.telegram.ours.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.telegram.messenger.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsAStoredSha1() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = DeviceUtil.getDeviceId(app);
        String str = DeviceUtil.getDeviceIdStr(app);
        assertTrue(id, id.matches("[0-9A-F]{40}"));
        // Only the tail of the id string is pinned down: ';' and then the ANDROID_ID twice around
        // a '|'.
        assertTrue(str, str.endsWith(";9774d56d682e549c|9774d56d682e549c"));

        // Changing ANDROID_ID after the first read must change neither value, which shows that
        // both are read back from storage and not recomputed.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1234abcd1234abcd");
        assertEquals(id, DeviceUtil.getDeviceId(app));
        assertEquals(str, DeviceUtil.getDeviceIdStr(app));
    }

    @Test
    public void zeroAndroidIdIsReplacedByTheStoredSubstitute() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000000");
        String str = DeviceUtil.getDeviceIdStr(app);
        String substitute = SpUtils.getTmpAndroidId(app);
        // Expected shape: 'bcd_', ten digits, '_', then 36 lower-case hex digits and dashes.
        assertTrue(substitute, substitute.matches("bcd_\\d{10}_[0-9a-f-]{36}"));
        assertTrue(str, str.endsWith(";" + substitute + "|" + substitute));
        // getDeviceIdStrNew carries the same substitute as its second '|'-separated field.
        assertEquals(substitute, DeviceUtil.getDeviceIdStrNew(app).split("\\|")[1]);
    }

    @Test
    public void toastShowsTheText() throws InterruptedException {
        DeviceUtil.showToastMessage("Saved");
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses its own layout, so the text is read from its R.id.message TextView.
        assertEquals("Saved", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());

        // From a worker thread: the worker goes on, and the main thread shows the toast.
        Thread worker = new Thread(() -> DeviceUtil.showToastMessage("Sent"));
        // Daemon, so a hung worker cannot keep the JVM alive. join waits at most 5 s, and the
        // isAlive check proves that the call returns without waiting on the main thread.
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // Robolectric does not run the main looper on its own, so the worker's toast appears only
        // once the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("Sent", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
    }
}
