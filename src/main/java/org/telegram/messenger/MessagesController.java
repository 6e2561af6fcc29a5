/*
 * Keeps an in-memory store for each account: users, chats, the dialog list and the texts sent to
 * each dialog. It also opens named SharedPreferences files. Users and chats live in concurrent
 * maps keyed by id. Dialogs are an ordered list guarded by its own lock. Sent texts are appended
 * through SendMessagesHelper and read back as copies. None of the stores is written to disk; the
 * settings getters only open preference files whose names carry the account number.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.telegram.tgnet.TLRPC;

public class MessagesController {
    private static final MessagesController[] Instance = new MessagesController[UserConfig.MAX_ACCOUNT_COUNT];

    private final ConcurrentHashMap<Long, TLRPC.User> users = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, TLRPC.Chat> chats = new ConcurrentHashMap<>();
    private final ArrayList<TLRPC.Dialog> dialogs = new ArrayList<>();
    // Texts sent in each dialog, oldest first.
    private final ConcurrentHashMap<Long, ArrayList<String>> messages = new ConcurrentHashMap<>();
    // Users whose privacy hides their status but who were seen online, by id.
    public ConcurrentHashMap<Long, Integer> onlinePrivacy = new ConcurrentHashMap<>();

    public static synchronized MessagesController getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new MessagesController();
        }
        return Instance[num];
    }

    /**
     * Returns null for an unknown id. ConcurrentHashMap rejects a null key with
     * NullPointerException.
     */
    public TLRPC.User getUser(Long id) {
        return users.get(id);
    }

    public TLRPC.Chat getChat(Long id) {
        return chats.get(id);
    }

    /**
     * A later user with the same id replaces the earlier one. The same rule holds for putChat.
     */
    public void putUser(TLRPC.User user) {
        users.put(user.id, user);
    }

    public void putChat(TLRPC.Chat chat) {
        chats.put(chat.id, chat);
    }

    // Adds a dialog to the top of the list; a user's dialog id is the user id, a chat's is -chatId.
    public void putDialog(TLRPC.Dialog dialog) {
        synchronized (dialogs) {
            // Any earlier entry with the same id is removed first, so a dialog appears only once
            // and putting it again moves it to the front. Removing only the first match is enough,
            // because this method is the only one that adds entries.
            for (int i = 0; i < dialogs.size(); i++) {
                if (dialogs.get(i).id == dialog.id) {
                    dialogs.remove(i);
                    break;
                }
            }
            dialogs.add(0, dialog);
        }
    }

    // The dialogs of one folder; all dialogs live in folder 0.
    public ArrayList<TLRPC.Dialog> getDialogs(int folderId) {
        synchronized (dialogs) {
            // Returns a copy taken under the lock, so callers may iterate over it or change it
            // without touching the store. Any folder other than 0 gets an empty list.
            return folderId == 0 ? new ArrayList<>(dialogs) : new ArrayList<>();
        }
    }

    public void putMessage(long dialogId, String text) {
        // The dialog's list is created on its first text, and each later text is appended, which
        // keeps send order.
        messages.computeIfAbsent(dialogId, id -> new ArrayList<>()).add(text);
    }

    public ArrayList<String> getMessages(long dialogId) {
        ArrayList<String> sent = messages.get(dialogId);
        // Copies the list so callers cannot change the store. A dialog with nothing sent gives an
        // empty list, never null.
        return sent == null ? new ArrayList<>() : new ArrayList<>(sent);
    }

    public static SharedPreferences getGlobalMainSettings() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSettings(String name, int account) {
        // Account 0 uses the bare name and the others add their number, so "messagepolling"
        // becomes "messagepolling1" for account 1.
        return ApplicationLoader.applicationContext.getSharedPreferences(account == 0 ? name : name + account, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getMessagePollingSettings(int account) {
        return getSettings("messagepolling", account);
    }

    public static SharedPreferences getInviteTaskSettings(int account) {
        return getSettings("invitetask", account);
    }

    public static SharedPreferences getRedPacketSetttings(int account) {
        return getSettings("redpacket", account);
    }

    public static SharedPreferences getDeleteGroupSettings(int account) {
        return getSettings("deletegroup", account);
    }

    public static SharedPreferences getAdImgSettings(int account) {
        return getSettings("adimg", account);
    }

    public static SharedPreferences getFirstRunSettings(int account) {
        return getSettings("firstrun", account);
    }
}
