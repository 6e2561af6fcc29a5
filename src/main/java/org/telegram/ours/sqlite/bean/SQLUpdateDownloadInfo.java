/*
 * A getter and setter record of one saved download; UpdateDataKeeper writes each field to its own
 * column and rebuilds instances from rows.
 */
package org.telegram.ours.sqlite.bean;

/**
 * One update download as it is saved: the task, where it comes from and goes to, and how far it
 * got, in bytes.
 */
public class SQLUpdateDownloadInfo {
    /**
     * saveDownloadInfo matches rows by taskID, so two downloads must not share it.
     */
    private String taskID;
    private String url;
    private String filePath;
    private String fileName;
    /**
     * The total and the part already fetched are both stored as decimal text by UpdateDataKeeper,
     * so 2048 is kept as the string 2048.
     */
    private long fileSize;
    private long downloadSize;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
}
