/*
 * Adds the order id of one transfer to the base identity, passed last to the constructor.
 */
package org.telegram.ours.okhttp.bean.req;

public class ReqTransferDetail extends ReqBaseInfo {
    public String orderId;

    public ReqTransferDetail(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, String orderId) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.orderId = orderId;
    }
}
