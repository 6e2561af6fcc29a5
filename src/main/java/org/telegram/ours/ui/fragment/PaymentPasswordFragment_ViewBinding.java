/*
 * Wires the views of a payment-password screen into the fields of a PaymentPasswordFragment, sends
 * taps on the completed button to its onClick, and undoes all of it in unbind. The constructor
 * finds each view by id inside the given source view and fails at once if one is missing or of the
 * wrong type. It also keeps the completed view so its listener can be removed later. unbind may
 * run only once: it clears the target reference first, so a second call throws.
 */
package org.telegram.ours.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.telegram.messenger.R;
import org.telegram.ours.widget.BorderPWDEditText;
import org.telegram.ours.widget.NumberKeyboardView;

public class PaymentPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private PaymentPasswordFragment target;

  /**
   * Kept apart from target.completed so unbind can still detach the listener after the target's
   * field has been nulled.
   */
  private View completedView;

  @UiThread
  public PaymentPasswordFragment_ViewBinding(final PaymentPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.borderPWDEditText = Utils.findRequiredViewAsType(source, R.id.pwdEditText, "field 'borderPWDEditText'", BorderPWDEditText.class);
    target.numberKeyboardView = Utils.findRequiredViewAsType(source, R.id.passkey, "field 'numberKeyboardView'", NumberKeyboardView.class);
    view = Utils.findRequiredView(source, R.id.completed, "field 'completed' and method 'onClick'");
    target.completed = Utils.castView(view, R.id.completed, "field 'completed'", TextView.class);
    completedView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvSetPaymentPassword = Utils.findRequiredViewAsType(source, R.id.tvSetPaymentPassword, "field 'tvSetPaymentPassword'", TextView.class);
    target.tvSetPaymentPasswordTip = Utils.findRequiredViewAsType(source, R.id.tvSetPaymentPasswordTip, "field 'tvSetPaymentPasswordTip'", TextView.class);
    target.wrongTip = Utils.findRequiredViewAsType(source, R.id.wrongTip, "field 'wrongTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.borderPWDEditText = null;
    target.numberKeyboardView = null;
    target.completed = null;
    target.tvSetPaymentPassword = null;
    target.tvSetPaymentPasswordTip = null;
    target.wrongTip = null;

    // Removing the listener drops the anonymous class's hold on the former target.
    completedView.setOnClickListener(null);
    completedView = null;
  }
}
