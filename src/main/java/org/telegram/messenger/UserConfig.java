/*
 * Keeps the logged-in user of each account slot, chosen by index, and derives the id and phone
 * from it.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class UserConfig {
    /**
     * Sizes every per-account array, so account numbers run from 0 to 2.
     */
    public static final int MAX_ACCOUNT_COUNT = 3;
    public static int selectedAccount;
    private static final UserConfig[] Instance = new UserConfig[MAX_ACCOUNT_COUNT];

    private TLRPC.User currentUser;

    public static synchronized UserConfig getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new UserConfig();
        }
        return Instance[num];
    }

    // Logs the account in as this user.
    public void setCurrentUser(TLRPC.User user) {
        currentUser = user;
    }

    public TLRPC.User getCurrentUser() {
        return currentUser;
    }

    public long getClientUserId() {
        // 0 stands for no logged-in user.
        return currentUser != null ? currentUser.id : 0;
    }

    // The phone number without '+', or null before login.
    public String getClientPhone() {
        return currentUser != null ? currentUser.phone : null;
    }
}
