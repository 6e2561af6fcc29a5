/*
 * Adds two secrets to the base identity, each serialized under its own field name; the constructor
 * takes the password first and then the mnemonic, after the eight base values.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * The payment password to freeze; the mnemonic words, comma-joined, to thaw.
 */
public class ReqFreezeWallet extends ReqBaseInfo {
    public String paymentPassword;
    public String walletMnemonic;

    public ReqFreezeWallet(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, String paymentPassword, String walletMnemonic) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.paymentPassword = paymentPassword;
        this.walletMnemonic = walletMnemonic;
    }
}
