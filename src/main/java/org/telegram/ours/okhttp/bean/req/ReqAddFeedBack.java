/*
 * A feedback request that repeats the identity fields instead of extending ReqBaseInfo, so its
 * constructor order differs: deviceId and appId come first, then imgUrl and text, then tgUid and
 * the rest.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * One message to the service: text, or the stored name of an uploaded image in imgUrl.
 */
public class ReqAddFeedBack {
    public String deviceId;
    public String appId;
    public String imgUrl;
    public String text;
    public String tgUid;
    public String deviceIdStr;
    public String phone;
    public String serverType;
    public String firstName;
    public String lastName;
    public String userName;

    /**
     * Arguments are assigned to the same-named fields by position, so swapping two String
     * arguments still compiles but sends the wrong values.
     */
    public ReqAddFeedBack(String deviceId, String appId, String imgUrl, String text, String tgUid, String deviceIdStr, String phone, String serverType, String firstName, String lastName, String userName) {
        this.deviceId = deviceId;
        this.appId = appId;
        this.imgUrl = imgUrl;
        this.text = text;
        this.tgUid = tgUid;
        this.deviceIdStr = deviceIdStr;
        this.phone = phone;
        this.serverType = serverType;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
    }
}
