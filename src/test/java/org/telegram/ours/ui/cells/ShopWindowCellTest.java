/*
 * Exercises ShopWindowCell, a web view cell built for a chat with BOB; setUp logs in, starts the
 * launcher and builds the cell for BOB on account 0. One test checks which links the cell's
 * WebViewClient keeps in the page and which it hands to the system. The other calls the page's
 * "appInterface" JavaScript bridge through reflection to check the session, user and device data
 * it returns, and its jump to a product page.
 */
package org.telegram.ours.ui.cells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.telegram.messenger.R;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.ui.act.ActShopWindow;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class ShopWindowCellTest {
    private static final long BOB = 2001;
    private LaunchActivity chat;
    private ShopWindowCell cell;
    private WebView webView;

    @Before
    public void setUp() {
        TestApp.logIn();
        // The chat screen with Bob holds the shop cell.
        chat = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The cell loads the shop page on construction, so the web view already holds its first
        // URL.
        cell = new ShopWindowCell(chat, BOB, 0);
        webView = cell.findViewById(R.id.webView);
    }

    @Test
    public void shopLinksStayAndOtherLinksGoOut() {
        assertEquals(UrlConfig.URL_SHOP, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        String detail = UrlConfig.URL_SHOP + "/page/detail.html?id=1";
        // Links under the shop address are loaded into the same web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, detail));
        assertEquals(detail, shadowOf(webView).getLastLoadedUrl());

        // Any other link is also consumed, but it goes to an ACTION_VIEW intent started from the
        // application context, and the web view keeps the shop page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/brand"));
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://example.com/brand", out.getDataString());
        assertEquals(detail, shadowOf(webView).getLastLoadedUrl());
    }

    // Calls the page bridge on a thread of its own, as the page's script does.
    private Object bridge(String name, Class<?>[] types, Object... args) throws Exception {
        Object appInterface = shadowOf(webView).getJavascriptInterface("appInterface");
        // The bridge's class may not be public, so the method is made accessible before the call.
        Method method = appInterface.getClass().getMethod(name, types);
        method.setAccessible(true);
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread script = new Thread(() -> {
            try {
                result.set(method.invoke(appInterface, args));
            } catch (Exception e) {
                failure.set(e);
            }
        });
        script.start();
        // An exception on the script thread is kept and rethrown here so the test fails with it;
        // one thrown by the bridge method arrives wrapped in InvocationTargetException.
        TestApp.waitFor(() -> !script.isAlive());
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    @Test
    public void bridgeHandsOnTheSessionAndTheDevice() throws Exception {
        // With true, getUid answers without a sessionId. With false it fetches a session whose
        // androidWebKey and sessionId match session/get, and adds BOB as selectTgUid.
        JsonObject before = new Gson().fromJson((String) bridge("getUid", new Class<?>[]{boolean.class}, true), JsonObject.class);
        assertEquals(TestApp.SELF_ID, before.get("tgUid").getAsLong());
        assertNull(before.get("sessionId"));

        JsonObject refreshed = new Gson().fromJson((String) bridge("getUid", new Class<?>[]{boolean.class}, false), JsonObject.class);
        JsonObject session = TestApp.call("session/get").getAsJsonObject("data");
        assertEquals(session.get("androidWebKey").getAsString(), refreshed.get("androidWebKey").getAsString());
        assertEquals(session.get("sessionId").getAsString(), refreshed.get("sessionId").getAsString());
        assertEquals(TestApp.SELF_ID, refreshed.get("tgUid").getAsLong());
        assertEquals(BOB, refreshed.get("selectTgUid").getAsLong());

        // getUid with no argument returns the same data as the last refreshing call.
        assertEquals(refreshed, new Gson().fromJson((String) bridge("getUid", new Class<?>[0]), JsonObject.class));

        JsonObject device = new Gson().fromJson((String) bridge("getDevId", new Class<?>[0]), JsonObject.class);
        // getDevId reports the device id, the user's phone, the first and last name joined with a
        // space, and the user id as a string.
        assertEquals(DeviceUtil.getDeviceId(chat), device.get("imei").getAsString());
        assertEquals("8613800000001", device.get("phone").getAsString());
        assertEquals("Alice Wong", device.get("nickName").getAsString());
        assertEquals(String.valueOf(TestApp.SELF_ID), device.get("tgUid").getAsString());

        // jumpCommodityDetail starts ActShopWindow from the chat, which loads the shop's detail
        // page for the given id and stays open.
        bridge("jumpCommodityDetail", new Class<?>[]{String.class}, "7");
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(ActShopWindow.class.getName(), detail.getComponent().getClassName());
        ActShopWindow shop = Robolectric.buildActivity(ActShopWindow.class, detail).setup().get();
        assertEquals(UrlConfig.URL_SHOP + "/page/detail.html?id=7", shadowOf((WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(shop.isFinishing());
    }
}
