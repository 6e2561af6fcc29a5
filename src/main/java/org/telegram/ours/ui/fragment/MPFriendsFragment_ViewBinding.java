/*
 * Binds the friends fragment's list, letter index and toast views from the inflated layout by id,
 * failing at once if an id is missing or has the wrong type, and clears those fields again on
 * unbind.
 */
package org.telegram.ours.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.telegram.messenger.R;
import org.telegram.ours.widget.LetterIndexView;

public class MPFriendsFragment_ViewBinding implements Unbinder {
  private MPFriendsFragment target;

  public MPFriendsFragment_ViewBinding(MPFriendsFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.letterIndexView = Utils.findRequiredViewAsType(source, R.id.letterView, "field 'letterIndexView'", LetterIndexView.class);
    target.toast = Utils.findRequiredViewAsType(source, R.id.toast, "field 'toast'", TextView.class);
  }

  @Override
  public void unbind() {
    MPFriendsFragment target = this.target;
    // unbind may run only once per binding: the first call nulls target, so a second call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.letterIndexView = null;
    target.toast = null;
  }
}
