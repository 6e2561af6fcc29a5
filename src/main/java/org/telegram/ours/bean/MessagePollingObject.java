/*
 * Row data for a polling-task list, built from a user's or a group's fields.
 */
package org.telegram.ours.bean;

/**
 * One running polling task as the list shows it: a user (title null) or a group, the text and
 * the sends left.
 */
public class MessagePollingObject {
    public long tgUid;
    public String username;
    public boolean isUser;
    public String name;
    public String content;
    public long finishTime;
    public long count;

    public MessagePollingObject(long tgUid, String username, String firstName, String lastName, String title, String content, long finishTime, long frequency) {
        this.tgUid = tgUid;
        this.username = username;
        // A null title marks a user, whose name is then built from first and last name. Otherwise
        // the title itself becomes the name.
        this.isUser = title == null;
        // Nulls become empty and trim drops the space, so a last name "Bob" with no first name
        // gives "Bob".
        this.name = isUser ? ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim() : title;
        this.content = content;
        this.finishTime = finishTime;
        // count receives the frequency, which is the number of sends left.
        this.count = frequency;
    }
}
