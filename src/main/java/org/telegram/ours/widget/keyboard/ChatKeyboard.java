/*
 * Inflates R.layout.chat_keyboard into itself, so that layout must hold every id looked up here.
 * The send, "+" and picture clicks are all wired in the constructor and route to one
 * OnOperationListener. Until that listener is set, send keeps the text and the picture control
 * only closes the panel.
 */
package org.telegram.ours.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.telegram.messenger.R;

/**
 * The chat's input box: a text field, a send control and a "+" control that opens the tools
 * panel with the picture choice.
 */
public class ChatKeyboard extends LinearLayout {
    private final EditText editText;
    private final View toolsLayout;
    private OnOperationListener listener;

    public ChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_keyboard, this);
        editText = findViewById(R.id.chat_input_text);
        toolsLayout = findViewById(R.id.chat_tools_layout);
        findViewById(R.id.chat_send).setOnClickListener(v -> {
            // Leading and trailing spaces are trimmed, so input made only of whitespace is never
            // sent.
            String text = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && listener != null) {
                listener.send(text);
                // The field is cleared only after send has returned.
                editText.setText("");
            }
        });
        // Each "+" click flips the panel between shown and gone.
        findViewById(R.id.chat_add).setOnClickListener(v -> toolsLayout.setVisibility(toolsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE));
        findViewById(R.id.chat_tool_picture).setOnClickListener(v -> {
            // The panel closes before add is called, so it is already gone whatever the listener
            // goes on to show.
            hideLayout();
            if (listener != null) {
                listener.add();
            }
        });
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public void hideLayout() {
        toolsLayout.setVisibility(GONE);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the text field's window token; the activity only supplies the system service.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
