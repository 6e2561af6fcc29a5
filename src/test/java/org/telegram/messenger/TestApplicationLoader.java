/*
 * Resets process-wide statics that outlive a single Robolectric test in the shared JVM, then runs
 * the real application start. Private fields are reached through a reflection helper. Any missing
 * field stops the start with an IllegalStateException.
 */
package org.telegram.messenger;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

import backend.BackendServer;
import org.telegram.ours.manager.AdManager;
import org.telegram.ours.manager.ProxyManager;
import org.telegram.ours.util.ButtonUtils;
import org.telegram.ours.util.ClickUtil;
import org.telegram.tgnet.ConnectionsManager;

/**
 * The application under Robolectric: the app's own, with the backend stand-in started before
 * anything reads its address. Each test starts as after an install: a fresh backend, no logged-in
 * accounts, no event subscribers, ad timer or proxy round from an earlier test, no recent tap,
 * no file roots of an earlier data dir.
 */
public class TestApplicationLoader extends ApplicationLoader {

    @Override
    public void onCreate() {
        // This runs before super.onCreate(), so the app start finds the backend ready and empty.
        BackendServer.start().reset();
        AdManager.cancelTimer();
        AdManager.showAdFlag = false;
        ApplicationLoader.ProxyCheckTime = 0;
        // Switches the connection layer's proxy off, so no test inherits the proxy that an earlier
        // test connected.
        ConnectionsManager.setProxySettings(false, "", 0, "", "", "");
        try {
            // Each of these classes keeps a static per-account array named Instance. Nulling every
            // slot drops the objects bound to an earlier test's accounts.
            for (Class<?> type : new Class<?>[]{UserConfig.class, AccountInstance.class, MessagesController.class}) {
                Arrays.fill((Object[]) field(type, "Instance").get(null), null);
            }
            // With the private default instance nulled, EventBus.getDefault() builds a new bus, so
            // no earlier subscriber stays registered.
            field(EventBus.class, "defaultInstance").set(null, null);
            // Zeroing the round's start time, best ping and connected flag makes the first proxy
            // round of a test act as the app's first.
            field(ProxyManager.class, "startTime").setLong(null, 0);
            field(ProxyManager.class, "minPing").setLong(null, 0);
            field(ProxyManager.class, "isConnect").setBoolean(null, false);
            // A debounced click re-enables clicks from a main-looper post, which a test that ends
            // first never runs.
            field(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
            // Zeroed last-click times keep a tap in a new test from being timed against a tap from
            // an earlier one.
            field(ButtonUtils.class, "lastClickTime").setLong(null, 0);
            field(ClickUtil.class, "lastClickTime").setLong(null, 0);
            // The file provider keeps the roots it first read, and each test has its own data dir.
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed field fails every test at start rather than leaving stale state behind.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * getDeclaredField sees only fields declared on that class itself, not inherited ones.
     * setAccessible lets private statics be read and written.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
