/*
 * An identity block in the shape the shop pages read. It does not extend ReqBaseInfo, names the
 * device id imei, and carries one nickName instead of first, last and user names.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * The device and user, as the shop's pages read them.
 */
public class ReqServer {
    public String imei;
    public String phone;
    public String nickName;
    public String tgUid;
    public String deviceIdStr;
    public String appId;

    public ReqServer(String imei, String phone, String nickName, String tgUid, String deviceIdStr, String appId) {
        this.imei = imei;
        this.phone = phone;
        this.nickName = nickName;
        this.tgUid = tgUid;
        this.deviceIdStr = deviceIdStr;
        this.appId = appId;
    }
}
