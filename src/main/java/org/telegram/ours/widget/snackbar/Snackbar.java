/*
 * Works as a builder: with() takes a Context, then position, margin and text each return the same
 * object for chaining. SnackbarManager calls the package-private show, which makes a fresh
 * TextView and adds it to the activity's content frame, and dismiss removes it again. isShowing
 * reads whether that view is attached, so it is false before show and after dismiss.
 */
package org.telegram.ours.widget.snackbar;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.ours.util.DensityUtil;
import org.telegram.ours.widget.snackbar.listeners.EventListener;

/**
 * A short message laid over the activity's content. Built here, shown by SnackbarManager.
 */
public class Snackbar {

    public enum SnackbarPosition {
        TOP, BOTTOM, PARENT_CENTER
    }

    /**
     * Must be an Activity, since show casts it to find android.R.id.content.
     */
    private final Context context;
    private SnackbarPosition position = SnackbarPosition.BOTTOM;
    /**
     * In pixels, used on all four sides; 0 by default.
     */
    private int margin;
    private CharSequence text = "";
    private TextView view;
    private EventListener eventListener;

    private Snackbar(Context context) {
        this.context = context;
    }

    public static Snackbar with(Context context) {
        return new Snackbar(context);
    }

    public Snackbar position(SnackbarPosition position) {
        this.position = position;
        return this;
    }

    public Snackbar margin(int margin) {
        this.margin = margin;
        return this;
    }

    public Snackbar text(CharSequence text) {
        this.text = text;
        return this;
    }

    public CharSequence getText() {
        return text;
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null;
    }

    /**
     * Each call builds a new view, and the listener passed here replaces any earlier one.
     */
    void show(int backgroundColor, EventListener listener) {
        eventListener = listener;
        view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xffffffff);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        view.setBackgroundColor(backgroundColor);
        int padding = DensityUtil.dipToPixels(context, 12);
        view.setPadding(padding, padding, padding, padding);
        // TOP and BOTTOM center horizontally at that edge; PARENT_CENTER centers both ways.
        int gravity = position == SnackbarPosition.TOP ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
                : position == SnackbarPosition.BOTTOM ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(margin, margin, margin, margin);
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(view, params);
        if (eventListener != null) {
            eventListener.onShow(this);
        }
    }

    public void dismiss() {
        // Only an attached view is removed, so a second dismiss does nothing and onDismissed fires
        // once per show.
        if (isShowing()) {
            ((ViewGroup) view.getParent()).removeView(view);
            if (eventListener != null) {
                eventListener.onDismissed(this);
            }
        }
    }
}
