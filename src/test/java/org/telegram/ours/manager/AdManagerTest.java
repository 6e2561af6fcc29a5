/*
 * Drives the ad flow under Robolectric. Each test logs in, starts the launcher and waits for
 * AdManager.showAdFlag, then checks the main banner, the drawer ad, the settings ad cell and the
 * image cache against what the backend serves. Ads arrive from getAd calls and timer rounds off
 * the main thread, so every check polls with TestApp.waitFor. Started activities are read back
 * from the shadow application, one Intent per read.
 */
package org.telegram.ours.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.ui.cells.ProfileViewAdCell;
import org.telegram.ours.ui.cells.SideViewAdCell;
import org.telegram.ours.util.SpUtils;
import org.telegram.ours.web.ActServerWeb;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LaunchActivity> controller;
    private LaunchActivity launcher;

    @Before
    public void setUp() {
        TestApp.logIn();
        // setup() takes the launcher through create, start and resume before the flag is awaited.
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        launcher = controller.get();
        // The later checks need ads switched on, so waiting here keeps them from racing the app's
        // start.
        TestApp.waitFor(() -> AdManager.showAdFlag);
    }

    @Test
    public void bannerShowsTheServerAdsInTurn() {
        // The timer asks 2 s after the start, then every 10 s.
        TextView title = launcher.adView.findViewById(R.id.adTitle);
        // The longer limit lets the timer run more than one round before the text ad must appear.
        TestApp.waitFor(() -> launcher.adView.getVisibility() == View.VISIBLE && "Summer sale".equals(title.getText().toString()), 25);
        assertEquals(View.VISIBLE, launcher.adView.textAdLayout.getVisibility());

        // A later round puts an image ad in the same banner. Both image views are checked, since
        // either may hold it.
        TestApp.waitFor(() -> launcher.adView.imgAdLayout.getVisibility() == View.VISIBLE, 20);
        assertEquals("ad-image", launcher.adView.data._id);
        assertTrue(launcher.adView.adImg1.getVisibility() == View.VISIBLE || launcher.adView.adImg2.getVisibility() == View.VISIBLE);

        // No ad for the place: the default one, which hides the banner.
        TestApp.backend().settings().add("ads", new JsonArray());
        // getAd is called directly instead of waiting for the timer, so the hidden banner and the
        // cleared HasAdInMainPage come from this one answer.
        AdManager.getAd(AdManager.sideBarAdId, AdManager.EnumAdPositionType.EAPT_Index.getIndex());
        TestApp.waitFor(() -> launcher.adView.getVisibility() == View.GONE);
        assertFalse(AdManager.HasAdInMainPage);
    }

    @Test
    public void drawerAdOpensItsLinkAndCountsTheClick() {
        launcher.drawerLayoutContainer.openDrawer(false);
        View side = launcher.findViewById(R.id.adImg);
        TestApp.waitFor(() -> side.getVisibility() == View.VISIBLE);
        // The id is read after the image is visible, once the drawer's answer has been applied.
        assertEquals("ad-side", AdManager.sideBarAdId);

        // The tap must close the drawer, open the ad's link as an ACTION_VIEW aimed back at
        // LaunchActivity, and report the click. The report is sent asynchronously, so its count is
        // polled.
        side.performClick();
        assertFalse(launcher.drawerLayoutContainer.isDrawerOpen(Gravity.LEFT));
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(LaunchActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://t.me/ExampleWallet", link.getDataString());
        TestApp.waitFor(() -> TestApp.backend().adClicks("ad-side") == 1);

        // Moving the clock two seconds makes the close tap count as a separate click and not one
        // too soon after the ad tap. The close button shares the image's parent, and tapping it
        // opens the VIP page with type=closeAd.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ((View) launcher.findViewById(R.id.adImg).getParent()).findViewById(R.id.close).performClick();
        Intent vip = shadowOf(app).getNextStartedActivity();
        assertEquals(ActServerWeb.class.getName(), vip.getComponent().getClassName());
        assertEquals(UrlConfig.URL_H5_VIP + "?type=closeAd", vip.getStringExtra("url"));

        // The drawer's ad leaves the event bus with its screen.
        View cell = side;
        // Climbs from the image to the enclosing SideViewAdCell, which is the object registered on
        // the bus.
        while (!(cell instanceof SideViewAdCell)) {
            cell = (View) cell.getParent();
        }
        assertTrue(EventBus.getDefault().isRegistered(cell));
        // Destroying the launcher must unregister the cell, or the bus would keep delivering to
        // the cell of a dead screen.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(cell));
    }

    @Test
    public void settingsAdShowsItsImage() {
        // The settings screen holds the cell.
        ProfileViewAdCell cell = new ProfileViewAdCell(launcher);
        launcher.contentLayout.addView(cell);
        // Requests the ad for the settings position. The cell fills itself from the answer and
        // loads its image, which is polled for below.
        AdManager.getAd(AdManager.settingAdId, AdManager.EnumAdPositionType.EAPT_Setting.getIndex());
        ImageView image = cell.findViewById(R.id.adImg);
        TestApp.waitFor(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, cell.getVisibility());
        assertEquals("Ad", ((TextView) cell.findViewById(R.id.adTip)).getText().toString());
        assertEquals("ad-setting", AdManager.settingAdId);

        // The same clock step as in the drawer test, so this tap is not dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        image.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ActServerWeb.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/vip", page.getStringExtra("url"));
    }

    @Test
    public void adImageCacheKeepsImagesFiveDays() throws InterruptedException {
        // An unseen URL gives null. saveImgSP fetches the image from the backend and stores it, so
        // the next lookup returns a Bitmap.
        String url = UrlConfig.BASE_URL + "ad/banner.png";
        assertNull(SpUtils.isSaveInSP(url));
        SpUtils.saveImgSP(url);
        Bitmap saved = SpUtils.isSaveInSP(url);
        assertNotNull(saved);

        String old = UrlConfig.BASE_URL + "ad/side.png";
        // The entry is stamped 6 × 24 × 3600 × 1000 = 518,400,000 ms back, past the five days. So
        // the clear removes it and keeps the fresh image.
        MessagesController.getAdImgSettings(UserConfig.selectedAccount).edit()
                .putString(old, "{\"timeStamp\":" + (System.currentTimeMillis() - 6L * 24 * 3600 * 1000) + ",\"img\":\"\"}").commit();
        SpUtils.clearUselessAdImgInSP();
        assertNotNull(SpUtils.isSaveInSP(url));
        assertFalse(MessagesController.getAdImgSettings(UserConfig.selectedAccount).contains(old));

        // An image that never arrives is given up.
        String missing = UrlConfig.BASE_URL + "ad/missing.png";
        // saveImgSP blocks while it fetches, so it runs on its own thread. join waits at most 10
        // s, and a thread still alive would mean the fetch never gave up. As a daemon, a hung
        // thread cannot keep the JVM open.
        Thread saver = new Thread(() -> SpUtils.saveImgSP(missing));
        saver.setDaemon(true);
        saver.start();
        saver.join(10000);
        assertFalse(saver.isAlive());
        assertNull(SpUtils.isSaveInSP(missing));
    }
}
