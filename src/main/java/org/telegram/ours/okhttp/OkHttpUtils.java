/*
 * Builds multipart form POSTs and runs them on one shared OkHttp client. A PostFormBuilder
 * collects text fields and files, build turns them into a RequestCall, and execute enqueues it.
 * The callback's parseNetworkResponse runs on OkHttp's worker thread, while onResponse and onError
 * are posted to the main Handler.
 */
package org.telegram.ours.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.telegram.ours.okhttp.callback.Callback;

/**
 * Multipart form posts: post().url(..).addFile(..).addParams(..).build().execute(callback).
 */
public class OkHttpUtils {
    /**
     * One client serves all calls, so connections and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        /**
         * Insertion order is kept. Adding a key twice keeps one field, with the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        /**
         * fileParts and files grow together, index for index. Each entry holds a file's form name
         * and file name at the same position as the file itself.
         */
        private final List<String[]> fileParts = new ArrayList<>();
        private final List<File> files = new ArrayList<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addFile(String name, String fileName, File file) {
            fileParts.add(new String[]{name, fileName});
            files.add(file);
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (int i = 0; i < files.size(); i++) {
                // Text fields are written before all files, whatever order the calls came in. Each
                // file is sent as application/octet-stream.
                body.addFormDataPart(fileParts.get(i)[0], fileParts.get(i)[1], RequestBody.create(MediaType.get("application/octet-stream"), files.get(i)));
            }
            // url must be set before build, because Request.Builder throws for a null or malformed
            // url.
            return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx reply becomes an IOException so it reaches onError the same
                        // way a network failure does. The id passed to the callback is always 0.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // Parsing happens here, off the main thread, while the body is still open.
                        // Only the parsed result is posted.
                        T result = callback.parseNetworkResponse(response, 0);
                        mainHandler.post(() -> callback.onResponse(result, 0));
                    } catch (Exception e) {
                        mainHandler.post(() -> callback.onError(call, e, 0));
                    } finally {
                        // Closed on every path. The result is already parsed before the posted
                        // onResponse runs.
                        response.close();
                    }
                }
            });
        }
    }
}
