/*
 * Holds the view types and the ad flag that LaunchActivity uses to build the chat list screen and
 * hand it to AdManager.
 */
package org.telegram.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.ui.Components.SizeNotifierFrameLayout;

// The chat list screen's parts that the ads know of.
public class DialogsActivity {
    // Whether the chat list shows the banner ad.
    public static boolean isNeedShowAd;

    // The screen's root.
    public static class ContentView extends SizeNotifierFrameLayout {
        /**
         * Inherits keyboard measuring from SizeNotifierFrameLayout. LaunchActivity makes it the
         * root of the drawer's content.
         */
        public ContentView(Context context) {
            super(context);
        }
    }

    // One page of chats.
    public static class ViewPage extends FrameLayout {
        public ViewPage(Context context) {
            super(context);
        }
    }

    // The list of chats on a page.
    public static class DialogsRecyclerView extends RecyclerView {
        public DialogsRecyclerView(Context context) {
            super(context);
        }
    }
}
