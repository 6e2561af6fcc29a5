/*
 * Finds, by id in the inflated layout, the title bar container, flow layout, Next button and both
 * tip texts of a ShowMnemonicFragment and stores them in its fields; each lookup fails at once if
 * the view is missing or of the wrong type. unbind nulls those fields and may be called only once,
 * throwing on a repeat. No listeners are attached here, since the fragment sets its own.
 */
package org.telegram.ours.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.telegram.messenger.R;
import org.telegram.ours.widget.FlowLayout;

public class ShowMnemonicFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ShowMnemonicFragment target;

  @UiThread
  public ShowMnemonicFragment_ViewBinding(ShowMnemonicFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.mnemonicTopTip = Utils.findRequiredViewAsType(source, R.id.mnemonicTopTip, "field 'mnemonicTopTip'", TextView.class);
    target.mnemonicTip = Utils.findRequiredViewAsType(source, R.id.mnemonicTip, "field 'mnemonicTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowMnemonicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.flowLayout = null;
    target.next = null;
    target.mnemonicTopTip = null;
    target.mnemonicTip = null;
  }
}
