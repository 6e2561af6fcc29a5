/*
 * Represents a group in an alphabetically indexed list. The constructor turns the title into
 * pinyin with no separator and takes its upper-cased first letter as a section key. A letter not
 * in MessagePollingActivity.charList becomes "#", so each group falls under a listed key or "#".
 */
package org.telegram.ours.bean;

import com.github.promeg.pinyinhelper.Pinyin;

import org.telegram.ours.ui.act.MessagePollingActivity;

public class MyGroupModel {

    public long tgUid;

    public String username;

    public String title;
    public boolean isSelected;
    public String firstLetter;
    public String namePinyin;

    /**
     * Leaves firstLetter and namePinyin null, unlike the three-argument constructor.
     */
    public MyGroupModel(){

    }

    public MyGroupModel(long tgUid, String username, String title) {
        this.tgUid = tgUid;
        this.username = username;
        this.title = title;
        if(title!=null && !title.isEmpty()){
            namePinyin = Pinyin.toPinyin(title, "");
            firstLetter = namePinyin.substring(0,1).toUpperCase();
            if(!MessagePollingActivity.charList.contains(firstLetter.toUpperCase())){
                firstLetter = "#";
            }
        } else {
            // A null or empty title gets "#" for both fields, so neither field is null after this
            // constructor.
            firstLetter = "#";
            namePinyin = "#";
        }
    }

    public void setTgUid(long tgUid) {
        this.tgUid = tgUid;
    }

    public long getTgUid() {
        return tgUid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Does not recompute namePinyin or firstLetter, so they keep the values computed from the
     * constructor's title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
