/*
 * Fetches ad content for five screen positions from a remote server, hands it to the UI through
 * the default EventBus, and handles clicks on ads. init stores the application context and asks
 * the server whether ads should be shown. A positive answer sets showAdFlag and starts a timer
 * that requests the main-page ad about every 10 seconds while isInDialogsActivity is true. getAd
 * builds a JSON request from the device IDs and the current account's user fields, then posts the
 * decoded ad as a model for the requested position, using adDefData's fields when the server
 * returns no ad. The flags, the last ad ID per position and the context are static state shared by
 * every method, and context is assigned only in init.
 */
package org.telegram.ours.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.UserConfig;
import org.telegram.ours.okhttp.bean.model.GetAdModel;
import org.telegram.ours.okhttp.bean.model.ProxyAdModel;
import org.telegram.ours.okhttp.bean.model.SearchAdModel;
import org.telegram.ours.okhttp.bean.model.SettingAdModel;
import org.telegram.ours.okhttp.bean.model.SideBarAdModel;
import org.telegram.ours.okhttp.bean.req.ReqGetAd;
import org.telegram.ours.okhttp.bean.resp.RespGetAd;
import org.telegram.ours.okhttp.bean.resp.RespGetAdShowFlag;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.ui.AdView;
import org.telegram.ours.util.ButtonUtils;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.web.ActServerWeb;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.LaunchActivity;

public class AdManager {
    //当前位置类型
    protected EnumAdPositionType type;
    /**
     * Each constant carries a name string and an int index, and the index is what getAd and the
     * server requests use to identify a position, e.g. EAPT_Proxy has index 3.
     */
    public enum EnumAdPositionType {
        /**
         * 首页
         */
        EAPT_Index("EAPT_Index",0),
        /**
         * 搜索
         */
        EAPT_Search("EAPT_Search",1),
        /**
         * 侧边栏
         */
        EAPT_Sidebar("EAPT_Sidebar",2),
        /**
         * 代理
         */
        EAPT_Proxy("EAPT_Proxy",3),
        /**
         * 设置页
         */
        EAPT_Setting("EAPT_Setting",4);//设置页

        private String name;
        private int index;

