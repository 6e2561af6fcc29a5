/*
 * Gson target for the data of a RespRedPacketDetail answer: the sender record plus the receivers
 * of the requested page.
 */
package org.telegram.ours.okhttp.bean.model;

import java.util.List;

/**
 * A red packet and one page of the shares taken from it.
 */
public class RedPacketDetail {
    public RedPacketSender redpacket;
    public List<RedPacketReceiver> receiveRedPackets;
}
