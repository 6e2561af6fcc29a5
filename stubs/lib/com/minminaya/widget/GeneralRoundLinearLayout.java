// Stand-in for the GeneralRoundView library's GeneralRoundLinearLayout: a LinearLayout whose
// content is clipped to rounded corners.
package com.minminaya.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

public class GeneralRoundLinearLayout extends LinearLayout {

    public GeneralRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is fixed at 8 dp; the library reads its corner radii from layout attributes.
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
