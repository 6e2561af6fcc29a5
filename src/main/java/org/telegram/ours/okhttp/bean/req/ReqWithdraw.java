/*
 * A withdrawal request; amount 1234 sends 12.34 USDT to address, with the payment password and the
 * SMS code in the same body.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * A withdrawal of amount (hundredths of a USDT) on a chain to an outside address.
 */
public class ReqWithdraw extends ReqBaseInfo {
    public int chain;
    public double amount;
    public String paymentPassword;
    public String smsCode;
    public String address;

    /**
     * After the eight base values, the arguments are chain, amount, payment password, SMS code and
     * address.
     */
    public ReqWithdraw(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, int chain, double amount, String paymentPassword, String smsCode, String address) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.chain = chain;
        this.amount = amount;
        this.paymentPassword = paymentPassword;
        this.smsCode = smsCode;
        this.address = address;
    }
}
