/*
 * The chat input, inflated from a layout: a text field, a send button, a row of extra actions and
 * the polling panel. Typing reports to the delegate and decides whether the send button shows. The
 * send button either sends the text or asks the delegate to start polling, depending on
 * isInStartPollingActivity. setDelegate must be called before the user can tap any button, because
 * every click handler calls the delegate directly. onResume and onPause open and close the
 * keyboard through one shared runnable.
 */
package org.telegram.ui.Components;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

/**
 * The message input at the bottom of a chat: a text field with its send button, a row of extra
 * functions, and the message polling panel (period, repeat count, cancel). On the polling screen
 * there is no chat, and the send button starts polling instead.
 */
public class ChatActivityEnterView extends FrameLayout {

    // What the input asks of its screen; a screen overrides the events it uses.
    public interface ChatActivityEnterViewDelegate {
        default void onMessageSend(CharSequence message, boolean notify, int scheduleDate) {
        }

        default void needSendTyping() {
        }

        default void onTextChanged(CharSequence text, boolean bigChange, boolean fromDraft) {
        }

        default void needStartRecordVideo(int state, boolean notify, int scheduleDate, int ttl, long effectId) {
        }

        default void onPreAudioVideoRecord() {
        }

        default void needStartRecordAudio(int state) {
        }

        default void onTextSelectionChanged(int start, int end) {
        }

        default void onTextSpansChanged(CharSequence text) {
        }

        default void needShowMediaBanHint() {
        }

        default void onMessageEditEnd(boolean loading) {
        }

        default void onStickersExpandedChange() {
        }

        default void onWindowSizeChanged(int size) {
        }

        default void didPressAttachButton() {
        }

        default void onUpdateSlowModeButton(View button, boolean show, CharSequence time) {
        }

        /**
         * These three have no default body, so every delegate has to implement the polling events.
         */
        void openMessagePollingDialog();

        void startMessagePolling();

        void cancelMessagePolling();

        default void onAttachButtonHidden() {
        }

        default void onAttachButtonShow() {
        }

        default void openQuickReplyDialog() {
        }

        default void goRedPacket() {
        }

        default void goTransfer() {
        }

        default void onAudioVideoInterfaceUpdated() {
        }

        default void onSendLongClick() {
        }

        default void onStickersTab(boolean opened) {
        }

        default void onSwitchRecordMode(boolean video) {
        }

        default void toggleVideoRecordingPause() {
        }

        default void needChangeVideoPreviewState(int state, float seekProgress) {
        }
    }

    /**
     * Read on every send click, so it can be changed after construction.
     */
    public boolean isInStartPollingActivity;
    public EditText messageEditText;
    /**
     * Kept as a single instance so that onPause can cancel the exact runnable that onResume
     * posted.
     */
    public Runnable openKeyboardRunnable = this::openKeyboardInternal;

    private final View messagePollingView;
    private final View otherFunctionLayout;
    private final TextView sendButton;
    private final EditText pollingFrequency;
    private ChatActivityEnterViewDelegate delegate;
    private boolean messagePollingStatus;
    private boolean clickEmojiBtn;

    public ChatActivityEnterView(Activity context, SizeNotifierFrameLayout parent, Object chatActivity, boolean isChat) {
        super(context);
        // Inflating with this as the root puts the layout's views inside this frame, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.chat_activity_enter_view, this);
        messagePollingView = findViewById(R.id.messagePollingLayout);
        otherFunctionLayout = findViewById(R.id.otherFunctionLayout);
        messageEditText = findViewById(R.id.messageEditText);
        sendButton = findViewById(R.id.sendButton);
        pollingFrequency = findViewById(R.id.pollingFrequency);
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (delegate != null) {
                    // bigChange is true when more characters were removed than one more than were
                    // added. For example, before 5 and count 1 gives 5 > 2, which is true.
                    delegate.onTextChanged(s, before > count + 1, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the send button appears with the first character and
                // hides when the field is emptied.
                checkSendButton(false);
            }
        });
        sendButton.setOnClickListener(v -> {
            // In polling mode the click starts polling whatever the field holds, even if it is
            // empty.
            if (isInStartPollingActivity) {
                delegate.startMessagePolling();
            } else if (messageEditText.length() > 0) {
                delegate.onMessageSend(messageEditText.getText(), true, 0);
                // Clearing the field runs the text watcher, which hides the send button again
                // unless polling status is on.
                setFieldText("");
            }
        });
        findViewById(R.id.cancelPolling).setOnClickListener(v -> delegate.cancelMessagePolling());
        findViewById(R.id.quickReply).setOnClickListener(v -> delegate.openQuickReplyDialog());
        findViewById(R.id.redPacket).setOnClickListener(v -> delegate.goRedPacket());
        findViewById(R.id.transfer).setOnClickListener(v -> delegate.goTransfer());
        // Right after inflation the field is empty and the status is false, so the button starts
        // hidden.
        checkSendButton(false);
    }

    public void setDelegate(ChatActivityEnterViewDelegate delegate) {
        this.delegate = delegate;
    }

    public View getMessagePollingView() {
        return messagePollingView;
    }

    public void setMessagePollingVisible(boolean visible) {
        messagePollingView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOtherFunctionButtonVisible(boolean visible) {
        otherFunctionLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    // In polling mode the send button reads "Start".
    public void setMessagePollingStatus(boolean status) {
        messagePollingStatus = status;
        // The label changes first, then visibility is rechecked, because status alone can now keep
        // the button shown.
        sendButton.setText(status ? LocaleController.getString("StartPolling", R.string.StartPolling) : LocaleController.getString("Send", R.string.Send));
        checkSendButton(false);
    }

    // The send button shows when there is text to send or polling to start.
    public void checkSendButton(boolean animated) {
        // The animated flag has no effect; the visibility changes at once.
        sendButton.setVisibility(messagePollingStatus || messageEditText.length() > 0 ? VISIBLE : GONE);
    }

    public boolean isClickEmojiBtn() {
        return clickEmojiBtn;
    }

    public void setClickEmojiBtn(boolean clickEmojiBtn) {
        this.clickEmojiBtn = clickEmojiBtn;
    }

    public void setFieldText(CharSequence text) {
        messageEditText.setText(text);
        // Puts the caret after the last character of the new text.
        messageEditText.setSelection(messageEditText.length());
    }

    // The repeat count typed in the polling panel, 0 when empty.
    public long getMessagePollingFrequency() {
        String text = pollingFrequency.getText().toString().trim();
        // Surrounding spaces are trimmed first. Text that is not a whole number makes
        // Long.parseLong throw NumberFormatException.
        return TextUtils.isEmpty(text) ? 0 : Long.parseLong(text);
    }

    public void setPollingFrequencyFocus() {
        pollingFrequency.requestFocus();
    }

    public void onResume() {
        // The keyboard opens 100 ms after resume, not immediately.
        AndroidUtilities.runOnUIThread(openKeyboardRunnable, 100);
    }

    public void onPause() {
        AndroidUtilities.cancelRunOnUIThread(openKeyboardRunnable);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Cancelling first stops a pending open from showing the keyboard after it has been
        // hidden.
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }

    public void openKeyboardInternal() {
        AndroidUtilities.showKeyboard(messageEditText);
    }

    // This input has no emoji or sticker panel, so no popup ever shows or takes room.
    public boolean isPopupShowing() {
        return false;
    }

    public int getEmojiPadding() {
        return 0;
    }

    public boolean isPopupView(View view) {
        return false;
    }
}
