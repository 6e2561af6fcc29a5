/*
 * Builds a session request from the current account's identity plus a renew flag and posts it as
 * GET_SESSION through HSRequest. When the code is zero, it saves the JSON text of data through
 * ObjectSaveUtils. Success, network error and an exception while building the request all set
 * RequestTestDone, so a waiter is not left hanging after a failed call.
 */
package org.telegram.ours.okhttp.ka;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.UserConfig;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.util.ObjectSaveUtils;

/**
 * Keeps the user's session with the backend: asks for it and stores it under "UPSESSIONINFO".
 * RequestTestDone turns true when the answer, or the failure, is in; web pages wait for it.
 */
public class KaHandler {
    /**
     * It is volatile because the callbacks or the calling thread write it, while waiters on other
     * threads read it.
     */
    public static volatile boolean RequestTestDone;

    // renew asks the server for new keys instead of the current ones.
    public static void requestTest(String url, boolean renew) {
        try {
            Gson gson = new Gson();
            // The identity is turned into a JsonObject first so the renew flag can be added beside
            // its fields before serialization.
            JsonObject request = gson.toJsonTree(ReqBaseInfo.create(ApplicationLoader.applicationContext, UserConfig.selectedAccount)).getAsJsonObject();
            request.addProperty("renew", renew);
            // url must end in a slash, because HSRequest appends the command directly, as it does
            // with UrlConfig.URL_SERVER.
            HSRequest.getInstance().requestHttp(url, UrlConfig.GET_SESSION, request.toString(), new HSCallback() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        JsonObject answer = gson.fromJson(result.toString(), JsonObject.class);
                        // A missing code field or a body that is not JSON throws here; the finally
                        // still sets the flag, but nothing is saved.
                        if (answer.get("code").getAsInt() == 0) {
                            ObjectSaveUtils.saveObject(ApplicationLoader.applicationContext, "UPSESSIONINFO", answer.get("data").toString());
                        }
                    } finally {
                        RequestTestDone = true;
                    }
                }

                @Override
                public void onError(Exception e) {
                    MyLog.d("KaHandler requestTest error:" + e.getMessage());
                    RequestTestDone = true;
                }
            });
        } catch (Exception e) {
            MyLog.d("KaHandler requestTest Exception:" + e.getMessage());
            RequestTestDone = true;
        }
    }
}
