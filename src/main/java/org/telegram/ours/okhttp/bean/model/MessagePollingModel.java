/*
 * A record of one repeating send task, set in full by its constructor. Only lastFinishTimeStamp
 * has a setter.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * One stored message-polling task. startTime and finishTime are in seconds, intervalTime in
 * seconds, lastFinishTimeStamp in ms; frequency is the number of sends left.
 */
public class MessagePollingModel {
    public long dialog_id;
    public long startTime;
    public long finishTime;
    public long intervalTime;
    public String content;
    public long currentUserId;
    /**
     * Passed as the frequency argument when a MessagePollingObject is built, where it becomes
     * count.
     */
    public long frequency;
    public boolean isUser;
    public boolean isDoneThisTime;
    public long lastFinishTimeStamp;

    public MessagePollingModel(long dialog_id, long startTime, long finishTime, long intervalTime, String content, long currentUserId, long frequency, boolean isUser, boolean isDoneThisTime, long lastFinishTimeStamp) {
        this.dialog_id = dialog_id;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.intervalTime = intervalTime;
        this.content = content;
        this.currentUserId = currentUserId;
        this.frequency = frequency;
        this.isUser = isUser;
        this.isDoneThisTime = isDoneThisTime;
        this.lastFinishTimeStamp = lastFinishTimeStamp;
    }

    /**
     * Takes ms, unlike the second-based times beside it, so it should get a millisecond value such
     * as System.currentTimeMillis().
     */
    public void setLastFinishTimeStamp(long lastFinishTimeStamp) {
        this.lastFinishTimeStamp = lastFinishTimeStamp;
    }
}
