/*
 * Represents a user in the same kind of indexed list. The sort key is built from the first name
 * followed directly by the last name, with no space between. The joined name is turned into pinyin
 * and its first letter upper-cased. A letter outside MessagePollingActivity.charList, or an empty
 * name, gives "#".
 */
package org.telegram.ours.bean;

import com.github.promeg.pinyinhelper.Pinyin;

import org.telegram.ours.ui.act.MessagePollingActivity;

public class MyUserModel {

    public long tgUid;

    public String username;

    public String firstName;

    public String lastName;

    public boolean isSelected;
    public String firstLetter;
    public String namePinyin;

    public MyUserModel(){

    }

    public MyUserModel(long tgUid, String username, String firstName, String lastName) {
        this.tgUid = tgUid;
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
        // Null or empty parts are skipped, so a user with only a last name "Li" gets pinyin "Li"
        // and first letter "L".
        String title = "";
        if(firstName != null && !firstName.isEmpty()){
            title += firstName;
        }
        if(lastName != null && !lastName.isEmpty()){
            title += lastName;
        }
        // title starts as "" and is never null, so only emptiness matters; both names missing
        // leads to the else branch.
        if(title!=null && !title.isEmpty()){
            namePinyin = Pinyin.toPinyin(title, "");
            firstLetter = namePinyin.substring(0,1).toUpperCase();
            if(!MessagePollingActivity.charList.contains(firstLetter.toUpperCase())){
                firstLetter = "#";
            }
        } else {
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
     * The name setters do not rebuild namePinyin or firstLetter.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
