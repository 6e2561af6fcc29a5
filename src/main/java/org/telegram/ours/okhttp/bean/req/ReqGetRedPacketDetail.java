/*
 * Adds the red packet id and the paging values to the base identity; page and pageSize go out as
 * JSON numbers.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * One page (from 1) of a red packet's receivers.
 */
public class ReqGetRedPacketDetail extends ReqBaseInfo {
    public String redPacketId;
    public int page;
    public int pageSize;

    /**
     * After the eight base values, the arguments are the packet id, the page and the page size.
     */
    public ReqGetRedPacketDetail(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, String redPacketId, int page, int pageSize) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.redPacketId = redPacketId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
