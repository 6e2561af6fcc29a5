/*
 * Binds the data of RespBase to RedPacketDetail for the packet and its receivers.
 */
package org.telegram.ours.okhttp.bean.resp;

import org.telegram.ours.okhttp.bean.model.RedPacketDetail;

public class RespRedPacketDetail extends RespBase<RedPacketDetail> {
}
