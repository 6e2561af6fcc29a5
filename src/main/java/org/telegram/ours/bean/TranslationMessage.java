/*
 * Pairs a string id with a numeric message id and the message text, keeping the two identifiers
 * separate.
 */
package org.telegram.ours.bean;

public class TranslationMessage {

    /**
     * Separate from messageId; the two are set independently and nothing here keeps them
     * consistent.
     */
    public String id;

    // TG消息id
    public long messageId;

    // 消息内容
    public String messageText;

    public TranslationMessage(){

    }

    public TranslationMessage(String id, long messageId, String messageText) {
        this.id = id;
        this.messageId = messageId;
        this.messageText = messageText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageText() {
        return messageText;
    }
}
