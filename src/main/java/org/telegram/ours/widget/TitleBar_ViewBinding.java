/*
 * Binds TitleBar's annotated fields: the constructor finds each required child by id under source
 * and stores it in the target's package-private fields. unbind nulls those fields and drops the
 * target reference, so the binding can be cleared only once.
 */
package org.telegram.ours.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.telegram.messenger.R;

public final class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  public TitleBar_ViewBinding(TitleBar target) {
    // The view itself serves as the root that is searched for the ids.
    this(target, target);
  }

  public TitleBar_ViewBinding(TitleBar target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type; the quoted field name is
    // used in that error message.
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", LinearLayout.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    TitleBar target = this.target;
    // Clearing target below makes a second unbind call reach this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutParent = null;
    target.tvLeft = null;
    target.title = null;
    target.rlRight = null;
    target.tvRight = null;
    target.ivRight = null;
    target.rlRoot = null;
    target.divider = null;
  }
}
