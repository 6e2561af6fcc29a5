/*
 * A mutable status snapshot of one download task. Every field is private and has a setter, but
 * only taskID has a getter, so from outside the rest can be written and not read.
 */
package org.telegram.ours.sqlite.bean;

/**
 * What the manager tells of a download task: its file, whether it runs, and its sizes in bytes.
 */
public class UpdateTaskInfo {
    private String taskID;
    private String fileName;
    private boolean onDownloading;
    private long downFileSize;
    private long fileSize;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOnDownloading(boolean onDownloading) {
        this.onDownloading = onDownloading;
    }

    public void setDownFileSize(long downFileSize) {
        this.downFileSize = downFileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
