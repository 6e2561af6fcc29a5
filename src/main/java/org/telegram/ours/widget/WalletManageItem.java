/*
 * Builds a padded, clickable horizontal row in code: a 16 dp dark name label followed by a grey
 * ">" text. Callers set and read the name through setTextViewName and getTextViewName.
 */
package org.telegram.ours.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.ours.util.DensityUtil;

/**
 * One row of the wallet management list: a name and an arrow.
 */
public class WalletManageItem extends LinearLayout {
    private final TextView textViewName;

    public WalletManageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int padding = DensityUtil.dipToPixels(context, 16);
        setPadding(padding, padding, padding, padding);
        textViewName = new TextView(context);
        textViewName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textViewName.setTextColor(0xff222222);
        // Width 0 with weight 1 lets the name take all the space the arrow leaves, which keeps the
        // arrow at the right edge.
        addView(textViewName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(0xff999999);
        addView(arrow);
    }

    public void setTextViewName(String name) {
        textViewName.setText(name);
    }

    /**
     * Returns what the label shows, which is empty until setTextViewName has been called.
     */
    public CharSequence getTextViewName() {
        return textViewName.getText();
    }
}
