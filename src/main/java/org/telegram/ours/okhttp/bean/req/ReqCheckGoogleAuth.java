/*
 * Adds the authenticator code to the identity; the constructor takes it after the eight base
 * values.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * The code the authenticator app shows.
 */
public class ReqCheckGoogleAuth extends ReqBaseInfo {
    public String code;

    public ReqCheckGoogleAuth(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, String code) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.code = code;
    }
}
