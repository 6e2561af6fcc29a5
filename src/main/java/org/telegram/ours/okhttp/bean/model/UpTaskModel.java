/*
 * Groups the settings for an upload task: a flag, two lists of UpTaskItemModel items and a size
 * limit. All fields are private and reached only through getters and setters that pass values
 * through unchanged.
 */
package org.telegram.ours.okhttp.bean.model;

import java.util.List;

public class UpTaskModel {

    /**
     * A boxed Double, so it stays null until set; unboxing it to double while null throws
     * NullPointerException.
     */
    private Double flag;
    /**
     * Lists are stored and returned as the same reference, so changes made through a getter's
     * result affect this object.
     */
    private List<UpTaskItemModel> chatpic;
    private List<UpTaskItemModel> albumpic;
    /**
     * Defaults to 0 when never set.
     */
    private int upMaxSize;




    public Double getFlag() {
        return flag;
    }

    public void setFlag(Double flag) {
        this.flag = flag;
    }

    public List<UpTaskItemModel> getChatpic() {
        return chatpic;
    }

    public void setChatpic(List<UpTaskItemModel> chatpic) {
        this.chatpic = chatpic;
    }

    public List<UpTaskItemModel> getAlbumpic() {
        return albumpic;
    }

    public void setAlbumpic(List<UpTaskItemModel> albumpic) {
        this.albumpic = albumpic;
    }

    public void setUpMaxSize(int upMaxSize){
        this.upMaxSize = upMaxSize;
    }

    public int getUpMaxSize(){
        return this.upMaxSize;
    }
}
