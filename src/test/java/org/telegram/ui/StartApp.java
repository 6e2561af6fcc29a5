/*
 * Sets up the logged-in user, one contact with a user dialog and one group with a group dialog,
 * then starts LaunchActivity with the drawer open. print walks the window's view tree depth first,
 * with two more spaces of indent per level. It prints the text of each non-empty TextView and, for
 * list-like views, the rows their adapters produce.
 */
package org.telegram.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: logs a user in, starts LaunchActivity under Robolectric and prints what the screen
 * shows. Run it with the command in README.md; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestApp.logIn();
        TestApp.contact(2001, "Bob", "Lee");
        TestApp.group(3001, "Family");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.drawerLayoutContainer.openDrawer(false);
        // Runs what opening the drawer posted to the main looper, so the printed tree shows the
        // drawer.
        ShadowLooper.idleMainLooper();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "]");
            // Rows are built anew through the adapter, not taken from the view's children. As a
            // result every item the adapter reports is printed, including those not laid out on
            // screen, and a null adapter prints no rows.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                print(adapter.getView(i, null, (ViewGroup) view), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
