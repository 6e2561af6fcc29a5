package org.telegram.tgnet;

import org.telegram.messenger.UserConfig;

public class ConnectionsManager {
    private static final ConnectionsManager[] Instance = new ConnectionsManager[UserConfig.MAX_ACCOUNT_COUNT];

    public static synchronized ConnectionsManager getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new ConnectionsManager();
        }
        return Instance[num];
    }

    // The server time in seconds.
    public int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
