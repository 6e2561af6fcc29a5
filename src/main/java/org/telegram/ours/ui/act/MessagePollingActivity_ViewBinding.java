/*
 * Binds MessagePollingActivity's three view fields to views found by id under a root view, and
 * clears them again when unbound. The one-argument constructor uses the window's decor view as
 * that root, so the activity's content view must already be set. unbind nulls the fields and
 * throws if it is called a second time.
 */
package org.telegram.ours.ui.act;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.telegram.messenger.R;

public class MessagePollingActivity_ViewBinding implements Unbinder {
    private MessagePollingActivity target;

    public MessagePollingActivity_ViewBinding(MessagePollingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MessagePollingActivity_ViewBinding(MessagePollingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.messagePollingTitleBar, "field 'titleBar'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MessagePollingActivity target = this.target;
        if (target == null) {
            // Clearing target below makes a second unbind fail here instead of nulling the fields
            // twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
