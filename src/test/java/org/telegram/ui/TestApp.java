package org.telegram.ui;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

// Puts in what the messaging server would (the logged-in user, contacts and groups), and waits
// for the backend stand-in's answers.
public class TestApp {
    public static final long SELF_ID = 1001;

    public static TLRPC.User logIn() {
        TLRPC.User self = user(SELF_ID, "Alice", "Wong", "8613800000001");
        UserConfig.getInstance(0).setCurrentUser(self);
        return self;
    }

    public static TLRPC.User user(long id, String firstName, String lastName, String phone) {
        TLRPC.User user = new TLRPC.User();
        user.id = id;
        user.first_name = firstName;
        user.last_name = lastName;
        user.username = firstName.toLowerCase();
        user.phone = phone;
        MessagesController.getInstance(0).putUser(user);
        return user;
    }

    public static TLRPC.User contact(long id, String firstName, String lastName) {
        TLRPC.User user = user(id, firstName, lastName, "1555000" + id);
        TLRPC.TL_dialog dialog = new TLRPC.TL_dialog();
        dialog.id = id;
        MessagesController.getInstance(0).putDialog(dialog);
        return user;
    }

    public static TLRPC.Chat group(long id, String title) {
        TLRPC.Chat chat = new TLRPC.Chat();
        chat.id = id;
        chat.title = title;
        MessagesController.getInstance(0).putChat(chat);
        TLRPC.TL_dialog dialog = new TLRPC.TL_dialog();
        dialog.id = -id;
        MessagesController.getInstance(0).putDialog(dialog);
        return chat;
    }

    public static BackendServer backend() {
        return BackendServer.start();
    }

    // Runs the main looper until the condition holds, for at most 15 s.
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (i == 750) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
