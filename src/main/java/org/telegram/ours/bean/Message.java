/*
 * A plain holder for one service-chat message, filled in full by its constructor and read through
 * getters.
 */
package org.telegram.ours.bean;

/**
 * One message of the service chat. flag is true for the user's own messages; status 0 is sent,
 * 1 sending, 2 failed; path is a local file shown until the server's copy arrives; cts is in
 * seconds.
 */
public class Message {
    public String _id;
    public String tgUid;
    public String imgUrl;
    public String text;
    public int cts;
    public boolean flag;
    /**
     * Only 0, 1 and 2 are described, but the field accepts any int.
     */
    public int status;
    public String path;
    public boolean awardFlag;

    /**
     * Arguments are stored as given with no checks, so a null text or path stays null.
     */
    public Message(String _id, String tgUid, String imgUrl, String text, int cts, boolean flag, int status, String path, boolean awardFlag) {
        this._id = _id;
        this.tgUid = tgUid;
        this.imgUrl = imgUrl;
        this.text = text;
        this.cts = cts;
        this.flag = flag;
        this.status = status;
        this.path = path;
        this.awardFlag = awardFlag;
    }

    public String getText() {
        return text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    public boolean getAwardFlag() {
        return awardFlag;
    }
}
