/*
 * Looks up the groups fragment's list, letter index and toast views by id in the inflated layout,
 * rejecting a missing or wrongly typed view, and drops those references on unbind.
 */
package org.telegram.ours.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.telegram.messenger.R;
import org.telegram.ours.widget.LetterIndexView;

public class MPGroupsFragment_ViewBinding implements Unbinder {
  private MPGroupsFragment target;

  public MPGroupsFragment_ViewBinding(MPGroupsFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.letterIndexView = Utils.findRequiredViewAsType(source, R.id.letterView, "field 'letterIndexView'", LetterIndexView.class);
    target.toast = Utils.findRequiredViewAsType(source, R.id.toast, "field 'toast'", TextView.class);
  }

  @Override
  public void unbind() {
    MPGroupsFragment target = this.target;
    // A binding can be released only once; the target is nulled before the fields so a repeated
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.letterIndexView = null;
    target.toast = null;
  }
}
