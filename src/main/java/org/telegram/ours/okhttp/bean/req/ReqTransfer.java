/*
 * A transfer request; amount 500 moves 5.00 USDT, and the recipient is given by toTgUid plus three
 * name fields.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * A transfer of amount (hundredths of a USDT) on a chain to another user.
 */
public class ReqTransfer extends ReqBaseInfo {
    public int chain;
    public double amount;
    public String toTgUid;
    public String paymentPassword;
    public String toFirstName;
    public String toLastName;
    public String toUserName;
    public String note;

    /**
     * After the eight base values, the order is chain, amount, recipient id, payment password,
     * recipient names and note; here the password comes before the names, unlike in the red packet
     * requests.
     */
    public ReqTransfer(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, int chain, double amount, String toTgUid, String paymentPassword, String toFirstName, String toLastName, String toUserName, String note) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.chain = chain;
        this.amount = amount;
        this.toTgUid = toTgUid;
        this.paymentPassword = paymentPassword;
        this.toFirstName = toFirstName;
        this.toLastName = toLastName;
        this.toUserName = toUserName;
        this.note = note;
    }
}
