/*
 * A record of one scheduled group invite, set in full by its constructor.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * One scheduled invite of a user into a group, stored under invitedTgUid. startTimestamp and
 * totalTime are in ms; result is empty until the invite has been tried.
 */
public class InviteIntoGroupSP {
    public String taskId;
    public long tgUid;
    public String groupName;
    public String invitedTgUid;
    public String result;
    public boolean isDone;
    public long startTimestamp;
    public long totalTime;

    public InviteIntoGroupSP(String taskId, long tgUid, String groupName, String invitedTgUid, String result, boolean isDone, long startTimestamp, long totalTime) {
        this.taskId = taskId;
        this.tgUid = tgUid;
        this.groupName = groupName;
        this.invitedTgUid = invitedTgUid;
        this.result = result;
        this.isDone = isDone;
        this.startTimestamp = startTimestamp;
        this.totalTime = totalTime;
    }

    /**
     * The getter for isDone, named without the is prefix.
     */
    public boolean getDone() {
        return isDone;
    }
}
