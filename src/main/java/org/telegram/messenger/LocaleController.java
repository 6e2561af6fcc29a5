/*
 * Gives a lazily built singleton that reports the device locale and turns a user's online status
 * into display text.
 */
package org.telegram.messenger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

public class LocaleController {
    private static volatile LocaleController Instance;

    public static class LocaleInfo {
        // Language and country of the locale in lower case, such as "zh_cn" or "en_us".
        public String pluralLangCode;
    }

    public static LocaleController getInstance() {
        // Double-checked locking. The volatile field makes the finished object visible to other
        // threads, and the second null test inside the lock stops two threads from each building
        // one.
        if (Instance == null) {
            synchronized (LocaleController.class) {
                if (Instance == null) {
                    Instance = new LocaleController();
                }
            }
        }
        return Instance;
    }

    public LocaleInfo getCurrentLocaleInfo() {
        LocaleInfo info = new LocaleInfo();
        // Lowercasing with Locale.US keeps the result independent of the default locale's case
        // rules.
        info.pluralLangCode = Locale.getDefault().toString().toLowerCase(Locale.US);
        return info;
    }

    /**
     * key is not used. The text comes from the resource id alone.
     */
    public static String getString(String key, int res) {
        return ApplicationLoader.applicationContext.getString(res);
    }

    public static String formatUserStatus(int currentAccount, TLRPC.User user) {
        // A missing user, a missing status, or an expires of 0 or less all read as a long time
        // ago.
        if (user == null || user.status == null || user.status.expires <= 0) {
            return getString("ALongTimeAgo", R.string.ALongTimeAgo);
        }
        // expires is compared directly with the connection's current time. A value still ahead of
        // now means online; anything else is shown as a date. The date is built by multiplying
        // seconds into ms, so 1700000000 becomes 1700000000000.
        if (user.status.expires > ConnectionsManager.getInstance(currentAccount).getCurrentTime()) {
            return getString("Online", R.string.Online);
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(user.status.expires * 1000L));
        return String.format(getString("LastSeenDate", R.string.LastSeenDate), date);
    }
}
