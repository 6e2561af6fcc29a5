/*
 * Each subclass chooses T: whatever parseNetworkResponse builds from the raw OkHttp Response is
 * the type that onResponse is declared to receive.
 */
package org.telegram.ours.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an OkHttpUtils request: parseNetworkResponse runs on the network thread, onResponse
 * and onError on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
