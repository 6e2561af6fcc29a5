/*
 * A per-account sender whose sendMessage only records the text in that account's
 * MessagesController, under the peer id.
 */
package org.telegram.messenger;

public class SendMessagesHelper {
    private static final SendMessagesHelper[] Instance = new SendMessagesHelper[UserConfig.MAX_ACCOUNT_COUNT];
    private final int currentAccount;

    public static class SendMessageParams {
        public String message;
        public long peer;

        /**
         * A convenience factory. peer follows the same sign rule as sendMessage: a user id, or
         * -chatId for a group.
         */
        public static SendMessageParams of(String message, long peer) {
            SendMessageParams params = new SendMessageParams();
            params.message = message;
            params.peer = peer;
            return params;
        }
    }

    private SendMessagesHelper(int account) {
        currentAccount = account;
    }

    public static synchronized SendMessagesHelper getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new SendMessagesHelper(num);
        }
        return Instance[num];
    }

    // Sends a text to a dialog: a user's id, or -chatId for a group.
    public void sendMessage(SendMessageParams params) {
        // Nothing goes over the network here. The text lands at the end of getMessages(peer) for
        // the same account.
        MessagesController.getInstance(currentAccount).putMessage(params.peer, params.message);
    }
}
