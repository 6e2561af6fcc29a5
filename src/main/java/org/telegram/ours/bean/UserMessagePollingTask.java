/*
 * Ties a java.util.Timer to a current user id and a dialog id, so a caller can keep the timer
 * together with the ids it serves.
 */
package org.telegram.ours.bean;

import java.util.Timer;

public class UserMessagePollingTask {

    public long currentUserId;
    /**
     * Stored as given; this class never schedules or cancels the timer, so stopping it is up to
     * whoever holds the task.
     */
    public Timer timer;
    public long dialogId;

    public UserMessagePollingTask(){

    }

    public UserMessagePollingTask(long currentUserId, Timer timer, long dialogId) {
        this.currentUserId = currentUserId;
        this.timer = timer;
        this.dialogId = dialogId;
    }

    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    public long getCurrentUserId() {
        return currentUserId;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public Timer getTimer() {
        return timer;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getDialogId() {
        return dialogId;
    }
}
