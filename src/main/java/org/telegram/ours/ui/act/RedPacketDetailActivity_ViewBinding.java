/*
 * Connects the activity to its layout. It stores each view found in the window into the matching
 * field of RedPacketDetailActivity and sends clicks on the back control to its onClick. unbind
 * undoes all of this: it nulls the fields and removes the click listener.
 */
package org.telegram.ours.ui.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.telegram.messenger.R;

public class RedPacketDetailActivity_ViewBinding implements Unbinder {
  private RedPacketDetailActivity target;

  private View backView;

  public RedPacketDetailActivity_ViewBinding(RedPacketDetailActivity target) {
    // Uses the decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketDetailActivity_ViewBinding(final RedPacketDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws at bind time. The quoted field name ends up
    // in that error message.
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatarContainer, "field 'avatarLayout'", LinearLayout.class);
    target.senderView = Utils.findRequiredViewAsType(source, R.id.senderView, "field 'senderView'", TextView.class);
    target.blessView = Utils.findRequiredViewAsType(source, R.id.bless, "field 'blessView'", TextView.class);
    target.redPacketAmountLayout = Utils.findRequiredViewAsType(source, R.id.redPacketAmountLayout, "field 'redPacketAmountLayout'", LinearLayout.class);
    target.receiverListLayout = Utils.findRequiredViewAsType(source, R.id.receiverListLayout, "field 'receiverListLayout'", LinearLayout.class);
    target.redPacketProgressView = Utils.findRequiredViewAsType(source, R.id.redPacketProgress, "field 'redPacketProgressView'", TextView.class);
    target.friendsRedPacketAmountLayout = Utils.findRequiredViewAsType(source, R.id.friendsRedPacketAmountLayout, "field 'friendsRedPacketAmountLayout'", LinearLayout.class);
    target.receiverListView = Utils.findRequiredViewAsType(source, R.id.receiverListView, "field 'receiverListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RedPacketDetailActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarLayout = null;
    target.senderView = null;
    target.blessView = null;
    target.redPacketAmountLayout = null;
    target.receiverListLayout = null;
    target.redPacketProgressView = null;
    target.friendsRedPacketAmountLayout = null;
    target.receiverListView = null;
    target.refreshLayout = null;

    // Removing the listener keeps the back view from holding a reference to the activity after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
