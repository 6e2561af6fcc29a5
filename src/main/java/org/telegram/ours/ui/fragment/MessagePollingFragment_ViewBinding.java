/*
 * Connects a MessagePollingFragment's recyclerView field to the view with id recyclerView under
 * the given root, and clears that field again on unbind. The stored target reference lets unbind
 * succeed only once.
 */
package org.telegram.ours.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.telegram.messenger.R;

public class MessagePollingFragment_ViewBinding implements Unbinder {
  private MessagePollingFragment target;

  public MessagePollingFragment_ViewBinding(MessagePollingFragment target, View source) {
    this.target = target;

    // A missing view, or one that is not a RecyclerView, makes this lookup throw rather than leave
    // the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessagePollingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
