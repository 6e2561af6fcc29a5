/*
 * The main screen. onCreate builds a drawer: its content has the action bar, the banner ad and the
 * user's name, and its side menu has a side ad and entries for the wallet and polling. With a
 * signed-in user, onCreate then sends server requests for the wallet config, status and balance,
 * proxies and updates, each through request() with a LoggedCallback, and it resumes stored polling
 * tasks. Results go into static fields that other screens read. EventBus delivers ad data and the
 * downloaded update to this activity between registration in onCreate and unregistration in
 * onDestroy.
 */
package org.telegram.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.manager.AdManager;
import org.telegram.ours.manager.ProxyManager;
import org.telegram.ours.okhttp.bean.model.GetAdModel;
import org.telegram.ours.okhttp.bean.model.MessagePollingModel;
import org.telegram.ours.okhttp.bean.model.ProxyConfigModel;
import org.telegram.ours.okhttp.bean.model.ProxyInfo;
import org.telegram.ours.okhttp.bean.model.UpdateBean;
import org.telegram.ours.okhttp.bean.model.WalletConfig;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.bean.resp.RespWalletBalance;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.sqlite.service.UpdateDownloadService;
import org.telegram.ours.ui.AdView;
import org.telegram.ours.ui.act.MessagePollingActivity;
import org.telegram.ours.ui.act.WalletManageActivity;
import org.telegram.ours.ui.act.WalletRechargeWithdrawActivity;
import org.telegram.ours.ui.cells.SideViewAdCell;
import org.telegram.ours.util.MathUtils;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.util.SpUtils;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Adapters.DrawerLayoutAdapter;

public class LaunchActivity extends AppCompatActivity {
    /**
     * Assigned the newest instance in onCreate.
     */
    public static LaunchActivity SLaunchActivity;

    // Wallet: status 1 normal, 2 frozen, 3 no payment password yet; balance and limits in USDT.
    public static int walletStatus;
    /**
     * The sum of all chains' assets divided by 100, set by getWalletBalance. A failed request
     * keeps the previous value.
     */
    public static double walletBalance;
    /**
     * This field and the two below are copied from walletConfig on a successful config response.
     * Until then they stay 0.
     */
    public static double minTransferAmount;
    public static double maxTransferAmount;
    public static long maxRedPacketUserNum;
    // The server's wallet limits and fees, kept for the recharge and withdraw screens.
    public static WalletConfig walletConfig;

    // Message polling: limits from the server and the timers of the running tasks, by dialog id.
    public static int quickReplyNum;
    public static List<Integer> pollingPeriod = new ArrayList<>();
    public static int pollingFrequencyLimit;
    public static boolean isReqMessageConfig;
    public static int maxMessagePollingNum;
    public static String messagePollingLimitedTip;
    /**
     * The key is the signed dialog id, with chats negative. scheduleMessagePolling checks it, so a
     * dialog never has more than one running timer.
     */
    public static Map<Long, PollingTimer> mpTaskList = new HashMap<>();
    public static Map<Long, PollingTimer> mpTaskList2 = new HashMap<>();
    /**
     * Holds the same dialog ids as the keys of mpTaskList. It is added to and removed from
     * alongside that map.
     */
    public static List<Long> messagePollingDialogIdList = new ArrayList<>();
    // Picks up polling tasks stored while the app runs; kept here, as the store holds it weakly.
    private SharedPreferences.OnSharedPreferenceChangeListener pollingTaskListener;

    /**
     * Runs a polling task's sends on the main thread, every period until cancelled.
     */
    public static class PollingTimer {
        /**
         * Bound to the main looper, so each send and every change to the static task maps runs on
         * the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable tick;

        PollingTimer(long periodMs, Runnable send) {
            tick = new Runnable() {
                @Override
                public void run() {
                    // The next tick is posted before sending. That way a cancel() made during send
                    // removes this new post and the timer really stops. If the post came after the
                    // send, the timer would keep running after being cancelled.
                    handler.postDelayed(this, periodMs);
                    send.run();
                }
            };
            // The first send comes one full period after creation, not immediately.
            handler.postDelayed(tick, periodMs);
        }

        public void cancel() {
            // Removes the pending tick. A tick that is already running still finishes.
            handler.removeCallbacks(tick);
        }
    }

    public DrawerLayoutContainer drawerLayoutContainer;
    public DrawerLayoutAdapter drawerLayoutAdapter;
    public ActionBar actionBar;
    public LinearLayout contentLayout;
    public AdView adView;

    /**
     * Captured once in onCreate. Every request, store lookup and send on this screen uses this
     * account.
     */
    private int currentAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SLaunchActivity = this;
        currentAccount = UserConfig.selectedAccount;

