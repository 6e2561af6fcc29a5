/*
 * Binds the four view fields of ActChat to views found by id under a root view, and clears them
 * again on unbind.
 */
package org.telegram.ours.ui.act;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.telegram.messenger.R;
import org.telegram.ours.widget.TitleBar;
import org.telegram.ours.widget.keyboard.ChatKeyboard;

public class ActChat_ViewBinding implements Unbinder {
    private ActChat target;

    @UiThread
    public ActChat_ViewBinding(ActChat target) {
        // With no root given, the window's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActChat_ViewBinding(ActChat target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view has another type; the
        // quoted field name goes into the error message.
        target.chatListview = Utils.findRequiredViewAsType(source, R.id.chat_listview, "field 'chatListview'", RecyclerView.class);
        target.chatMsgInputBox = Utils.findRequiredViewAsType(source, R.id.chat_msg_input_box, "field 'chatMsgInputBox'", ChatKeyboard.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
        target.layoutWhole = Utils.findRequiredViewAsType(source, R.id.layout_whole, "field 'layoutWhole'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ActChat target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chatListview = null;
        target.chatMsgInputBox = null;
        target.titleBar = null;
        target.layoutWhole = null;
    }
}
