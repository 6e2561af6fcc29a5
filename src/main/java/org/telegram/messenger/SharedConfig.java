/*
 * Holds the proxy list and the proxy in use, and stores the list as JSON in the global mainconfig
 * preferences. saveProxyList writes proxyList with Gson. loadProxyList2 reads it back and picks
 * currentProxy using separate proxy_* keys. Transient fields are left out of the JSON, so probe
 * results start at false or 0 after every load.
 */
package org.telegram.messenger;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SharedConfig {

    public static class ProxyInfo {
        public String address;
        public int port;
        public String username;
        public String password;
        public String secret;
        // Results of the last probe.
        public transient boolean checking;
        public transient boolean available;
        public transient long ping;
        public transient long availableCheckTime;
        public transient long proxyCheckPingId;
        public String title;
        public int proxyType;
        // Above 0 when the server handed this proxy out.
        public int flag;
        // Above 0 when it is switched off.
        public int enable;

        /**
         * Only the connection fields are set here. title, proxyType, flag and enable start at null
         * or 0.
         */
        public ProxyInfo(String address, int port, String username, String password, String secret) {
            this.address = address;
            this.port = port;
            this.username = username;
            this.password = password;
            this.secret = secret;
        }
    }

    public static ArrayList<ProxyInfo> proxyList = new ArrayList<>();
    public static ProxyInfo currentProxy;

    public static void saveProxyList() {
        // commit writes synchronously, so the calling thread waits until the preferences file is
        // written.
        MessagesController.getGlobalMainSettings().edit().putString("proxy_list", new Gson().toJson(proxyList)).commit();
    }

    /**
     * Reads the saved list back, and the proxy in use from the proxy_* settings: the list's entry
     * with that address, port and secret, or one made from the settings.
     */
    public static void loadProxyList2() {
        SharedPreferences preferences = MessagesController.getGlobalMainSettings();
        // When nothing has been saved, Gson parses "[]" into an empty list. A stored "null" gives
        // null, which the next line turns into an empty list.
        ArrayList<ProxyInfo> saved = new Gson().fromJson(preferences.getString("proxy_list", "[]"), new TypeToken<ArrayList<ProxyInfo>>() {
        }.getType());
        proxyList = saved == null ? new ArrayList<>() : saved;
        String address = preferences.getString("proxy_ip", "");
        // Cleared before the checks, so that an empty proxy_ip leaves no proxy chosen.
        currentProxy = null;
        if (address.isEmpty()) {
            return;
        }
        int port = preferences.getInt("proxy_port", 1080);
        String secret = preferences.getString("proxy_secret", "");
        for (ProxyInfo info : proxyList) {
            // A null secret in the list is compared as an empty string, so it matches when
            // proxy_secret is unset. The first match wins.
            if (address.equals(info.address) && port == info.port && secret.equals(info.secret == null ? "" : info.secret)) {
                currentProxy = info;
                return;
            }
        }
        // When nothing matches, a fresh entry is built from the settings. It is not added to
        // proxyList.
        currentProxy = new ProxyInfo(address, port, preferences.getString("proxy_user", ""), preferences.getString("proxy_pass", ""), secret);
        currentProxy.title = preferences.getString("proxy_name", "");
        currentProxy.proxyType = preferences.getInt("proxy_type", 0);
        currentProxy.flag = preferences.getInt("proxy_flag", 0);
        currentProxy.enable = preferences.getInt("proxy_enable", 0);
    }
}
