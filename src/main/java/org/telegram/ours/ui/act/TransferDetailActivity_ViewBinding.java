/*
 * Connects TransferDetailActivity's annotated view fields to the views in its layout and later
 * clears them. The one-argument constructor searches the activity's window decor view. The
 * two-argument constructor assigns every field by its id and required type. unbind nulls the same
 * fields and may be called only once.
 */
package org.telegram.ours.ui.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.telegram.messenger.R;

public class TransferDetailActivity_ViewBinding implements Unbinder {
  private TransferDetailActivity target;

  public TransferDetailActivity_ViewBinding(TransferDetailActivity target) {
    // The decor view holds the whole window content, so every id set by setContentView can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public TransferDetailActivity_ViewBinding(TransferDetailActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has another
    // type. The quoted field name appears in that error, so binding fails at once instead of
    // leaving a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatarContainer, "field 'avatarLayout'", LinearLayout.class);
    target.transferTarget = Utils.findRequiredViewAsType(source, R.id.transferTarget, "field 'transferTarget'", TextView.class);
    target.transferAmount = Utils.findRequiredViewAsType(source, R.id.transferAmount, "field 'transferAmount'", TextView.class);
    target.transferLink = Utils.findRequiredViewAsType(source, R.id.transferLink, "field 'transferLink'", TextView.class);
    target.transferRemark = Utils.findRequiredViewAsType(source, R.id.transferRemark, "field 'transferRemark'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.createTime, "field 'createTime'", TextView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.orderId, "field 'orderId'", TextView.class);
    target.transferStatus = Utils.findRequiredViewAsType(source, R.id.transferStatus, "field 'transferStatus'", TextView.class);
    target.tvTransferLink = Utils.findRequiredViewAsType(source, R.id.tvTransferLink, "field 'tvTransferLink'", TextView.class);
    target.tvTransferRemark = Utils.findRequiredViewAsType(source, R.id.tvTransferRemark, "field 'tvTransferRemark'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
  }

  @Override
  public void unbind() {
    TransferDetailActivity target = this.target;
    // Clearing target first makes any second unbind call hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset, so the activity keeps no view references after
    // unbinding.
    target.titleBar = null;
    target.avatarLayout = null;
    target.transferTarget = null;
    target.transferAmount = null;
    target.transferLink = null;
    target.transferRemark = null;
    target.createTime = null;
    target.orderId = null;
    target.transferStatus = null;
    target.tvTransferLink = null;
    target.tvTransferRemark = null;
    target.tvCreateTime = null;
    target.tvOrderId = null;
  }
}
