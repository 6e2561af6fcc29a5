/*
 * An ad request that does not extend ReqBaseInfo and names the user id tgId rather than tgUid, so
 * its JSON key differs from the other requests.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * Asks for an ad of a place (adPositionType), other than currentAdId; the 9-argument form asks
 * about the ad currentAdId itself.
 */
public class ReqGetAd {
    public String deviceId;
    public String phone;
    public String tgId;
    public String deviceIdStr;
    public String appId;
    public String currentAdId;
    public String firstName;
    public String lastName;
    public String userName;
    public int adPositionType;

    /**
     * This form leaves adPositionType at its default of 0.
     */
    public ReqGetAd(String deviceId, String phone, String tgId, String deviceIdStr, String appId, String currentAdId, String firstName, String lastName, String userName) {
        this.deviceId = deviceId;
        this.phone = phone;
        this.tgId = tgId;
        this.deviceIdStr = deviceIdStr;
        this.appId = appId;
        this.currentAdId = currentAdId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
    }

    /**
     * Delegates the nine shared values and then sets the place, so passing 0 here gives the same
     * object as the shorter form.
     */
    public ReqGetAd(String deviceId, String phone, String tgId, String deviceIdStr, String appId, String currentAdId, String firstName, String lastName, String userName, int adPositionType) {
        this(deviceId, phone, tgId, deviceIdStr, appId, currentAdId, firstName, lastName, userName);
        this.adPositionType = adPositionType;
    }
}
