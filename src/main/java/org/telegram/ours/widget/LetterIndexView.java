/*
 * Draws the 27 entries of WORDS evenly down the view's height and maps a touch's y position to one
 * of them. A touch reports a letter to the WordsChangeListener only when it differs from the
 * marked one, while setTouchIndex moves the mark without any report, so the two paths never feed
 * back into each other. Both paths share touchIndex, and the touch path also sets the static
 * MessagePollingActivity.isMovingLetter for the length of the gesture.
 */
package org.telegram.ours.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.telegram.ours.ui.act.MessagePollingActivity;

/**
 * The A-Z and # index down the side of a list. Touching a letter reports it; while a finger is
 * on the bar MessagePollingActivity.isMovingLetter is set, so the list does not move the mark.
 */
public class LetterIndexView extends View {
    public static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface WordsChangeListener {
        void wordsChange(String words);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WordsChangeListener listener;
    /**
     * -1 marks nothing, so every letter stays grey until a touch or a setTouchIndex call.
     */
    private int touchIndex = -1;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWordsChangeListener(WordsChangeListener listener) {
        this.listener = listener;
    }

    // Marks the letter the list shows at its top.
    public void setTouchIndex(String word) {
        // A word not in WORDS leaves the mark as it is, and the marked word again skips the
        // redraw.
        for (int i = 0; i < WORDS.length; i++) {
            if (WORDS[i].equals(word) && touchIndex != i) {
                touchIndex = i;
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 540 px tall view gives 20 px per letter, and each baseline sits at 0.8 of its
        // slot, so "A" is drawn at y = 16.
        float itemHeight = getHeight() / (float) WORDS.length;
        for (int i = 0; i < WORDS.length; i++) {
            paint.setColor(i == touchIndex ? 0xff527da3 : 0xff888888);
            canvas.drawText(WORDS[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                MessagePollingActivity.isMovingLetter = true;
                // Example: on a 540 px bar, y = 105 gives 105 / 540 * 27 = 5.25, so index 5, "F";
                // a finger dragged above the top or below the bottom is clamped to "A" or "#".
                int index = Math.max(0, Math.min(WORDS.length - 1, (int) (event.getY() / getHeight() * WORDS.length)));
                // A touch on the letter already marked, or a drag within one slot, reports
                // nothing.
                if (index != touchIndex) {
                    touchIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.wordsChange(WORDS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                MessagePollingActivity.isMovingLetter = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
