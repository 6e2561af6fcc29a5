/*
 * Callbacks from ChatKeyboard for sending text and adding a picture.
 */
package org.telegram.ours.widget.keyboard;

public interface OnOperationListener {
    // The user sends the typed text.
    void send(String text);

    // The user wants to add a picture.
    void add();
}
