/*
 * Adds boolean-only openDrawer and closeDrawer that always act on the left drawer.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

// The launcher's root: the screen content with a side menu sliding in from the left.
public class DrawerLayoutContainer extends DrawerLayout {

    public DrawerLayoutContainer(Context context) {
        super(context);
    }

    public void openDrawer(boolean animated) {
        // DrawerLayout throws unless one child is laid out with left gravity as the drawer.
        openDrawer(Gravity.LEFT, animated);
    }

    public void closeDrawer(boolean animated) {
        closeDrawer(Gravity.LEFT, animated);
    }
}
