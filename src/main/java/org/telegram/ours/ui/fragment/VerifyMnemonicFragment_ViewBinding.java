/*
 * Finds, by id in the inflated layout, the title bar container, the picked-words preview, the flow
 * layout, the Done button and the confirm tip of a VerifyMnemonicFragment, and stores them in its
 * fields. Each lookup fails at once if the view is missing or of the wrong type. unbind nulls the
 * same fields and throws if called again after the bindings were cleared.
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

public class VerifyMnemonicFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private VerifyMnemonicFragment target;

  @UiThread
  public VerifyMnemonicFragment_ViewBinding(VerifyMnemonicFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    target.mnemonicResult = Utils.findRequiredViewAsType(source, R.id.mnemonicResult, "field 'mnemonicResult'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    target.verify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'verify'", TextView.class);
    target.walletMnemonicConfirmTip = Utils.findRequiredViewAsType(source, R.id.WalletMnemonicConfirmTip, "field 'walletMnemonicConfirmTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyMnemonicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mnemonicResult = null;
    target.flowLayout = null;
    target.verify = null;
    target.walletMnemonicConfirmTip = null;
  }
}
