/*
 * A private red packet request; amount 250 sends 2.50 USDT, and unlike ReqTransfer the recipient
 * id field is named toUid.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * A red packet for one user: amount in hundredths of a USDT, note the blessing.
 */
public class ReqSendPrivateRedPacket extends ReqBaseInfo {
    public long chatId;
    public String toUid;
    public String toFirstName;
    public String toLastName;
    public String toUserName;
    public String paymentPassword;
    public int chain;
    public double amount;
    public String note;

    /**
     * After the eight base values, the arguments are chatId, the recipient id and names, the
     * payment password, chain, amount and note.
     */
    public ReqSendPrivateRedPacket(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, long chatId, String toUid, String toFirstName, String toLastName, String toUserName, String paymentPassword, int chain, double amount, String note) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.chatId = chatId;
        this.toUid = toUid;
        this.toFirstName = toFirstName;
        this.toLastName = toLastName;
        this.toUserName = toUserName;
        this.paymentPassword = paymentPassword;
        this.chain = chain;
        this.amount = amount;
        this.note = note;
    }
}
