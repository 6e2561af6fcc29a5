/*
 * Asks for this user's and device's feedback messages. It carries the same identity fields as
 * ReqAddFeedBack in the same constructor order, but without imgUrl and text, and it does not
 * extend ReqBaseInfo.
 */
package org.telegram.ours.okhttp.bean.req;

public class ReqGetFeedBack {
    public String deviceId;
    public String appId;
    public String tgUid;
    public String deviceIdStr;
    public String phone;
    public String serverType;
    public String firstName;
    public String lastName;
    public String userName;

    public ReqGetFeedBack(String deviceId, String appId, String tgUid, String deviceIdStr, String phone, String serverType, String firstName, String lastName, String userName) {
        this.deviceId = deviceId;
        this.appId = appId;
        this.tgUid = tgUid;
        this.deviceIdStr = deviceIdStr;
        this.phone = phone;
        this.serverType = serverType;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
    }
}
