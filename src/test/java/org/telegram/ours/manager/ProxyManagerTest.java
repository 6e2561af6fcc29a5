package org.telegram.ours.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.SharedConfig;
import org.telegram.ours.okhttp.bean.model.ProxyConfigModel;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class ProxyManagerTest {
    private final List<ServerSocket> proxies = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.logIn();
    }

    @After
    public void tearDown() throws Exception {
        for (ServerSocket proxy : proxies) {
            proxy.close();
        }
    }

    // A proxy on this machine that takes connections.
    private int reachable() throws Exception {
        // Port 0 lets the system pick a free port. The socket stays open until tearDown, so
        // connections to it succeed.
        ServerSocket proxy = new ServerSocket(0);
        proxies.add(proxy);
        return proxy.getLocalPort();
    }

    // A port where nothing listens.
    private static int unreachable() throws Exception {
        // The socket is closed on return, so connections to the port it had are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            return closed.getLocalPort();
        }
    }

    private static JsonObject proxy(String name, int port, String secret) {
        JsonObject proxy = new JsonObject();
        proxy.addProperty("ip", "127.0.0.1");
        proxy.addProperty("port", port);
        proxy.addProperty("secret", secret);
        proxy.addProperty("name", name);
        proxy.addProperty("proxyType", 1);
        return proxy;
    }

    /**
     * Sets the list as the backend's proxies setting, fetches proxy/config and parses its data
     * object. writeProxy is thus fed exactly what the server returns.
     */
    private static ProxyConfigModel delivered(JsonObject... list) {
        JsonArray array = new JsonArray();
        for (JsonObject proxy : list) {
            array.add(proxy);
        }
        TestApp.backend().settings().add("proxies", array);
        JsonObject data = TestApp.call("proxy/config").getAsJsonObject("data");
        return new Gson().fromJson(data, ProxyConfigModel.class);
    }

    // Waits until every proxy of the round just started has been probed, and the probes' last
    // steps are through.
    private static void awaitProbes() throws InterruptedException {
        // A copy pins this round's proxies, so later changes to SharedConfig.proxyList don't
        // change what is awaited.
        List<SharedConfig.ProxyInfo> round = new ArrayList<>(SharedConfig.proxyList);
        TestApp.waitFor(() -> round.stream().allMatch(proxy -> proxy.availableCheckTime > 0));
        // The sleep covers work done after availableCheckTime is stamped. 300 ms is a margin, not
        // a signal.
        Thread.sleep(300);
    }

    private static SharedPreferences prefs() {
        return MessagesController.getGlobalMainSettings();
    }

    @Test
    public void serverProxiesReplaceTheDeliveredOnesAndKeepTheUsersOwn() throws Exception {
        // Before: the user's own proxy and an earlier delivered one, which is in use.
        int oldPort = reachable();
        // The user's own proxy has a username and password and keeps flag 0, and it must survive
        // the replacement.
        SharedConfig.ProxyInfo own = new SharedConfig.ProxyInfo("127.0.0.1", unreachable(), "me", "pw", "");
        SharedConfig.ProxyInfo old = new SharedConfig.ProxyInfo("127.0.0.1", oldPort, "", "", "ee01");
        // Flag 1 marks this entry as delivered, which is what lets a new list replace it.
        old.flag = 1;
        SharedConfig.proxyList = new ArrayList<>(java.util.Arrays.asList(old, own));
        SharedConfig.saveProxyList();
        // Both the preferences and the connection layer name this proxy as the one in use, so
        // dropping it forces a reconnect.
        prefs().edit().putBoolean("proxy_enabled", true).putString("proxy_ip", "127.0.0.2").putInt("proxy_port", oldPort)
                .putString("proxy_secret", "ee01").putInt("proxy_flag", 1).commit();
        ConnectionsManager.setProxySettings(true, "127.0.0.2", oldPort, "", "", "ee01");

        // The launcher fetches the server's proxies at the start.
        int fresh = reachable();
        delivered(proxy("Fast", fresh, "dd02"), proxy("Spare", unreachable(), ""));
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The list grows to three: Fast and Spare replace the old delivered entry, and the user's
        // own proxy stays after them.
        TestApp.waitFor(() -> SharedConfig.proxyList.size() == 3 && "Fast".equals(SharedConfig.proxyList.get(0).title));
        awaitProbes();
        // The proxy in use was dropped: disconnected, then the first delivered one is connected.
        TestApp.waitFor(() -> prefs().getInt("proxy_port", 0) == fresh);
        assertTrue(ConnectionsManager.proxyEnabled);
        assertEquals(fresh, ConnectionsManager.proxyPort);

        // Reloading from storage shows that the merged list was saved, not only held in memory.
        SharedConfig.loadProxyList2();
        assertEquals(3, SharedConfig.proxyList.size());
        assertEquals("Fast", SharedConfig.proxyList.get(0).title);
        // Delivered entries carry flag 1, and the user's entry keeps 0.
        assertEquals(1, SharedConfig.proxyList.get(0).flag);
        assertEquals(1, SharedConfig.proxyList.get(1).flag);
        assertEquals("me", SharedConfig.proxyList.get(2).username);
        assertEquals(0, SharedConfig.proxyList.get(2).flag);
        assertEquals(SharedConfig.proxyList.get(0), SharedConfig.currentProxy);
    }

    @Test
    public void probedProxiesAreReportedAndTheFastIsConnected() throws Exception {
        int dead = unreachable();
        int alive = reachable();
        // The launcher fetches the server's proxies at the start, probes and reports them.
        delivered(proxy("Dead", dead, ""), proxy("Alive", alive, ""));
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The backend gets one report per round, so waiting for it means both probes are done.
        TestApp.waitFor(() -> TestApp.backend().proxyReports(TestApp.SELF_ID).size() == 1);

        JsonArray report = TestApp.backend().proxyReports(TestApp.SELF_ID).get(0).getAsJsonArray("proxyInfos");
        assertEquals(2, report.size());
        for (int i = 0; i < 2; i++) {
            JsonObject item = report.get(i).getAsJsonObject();
            // Report order is not relied on: each item is matched to its proxy by port.
            boolean isAlive = item.getAsJsonObject("sosocks5").get("port").getAsInt() == alive;
            assertEquals(isAlive, item.get("available").getAsBoolean());
            // A dead proxy reports a ping of 0 or less, and a live one a positive ping.
            assertEquals(isAlive, item.get("ping").getAsLong() > 0);
        }
        // The live proxy gets connected even though the dead one is listed first, so the choice
        // follows the probe results.
        TestApp.waitFor(() -> prefs().getInt("proxy_port", 0) == alive);
        assertTrue(prefs().getBoolean("proxy_enabled", false));
        assertEquals("Alive", prefs().getString("proxy_name", ""));
        assertEquals(alive, ConnectionsManager.proxyPort);
        assertTrue(ConnectionsManager.proxyEnabled);

        // A later round keeps to its own list, where nothing answers.
        int gone = unreachable();
        // Clearing ProxyCheckTime and the private startTime lets this round begin at once, without
        // being held back by the one before.
        ApplicationLoader.ProxyCheckTime = 0;
        Field startTime = ProxyManager.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        startTime.setLong(null, 0);
        // Gone's port is still written as current, even though nothing answers on it.
        ProxyManager.writeProxy(true, true, delivered(proxy("Gone", gone, "")), true);
        awaitProbes();
        assertEquals(gone, prefs().getInt("proxy_port", 0));

        // A new list within two minutes of that round: its first proxy is connected.
        int next = reachable();
        // startTime is left as the previous round set it, which puts this call inside that round's
        // window.
        ProxyManager.writeProxy(true, true, delivered(proxy("Next", next, "")), true);
        TestApp.waitFor(() -> prefs().getInt("proxy_port", 0) == next);
    }

    @Test
    public void withoutACheckTheDeliveredProxiesAreSwitchedOff() throws Exception {
        int port = reachable();
        ProxyManager.writeProxy(true, true, delivered(proxy("Only", port, "")), false);
        awaitProbes();
        // The delivered proxy must be on first, so the checks after the switch-off show a change.
        TestApp.waitFor(() -> ConnectionsManager.proxyEnabled);

        // With both flags false and no list, the connection layer's proxy is disabled, and the
        // saved ip and enabled flag are cleared.
        ProxyManager.writeProxy(false, false, null, false);
        SharedConfig.loadProxyList2();
        // The stored entry still has enable 1, so only the connection and its saved settings
        // change.
        assertEquals(1, SharedConfig.proxyList.get(0).enable);
        assertFalse(ConnectionsManager.proxyEnabled);
        assertEquals("", prefs().getString("proxy_ip", "x"));
        assertFalse(prefs().getBoolean("proxy_enabled", true));
    }
}
