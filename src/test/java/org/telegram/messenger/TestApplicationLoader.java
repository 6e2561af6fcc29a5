package org.telegram.messenger;

import java.lang.reflect.Field;
import java.util.Arrays;

import backend.BackendServer;

/**
 * The application under Robolectric: the app's own, with the backend stand-in started before
 * anything reads its address. Each test starts with a fresh backend and no logged-in accounts,
 * as after an install.
 */
public class TestApplicationLoader extends ApplicationLoader {

    @Override
    public void onCreate() {
        BackendServer.start().reset();
        for (Class<?> type : new Class<?>[]{UserConfig.class, AccountInstance.class, MessagesController.class}) {
            try {
                Field instances = type.getDeclaredField("Instance");
                instances.setAccessible(true);
                Arrays.fill((Object[]) instances.get(null), null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            // A debounced click re-enables clicks from a main-looper post, which a test that ends
            // first never runs.
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
