/*
 * Adds the mnemonic string to the base identity, so the words alpha, beta, gamma go out as
 * alpha,beta,gamma.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * The mnemonic words in order, comma-joined.
 */
public class ReqCheckMnemonic extends ReqBaseInfo {
    public String mnemonic;

    public ReqCheckMnemonic(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, String mnemonic) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.mnemonic = mnemonic;
    }
}
