/*
 * A numeric password field capped at six characters. It reports its text to one listener,
 * installed with setmInputOverListener, after every change.
 */
package org.telegram.ours.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-digit password field; InputOver fires when all six are typed, InputHint before that.
 */
public class BorderPWDEditText extends AppCompatEditText {
    public static final int PASSWORD_LENGTH = 6;

    public interface InputOverListener {
        void InputOver(String str);

        void InputHint(String str);
    }

    private InputOverListener mInputOverListener;

    public BorderPWDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Accepts digits only and shows them masked.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // Focusing the field does not bring up the system keyboard.
        setShowSoftInputOnFocus(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes are ignored.
                if (mInputOverListener == null) {
                    return;
                }
                // Every change reports, deletions included: typing 12345 gives InputHint("12345"),
                // a sixth digit gives InputOver("123456"), and deleting one gives
                // InputHint("12345") again.
                if (s.length() == PASSWORD_LENGTH) {
                    mInputOverListener.InputOver(s.toString());
                } else {
                    mInputOverListener.InputHint(s.toString());
                }
            }
        });
    }

    public void setmInputOverListener(InputOverListener listener) {
        mInputOverListener = listener;
    }
}
