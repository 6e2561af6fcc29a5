/*
 * Carries three strings from the send step to the chat: the packet id, its blessing text and the
 * sender's user id, each set once by the constructor.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * Posted on EventBus when a red packet has been sent, for the chat to show it.
 */
public class RedPacketModel {
    public String rpid;
    public String blessing;
    public String senderUserId;

    public RedPacketModel(String rpid, String blessing, String senderUserId) {
        this.rpid = rpid;
        this.blessing = blessing;
        this.senderUserId = senderUserId;
    }
}
