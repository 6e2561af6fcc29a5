/*
 * Builds a 4 by 3 grid of TextView keys from KEYS in code and turns each click into an edit of the
 * EditText given by setInputEditTextListener. Clicks before that call do nothing. Digits are
 * appended at the end of the text and delete takes off the last character, wherever the cursor
 * stands.
 */
package org.telegram.ours.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.ours.util.DensityUtil;

/**
 * A digit keypad that types into its EditText: 1-9, then 0 and delete.
 */
public class NumberKeyboardView extends LinearLayout {
    public static final String DELETE = "DEL";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
    private EditText editText;

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffe8e8e8);
        // KEYS is read row by row as row * 3 + column, so its 12 entries must keep this order;
        // index 9 is the blank bottom-left cell.
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                String key = KEYS[row * 3 + column];
                TextView button = new TextView(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                button.setTextColor(0xff222222);
                // The blank key is transparent and gets no click listener.
                button.setBackgroundColor(key.isEmpty() ? 0 : 0xffffffff);
                if (!key.isEmpty()) {
                    button.setOnClickListener(v -> press(key));
                }
                // Width 0 with weight 1 splits each row into three equal columns, and the 1 px
                // margins let the grey background show through as grid lines.
                LayoutParams params = new LayoutParams(0, DensityUtil.dipToPixels(context, 52), 1);
                params.setMargins(1, 1, 1, 1);
                line.addView(button, params);
            }
            addView(line);
        }
    }

    public void setInputEditTextListener(EditText editText) {
        this.editText = editText;
    }

    private void press(String key) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if (DELETE.equals(key)) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else {
            text.append(key);
        }
    }
}
