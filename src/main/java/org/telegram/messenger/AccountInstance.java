/*
 * Hands out one lazily built object per account slot, which gives that account's UserConfig and
 * MessagesController singletons.
 */
package org.telegram.messenger;

public class AccountInstance {
    private static final AccountInstance[] Instance = new AccountInstance[UserConfig.MAX_ACCOUNT_COUNT];
    private final int currentAccount;

    private AccountInstance(int account) {
        currentAccount = account;
    }

    /**
     * num must lie in 0 to MAX_ACCOUNT_COUNT-1, or the array access throws. synchronized keeps two
     * threads from building two objects for one slot.
     */
    public static synchronized AccountInstance getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new AccountInstance(num);
        }
        return Instance[num];
    }

    public UserConfig getUserConfig() {
        return UserConfig.getInstance(currentAccount);
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }
}
