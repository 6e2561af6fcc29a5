/*
 * Connects ten fields of WalletManageActivity to views found by id under a given root, and routes
 * clicks on six of those views to the activity's onClick. The constructor does every lookup and
 * fails if a required view is missing or has another type. unbind undoes the binding by clearing
 * the fields and removing the click listeners, and it may run only once.
 */
package org.telegram.ours.ui.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.telegram.messenger.R;
import org.telegram.ours.widget.WalletManageItem;

public class WalletManageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private WalletManageActivity target;

  /**
   * The clickable views are kept here as well, because unbind clears the activity's fields first
   * and still needs these views to remove their listeners.
   */
  private View viewChangeDetails;

  private View viewSetPaymentPassword;

  private View viewFreezeWallet;

  private View viewRestoreAccount;

  private View viewToThaw;

  private View viewWalletService;

  /**
   * Uses the window's decor view as the root, so any view in the activity's content can be found.
   */
  @UiThread
  public WalletManageActivity_ViewBinding(WalletManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletManageActivity_ViewBinding(final WalletManageActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.walletTitleBar, "field 'titleBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.changeDetails, "field 'changeDetails' and method 'onClick'");
    target.changeDetails = Utils.castView(view, R.id.changeDetails, "field 'changeDetails'", WalletManageItem.class);
    viewChangeDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setPaymentPassword, "field 'setPaymentPassword' and method 'onClick'");
    target.setPaymentPassword = Utils.castView(view, R.id.setPaymentPassword, "field 'setPaymentPassword'", WalletManageItem.class);
    viewSetPaymentPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.freezeWallet, "field 'freezeWallet' and method 'onClick'");
    target.freezeWallet = Utils.castView(view, R.id.freezeWallet, "field 'freezeWallet'", WalletManageItem.class);
    viewFreezeWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.restoreAccount, "field 'restoreAccount' and method 'onClick'");
    target.restoreAccount = Utils.castView(view, R.id.restoreAccount, "field 'restoreAccount'", WalletManageItem.class);
    viewRestoreAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two panels and the tip text have no click handler, so they are only looked up and
    // type-checked.
    target.llManager = Utils.findRequiredViewAsType(source, R.id.llManager, "field 'llManager'", LinearLayout.class);
    target.llToThaw = Utils.findRequiredViewAsType(source, R.id.llToThaw, "field 'llToThaw'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toThaw, "field 'toThaw' and method 'onClick'");
    target.toThaw = Utils.castView(view, R.id.toThaw, "field 'toThaw'", TextView.class);
    viewToThaw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.frozenTip = Utils.findRequiredViewAsType(source, R.id.frozenTip, "field 'frozenTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.walletService, "field 'walletService' and method 'onClick'");
    target.walletService = Utils.castView(view, R.id.walletService, "field 'walletService'", WalletManageItem.class);
    viewWalletService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears target first, so a repeat call fails at the check. It then nulls every bound field and
   * detaches each listener, so neither the activity nor the views keep references to the other.
   */
  @Override
  @CallSuper
  public void unbind() {
    WalletManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.changeDetails = null;
    target.setPaymentPassword = null;
    target.freezeWallet = null;
    target.restoreAccount = null;
    target.llManager = null;
    target.llToThaw = null;
    target.toThaw = null;
    target.frozenTip = null;
    target.walletService = null;

    viewChangeDetails.setOnClickListener(null);
    viewChangeDetails = null;
    viewSetPaymentPassword.setOnClickListener(null);
    viewSetPaymentPassword = null;
    viewFreezeWallet.setOnClickListener(null);
    viewFreezeWallet = null;
    viewRestoreAccount.setOnClickListener(null);
    viewRestoreAccount = null;
    viewToThaw.setOnClickListener(null);
    viewToThaw = null;
    viewWalletService.setOnClickListener(null);
    viewWalletService = null;
  }
}
