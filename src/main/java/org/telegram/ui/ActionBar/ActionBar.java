/*
 * Builds the bar in code as a FrameLayout holding a back ImageView and a one-line title, and
 * forces its own height in onMeasure. Callers set the title, the back icon and the click handler.
 * The icon stays hidden until setBackButtonImage is called, so no -1 click can come before then.
 * Colours apply only outside action mode.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

// The bar on top of a screen: a back button and a title. The back button reports id -1.
public class ActionBar extends FrameLayout {

    /**
     * Its onItemClick is an empty default, so a subclass overrides it and nothing happens
     * otherwise.
     */
    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    private final ImageView backButtonImageView;
    private final TextView titleTextView;
    private ActionBarMenuOnItemClick actionBarMenuOnItemClick;
    private boolean occupyStatusBar = true;

    public ActionBar(Context context) {
        super(context);
        backButtonImageView = new ImageView(context);
        backButtonImageView.setScaleType(ImageView.ScaleType.CENTER);
        backButtonImageView.setVisibility(GONE);
        backButtonImageView.setOnClickListener(v -> {
            if (actionBarMenuOnItemClick != null) {
                actionBarMenuOnItemClick.onItemClick(-1);
            }
        });
        addView(backButtonImageView, new LayoutParams(AndroidUtilities.dp(54), AndroidUtilities.dp(56), Gravity.LEFT | Gravity.CENTER_VERTICAL));
        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextColor(0xffffffff);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The 72 dp margin keeps the title clear of the 54 dp back button.
        titleParams.leftMargin = AndroidUtilities.dp(72);
        addView(titleTextView, titleParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 2 the bar is 112 px plus 48 px of status bar padding, 160 px in all,
        // whatever height the parent offers.
        int statusBar = occupyStatusBar ? AndroidUtilities.dp(24) : 0;
        // The padding is set here so the status bar space follows occupyStatusBar on every
        // measure.
        setPadding(0, statusBar, 0, 0);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(56) + statusBar, MeasureSpec.EXACTLY));
    }

    public void setBackButtonImage(int resource) {
        backButtonImageView.setImageResource(resource);
        backButtonImageView.setVisibility(VISIBLE);
    }

    public void setTitle(CharSequence value) {
        titleTextView.setText(value);
    }

    public CharSequence getTitle() {
        return titleTextView.getText();
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    // Colours the back button and title; the action-mode colours have no mode to show in.
    public void setItemsColor(int color, boolean isActionMode) {
        if (!isActionMode) {
            // SRC_IN paints every opaque pixel of the icon in the given colour.
            backButtonImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            titleTextView.setTextColor(color);
        }
    }

    public void setItemsBackgroundColor(int color, boolean isActionMode) {
        if (!isActionMode) {
            // Keeps the colour's RGB and sets its alpha to 0x40, so 0xff406d94 becomes 0x40406d94.
            backButtonImageView.setBackground(new ColorDrawable(color & 0x00ffffff | 0x40000000));
        }
    }

    public void setOccupyStatusBar(boolean value) {
        occupyStatusBar = value;
        // requestLayout makes onMeasure run again with the new height.
        requestLayout();
    }

    // The bar has no menu items, so the title never has anything to overlay.
    public void setAllowOverlayTitle(boolean value) {
    }
}
