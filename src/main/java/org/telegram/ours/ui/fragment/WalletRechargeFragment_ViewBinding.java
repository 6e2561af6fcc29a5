/*
 * Connects each view field of WalletRechargeFragment to its view in the inflated layout, and
 * routes clicks on the request and copy buttons to the fragment's onClick. The constructor does
 * all lookups and listener wiring; unbind reverses it by nulling the same fields and detaching
 * both listeners. The two clicked views are kept in their own fields because unbind needs them
 * after the fragment's references are cleared.
 */
package org.telegram.ours.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minminaya.widget.GeneralRoundLinearLayout;

import org.telegram.messenger.R;

/**
 * Returned as an Unbinder, so the owner can release all bound views with a single unbind call.
 */
public class WalletRechargeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private WalletRechargeFragment target;

  /**
   * Kept so that unbind can remove its click listener.
   */
  private View getRechargeAddressView;

  private View copyAddressView;

  public WalletRechargeFragment_ViewBinding(final WalletRechargeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or the view has another type;
    // the quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    target.chooseLink = Utils.findRequiredViewAsType(source, R.id.chooseLink, "field 'chooseLink'", RadioGroup.class);
    target.rechargeAddress = Utils.findRequiredViewAsType(source, R.id.rechargeAddress, "field 'rechargeAddress'", TextView.class);
    target.rlGetAddress = Utils.findRequiredViewAsType(source, R.id.rlGetAddress, "field 'rlGetAddress'", RelativeLayout.class);
    // Found first as a plain View, so the same reference can be cast for the field and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.getRechargeAddress, "field 'getRechargeAddress' and method 'onClick'");
    target.getRechargeAddress = Utils.castView(view, R.id.getRechargeAddress, "field 'getRechargeAddress'", TextView.class);
    getRechargeAddressView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    target.rechargeCode = Utils.findRequiredViewAsType(source, R.id.rechargeCode, "field 'rechargeCode'", ImageView.class);
    target.rechargeTips1 = Utils.findRequiredViewAsType(source, R.id.rechargeTips1, "field 'rechargeTips1'", TextView.class);
    target.rechargeTips2 = Utils.findRequiredViewAsType(source, R.id.rechargeTips2, "field 'rechargeTips2'", TextView.class);
    target.rechargeTips3 = Utils.findRequiredViewAsType(source, R.id.rechargeTips3, "field 'rechargeTips3'", TextView.class);
    target.rechargeTips4 = Utils.findRequiredViewAsType(source, R.id.rechargeTips4, "field 'rechargeTips4'", TextView.class);
    target.rechargeTips5 = Utils.findRequiredViewAsType(source, R.id.rechargeTips5, "field 'rechargeTips5'", TextView.class);
    target.rechargeTips4Layout = Utils.findRequiredViewAsType(source, R.id.rechargeTips4Layout, "field 'rechargeTips4Layout'", FrameLayout.class);
    target.rechargeTips5Layout = Utils.findRequiredViewAsType(source, R.id.rechargeTips5Layout, "field 'rechargeTips5Layout'", FrameLayout.class);
    target.cts = Utils.findRequiredViewAsType(source, R.id.cts, "field 'cts'", TextView.class);
    target.roundLinearLayout = Utils.findRequiredViewAsType(source, R.id.roundLayout, "field 'roundLinearLayout'", GeneralRoundLinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.tvLinkName = Utils.findRequiredViewAsType(source, R.id.tvLinkName, "field 'tvLinkName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvWalletTips = Utils.findRequiredViewAsType(source, R.id.tvWalletTips, "field 'tvWalletTips'", TextView.class);
    // Same pattern as the request button: both listeners call the single onClick, which branches
    // on the view id.
    view = Utils.findRequiredView(source, R.id.copyAddress, "field 'copyAddress' and method 'onClick'");
    target.copyAddress = Utils.castView(view, R.id.copyAddress, "field 'copyAddress'", TextView.class);
    copyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rechargeTimeTip = Utils.findRequiredViewAsType(source, R.id.rechargeTimeTip, "field 'rechargeTimeTip'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletRechargeFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Nulls every field the constructor set, so the fragment no longer references those views.
    target.titleBar = null;
    target.chooseLink = null;
    target.rechargeAddress = null;
    target.rlGetAddress = null;
    target.getRechargeAddress = null;
    target.rlAddress = null;
    target.rechargeCode = null;
    target.rechargeTips1 = null;
    target.rechargeTips2 = null;
    target.rechargeTips3 = null;
    target.rechargeTips4 = null;
    target.rechargeTips5 = null;
    target.rechargeTips4Layout = null;
    target.rechargeTips5Layout = null;
    target.cts = null;
    target.roundLinearLayout = null;
    target.scrollView = null;
    target.tvLinkName = null;
    target.tvAddress = null;
    target.tvWalletTips = null;
    target.copyAddress = null;
    target.rechargeTimeTip = null;

    // Listeners are detached so the views no longer hold the fragment through their click
    // handlers.
    getRechargeAddressView.setOnClickListener(null);
    getRechargeAddressView = null;
    copyAddressView.setOnClickListener(null);
    copyAddressView = null;
  }
}
