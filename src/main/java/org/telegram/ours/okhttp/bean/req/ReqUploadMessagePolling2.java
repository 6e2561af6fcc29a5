/*
 * With startTime 1000 and endTime 4600 the batch spans 3600 seconds, which is one hour.
 */
package org.telegram.ours.okhttp.bean.req;

/**
 * Reports a batch of polling tasks: times in seconds, t 0 for friends and 1 for groups, g the
 * number of targets.
 */
public class ReqUploadMessagePolling2 extends ReqBaseInfo {
    public long startTime;
    public long endTime;
    public int timeInterval;
    public String sendMsg;
    /**
     * t and g are serialized under those one-letter keys, so renaming them changes the JSON.
     */
    public int t;
    public int g;

    /**
     * After the base values, the arguments are start, end, interval, message, t and g.
     */
    public ReqUploadMessagePolling2(String deviceId, String phone, String firstName, String lastName, String userName, String appId, String tgUid, String deviceIdStr, long startTime, long endTime, int timeInterval, String sendMsg, int t, int g) {
        super(deviceId, phone, firstName, lastName, userName, appId, tgUid, deviceIdStr);
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeInterval = timeInterval;
        this.sendMsg = sendMsg;
        this.t = t;
        this.g = g;
    }
}
