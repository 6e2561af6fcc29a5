/*
 * Starts LaunchActivity for the user TestApp.logIn puts in and checks the first screen. The
 * activity is expected to register itself in the static SLaunchActivity and to use the drawer
 * container as the root content view. It should show the action bar title and the user's full
 * name, and its menu button should open the left drawer.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void startsWithTheLoggedInUserAndTheDrawer() {
        TestApp.logIn();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        assertSame(activity, LaunchActivity.SLaunchActivity);
        assertSame(activity.drawerLayoutContainer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("Messenger", activity.actionBar.getTitle().toString());
        // The third child of contentLayout shows the first and last name that logIn set, joined by
        // a space.
        assertEquals("Alice Wong", ((TextView) activity.contentLayout.getChildAt(2)).getText().toString());

        // The menu button opens the side menu.
        ((ViewGroup) activity.actionBar).getChildAt(0).performClick();
        // Idling the main looper runs anything the click posted before the drawer state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.drawerLayoutContainer.isDrawerOpen(Gravity.LEFT));
    }
}
