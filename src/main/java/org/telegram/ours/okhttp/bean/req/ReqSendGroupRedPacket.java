/*
 * A group red packet request; amount 1000 with size 4 sends 10.00 USDT in all, split into four
 * shares.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * A red packet in a group: type 2 lucky, 3 normal, 4 exclusive (toId the chosen member); amount in hundredths in all, size the number of shares.
 */
public class ReqSendGroupRedPacket extends ReqBaseInfo {
    public long chatId;
    public int type;
    /**
     * toId and the three to-name fields describe the chosen member, and they are serialized
     * whatever the type.
     */
    public String toId;
    public String toName;
    public String toLastName;
    public String toUserName;
    public String paymentPassword;
    public int chain;
    public double amount;
    public int size;
    public String note;

    /**
     * After the eight base values, the order is chat, type, recipient fields, password, chain,
     * amount, size and note.
     */
    public ReqSendGroupRedPacket(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, long chatId, int type, String toId, String toName, String toLastName, String toUserName, String paymentPassword, int chain, double amount, int size, String note) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.chatId = chatId;
        this.type = type;
        this.toId = toId;
        this.toName = toName;
        this.toLastName = toLastName;
        this.toUserName = toUserName;
        this.paymentPassword = paymentPassword;
        this.chain = chain;
        this.amount = amount;
        this.size = size;
        this.note = note;
    }
}
