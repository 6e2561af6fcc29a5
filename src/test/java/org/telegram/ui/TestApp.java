/*
 * Static helpers that set up data for UI tests and drive the screen. logIn, user, contact and
 * group put TLRPC objects into account 0's UserConfig and MessagesController, and logIn must run
 * before an activity is started. backend() returns BackendServer.start() anew for each call, and
 * the wallet and call helpers send SELF_ID as tgUid. waitFor pumps the main looper while polling a
 * condition. lastToast and typePaymentPassword read or fill the custom views of the latest toast
 * or dialog.
 */
package org.telegram.ui;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ours.widget.EnterPaymentPasswordDialog;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

// Puts in what the messaging server would (the logged-in user, contacts and groups), and waits
// for the backend stand-in's answers.
public class TestApp {
    /**
     * The logged-in user's id, also sent as tgUid in every request below.
     */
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
        // The username is the lower-cased first name, so a null first name throws here.
        user.username = firstName.toLowerCase();
        user.phone = phone;
        MessagesController.getInstance(0).putUser(user);
        return user;
    }

    public static TLRPC.User contact(long id, String firstName, String lastName) {
        // The phone is '1555000' followed by the id (2001 gives 15550002001), and the dialog id
        // equals the user id.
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
        // Group dialogs use the negated chat id, so group 3001 is listed as dialog -3001, apart
        // from user dialogs.
        dialog.id = -id;
        MessagesController.getInstance(0).putDialog(dialog);
        return chat;
    }

    public static BackendServer backend() {
        return BackendServer.start();
    }

    // Runs the main looper until the condition holds, for at most 15 s.
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 15);
    }

    public static void waitFor(BooleanSupplier condition, int seconds) {
        // With 15 seconds, the condition is read 751 times with 750 sleeps of 20 ms between reads,
        // about 15 s plus idling time. Only after the last read fails does the loop throw.
        for (int i = 0; ; i++) {
            // Idling first runs whatever other threads have posted to the main looper, so the
            // condition sees their effects.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (i == seconds * 50) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // The text of the last error toast (layout toast_error_msg), or null.
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast whose view has no R.id.message would throw here instead of giving null.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    // Types the digits into the payment password dialog on screen.
    public static void typePaymentPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the latest dialog Robolectric recorded. The first child of R.id.codeFieldLayout is
        // the digit container, and each field gets one character. A password longer than codeField
        // runs past the array's end.
        EnterPaymentPasswordDialog.CodeFieldContainer container = (EnterPaymentPasswordDialog.CodeFieldContainer) ((ViewGroup) dialog.findViewById(R.id.codeFieldLayout)).getChildAt(0);
        for (int i = 0; i < password.length(); i++) {
            container.codeField[i].setText(password.substring(i, i + 1));
        }
    }

    // A wallet for the logged-in user with this payment password (status 1).
    public static void walletWithPassword(String password) {
        JsonObject request = new JsonObject();
        request.addProperty("tgUid", String.valueOf(SELF_ID));
        request.addProperty("password", password);
        // The backend's answer is not read; only the password it stores matters to later calls.
        backend().call("wallet/password", request);
    }

    // Asks the stand-in directly, as the app would.
    public static JsonObject call(String cmd) {
        JsonObject request = new JsonObject();
        request.addProperty("tgUid", String.valueOf(SELF_ID));
        // Only tgUid is sent, and the backend's JSON answer is returned unchanged.
        return backend().call(cmd, request);
    }
}
