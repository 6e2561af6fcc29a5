/*
 * Keeps SharedConfig.proxyList in step with proxy configs sent by a server, and connects to and
 * reports on those proxies. writeProxy either merges the sent entries (marked with flag 1) into
 * the front of the list and then calls checkAndConnect, or marks the sent entries disabled and
 * drops the connection. checkAndConnect routes to findMinProxyAndConnect, which runs on a worker
 * thread. That thread connects the first list entry, then pings every entry and switches to a fast
 * one, gathering results to upload at most once per two-minute window. The methods share static
 * round state, ApplicationLoader.ProxyCheckTime, SharedConfig.currentProxy and the "proxy_*" keys
 * in the global main settings.
 */
package org.telegram.ours.manager;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.UserConfig;
import org.telegram.ours.okhttp.bean.model.ProxyConfigModel;
import org.telegram.ours.okhttp.bean.model.ProxyInfo;
import org.telegram.ours.okhttp.bean.model.ProxyModel;
import org.telegram.ours.util.MyLog;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestTimeDelegate;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ProxyListActivity;

public class ProxyManager {

    /**
     * Wall-clock start of the last ping round. findMinProxyAndConnect starts a new round only when
     * 30000 ms have passed since this value. The initial 0 lets the first call always start one.
     */
    private static long startTime;
    private static boolean isConnected = false;
    /**
     * Counts ping callbacks of the current round that reached the reporting step. When it reaches
     * the list size, the collected results are uploaded. It is reset to 0 at each round start.
     */
    private static int myCount = 0;

    /**
     * needCheck true means apply server data and false means disable all sent proxies. isPush is
     * passed on as checkAndConnect's needCheck, so it decides whether ping results are reported.
     */
    public static void writeProxy(boolean needCheck, boolean needConnect, ProxyConfigModel proxyConfigModel, boolean isPush) {

        // Reload first so the flag and enable values read below match what is stored.
        SharedConfig.loadProxyList2();

        if (needCheck) {

            // With no new config, only the existing list is checked and reported. Nothing is added
            // or removed.
            if (proxyConfigModel == null) {//检测服务器 之前的代理  没有下发来新的代理

                SharedPreferences preferences = MessagesController.getGlobalMainSettings();
                boolean proxyEnabled = preferences.getBoolean("proxy_enabled", false);

                //禁用了全部代理
                boolean forbiddenAllProxys = SharedConfig.proxyList.size() == 1 && SharedConfig.proxyList.get(0).enable > 0;
                // Proxy use counts as on only if the setting is enabled, the list is non-empty,
                // and the list is not a single disabled entry. For example, one entry with enable
                // 1 gives false.
                boolean useProxySettings = preferences.getBoolean("proxy_enabled", false) && !SharedConfig.proxyList.isEmpty() && !forbiddenAllProxys;

                LaunchActivity.SLaunchActivity.checkProxyList(useProxySettings);

            } else {

                // Converts the sent models into entries before any list changes, so
                // deleteNotCurrentProxy can compare the saved address against them.
                List<SharedConfig.ProxyInfo> proxyInfoList = transformProxys(proxyConfigModel);

                //如果当前选中的代理不在服务器下发的代理列表中，需断开连接
                boolean isDisProxy = deleteNotCurrentProxy(proxyInfoList);

                //清除现有的被服务器下发的代理列表
                deleteProxy(SharedConfig.proxyList);

                //添加服务器下发的代理列表
                addProxy(proxyInfoList);

                // Saved before reloading, so the reload reads the merged list (sent entries first,
                // user entries after) and not the previous one.
                SharedConfig.saveProxyList();

                SharedConfig.loadProxyList2();

                //如果断开了正在使用的代理，需要重新连接
                if (isDisProxy) {
                    // The selected sent proxy was just cleared, so needConnect is forced to true
                    // to pick a new entry whatever the caller asked.
                    checkAndConnect(true, isPush);
                } else {
                    checkAndConnect(needConnect, isPush);
                }
            }
        } else {//false 不需要  取消 所有被下发的代理

            // Sent entries stay in the list but get enable 1, the value that the
            // forbiddenAllProxys checks treat as disabled.
            changeProxys(SharedConfig.proxyList);

            SharedConfig.saveProxyList();

            // This only clears the connection if the current proxy is a sent one (flag > 0).
            // User-added proxies stay connected.
            disConnect();
        }
    }

