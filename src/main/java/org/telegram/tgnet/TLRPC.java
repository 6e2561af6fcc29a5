/*
 * Plain data holders for users, chats, their participants, dialogs and errors, with public fields
 * and no behaviour.
 */
package org.telegram.tgnet;

import java.util.ArrayList;

public class TLRPC {

    public static class UserStatus {
        // Until when the user counts as online, in seconds.
        public int expires;
    }

    public static class User {
        public long id;
        public String first_name;
        public String last_name;
        public String username;
        public String phone;
        public boolean bot;
        /**
         * Null until assigned.
         */
        public UserStatus status;
    }

    public static class Chat {
        public long id;
        public String title;
        public String username;
    }

    public static class ChatParticipant {
        public long user_id;
    }

    public static class ChatParticipants {
        public long chat_id;
        /**
         * Starts empty rather than null, so participants can be added at once.
         */
        public ArrayList<ChatParticipant> participants = new ArrayList<>();
    }

    public static class ChatFull {
        public long id;
        /**
         * Null until assigned.
         */
        public ChatParticipants participants;
    }

    public static class Dialog {
        public long id;
    }

    /**
     * Adds nothing to Dialog.
     */
    public static class TL_dialog extends Dialog {
    }

    public static class TL_error {
        public int code;
        public String text;
    }
}
