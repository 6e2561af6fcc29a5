/*
 * Wraps any view in a dialog without a title whose window background is a white card with 10 dp
 * corners.
 */
package org.telegram.ours.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

import org.telegram.ours.util.DensityUtil;

/**
 * A dialog showing the given view on a white card with rounded corners.
 */
public class RoundCornerDialog extends Dialog {

    public RoundCornerDialog(Context context, View contentView) {
        super(context);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xffffffff);
        card.setCornerRadius(DensityUtil.dipToPixels(context, 10));
        getWindow().setBackgroundDrawable(card);
    }
}