    /**
     * 如果当前选中的代理不在下发的代理列表中，断开连接并返回true
     */
    private static boolean deleteNotCurrentProxy(List<SharedConfig.ProxyInfo> proxyInfoList) {
        // Returns true when a saved proxy address exists and matches no entry's address. An empty
        // saved address always gives false.
        boolean isDisProxy = false;
        SharedPreferences preferences = MessagesController.getGlobalMainSettings();
        String address = preferences.getString("proxy_ip", "");

        if (!TextUtils.isEmpty(address)) {

            // A saved address with no sent entries at all counts as removed.
            if (proxyInfoList == null || proxyInfoList.isEmpty()) {
                isDisProxy = true;
            } else {
                // Each non-matching entry sets true and a match resets to false and stops. So the
                // result is true only if no entry matches. For example, saved "a" against [b, a]
                // ends false, and against [b, c] ends true.
                for (SharedConfig.ProxyInfo proxyInfo : proxyInfoList) {
                    if (address.equals(proxyInfo.address)) {
                        isDisProxy = false;
                        break;
                    }
                    isDisProxy = true;
                }
            }
        }

        // The return value stays true even when disConnect does nothing because the current proxy
        // is user-added. writeProxy then still forces a reconnect.
        if (isDisProxy) {
            disConnect();
        }

        return isDisProxy;
    }

    /**
     * 转换成客户端数据
     */
    private static List<SharedConfig.ProxyInfo> transformProxys(ProxyConfigModel proxyConfigModel) {
        // A null or empty proxy list in the config yields an empty list, which later counts as
        // every sent proxy having been removed.
        List<SharedConfig.ProxyInfo> proxyInfoList = new ArrayList<>();
        ArrayList<ProxyModel> proxys = proxyConfigModel.getProxys();
        if (proxys != null && !proxys.isEmpty()) {
            for (ProxyModel proxyModel : proxys) {
                // Sent proxies carry no username or password, only address, port and secret. flag
                // 1 below is what every other method uses to tell them from user-added ones.
                SharedConfig.ProxyInfo proxyInfo = new SharedConfig.ProxyInfo(proxyModel.getIp(), proxyModel.getPort(), "", "", proxyModel.getSecret());
                proxyInfo.title = proxyModel.getName();
                proxyInfo.proxyType = proxyModel.getProxyType();
                proxyInfo.flag = 1;
                proxyInfoList.add(proxyInfo);
            }
        }
        return proxyInfoList;
    }

    /**
     * 如果当前的代理是被下发的代理，清除保存的代理设置并断开连接
     */
    private static void disConnect() {

        // Without a current proxy there is nothing to clear, and the saved settings are left
        // untouched.
        if (SharedConfig.currentProxy == null) {
            return;
        }

        if (SharedConfig.currentProxy.flag > 0) { //如果当前的代理是被下发的

            SharedConfig.currentProxy = null;

            SharedPreferences preferences = MessagesController.getGlobalMainSettings();
            // Read before the editor writes false, so it reflects whether a live proxy connection
            // has to be torn down.
            boolean proxy_enabled = preferences.getBoolean("proxy_enabled", false);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("proxy_ip", "");
            editor.putString("proxy_name", "");
            editor.putString("proxy_pass", "");
            editor.putString("proxy_user", "");
            editor.putString("proxy_secret", "");
            // Resets the saved fields to empty values and port 1080, matching the cleared
            // currentProxy set above.
            editor.putInt("proxy_port", 1080);
            editor.putInt("proxy_flag", 0);
            editor.putInt("proxy_enable", 0);
            editor.putBoolean("proxy_enabled", false);
            editor.putBoolean("proxy_enabled_calls", false);
            // commit writes synchronously, so later reads of the settings in this flow already see
            // the cleared values.
            editor.commit();

            MyLog.d("AAAAAAAAAAAAAAAAAAAAAAAA");
            if (proxy_enabled) { //如果当前是全局是打开的，需要断开连接
                MyLog.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBB");
                // Only when proxying was on is the connection layer told to stop using a proxy.
                // Otherwise the settings are simply cleared.
                ConnectionsManager.setProxySettings(false, "", 0, "", "", "");
            }
        }
    }