        EnumAdPositionType(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Linear scan over all constants; an index with no matching constant, such as 7, returns
         * null.
         */
        public static String getName(int index) {
            for (EnumAdPositionType c : EnumAdPositionType.values()) {
                if (c.getIndex() == index) {
                    return c.name;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so renaming one changes what getName returns
         * for it everywhere in the process.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * These four IDs are written only by getAd responses: the served ad's _id, or an empty string
     * when the server had no ad for that position; they are null until the first such response.
     */
    public static String sideBarAdId;// 侧边栏广告ID
    public static String searchAdId; //搜索广告ID
    public static String proxyAdId; //代理按扭广告ID
    public static String settingAdId; //设置广告ID

    /**
     * Fallback ad: adData is reset to it when the main-page response carries no data, and its
     * title, description, type, link and inside-page flag fill the fallback models of the other
     * positions.
     */
    public static GetAdModel adDefData = new GetAdModel(
            "Telegram中文用户群",
            "欢迎在这里对我们提出宝贵的意见，建议。",
            0,
            "https://t.me/ExampleUserGroup",
            false
    );
    /**
     * Replaced rather than reused in startTimer, because a cancelled java.util.Timer throws
     * IllegalStateException on any further schedule call.
     */
    private static Timer timer = new Timer();
    private static TimerTask mTimerTask;

    private static Context context;
    private static Activity activity;

    private static DialogsActivity.ContentView contentView;
    private static AdView adView;
    private static DialogsActivity.ViewPage viewPage;
    private static DialogsActivity.DialogsRecyclerView listView;
    /**
     * Last main-page ad received; its _id goes out as the current ad ID in each timer poll and in
     * getShowAdFlag. It starts as adDefData and returns to it whenever the server sends no data.
     */
    private static GetAdModel adData = adDefData;
    /**
     * Gate checked by getAd and by every timer tick; getShowAdFlag sets it from the server's
     * answer.
     */
    public static boolean showAdFlag = false;
    /**
     * Timer ticks request an ad only while this is true, so the main-page ad is not polled while
     * it is false.
     */
    public static boolean isInDialogsActivity = true;
    public static boolean HasAdInMainPage = false;

    /**
     * 关闭定时器
     */
    public static void cancelTimer() {
        // After this, no ticks run until startTimer builds a new Timer; calling startTimer again
        // is always possible.
        MyLog.d("[AdManager][cancelTimer]ad timer cancel");
        timer.cancel();
    }

    /**
     * 设置布局
     *
     * @param contentView
     * @param adView
     */
    public static void setLayout(DialogsActivity.ContentView contentView, AdView adView, DialogsActivity.DialogsRecyclerView listView, DialogsActivity.ViewPage viewPage) {

        MyLog.d("[AdManager][setLayout]");
        AdManager.contentView = contentView;
        AdManager.adView = adView;
        AdManager.viewPage = viewPage;
        AdManager.listView = listView;
    }

    public static void init(Activity act) {

        // This is the only assignment of context, which getAd, clickAd2Server, getShowAdFlag, jump
        // and clickCloseAd all read, so init has to run before any of them.
        AdManager.context = ApplicationLoader.applicationContext;
        AdManager.activity = act;
        // Only sends the flag request; the timer is started from that request's response, not
        // here.
        getShowAdFlag();
    }

    public static void startTimer() {
        MyLog.d("[AdManager]ad timer start");
        // Cancelling the previous timer first means repeated positive flag responses never leave
        // two timers polling at once.
        timer.cancel();
        timer = new Timer();
        mTimerTask = new java.util.TimerTask() {
            @Override
            public void run() {
                MyLog.d("[AdManager]showAdFlag:" + showAdFlag + "     isInDialogsActivity:" + isInDialogsActivity);
                // Both flags are read on the timer's background thread at each tick, so a change
                // takes effect on the next tick.
                if (showAdFlag && isInDialogsActivity) {

                    // Sends the ID of the main-page ad currently held, or an empty string if
                    // adData is null.
                    getAd(adData == null ? "" : adData._id, AdManager.EnumAdPositionType.EAPT_Index.index);
                }
            }
        };
        // Fixed-delay schedule: the first run comes after 2000 ms, then each run about 10000 ms
        // after the previous one, e.g. at roughly 2 s, 12 s and 22 s.
        timer.schedule(mTimerTask, 2 * 1000, 10 * 1000);

    }

    /**
     * Returns without a request when showAdFlag is false or no user is logged in; otherwise it
     * queues an asynchronous request and returns, and the result is handled later in the callback.
     */
    public static void getAd(String currentAdId, int adPositionType) {
        MyLog.d("[[AdManager]][getAd] loop   " + adPositionType);
        if (!showAdFlag) {
            return;
        }
        try {

            String deviceId = DeviceUtil.getDeviceId(context);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(context);

            UserConfig currentUser = UserConfig.getInstance(UserConfig.selectedAccount);
            String phone = "";
            String tgId = "";
            if (currentUser != null) {
                TLRPC.User user = currentUser.getCurrentUser();
                if (user != null) {
                    phone = user.phone;
                    tgId = String.valueOf(user.id);
                }
            }
            String appId = "YOUR_APP_ID";

            // With no current user no request is sent; the phone and ID read above are simply
            // dropped.
            if (AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser() == null) {
                return;
            }
            String firstName = "", lastName = "", userName = "";
            if (AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser() != null) {
                firstName = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().first_name;
                lastName = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().username;
            }
            // This ten-argument form carries the position index as its last value, unlike the
            // nine-argument form used by clickAd2Server and getShowAdFlag.
            ReqGetAd req = new ReqGetAd(deviceId,
                    phone,
                    tgId,
                    deviceIdStr,
                    appId,
                    currentAdId,
                    firstName,
                    lastName,
                    userName,
                    adPositionType
            );
            Gson mGson = new Gson();
            String json = mGson.toJson(req);
            MyLog.d("AdManager before request ad");
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.AD_GET_CMD, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();

                    MyLog.d("AdManager getAd error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object result) {
                    MyLog.d("getAd response:" + result.toString());
                    RespGetAd data = mGson.fromJson(result.toString(), RespGetAd.class);
                    if (data == null) {
                        MyLog.e("getAd data exception");
                        return;
                    }
                    // A non-zero code drops the response: nothing is posted and the stored IDs and
                    // adData stay as they were.
                    if (data.getCode() == 0) {
                        // The position index passed by the caller, not anything in the response,
                        // picks which model type is posted, e.g. index 1 always posts a
                        // SearchAdModel.
                        if (EnumAdPositionType.EAPT_Index.index == adPositionType) {
                            if (null == data.getData()) {
                                // The main-page position keeps the GetAdModel itself rather than
                                // copying it, so the event posted below is the same instance
                                // stored in adData.
                                adData = adDefData;
                            } else {
                                adData = data.getData();
                            }
                            EventBus.getDefault().post(adData);
                        } else if (EnumAdPositionType.EAPT_Search.index == adPositionType) {
                            // The other positions copy the response fields into a
                            // position-specific model, so each subscriber type receives only its
                            // own position's ads.
                            SearchAdModel searchAdModel = null;
                            if (null != data.getData()) {
                                searchAdId = data.getData()._id;
                                searchAdModel = new SearchAdModel(data.getData()._id,
                                        data.getData().title,
                                        data.getData().description,
                                        data.getData().adType,
                                        data.getData().clickLink,
                                        data.getData().insidePageFlag,
                                        data.getData().imgUrl,
                                        data.getData().position);
                            } else {
                                // The fallback copies the default ad's text, type, link and
                                // inside-page flag, with an empty ID and image URL and the
                                // position taken from the enum index.
                                searchAdModel = new SearchAdModel("",
                                        adDefData.title,
                                        adDefData.description,
                                        adDefData.adType,
                                        adDefData.clickLink,
                                        adDefData.insidePageFlag,
                                        "",
                                        EnumAdPositionType.EAPT_Search.getIndex());
                                // An empty ID marks that the search slot shows the default rather
                                // than a served ad.
                                searchAdId = "";
                            }
                            EventBus.getDefault().post(searchAdModel);
                        } else if (EnumAdPositionType.EAPT_Sidebar.index == adPositionType) {
                            SideBarAdModel sideBarAdModel = null;
                            if (null != data.getData()) {
                                sideBarAdId = data.getData()._id;
                                sideBarAdModel = new SideBarAdModel(data.getData()._id,
                                        data.getData().title,
                                        data.getData().description,
                                        data.getData().adType,
                                        data.getData().clickLink,
                                        data.getData().insidePageFlag,
                                        data.getData().imgUrl,
                                        data.getData().position);
                            } else {
                                sideBarAdModel = new SideBarAdModel("",
                                        adDefData.title,
                                        adDefData.description,
                                        adDefData.adType,
                                        adDefData.clickLink,
                                        adDefData.insidePageFlag,
                                        "",
                                        EnumAdPositionType.EAPT_Sidebar.getIndex());
                                sideBarAdId = "";
                            }
                            EventBus.getDefault().post(sideBarAdModel);
                        } else if (EnumAdPositionType.EAPT_Proxy.index == adPositionType) {
                            ProxyAdModel proxyAdModel = null;
                            if (null != data.getData()) {
                                proxyAdId = data.getData()._id;
                                proxyAdModel = new ProxyAdModel(data.getData()._id,
                                        data.getData().title,
                                        data.getData().description,
                                        data.getData().adType,
                                        data.getData().clickLink,
                                        data.getData().insidePageFlag,
                                        data.getData().imgUrl,
                                        data.getData().position);
                            } else {
                                proxyAdModel = new ProxyAdModel("",
                                        adDefData.title,
                                        adDefData.description,
                                        adDefData.adType,
                                        adDefData.clickLink,
                                        adDefData.insidePageFlag,
                                        "",
                                        EnumAdPositionType.EAPT_Proxy.getIndex());

                                proxyAdId = "";
                            }
                            EventBus.getDefault().post(proxyAdModel);
                        } else if (EnumAdPositionType.EAPT_Setting.index == adPositionType) {
                            SettingAdModel settingAdModel = null;
                            if (null != data.getData()) {
                                settingAdId = data.getData()._id;
                                settingAdModel = new SettingAdModel(data.getData()._id,
                                        data.getData().title,
                                        data.getData().description,
                                        data.getData().adType,
                                        data.getData().clickLink,
                                        data.getData().insidePageFlag,
                                        data.getData().imgUrl,
                                        data.getData().position);
                            } else {
                                settingAdModel = new SettingAdModel("",
                                        adDefData.title,
                                        adDefData.description,
                                        adDefData.adType,
                                        adDefData.clickLink,
                                        adDefData.insidePageFlag,
                                        "",
                                        EnumAdPositionType.EAPT_Setting.getIndex());
                                settingAdId = "";
                            }
                            EventBus.getDefault().post(settingAdModel);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while building and queuing the request, such as an exception from
            // the device-ID lookups.
            e.printStackTrace();
            MyLog.e("getAd Exception:" + e.getMessage());
        }
    }

    /**
     * 点击广告
     */
    public static void clickAd(GetAdModel data) {
        // jump catches its own exceptions, so the click is still reported to the server even when
        // opening the link fails.
        MyLog.d("clickAd");
        // 1. 跳转
        jump(data);
        clickAd2Server(data);
    }

    public static void clickCloseAd() {
        MyLog.d("clickCloseAd");
        // The page opens only when isFastDoubleClick returns false, so a rapid second tap is
        // ignored.
        if (!ButtonUtils.isFastDoubleClick()) {
            ActServerWeb.goActWeb(context, "", UrlConfig.URL_H5_VIP + "?type=closeAd");
        }
    }

    /**
     * 点击广告 上报服务器
     *
     * @param data
     */
    private static void clickAd2Server(GetAdModel data) {
        // Unlike getAd and getShowAdFlag, this does not stop when no user is logged in; the user
        // fields are then sent as empty strings.
        try {
            String deviceId = DeviceUtil.getDeviceId(context);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(context);

            UserConfig currentUser = UserConfig.getInstance(UserConfig.selectedAccount);
            String phone = "";
            String tgId = "";
            if (currentUser != null) {
                TLRPC.User user = currentUser.getCurrentUser();
                if (user != null) {
                    phone = user.phone;
                    tgId = String.valueOf(user.id);
                }
            }
            String appId = "YOUR_APP_ID";
            String firstName = "", lastName = "", userName = "";
            if (AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser() != null) {
                firstName = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().first_name;
                lastName = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().username;
            }
            // A null data throws here and ends in the catch below; jump will already have failed
            // on it and logged that too.
            MyLog.d("data.id:" + data._id);
            ReqGetAd req = new ReqGetAd(deviceId,
                    phone,
                    tgId,
                    deviceIdStr,
                    appId,
                    data._id,
                    firstName,
                    lastName,
                    userName
            );
            Gson mGson = new Gson();
            String json = mGson.toJson(req);
            // The click report is fire-and-forget: a success response is ignored and only an error
            // is logged.
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.AD_CLICK_CMD, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();

                    MyLog.d("AdManager clickAd2Server error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("clickAd2Server Exception:" + e.getMessage());
        }
    }

    //请求服务器是否展示广告
    public static void getShowAdFlag() {

        // Returns early when no user is logged in; since only this method's response starts the
        // timer, no polling begins until it is called again with a user present.
        try {
            String deviceId = DeviceUtil.getDeviceId(context);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(context);
            UserConfig currentUser = UserConfig.getInstance(UserConfig.selectedAccount);
            String phone = "";
            String tgId = "";
            if (currentUser != null) {
                TLRPC.User user = currentUser.getCurrentUser();
                if (user != null) {
                    phone = user.phone;
                    tgId = String.valueOf(user.id);
                }
            }
            if (AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser() == null) {
                return;
            }
            String appId = "YOUR_APP_ID";
            String firstName = "", lastName = "", userName = "";
            if (AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser() != null) {
                firstName = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().first_name;
                lastName = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().username;
            }
            ReqGetAd req = new ReqGetAd(deviceId,
                    phone,
                    tgId,
                    deviceIdStr,
                    appId,
                    adData != null ? adData._id : "",
                    firstName,
                    lastName,
                    userName
            );
            Gson mGson = new Gson();
            String json = mGson.toJson(req);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.AD_SHOW_FLAG_CMD, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();

                    MyLog.d("[ad][AdManager] getShowAdFlag error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object result) {
                    MyLog.d("[ad][AdManager] getShowAdFlag Response:" + result.toString());
                    RespGetAdShowFlag data = mGson.fromJson(result.toString(), RespGetAdShowFlag.class);
                    if (data == null) {
                        MyLog.e("[ad][AdManager]getShowAdFlag data exception");
                        return;
                    }

                    // The flag changes only on code 0 with data present; any other response leaves
                    // the previous value in place.
                    if (data.getCode() == 0 && data.getData() != null) {
                        if (showAdFlag != data.getData().flag) {
                            showAdFlag = data.getData().flag;
                            MyLog.d("[ad][AdManager] AdManager getShowAdFlag data.getCode() == 0      showAdFlag = " + showAdFlag);
                        }
                        showAdFlag = data.getData().flag;

                        // On true, startTimer cancels and rebuilds the timer. On false, any
                        // running timer keeps ticking but every tick skips the request because
                        // showAdFlag is now false.
                        if (data.getData().flag) {
                            MyLog.d("[ad][AdManager]getShowAdFlag need show ad");
                            startTimer();
                        } else {
                            MyLog.d("[ad][AdManager]getShowAdFlag do not need show ad");
                        }
                    }
                }
            });
        } catch (Exception e) {
            MyLog.e("[AdManager][getShowAdFlag] Exception:" + e.getMessage());
        }
    }

    /**
     * 跳转
     *
     * @param data
     */
    private static void jump(GetAdModel data) {
        // Chooses one of three routes from the link prefix and insidePageFlag; any exception along
        // the way is only logged.
        try {
            // Links with this prefix are sent to this app's own LaunchActivity through an explicit
            // component, so the app itself handles them.
            if (data.clickLink.startsWith("https://t.me")) {
                Uri uri = Uri.parse(data.clickLink);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // context is the application context, and Android requires FLAG_ACTIVITY_NEW_TASK
                // to start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(ApplicationLoader.applicationContext.getPackageName(), LaunchActivity.class.getName()));
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, ApplicationLoader.applicationContext.getPackageName());
                context.startActivity(intent);
            } else {
                // 1.判断是内页还是外链
                if (data.insidePageFlag) {
                    //打开内页地址
                    if (!ButtonUtils.isFastDoubleClick()) {
                        // Inside pages open in ActServerWeb, guarded against fast double clicks
                        // like clickCloseAd.
                        ActServerWeb.goActWeb(context, "", data.clickLink);
                    }
                } else {
                    // External links go to whatever installed app handles the URI, typically a
                    // browser.
                    Uri uri = Uri.parse(data.clickLink);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // A null link, a missing context, or an ActivityNotFoundException when no app handles
            // the URI all end here.
            MyLog.e("ad jump Exception:" + e.getMessage());
        }
    }

    public EnumAdPositionType getType() {
        return type;
    }

    public void setType(EnumAdPositionType type) {
        this.type = type;
    }
}
