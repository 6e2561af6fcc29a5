/*
 * An ImageView that can clip itself to a rounded rectangle and shows the thumb drawable it is
 * given.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import org.telegram.messenger.ImageLocation;

// Shows an avatar. No photos are stored on this device, so the thumb drawable is what it shows.
public class BackupImageView extends ImageView {
    private int roundRadius;

    public BackupImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setRoundRadius(int radius) {
        roundRadius = radius;
        // The outline reads roundRadius and the view's size each time it is asked for, so it
        // follows later resizes.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundRadius);
            }
        });
        setClipToOutline(true);
    }

    /**
     * Only thumb is used. The location, filter and parent object have no effect here.
     */
    public void setImage(ImageLocation imageLocation, String imageFilter, Drawable thumb, Object parentObject) {
        setImageDrawable(thumb);
    }
}