    /**
     * 删除现有的被服务器下发的代理列表
     */
    public static void deleteProxy(ArrayList<SharedConfig.ProxyInfo> proxyInfoList) {
        // Removes every entry with flag > 0 from the given list in place. The iterator's remove is
        // used because removing through the list inside a for-each would throw
        // ConcurrentModificationException.
        if (proxyInfoList.isEmpty()) {
            return;
        }
        Iterator<SharedConfig.ProxyInfo> iterator = proxyInfoList.iterator();
        while (iterator.hasNext()) {
            SharedConfig.ProxyInfo proxyInfo = iterator.next();
            if (proxyInfo.flag > 0) {
                iterator.remove();
            }
        }
    }

    /**
     * 禁用被下发的被服务器下发的代理列表
     */
    public static void changeProxys(ArrayList<SharedConfig.ProxyInfo> proxyInfoList) {
        // Sets enable to 1 on each sent entry, keeping it in the list. connectAndSaveProxy resets
        // enable to 0 when it connects to one.
        if (proxyInfoList.isEmpty()) {
            return;
        }
        for (SharedConfig.ProxyInfo proxyInfo : proxyInfoList) {
            if (proxyInfo.flag > 0) {
                proxyInfo.enable = 1;
            }
        }
    }

    /**
     * 添加服务器下发的代理列表
     */
    public static void addProxy(List<SharedConfig.ProxyInfo> proxyInfoList) {
        if (proxyInfoList != null && !proxyInfoList.isEmpty()) {
            // Inserting at index 0 puts sent proxies first. findMinProxyAndConnect connects to
            // entry 0 before any ping results arrive.
            SharedConfig.proxyList.addAll(0, proxyInfoList);
        }
    }


