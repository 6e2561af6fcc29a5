/*
 * Adds one password string to the base identity, placed after the eight base constructor values.
 */
package org.telegram.ours.okhttp.bean.req;

public class ReqSetPassword extends ReqBaseInfo {
    public String password;

    public ReqSetPassword(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, String password) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.password = password;
    }
}