        drawerLayoutContainer = new DrawerLayoutContainer(this);
        setContentView(drawerLayoutContainer);

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        actionBar = new ActionBar(this);
        actionBar.setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarDefaultIcon), false);
        actionBar.setOccupyStatusBar(false);
        actionBar.setBackButtonImage(R.drawable.ic_ab_menu);
        actionBar.setTitle(LocaleController.getString("AppName", R.string.AppName));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only id -1 is handled, and it opens the drawer.
                if (id == -1) {
                    drawerLayoutContainer.openDrawer(false);
                }
            }
        });
        contentLayout.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The banner ad sits above the chats.
        adView = new AdView(this);
        contentLayout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView userView = new TextView(this);
        userView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        userView.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(16));
        userView.setText(UserObject.getUserName(UserConfig.getInstance(currentAccount).getCurrentUser()));
        contentLayout.addView(userView);
        // The root of the content is a SizeNotifierFrameLayout, so the keyboard can be measured on
        // it. The same view is later handed to AdManager.setLayout.
        DialogsActivity.ContentView contentView = new DialogsActivity.ContentView(this);
        contentView.addView(contentLayout);
        drawerLayoutContainer.addView(contentView, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The side menu: its ad on top, then the entries.
        LinearLayout sideMenuLayout = new LinearLayout(this);
        sideMenuLayout.setOrientation(LinearLayout.VERTICAL);
        sideMenuLayout.setBackgroundColor(0xffffffff);
        sideMenuLayout.addView(new SideViewAdCell(this));
        ListView sideMenu = new ListView(this);
        drawerLayoutAdapter = new DrawerLayoutAdapter(this);
        sideMenu.setAdapter(drawerLayoutAdapter);
        // A tap on a row runs the onClick of the adapter item at that position.
        sideMenu.setOnItemClickListener((parent, view, position, id) -> drawerLayoutAdapter.getItem(position).onClick());
        sideMenuLayout.addView(sideMenu);
        drawerLayoutContainer.addView(sideMenuLayout, new DrawerLayout.LayoutParams(AndroidUtilities.dp(280), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        drawerLayoutContainer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // A new side-bar ad is requested on every opening of the drawer.
                AdManager.getAd(AdManager.sideBarAdId, AdManager.EnumAdPositionType.EAPT_Sidebar.getIndex());
            }
        });
        drawerLayoutAdapter.addItem(new DrawerLayoutAdapter.Item() {
            @Override
            public String getTitle() {
                // The title is read again each time the list redraws, so status 2 (frozen) shows
                // the thaw entry once notifyDataSetChanged runs.
                return walletStatus == 2 ? LocaleController.getString("ThawWallet", R.string.ThawWallet) : LocaleController.getString("WalletManage", R.string.WalletManage);
            }

            @Override
            public void onClick() {
                // Passes the status as it stands when tapped, which may still be 0 if the status
                // request has not answered yet.
                WalletManageActivity.goWalletManage(LaunchActivity.this, currentAccount, walletStatus);
            }
        });
        addWalletRechargeWithdrawItem(WalletRechargeWithdrawActivity.RECHARGE, "WalletRecharge", R.string.WalletRecharge);
        addWalletRechargeWithdrawItem(WalletRechargeWithdrawActivity.WITHDRAW, "WalletWithdraw", R.string.WalletWithdraw);
        drawerLayoutAdapter.addItem(new DrawerLayoutAdapter.Item() {
            @Override
            public String getTitle() {
                return LocaleController.getString("MessagePolling", R.string.MessagePolling);
            }

            @Override
            public void onClick() {
                MessagePollingActivity.goMessagePolling(LaunchActivity.this, currentAccount);
            }
        });

        // The ad flag and layout are set before init, so AdManager has its views in place when it
        // starts.
        DialogsActivity.isNeedShowAd = true;
        AdManager.setLayout(contentView, adView, null, null);
        // Registering before AdManager.init means any GetAdModel posted during init already has a
        // subscriber.
        EventBus.getDefault().register(this);
        AdManager.init(this);

        // Without a current user nothing is requested. This matters because startMessagePolling
        // reads the current user's id.
        if (UserConfig.getInstance(currentAccount).getCurrentUser() != null) {
            getWalletConfig();
            getWalletStatus();
            getWalletBalance();
            startMessagePolling();
            getProxyConfig();
            getUpdateInfo();
        }
    }

    // A version newer than this build is downloaded in the background.
    private void getUpdateInfo() {
        request(UrlConfig.GET_UPDATE_INFO, new LoggedCallback(UrlConfig.GET_UPDATE_INFO) {
            @Override
            public void onSuccess(Object response) {
                // The anonymous TypeToken subclass keeps the generic type RespBase<UpdateBean>, so
                // Gson can build the data object.
                RespBase<UpdateBean> resp = new Gson().fromJson(response.toString(), new TypeToken<RespBase<UpdateBean>>() {
                }.getType());
                if (resp.getCode() == 0 && resp.getData() != null) {
                    // The file URL is stored for every successful response, even when no download
                    // starts.
                    UpdateBean.LATEST_VERSION_URL = resp.getData().getFileurl();
                    // The version code arrives as a string. For example, "120" against a build of
                    // 119 starts the download. A value that is not a number throws
                    // NumberFormatException here.
                    if (Integer.parseInt(resp.getData().getVersioncode()) > BuildConfig.VERSION_CODE) {
                        startService(new Intent(LaunchActivity.this, UpdateDownloadService.class));
                    }
                }
            }
        });
    }

    // The wallet's row follows a freeze or thaw made on another screen.
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the rows, so the wallet title is read again.
        drawerLayoutAdapter.notifyDataSetChanged();
    }

    // The downloaded update goes to the installer.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFile(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the provider declared as the application id plus ".provider".
        // The content URI lets the installer read the file without direct file access.
        intent.setDataAndType(FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".provider", apk), "application/vnd.android.package-archive");
        // The read grant lets the package installer open the URI. NEW_TASK starts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // The server's proxies join the list, are checked and reported, and the fastest is connected.
    private void getProxyConfig() {
        request(UrlConfig.GET_PROXY_CONFIG, new LoggedCallback(UrlConfig.GET_PROXY_CONFIG) {
            @Override
            public void onSuccess(Object response) {
                RespBase<ProxyConfigModel> resp = new Gson().fromJson(response.toString(), new TypeToken<RespBase<ProxyConfigModel>>() {
                }.getType());
                if (resp.getCode() == 0 && resp.getData() != null) {
                    // Only a zero code with data reaches ProxyManager. Errors and empty data leave
                    // the proxy list unchanged.
                    ProxyManager.writeProxy(true, true, resp.getData(), true);
                }
            }
        });
    }

    // Reports the proxy list as it stands, without probing.
    public void checkProxyList(boolean useProxySettings) {
        // Builds one report entry per saved proxy, in list order. An empty list still sends a
        // report with an empty array.
        List<ProxyInfo> report = new ArrayList<>();
        for (SharedConfig.ProxyInfo proxyInfo : SharedConfig.proxyList) {
            report.add(setProxyInfo(proxyInfo, useProxySettings));
        }
        uploadProxyInfo(report);
    }

    // One proxy for the report: an MTProto proxy when it has a secret, else SOCKS5.
    public ProxyInfo setProxyInfo(SharedConfig.ProxyInfo proxyInfo, boolean useProxySettings) {
        // An empty secret counts the same as no secret, so the proxy is reported as SOCKS5.
        // Exactly one of the two forms is set and the other is null.
        boolean mtProto = proxyInfo.secret != null && !proxyInfo.secret.isEmpty();
        return new ProxyInfo(mtProto ? null : new ProxyInfo.Socks5(proxyInfo.address, proxyInfo.port),
                mtProto ? new ProxyInfo.MtProto(proxyInfo.address, proxyInfo.port, proxyInfo.secret) : null,
                proxyInfo.ping, proxyInfo.available, useProxySettings);
    }

    public void uploadProxyInfo(List<ProxyInfo> proxyInfoList) {
        Gson gson = new Gson();
        // The base account info and a "proxyInfos" array are merged into one JSON object. This is
        // why the request is sent directly here and not through request(), which sends only the
        // base info.
        JsonObject report = gson.toJsonTree(ReqBaseInfo.create(this, currentAccount)).getAsJsonObject();
        report.add("proxyInfos", gson.toJsonTree(proxyInfoList));
        HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.PROXY_REPORT, report.toString(), new LoggedCallback(UrlConfig.PROXY_REPORT) {
            @Override
            public void onSuccess(Object response) {
                MyLog.d("LaunchActivity uploadProxyInfo response:" + response);
            }
        });
    }

    // Resumes the stored live tasks and takes each new one as it is stored.
    private void startMessagePolling() {
        // Every task stored for the current user is scheduled. scheduleMessagePolling skips
        // dialogs that already have a timer.
        for (MessagePollingModel task : SpUtils.getCurrentUserAllMessagePollingTaskFromSP(UserConfig.getInstance(currentAccount).getCurrentUser().id)) {
            scheduleMessagePolling(task);
        }
        pollingTaskListener = (preferences, key) -> {
            // Keys that give no task, and tasks with no sends left, are ignored.
            MessagePollingModel task = SpUtils.getMessagePollingTaskByKey(key);
            if (task != null && task.frequency > 0) {
                scheduleMessagePolling(task);
            }
        };
        MessagesController.getMessagePollingSettings(currentAccount).registerOnSharedPreferenceChangeListener(pollingTaskListener);
    }

    // Each period the task's text goes to its dialog (a user, or -chatId) and one send is used up;
    // with none left the timer stops.
    private void scheduleMessagePolling(MessagePollingModel task) {
        // Users keep their id and chats are negated. For example, chat 42 becomes -42. The stored
        // task keeps the unsigned dialog_id, and that is what the store lookups use.
        long dialogId = task.isUser ? task.dialog_id : -task.dialog_id;
        // A task stored again for a dialog that already has a timer ends here, so the dialog never
        // gets a second timer.
        if (mpTaskList.containsKey(dialogId)) {
            return;
        }
        // intervalTime is in seconds. For example, 30 becomes a 30000 ms period.
        PollingTimer timer = new PollingTimer(task.intervalTime * 1000, () -> {
            // The task is read again on each tick, so edits to the stored task show on the next
            // send, and a deleted task stops the timer.
            MessagePollingModel current = SpUtils.getMessagePollingTaskByDialogIdInSP(task.dialog_id, task.currentUserId);
            if (current != null && current.frequency > 0) {
                SendMessagesHelper.getInstance(currentAccount).sendMessage(SendMessagesHelper.SendMessageParams.of(current.content, dialogId));
                SpUtils.decreaseMessagePollingFrequency(task.dialog_id, task.currentUserId);
            }
            // The check uses the count read before the decrement. With frequency 3: the first tick
            // sends and leaves 2, the second sends and leaves 1, and the third sends and then
            // stops. That makes three sends in total.
            if (current == null || current.frequency <= 1) {
                // remove returns the timer. Its cancel drops the tick that PollingTimer posted at
                // the start of this run.
                mpTaskList.remove(dialogId).cancel();
                // remove receives a boxed Long, so the id is removed by value, not by index.
                messagePollingDialogIdList.remove(dialogId);
            }
        });
        mpTaskList.put(dialogId, timer);
        messagePollingDialogIdList.add(dialogId);
    }

    // A side menu entry opening recharge or withdraw with the server's limits, once they are known.
    private void addWalletRechargeWithdrawItem(int operation, String key, int res) {
        drawerLayoutAdapter.addItem(new DrawerLayoutAdapter.Item() {
            @Override
            public String getTitle() {
                return LocaleController.getString(key, res);
            }

            @Override
            public void onClick() {
                // Taps before the wallet config has loaded do nothing.
                if (walletConfig != null) {
                    WalletRechargeWithdrawActivity.goWalletRechargeWithdraw(LaunchActivity.this, operation, currentAccount,
                            walletConfig.minRechargeAmount, walletConfig.minWithdrawAmount, walletConfig.maxWithdrawAmount, walletConfig.withdrawFee);
                }
            }
        });
    }

    // The chat list's banner takes the index ads; AdView has no subscriber of its own.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAd(GetAdModel model) {
        // Runs on the main thread, so AdView can update its views directly.
        adView.getEventBus(model);
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in onCreate, so events stop reaching this
        // destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void request(String cmd, HSCallback callback) {
        // Every request body is the Gson-serialized base info for the current account. Only the
        // command changes.
        HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, cmd, new Gson().toJson(ReqBaseInfo.create(this, currentAccount)), callback);
    }

    /**
     * Provides only error logging, tagged with the command name. Each request supplies its own
     * onSuccess.
     */
    private abstract static class LoggedCallback implements HSCallback {
        private final String cmd;

        LoggedCallback(String cmd) {
            this.cmd = cmd;
        }

        @Override
        public void onError(Exception e) {
            MyLog.d("LaunchActivity " + cmd + " error:" + e.getMessage());
        }
    }

    private void getWalletConfig() {
        request(UrlConfig.GET_WALLET_CONFIG, new LoggedCallback(UrlConfig.GET_WALLET_CONFIG) {
            @Override
            public void onSuccess(Object response) {
                RespBase<WalletConfig> resp = new Gson().fromJson(response.toString(), new TypeToken<RespBase<WalletConfig>>() {
                }.getType());
                if (resp.getCode() == 0 && resp.getData() != null) {
                    // The config is kept whole for the recharge and withdraw entries, and its
                    // transfer and red packet limits are copied to the static fields.
                    walletConfig = resp.getData();
                    minTransferAmount = walletConfig.minTransferAmount;
                    maxTransferAmount = walletConfig.maxTransferAmount;
                    maxRedPacketUserNum = walletConfig.maxRedPacketUserNum;
                }
            }
        });
    }

    public void getWalletStatus() {
        request(UrlConfig.GET_WALLET_STATUS, new LoggedCallback(UrlConfig.GET_WALLET_STATUS) {
            @Override
            public void onSuccess(Object response) {
                // Starting from an empty object means that a parse failure, or a missing "status"
                // field, leaves walletStatus unchanged through the optInt fallback.
                JSONObject data = new JSONObject();
                try {
                    data = new JSONObject(response.toString()).getJSONObject("data");
                } catch (Exception e) {
                    MyLog.d("LaunchActivity getWalletStatus Exception:" + e.getMessage());
                }
                walletStatus = data.optInt("status", walletStatus);
                // Refreshes the side menu so the wallet row shows the right title.
                drawerLayoutAdapter.notifyDataSetChanged();
            }
        });
    }

    public void getWalletBalance() {
        request(UrlConfig.GET_WALLET_BALANCE, new LoggedCallback(UrlConfig.GET_WALLET_BALANCE) {
            @Override
            public void onSuccess(Object response) {
                RespWalletBalance resp = new Gson().fromJson(response.toString(), RespWalletBalance.class);
                if (resp.getCode() != 0 || resp.getData() == null) {
                    return;
                }
                // Sums assets over every chain. Chains other than 1 and 2 add to the total but
                // have no amount of their own.
                double total = 0;
                for (int i = 0; i < resp.getData().size(); i++) {
                    double assets = resp.getData().get(i).assets;
                    total += assets;
                    if (resp.getData().get(i).chain == 1) {
                        // Chain 1 goes to TRC20Amount and chain 2 to ERC20Amount. Each is divided
                        // by 100, with 2 as the last argument to MathUtils.div.
                        WalletRechargeWithdrawActivity.TRC20Amount = MathUtils.div(assets, 100, 2);
                    } else if (resp.getData().get(i).chain == 2) {
                        WalletRechargeWithdrawActivity.ERC20Amount = MathUtils.div(assets, 100, 2);
                    }
                }
                // For example, assets of 12345 and 5000 sum to 17345, which divided by 100 is
                // 173.45 before MathUtils.div applies its last argument of 0.
                walletBalance = MathUtils.div(total, 100, 0);
            }
        });
    }
}
