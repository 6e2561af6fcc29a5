/*
 * Embeds the shop web page in a WebView and exposes a JavaScript bridge named appInterface.
 * Through the bridge the page reads the current user's ids, session key, names and device data,
 * and opens product detail screens. Links that share the shop URL's scheme, host and port load
 * inside the WebView, and every other link goes to the system as an ACTION_VIEW intent. The
 * selectedId given at construction travels to the page inside getUid's JSON and is forwarded when
 * a detail screen opens.
 */
package org.telegram.ours.ui.cells;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.ours.bean.SessionInfo;
import org.telegram.ours.okhttp.bean.req.ReqServer;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.ka.KaHandler;
import org.telegram.ours.ui.act.ActShopWindow;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.util.ObjectSaveUtils;
import org.telegram.tgnet.TLRPC;

public class ShopWindowCell extends FrameLayout {
    private WebView shopWindow;
    /**
     * This is the selected user's id, sent to the page as selectTgUid and passed on to
     * ActShopWindow.
     */
    private long selectedId;
    int index;

    public ShopWindowCell(Context context, long selectedId, int position) {
        super(context);
        this.selectedId = selectedId;
        this.index = position;
        initView();
    }

    /**
     * Only the three-argument constructor calls initView. A cell built through this constructor
     * has no WebView set up and no bridge.
     */
    public ShopWindowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        View.inflate(getContext(), R.layout.webview_view, this);
        shopWindow = findViewById(R.id.webView);
        WebSettings webSettings = shopWindow.getSettings();
        // The bridge and the page's scripts need JavaScript, and DOM storage gives the page
        // localStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The page's viewport tag is honoured, zoom is off, and text zoom is fixed at 100 so the
        // system font scale does not reflow the page.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setTextZoom(100);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= 21) {
            //加载https和http混合模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // An injected bridge object becomes visible to pages only from the next load on, so it is
        // added before loadUrl.
        shopWindow.addJavascriptInterface(new AppInterface(), "appInterface");
        shopWindow.loadUrl(UrlConfig.URL_SHOP);
        MyLog.d("UrlConfig.URL_SHOP:" + UrlConfig.URL_SHOP);
        shopWindow.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true: shop links are loaded into this view explicitly, and
                // other links leave the app.
                if (isShopUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK allows the start even when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no installed app can open the link, the tap is logged and nothing
                        // else happens.
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        // This client only calls the superclass method, so there is no progress display.
        shopWindow.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * Scheme and host are compared ignoring case, and ports are compared exactly. A link that
     * differs only in host case matches. Uri.getPort returns -1 when no port is written, so a link
     * that names port 443 does not match a shop URL without a port.
     */
    private static boolean isShopUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri shop = Uri.parse(UrlConfig.URL_SHOP);
        // If the shop URL has no host or scheme, no link counts as a shop link. A link without a
        // host fails too, because equalsIgnoreCase(null) is false.
        return shop.getHost() != null && shop.getHost().equalsIgnoreCase(target.getHost())
                && shop.getScheme() != null && shop.getScheme().equalsIgnoreCase(target.getScheme())
                && shop.getPort() == target.getPort();
    }

    private String getIds() {
        // The saved object is read back through its toString form and parsed with Gson into a
        // SessionInfo.
        Object object = ObjectSaveUtils.getObject(getContext(), "UPSESSIONINFO");
        Gson gson = new Gson();
        // With no session saved yet, the key and session id go out empty.
        SessionInfo sessionInfo = new SessionInfo();
        if (object != null) {
            sessionInfo = gson.fromJson(object.toString(), SessionInfo.class);
        }
        // These calls expect a logged-in current user on the selected account, and the same lookup
        // chain is repeated for each field.
        long uid = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().id;
        String first_name = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().first_name;
        String last_name = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().last_name;
        String username = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().username;
        // Gson writes the field names tgUid, selectTgUid, androidWebKey, sessionId, firstName,
        // lastName and userName, which is the JSON the page receives.
        UID uid1 = new UID(uid, selectedId, sessionInfo.getAndroidWebKey(), sessionInfo.getSessionId(), first_name, last_name, username);
        return gson.toJson(uid1);
    }

    class AppInterface {
        @JavascriptInterface
        public String getUid(boolean skipRefresh) {
            // With skipRefresh set, the ids are returned at once without refreshing.
            if (skipRefresh) {
                return getIds();
            } else {
                // The static flag is cleared first, then the request starts, then the code polls
                // every 500 ms. It returns only after KaHandler sets RequestTestDone again, and
                // the page's call waits that whole time.
                KaHandler.RequestTestDone = false;
                KaHandler.requestTest(UrlConfig.URL_SERVER, false);
                while (!KaHandler.RequestTestDone) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and polling continues.
                        e.printStackTrace();
                    }
                    //自旋直到刷新token成功
                }
                return getIds();
            }
        }

        @JavascriptInterface
        public String getUid() {
            return getIds();
        }

        @JavascriptInterface
        public void jumpCommodityDetail(String id) {
            // The id is appended as given, so an id of 42 opens URL_SHOP followed by
            // /page/detail.html?id=42.
            ActShopWindow.goActShopWindow(getContext(), UrlConfig.URL_SHOP + "/page/detail.html?id=" + id, selectedId);
        }

        @JavascriptInterface
        public String getDevId() {
            String imei = DeviceUtil.getDeviceId(getContext());
            String deviceIdStr = DeviceUtil.getDeviceIdStr(getContext());

            String phone = "";
            String tgUid = "";
            String nickName = "";

            // Phone, uid and nickname stay as empty strings when the account has no current user.
            UserConfig user = UserConfig.getInstance(UserConfig.selectedAccount);
            if (user != null) {
                TLRPC.User tlUser = user.getCurrentUser();
                if (tlUser != null) {
                    phone = tlUser.phone;
                    tgUid = String.valueOf(tlUser.id);
                    nickName = UserObject.getUserName(tlUser);
                }
            }
            String appId = "YOUR_APP_ID";
            // The page receives this object as a JSON string through Gson.
            ReqServer deviceIdVo = new ReqServer(imei, phone, nickName, tgUid, deviceIdStr, appId);
            return new Gson().toJson(deviceIdVo);
        }
    }


    /**
     * Gson reads these public fields directly, so the accessors below play no part in the JSON.
     */
    class UID {
        public long tgUid;
        public long selectTgUid;
        public String androidWebKey;
        public String sessionId;
        public String firstName;
        public String lastName;
        public String userName;


        public UID(long tgUid, long selectTgUid, String androidWebKey, String sessionId, String firstName, String lastName, String userName) {
            this.tgUid = tgUid;
            this.selectTgUid = selectTgUid;
            this.androidWebKey = androidWebKey;
            this.sessionId = sessionId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.userName = userName;
        }

        public void setTgUid(long tgUid) {
            this.tgUid = tgUid;
        }

        public long getTgUid() {
            return tgUid;
        }

        public void setSelectTgUid(long selectTgUid) {
            this.selectTgUid = selectTgUid;
        }

        public long getSelectTgUid() {
            return selectTgUid;
        }

        public void setAndroidWebKey(String androidWebKey) {
            this.androidWebKey = androidWebKey;
        }

        public String getAndroidWebKey() {
            return androidWebKey;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }
    }
}
