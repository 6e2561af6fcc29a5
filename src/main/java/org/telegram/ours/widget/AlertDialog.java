/*
 * Wraps a Dialog built from the view_alert_dialog layout behind chained setters. builder() must
 * run first, because it inflates the views and creates the dialog that every setter and show()
 * use. The setters then fill the title, message and buttons, and show() displays the dialog.
 */
package org.telegram.ours.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.telegram.messenger.R;

/**
 * A dialog with a title, a message and a left and a right button; each button closes the dialog
 * after running its listener.
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView title;
    private TextView msg;
    private TextView negativeButton;
    private TextView positiveButton;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        title = view.findViewById(R.id.txt_title);
        msg = view.findViewById(R.id.txt_msg);
        negativeButton = view.findViewById(R.id.btn_neg);
        positiveButton = view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String text) {
        title.setText(text);
        // A null or empty title hides the title view rather than leaving a blank line.
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String text) {
        msg.setText(text);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        // A button that is never set keeps whatever text and behaviour the layout gives it.
        return setButton(negativeButton, text, listener);
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setButton(positiveButton, text, listener);
    }

    private AlertDialog setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // The caller's listener runs first and the dialog closes after it; a null listener just
        // closes the dialog.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
