/*
 * Checks that HSRequest hands every outcome back on the main looper. A server answer with a
 * non-zero code goes to onSuccess as the raw answer, and a failed connection goes to onError.
 */
package org.telegram.ours.okhttp.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class HSRequestTest {

    /**
     * Whichever callback runs stores its argument, and the polling below returns once either one
     * has fired.
     */
    private static AtomicReference<Object> request(String url, String cmd) {
        AtomicReference<Object> result = new AtomicReference<>();
        HSRequest.getInstance().requestHttp(url, cmd, "{}", new HSCallback() {
            @Override
            public void onSuccess(Object response) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(response);
            }

            @Override
            public void onError(Exception e) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(e);
            }
        });
        TestApp.waitFor(() -> result.get() != null);
        return result;
    }

    @Test
    public void nonZeroCodeReachesOnSuccessOnTheMainThread() throws Exception {
        // An unknown command gets code 404 in the body yet still reaches onSuccess, so callers
        // must read the code themselves.
        JSONObject answer = new JSONObject(request(UrlConfig.URL_SERVER, "no/such/command").get().toString());
        assertEquals(404, answer.getInt("code"));
        assertNotNull(answer.getString("msg"));
    }

    @Test
    public void networkErrorReachesOnErrorOnTheMainThread() {
        // Nothing listens on loopback port 1, so the connection fails before any answer arrives.
        Object result = request("http://127.0.0.1:1/", "any").get();
        assertEquals(true, result instanceof Exception);
    }
}
