/*
 * One shared OkHttp client, held by a lazily built singleton, posts each command as JSON to url +
 * cmd asynchronously. Non-2xx statuses and read errors go through the same failure path, and both
 * outcomes are posted through a Handler on the main looper, so callbacks may touch views directly.
 */
package org.telegram.ours.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.util.MyLog;

/**
 * Posts a JSON command to the backend and hands the answer to the callback on the main thread.
 */
public class HSRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile HSRequest instance;

    /**
     * A connection must open within 10 seconds and each read must finish within 20 seconds, or
     * onFailure fires.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HSRequest getInstance() {
        if (instance == null) {
            synchronized (HSRequest.class) {
                if (instance == null) {
                    instance = new HSRequest();
                }
            }
        }
        return instance;
    }

    public void requestHttp(String url, String cmd, String json, final HSCallback callback) {
        Request request = new Request.Builder()
                .url(url + cmd)
                .post(RequestBody.create(JSON, json))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.d("HSRequest " + cmd + " failed:" + e.getMessage());
                mainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Turning a non-2xx status into an IOException lets the catch below reuse
                        // onFailure, so the caller gets onError.
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read here, on OkHttp's thread, because string() blocks on the
                    // network; only the finished text is posted.
                    String body = response.body().string();
                    mainHandler.post(() -> callback.onSuccess(body));
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Closing in finally releases the response on every path.
                    response.close();
                }
            }
        });
    }
}
