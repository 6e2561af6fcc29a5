/*
 * Binds ActCommon's title bar field to a view found by id under a root view, which defaults to the
 * window's decor view, and nulls the field on unbind. A second unbind throws
 * IllegalStateException.
 */
package org.telegram.ours.ui.act;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.telegram.messenger.R;
import org.telegram.ours.widget.TitleBar;

public class ActCommon_ViewBinding implements Unbinder {
    private ActCommon target;

    @UiThread
    public ActCommon_ViewBinding(ActCommon target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActCommon_ViewBinding(ActCommon target, View source) {
        this.target = target;

        // Throws if the titlebar id is absent or the view is not a TitleBar.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        ActCommon target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
    }
}
