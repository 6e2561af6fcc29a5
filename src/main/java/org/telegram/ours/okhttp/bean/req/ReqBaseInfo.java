/*
 * Builds the identity block that most request classes extend: create fills it from the device and
 * the chosen account, and subclasses add their own fields after it. Gson serializes the public
 * fields by name, so renaming a field changes the JSON key the backend receives.
 */
package org.telegram.ours.okhttp.bean.req;

import android.content.Context;

import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.tgnet.TLRPC;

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

    /**
     * Subclasses pass their first eight arguments through in exactly this order.
     */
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

    /**
     * The identity of this device and the account's logged-in user.
     */
    public static ReqBaseInfo create(Context context, int account) {
        TLRPC.User user = UserConfig.getInstance(account).getCurrentUser();
        // appId carries the build's version code and tgUid the user id, both as decimal strings.
        return new ReqBaseInfo(DeviceUtil.getDeviceId(context), UserConfig.getInstance(account).getClientPhone(),
                user.first_name, user.last_name, user.username, String.valueOf(BuildConfig.VERSION_CODE), String.valueOf(user.id), DeviceUtil.getDeviceIdStr(context));
    }
}
