package org.telegram.ours.okhttp.bean.req;

/**
 * Who is asking: the identity every request starts with.
 */
public class ReqBaseInfo {
    public String deviceId;
    public String phone;
    public String firstName;
    public String lastName;
    public String userName;
    public String appId;
    public String tgUid;
    public String deviceIdStr;

    public ReqBaseInfo(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr) {
        this.deviceId = deviceId;
        this.phone = phone;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
        this.appId = appId;
        this.tgUid = tgUid;
        this.deviceIdStr = deviceIdStr;
    }
}
