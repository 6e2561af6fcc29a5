/*
 * Holds one lazily made instance per account, a static proxy setting and a proxy reachability
 * check. The check opens a plain TCP socket to the given address on a new thread and reports the
 * connect time through a RequestTimeDelegate.
 */
package org.telegram.tgnet;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicLong;

import org.telegram.messenger.UserConfig;

public class ConnectionsManager {
    /**
     * Indexed by account number, which must lie from 0 to MAX_ACCOUNT_COUNT - 1.
     */
    private static final ConnectionsManager[] Instance = new ConnectionsManager[UserConfig.MAX_ACCOUNT_COUNT];
    /**
     * Shared by all instances, so request ids are unique across accounts; the first id is 1.
     */
    private static final AtomicLong lastRequestToken = new AtomicLong();

    // The proxy the connection goes through, when enabled.
    public static volatile boolean proxyEnabled;
    public static volatile String proxyAddress = "";
    public static volatile int proxyPort;
    public static volatile String proxyUsername = "";
    public static volatile String proxyPassword = "";
    public static volatile String proxySecret = "";

    public static synchronized ConnectionsManager getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new ConnectionsManager();
        }
        return Instance[num];
    }

    // The server time in seconds.
    public int getCurrentTime() {
        // Read from the device clock.
        return (int) (System.currentTimeMillis() / 1000);
    }

    // From now on the connection goes through this proxy, or directly when not enabled.
    public static void setProxySettings(boolean enabled, String address, int port, String username, String password, String secret) {
        proxyAddress = enabled ? address : "";
        proxyPort = enabled ? port : 0;
        proxyUsername = enabled ? username : "";
        proxyPassword = enabled ? password : "";
        proxySecret = enabled ? secret : "";
        // Written last, so a thread that reads proxyEnabled, a volatile field, then sees the
        // fields set before it.
        proxyEnabled = enabled;
    }

    /**
     * Measures how long a connection to the proxy takes, on a thread of its own, and hands the
     * time in ms, or -1 when it can't be reached, to the delegate. Delegates run one at a time,
     * as from a single network thread. Returns the request's id.
     */
    public long checkProxy(String address, int port, String username, String password, String secret, RequestTimeDelegate requestTimeDelegate) {
        long token = lastRequestToken.incrementAndGet();
        new Thread(() -> {
            long time;
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), 5000);
                // The connect time is in whole ms and at least 1, so a success never reads as 0; a
                // timeout after 5000 ms, a refused connection or an unresolvable address all give
                // -1 through the catch.
                time = Math.max(1, (System.nanoTime() - start) / 1000000);
            } catch (Exception e) {
                time = -1;
            }
            synchronized (Instance) {
                // The delegate runs on this new thread, not the caller's, while holding the lock
                // on Instance.
                requestTimeDelegate.run(time);
            }
        }).start();
        return token;
    }
}
