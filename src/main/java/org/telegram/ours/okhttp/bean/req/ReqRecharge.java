/*
 * chain is serialized as a number, so asking for the TRC20 address means sending chain 1.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * Asks for the deposit address of a chain: 1 TRC20, 2 ERC20.
 */
public class ReqRecharge extends ReqBaseInfo {
    public int chain;

    public ReqRecharge(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, int chain) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.chain = chain;
    }
}