    /**
     * Makes proxyInfo the current proxy, saves it to the global settings and applies it to the
     * connection layer. A null argument returns early, and the finally block still logs.
     * Exceptions are printed and not rethrown.
     */
    private static void connectAndSaveProxy(SharedConfig.ProxyInfo proxyInfo) {
        try {
            MyLog.d("[ProxyManager][connectAndSaveProxy] begin");
            if (proxyInfo == null) {
                return;
            }
            // Clearing enable undoes a disable set by changeProxys, so a connected entry is never
            // marked disabled.
            proxyInfo.enable = 0;
            SharedPreferences preferences = MessagesController.getGlobalMainSettings();
            SharedPreferences.Editor editor = preferences.edit();
            SharedConfig.currentProxy = proxyInfo;
            editor.putBoolean("proxy_enabled", true);
            editor.putInt("proxy_type", proxyInfo.proxyType);
            editor.putString("proxy_ip", proxyInfo.address);
            editor.putString("proxy_name", proxyInfo.title);
            editor.putString("proxy_pass", proxyInfo.password);
            editor.putString("proxy_user", proxyInfo.username);
            editor.putInt("proxy_port", proxyInfo.port);
            editor.putInt("proxy_flag", proxyInfo.flag);
            editor.putInt("proxy_enable", proxyInfo.enable);
            editor.putString("proxy_secret", proxyInfo.secret);
            ConnectionsManager.setProxySettings(true, proxyInfo.address, proxyInfo.port, proxyInfo.username, proxyInfo.password, proxyInfo.secret);
            if (ProxyListActivity.myTextCheckCell != null) {
                MyLog.d("[ProxyManager][connectAndSaveProxy] ProxyListActivity.myTextCheckCell != null");
                // This method runs on worker and callback threads, so the switch in the list
                // screen is updated by posting to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ProxyListActivity.myTextCheckCell.setChecked(true);
                    }
                });

            }
            // The settings are committed after the connection layer is already switched. An
            // exception before this line leaves the settings unsaved.
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MyLog.d("[ProxyManager][connectAndSaveProxy] end");
        }

    }


    /**
     * minPing 0 means no usable result yet. All three are cleared at each round start, so
     * callbacks connect at most once per round, and only to an entry of that round.
     */
    private static long minPing = 0;
    private static boolean isConnect = false;
    private static SharedConfig.ProxyInfo currentProxyInfo;

    /**
     * All work runs on a new thread, because pinging every entry and waiting on callbacks must
     * stay off the caller's thread.
     */
    private static void findMinProxyAndConnect(boolean needCheck) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                MyLog.d("[ProxyManager][findMinProxyAndConnect] needCheck:" + needCheck);
                SharedPreferences preferences = MessagesController.getGlobalMainSettings();
                //禁用了全部代理
                boolean forbiddenAllProxys = SharedConfig.proxyList.size() == 1 && SharedConfig.proxyList.get(0).enable > 0;
                boolean useProxySettings = preferences.getBoolean("proxy_enabled", false) && !SharedConfig.proxyList.isEmpty() && !forbiddenAllProxys;

                MyLog.d("[ProxyManager][findMinProxyAndConnect] start check proxy");
                List<ProxyInfo> proxyInfoList = new ArrayList<>();
                int currentAccount = UserConfig.selectedAccount;
                // The size is taken once. The round pings exactly this many entries, and the
                // upload waits for this many counted callbacks.
                int count = SharedConfig.proxyList.size();
                if (count <= 0) {
                    MyLog.d("[ProxyManager][findMinProxyAndConnect] SharedConfig no proxy");
                    return;
                }
                // The first entry (a sent one if any exist) is connected right away, before the
                // time gates below, so a connection is made even when no round runs.
                SharedConfig.ProxyInfo proxyInfoFirst = SharedConfig.proxyList.get(0);
                if (proxyInfoFirst != null) {
                    connectAndSaveProxy(proxyInfoFirst);
                }
                // 1000 * 60 * 2 = 120000 ms between reporting rounds; the first entry is connected
                // all the same.
                if ((System.currentTimeMillis() - ApplicationLoader.ProxyCheckTime < 1000 * 60 * 2)
                        && needCheck) {
                    MyLog.d("[ProxyManager][findMinProxyAndConnect] 没到时间555555");
                    return;
                }
                // Calls within 30 s of the last round start skip pinging and only connect the
                // first entry.
                if ((System.currentTimeMillis() - startTime) >= 30000) {

                    startTime = System.currentTimeMillis();
                    myCount = 0;
                    isConnect = false;
                    minPing = 0;
                    currentProxyInfo = null;
                    MyLog.d("[ProxyManager][findMinProxyAndConnect] SharedConfig.proxyList.size():" + SharedConfig.proxyList.size());
                    for (int a = 0; a < count; a++) {
                        try {
                            SharedConfig.ProxyInfo proxyInfo = SharedConfig.proxyList.get(a);
                            if (proxyInfo.checking) {
                                MyLog.d("[ProxyManager][findMinProxyAndConnect] checking checking");
                            }
                            // The inner a == 0 early return repeats the outer two-minute gate.
                            // When the window has passed, ProxyCheckTime is stamped once at the
                            // round start, which opens a fresh two-minute window for this round's
                            // callbacks.
                            if (needCheck) {
                                if (a == 0 && (System.currentTimeMillis() - ApplicationLoader.ProxyCheckTime < 1000 * 60 * 2)) {
                                    MyLog.d("没到时间333333");
                                    return;
                                } else if (a == 0 && (System.currentTimeMillis() - ApplicationLoader.ProxyCheckTime) >= 1000 * 60 * 2) {
                                    ApplicationLoader.ProxyCheckTime = System.currentTimeMillis();
                                }
                            }


                            proxyInfo.checking = true;

                            // Each check reports back through the delegate. time is -1 on failure,
                            // otherwise the measured ping.
                            proxyInfo.proxyCheckPingId = ConnectionsManager.getInstance(currentAccount).checkProxy(proxyInfo.address, proxyInfo.port, proxyInfo.username, proxyInfo.password, proxyInfo.secret, new RequestTimeDelegate() {
                                @Override
                                public void run(long time) {
                                    if (proxyInfo.address == null) {
                                        proxyInfo.address = "";
                                    }
                                    if (proxyInfo.secret == null) {
                                        proxyInfo.secret = "";
                                    }
                                    // Skips a result whose server and port, and secret for MTProto
                                    // entries, already appear in the collected report list. Such a
                                    // result neither updates the ping nor counts toward myCount.
                                    if (proxyInfoList != null && proxyInfoList.size() > 0) {
                                        for (ProxyInfo info : proxyInfoList) {
                                            if (info != null) {
                                                if (proxyInfo.secret == null || proxyInfo.secret.isEmpty()) {
                                                    if (info.getSosocks5() != null
                                                            && proxyInfo.address.equals(info.getSosocks5().getServer()) && proxyInfo.port == info.getSosocks5().getPort()) {
                                                        return;
                                                    }
                                                } else {
                                                    if (info.getMtppoto() != null
                                                            && proxyInfo.address.equals(info.getMtppoto().getServer()) && proxyInfo.port == info.getMtppoto().getPort()
                                                            && info.getMtppoto().getSecret().equals(proxyInfo.secret)) {
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Results arriving after the two-minute window are dropped
                                    // whole. They do not count, so that round's upload never
                                    // happens.
                                    if ((needCheck && (System.currentTimeMillis() - ApplicationLoader.ProxyCheckTime) >= 1000 * 60 * 2)) {
                                        MyLog.d("check超过两分钟了，等下次再继续");
                                        return;
                                    }
                                    proxyInfo.availableCheckTime = SystemClock.elapsedRealtime();
                                    proxyInfo.checking = false;
                                    if (time == -1) {
                                        proxyInfo.available = false;
                                        proxyInfo.ping = 0;
                                    } else {
                                        proxyInfo.ping = time;
                                        proxyInfo.available = true;
                                    }

                                    // When minPing is 0 the result is taken even if it failed
                                    // (ping 0), which leaves minPing at 0 so the next result
                                    // replaces it.
                                    if (minPing == 0) {
                                        minPing = proxyInfo.ping;
                                        currentProxyInfo = proxyInfo;
                                    } else {
                                        // Ties go to the later result, because of <=.
                                        if (proxyInfo.ping <= minPing && proxyInfo.ping > 0) {
                                            minPing = proxyInfo.ping;
                                            currentProxyInfo = proxyInfo;
                                        }
                                    }

                                    // Connects only once per round, to the best entry seen when
                                    // the first ping under 1000 ms is recorded. For example,
                                    // results of fail, 800 and 300 connect to 800. The 300 entry
                                    // then becomes currentProxyInfo but is not connected.
                                    if (minPing > 0 && minPing < 1000 && !isConnect) {


                                        isConnect = true;

                                        connectAndSaveProxy(currentProxyInfo);
                                    }

                                    // Reporting happens only in checking mode. Each counted result
                                    // is converted by setProxyInfo and collected.
                                    if (needCheck) {
                                        myCount++;
                                        if (needCheck) {
                                            MyLog.d("*******************************     " + myCount + "    " + count + "  " + needCheck);
                                            proxyInfoList.add(LaunchActivity.SLaunchActivity.setProxyInfo(proxyInfo, useProxySettings));

                                        }

                                        // Once every entry of the round is counted, ProxyCheckTime
                                        // is stamped and the whole list is uploaded in one call.
                                        if (myCount >= count) {
                                            if (needCheck) {
                                                MyLog.d("___________________________________________");

                                                ApplicationLoader.ProxyCheckTime = System.currentTimeMillis();
                                                LaunchActivity.SLaunchActivity.uploadProxyInfo(proxyInfoList);

                                            }
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).start();
    }


    /**
     * Returns true when the entry's ping is between 1 and 1999 ms. A check running now, or one
     * within the last 2 minutes, is reused without a new ping. For example, a cached ping of 1500
     * gives true and 2000 gives false.
     */
    private static boolean proxyConnect(SharedConfig.ProxyInfo proxyInfo) {

        int currentAccount = UserConfig.selectedAccount;
        final CountDownLatch countDown = new CountDownLatch(1);
        try {
            if (proxyInfo.checking || (SystemClock.elapsedRealtime() - proxyInfo.availableCheckTime) < 2 * 60 * 1000) {
                countDown.countDown();
                if (proxyInfo.ping <= 0 || proxyInfo.ping >= 2000) {
                    return false;
                } else {
                    return true;
                }
            }
            // The callback releases the latch and stores the result. An exception from checkProxy
            // is ignored, and the await below then just waits up to its timeout.
            proxyInfo.proxyCheckPingId = ConnectionsManager.getInstance(currentAccount).checkProxy(proxyInfo.address, proxyInfo.port, proxyInfo.username, proxyInfo.password, proxyInfo.secret, new RequestTimeDelegate() {
                @Override
                public void run(long time) {
                    countDown.countDown();

                    proxyInfo.availableCheckTime = SystemClock.elapsedRealtime();
                    proxyInfo.checking = false;
                    if (time == -1) {
                        proxyInfo.available = false;
                        proxyInfo.ping = 0;
                    } else {
                        proxyInfo.ping = time;
                        proxyInfo.available = true;
                    }
                }
            });


        } catch (Exception e) {

        }

        try {
            // Blocks for at most 2000 ms. If the ping has not answered by then, the verdict uses
            // whatever ping value the entry already had.
            countDown.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (proxyInfo.ping <= 0 || proxyInfo.ping >= 2000) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 检测客户端最好的代理并连接
     * 或者检测服务器下发的代理
     *
     * @param needConnect 是否需要找出最快的代理连接
     * @param needCheck   是否需要检测代理并上报
     */
    public static void checkAndConnect(boolean needConnect, boolean needCheck) {
        SharedPreferences preferences = MessagesController.getGlobalMainSettings();
        boolean proxyEnabled = preferences.getBoolean("proxy_enabled", false);
        //禁用了全部代理
        boolean forbiddenAllProxys = SharedConfig.proxyList.size() == 1 && SharedConfig.proxyList.get(0).enable > 0;
        // The same rule as in writeProxy: enabled, non-empty, and not a single disabled entry.
        boolean useProxySettings = preferences.getBoolean("proxy_enabled", false) && !SharedConfig.proxyList.isEmpty() && !forbiddenAllProxys;

        MyLog.d("[ProxyManger][checkAndConnect] proxy_enabled:" + proxyEnabled + ", useProxySettings:" + useProxySettings);

        // connectProxy and connectNoProxy take the same steps, so this branch only changes which
        // log tag is written.
        if (proxyEnabled) {
            if (SharedConfig.currentProxy != null) {
                connectProxy(needConnect, needCheck, useProxySettings);
            } else {
                connectNoProxy(needConnect, needCheck, useProxySettings);
            }
        } else {
            connectNoProxy(needConnect, needCheck, useProxySettings);
        }

    }

    /**
     * needConnect wins over needCheck. findMinProxyAndConnect does both the connecting and, when
     * needCheck is set, the reporting. checkProxyList is used only when no connect is asked for.
     */
    private static void connectProxy(boolean needConnect, boolean needCheck, boolean useProxySettings) {
        if (needConnect) {
            MyLog.d("[ProxyManger][connectProxy] needConnect:" + needConnect);
            findMinProxyAndConnect(needCheck);

        } else if (needCheck) {
            MyLog.d("[ProxyManger][connectProxy] needCheck:" + needCheck);
            LaunchActivity.SLaunchActivity.checkProxyList(useProxySettings);
        }
    }

    /**
     * With both flags false, nothing happens.
     */
    private static void connectNoProxy(boolean needConnect, boolean needCheck, boolean useProxySettings) {
        if (needConnect) {
            MyLog.d("[ProxyManger][connectNoProxy] needConnect:" + needConnect);
            findMinProxyAndConnect(needCheck);

        } else if (needCheck) {
            MyLog.d("[ProxyManger][connectNoProxy] needCheck:" + needCheck);
            LaunchActivity.SLaunchActivity.checkProxyList(useProxySettings);
        }
    }

}
