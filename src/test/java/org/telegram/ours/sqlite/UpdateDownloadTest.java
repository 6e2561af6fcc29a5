/*
 * Exercises the in-app update path. The launcher asks the backend for the latest version, and a
 * newer one makes it start UpdateDownloadService. The service downloads the APK through
 * UpdateDownloadManager, keeps progress records in UpdateDataKeeper and starts the installer with
 * a file-provider URI. A stopped download resumes with a Range request, and a file already on disk
 * goes to the installer with no request at all. The APK is 1 MiB of seeded random bytes, so a
 * byte-for-byte compare catches any lost or repeated chunk.
 */
package org.telegram.ours.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import org.telegram.ours.okhttp.bean.model.UpdateBean;
import org.telegram.ours.sqlite.bean.SQLUpdateDownloadInfo;
import org.telegram.ours.sqlite.listener.UpdateDownloadListener;
import org.telegram.ours.sqlite.service.UpdateDownloadService;
import org.telegram.ours.sqlite.tool.UpdateDataKeeper;
import org.telegram.ours.util.FileUtils;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * 1 << 20 is 1,048,576 bytes, so half is 524,288.
     */
    private final byte[] apk = new byte[1 << 20];
    private final File target = new File(FileUtils.getUpdateFilePath(), FileUtils.updateApkName);

    @Before
    public void setUp() {
        // A fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(apk);
        // The URL is cleared so the waits below can see when the launcher's version check has
        // answered.
        UpdateBean.LATEST_VERSION_URL = "";
        TestApp.logIn();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so each call looks at the next started
     * activity.
     */
    private static boolean installerStarted(ShadowActivity launcher) {
        Intent intent = launcher.getNextStartedActivity();
        return intent != null && Intent.ACTION_VIEW.equals(intent.getAction())
                && "application/vnd.android.package-archive".equals(intent.getType())
                && "org.tg202404.messenger.provider".equals(intent.getData().getAuthority());
    }

    private void runStartedService() {
        // Robolectric only records a started service, so the service is built and started by hand
        // with start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateDownloadService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateDownloadService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void aNewerVersionIsDownloadedWholeAndGoesToTheInstaller() throws Exception {
        // The version of this build: nothing is started.
        ActivityController<LaunchActivity> current = Robolectric.buildActivity(LaunchActivity.class).setup();
        // A non-empty URL shows that the version check has answered, so finding no started service
        // then means nothing newer was found.
        TestApp.waitFor(() -> !UpdateBean.LATEST_VERSION_URL.isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
        current.destroy();

        // After the update is published, a fresh launcher must start the download service.
        TestApp.backend().publishUpdate("8944", apk);
        ShadowActivity launcher = shadowOf(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runStartedService();
        TestApp.waitFor(() -> installerStarted(launcher), 30);
        // An empty keeper means the finished download's record was removed.
        TestApp.waitFor(() -> new UpdateDataKeeper(app).getAllDownloadInfo().isEmpty());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    // Stops the download at its half, then goes on as after a restart; gives what the listener saw.
    private List<String> stopAtHalfAndGoOn(int half) {
        // The backend stops sending once half the bytes are out, so progress rests exactly at half
        // until released.
        TestApp.backend().publishUpdate("8944", apk);
        TestApp.backend().pauseUpdateAt(half);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        TestApp.waitFor(() -> !UpdateBean.LATEST_VERSION_URL.isEmpty());
        List<String> events = new ArrayList<>();
        long[] downloaded = new long[1];
        // onProgress reads the last event, so it relies on onStart coming first. It adds one
        // progress entry per run of calls, so the list shows phases, not chunks.
        UpdateDownloadListener listener = new UpdateDownloadListener() {
            public void onStart(SQLUpdateDownloadInfo info) {
                events.add("start");
            }

            public void onProgress(SQLUpdateDownloadInfo info, boolean isSupportBreakpoint) {
                downloaded[0] = info.getDownloadSize();
                if (!events.get(events.size() - 1).equals("progress")) {
                    events.add("progress");
                }
            }

            public void onStop(SQLUpdateDownloadInfo info, boolean isSupportBreakpoint) {
                events.add("stop");
            }

            public void onError(SQLUpdateDownloadInfo info) {
                events.add("error");
            }

            public void onSuccess(SQLUpdateDownloadInfo info) {
                events.add("success");
            }
        };
        UpdateDownloadManager manager = new UpdateDownloadManager(app);
        // Turned on so that a stopped download keeps its saved size for the resume.
        manager.setSupportBreakpoint(true);
        manager.setAllTaskListener(listener);
        TestApp.waitFor(() -> downloaded[0] == half);
        // Stopped while the backend is paused, so exactly half is saved, as the keeper check
        // confirms.
        manager.stopTask(FileUtils.updateApkName);
        assertEquals(half, new UpdateDataKeeper(app).getAllDownloadInfo().get(0).getDownloadSize());
        TestApp.backend().releaseUpdate();

        // As after a restart: the saved download goes on.
        new UpdateDownloadManager(app).setAllTaskListener(listener);
        TestApp.waitFor(() -> events.contains("success"), 30);
        return events;
    }

    @Test
    public void aStoppedDownloadGoesOnFromWhereItStopped() throws Exception {
        int half = apk.length / 2;
        // The first run gives start, progress and stop, and the resumed run gives start, progress
        // and success.
        assertEquals(Arrays.asList("start", "progress", "stop", "start", "progress", "success"), stopAtHalfAndGoOn(half));
        // The first request carried no range and is recorded as empty. The second asks from byte
        // 524,288 on.
        assertEquals(Arrays.asList("", "bytes=" + half + "-"), TestApp.backend().updateRanges());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aServerThatSendsTheWholeFileAgainIsWrittenFromTheStart() throws Exception {
        // The backend answers the Range request with the whole file. It must be written from byte
        // 0, not appended after the saved half.
        TestApp.backend().ignoreUpdateRanges();
        stopAtHalfAndGoOn(apk.length / 2);
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void anUpdateAlreadyDownloadedGoesToTheInstallerAtOnce() throws Exception {
        // The launcher is built first, so its shadow records the installer intent.
        ShadowActivity launcher = shadowOf(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        target.getParentFile().mkdirs();
        // The finished APK is placed where the download would write it before the service starts.
        Files.write(target.toPath(), apk);

        app.startService(new Intent(app, UpdateDownloadService.class));
        runStartedService();
        assertTrue(installerStarted(launcher));
        // No range was recorded, so no download request reached the backend.
        assertTrue(TestApp.backend().updateRanges().isEmpty());
    }
}
