/*
 * HSRequest passes the body as a String, so implementations call toString() and parse it, as
 * KaHandler does with Gson.
 */
package org.telegram.ours.okhttp.callback;

/**
 * Result of a backend command, delivered on the main thread. onSuccess gets the response body, a
 * JSON envelope {"code", "msg", "data"}.
 */
public interface HSCallback {
    void onSuccess(Object result);

    void onError(Exception e);
}
