/*
 * Builds the payment password popup from dialog_enter_payment_password and shows it at once. Its
 * labels, checkbox and digit fields are public for the caller to fill. A CodeFieldContainer of six
 * one-digit fields goes into the codeFieldLayout frame. When the last field is filled and all six
 * hold a digit, it calls the listener set through setCodeFieldContainerNextListener. Taps on the
 * checkbox row go to a separate listener. The dialog is already showing when the constructor
 * returns, so listeners are set afterwards and apply to input that follows.
 */
package org.telegram.ours.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.R;
import org.telegram.ours.util.DensityUtil;

/**
 * The payment password popup. It shows itself when created; once all six digits are typed the
 * next listener runs. Callers fill in the operation, amount and target lines.
 */
public class EnterPaymentPasswordDialog {

    public interface CodeFieldContainerNextListener {
        void next();
    }

    public interface CheckBoxClickListener {
        void onCheckBoxClick();
    }

    public TextView operationTag;
    public TextView transferAmount;
    public View llTransferTarget;
    public TextView transferTarget;
    public View checkBoxLayout;
    public CheckBox checkBox;
    /**
     * Holds the typed digits; read them with codeFieldContainer.getCode().
     */
    public CodeFieldContainer codeFieldContainer;
    public PasswordDialog passwordDialog;

    private CheckBoxClickListener checkBoxClickListener;

    public EnterPaymentPasswordDialog(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_enter_payment_password, null);
        operationTag = view.findViewById(R.id.operationTag);
        transferAmount = view.findViewById(R.id.transferAmount);
        llTransferTarget = view.findViewById(R.id.llTransferTarget);
        transferTarget = view.findViewById(R.id.transferTarget);
        checkBoxLayout = view.findViewById(R.id.checkBoxLayout);
        checkBox = view.findViewById(R.id.checkBox);
        // Only the listener is called here; this code does not change checkBox, so any toggling is
        // left to the listener or the checkbox's own handling.
        checkBoxLayout.setOnClickListener(v -> {
            if (checkBoxClickListener != null) {
                checkBoxClickListener.onCheckBoxClick();
            }
        });
        // Created in code rather than in the layout, then added to the view with id
        // codeFieldLayout, which must exist and be a FrameLayout.
        codeFieldContainer = new CodeFieldContainer(activity);
        ((FrameLayout) view.findViewById(R.id.codeFieldLayout)).addView(codeFieldContainer);
        passwordDialog = new PasswordDialog(activity, view);
        // Shown before the constructor returns, so callers fill the text fields on a dialog that
        // is already visible.
        passwordDialog.show();
    }

    public void setCodeFieldContainerNextListener(CodeFieldContainerNextListener listener) {
        // Writes the container's private field directly, which the enclosing class may do; a later
        // call replaces the earlier listener.
        codeFieldContainer.nextListener = listener;
    }

    public void setCheckBoxClickListener(CheckBoxClickListener listener) {
        checkBoxClickListener = listener;
    }

    public static class PasswordDialog extends Dialog {

        PasswordDialog(Context context, View view) {
            super(context);
            // Must come before setContentView, because window features can't be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);
        }

        public void showKeyboard(View view) {
            // The view takes focus first, so the input method has a view to attach to.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Six one-digit fields; typing moves to the next field, and the last one runs next().
     */
    public static class CodeFieldContainer extends LinearLayout {
        /**
         * Each field holds at most one character, so the joined code is six characters only when
         * every field is filled.
         */
        public final EditText[] codeField = new EditText[6];
        private CodeFieldContainerNextListener nextListener;

        CodeFieldContainer(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int size = DensityUtil.dipToPixels(context, 40);
            for (int i = 0; i < codeField.length; i++) {
                // A final copy of i, so each watcher knows which field it belongs to.
                final int index = i;
                EditText field = new EditText(context);
                field.setGravity(Gravity.CENTER);
                field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                field.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing a field does nothing here, and focus does not move back.
                        if (s.length() == 0) {
                            return;
                        }
                        // Every field before the last hands focus to the next one.
                        if (index < codeField.length - 1) {
                            codeField[index + 1].requestFocus();
                        } else if (getCode().length() == codeField.length && nextListener != null) {
                            nextListener.next();
                        }
                    }
                });
                codeField[i] = field;
                // Each field is 40 dp wide, for example 120 px at density 3.
                addView(field, new LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        public String getCode() {
            StringBuilder code = new StringBuilder();
            for (EditText field : codeField) {
                code.append(field.getText());
            }
            return code.toString();
        }
    }
}
