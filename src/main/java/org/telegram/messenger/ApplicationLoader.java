/*
 * An Application subclass that publishes its context in a static field for code that has no
 * Context of its own.
 */
package org.telegram.messenger;

import android.app.Application;
import android.content.Context;

public class ApplicationLoader extends Application {
    public static volatile Context applicationContext;
    // When the proxy list was last probed and reported, in ms.
    public static volatile long ProxyCheckTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every reader of applicationContext relies on this having run first.
        applicationContext = getApplicationContext();
    }
}
