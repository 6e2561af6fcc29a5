/*
 * Connects the activity's annotated view fields to their views in the layout. The one-argument
 * constructor uses the window's decor view as the search root; the two-argument one looks up each
 * required view by id and type and assigns it to the activity. unbind clears the fields and the
 * stored target.
 */
package org.telegram.ours.ui.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.telegram.messenger.R;

public class GoogleVerifyActivity_ViewBinding implements Unbinder {
  private GoogleVerifyActivity target;

  public GoogleVerifyActivity_ViewBinding(GoogleVerifyActivity target) {
    // Only valid after setContentView, since the decor view must already contain the inflated
    // layout for the required lookups to find their views.
    this(target, target.getWindow().getDecorView());
  }

  public GoogleVerifyActivity_ViewBinding(GoogleVerifyActivity target, View source) {
    this.target = target;

    // A required lookup fails if the id is absent or the view is not of the given class; the
    // quoted field name appears in that failure message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ImageView.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verificationCode, "field 'verificationCode'", EditText.class);
    target.completed = Utils.findRequiredViewAsType(source, R.id.completed, "field 'completed'", TextView.class);
    target.scanCodeTip = Utils.findRequiredViewAsType(source, R.id.scanCodeTip, "field 'scanCodeTip'", TextView.class);
    target.tvFillCode = Utils.findRequiredViewAsType(source, R.id.tvFillCode, "field 'tvFillCode'", TextView.class);
    target.googleCodeWarning = Utils.findRequiredViewAsType(source, R.id.googleCodeWarning, "field 'googleCodeWarning'", TextView.class);
  }

  @Override
  public void unbind() {
    GoogleVerifyActivity target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.code = null;
    target.verificationCode = null;
    target.completed = null;
    target.scanCodeTip = null;
    target.tvFillCode = null;
    target.googleCodeWarning = null;
  }
}
