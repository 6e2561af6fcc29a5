/*
 * Holds one image string paired with a long timestamp. Both fields are public, so callers can use
 * the constructor, the setters or direct field access.
 */
package org.telegram.ours.bean;

public class AdImgSP {
    public long timeStamp;
    public String img;

    public AdImgSP(){}

    public AdImgSP(long timeStamp, String img) {
        this.timeStamp = timeStamp;
        this.img = img;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
}
