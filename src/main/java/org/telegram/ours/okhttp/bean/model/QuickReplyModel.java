/*
 * Wraps a single quick-reply string in a public field that callers may read or replace.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * One stored quick-reply text.
 */
public class QuickReplyModel {
    public String text;

    public QuickReplyModel(String text) {
        this.text = text;
    }
}
