/*
 * Binds a layout's views to the fields of a RedPacketActivity and routes clicks from the type
 * chooser, recipient chooser, confirm button and an on-screen numeric keypad to the activity's
 * single onClick method. The constructor looks up each view by resource id, assigns typed fields
 * on the target, and remembers every clickable view in a private field. unbind later nulls the
 * target's fields and detaches the listeners using those remembered views, so it must run after
 * the constructor and at most once.
 */
package org.telegram.ours.ui.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.telegram.messenger.R;

public class RedPacketActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set in the constructor and cleared by unbind, which uses null here to
   * detect a repeated unbind.
   */
  private RedPacketActivity target;

  /**
   * Each view field below keeps a clickable view so that unbind can remove its listener, including
   * views that have no matching field on the activity.
   */
  private View viewChooseRedPacketType;

  private View viewConfirm;

  private View viewChooseRecipient;

  private View viewPoint;

  private View viewOne;

  private View viewTwo;

  private View viewThree;

  private View viewFour;

  private View viewFive;

  private View viewSix;

  private View viewSeven;

  private View viewEight;

  private View viewNine;

  private View viewZero;

  private View viewDelete;

  private View viewCompleted;

  public RedPacketActivity_ViewBinding(RedPacketActivity target) {
    // Uses the window's decor view as the search root, so the whole window is searched; the
    // activity's content must already be set, or the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups throw IllegalStateException, with the quoted description in the message, when an id is
   * missing or a view has an unexpected class, so one missing view aborts the whole binding.
   */
  public RedPacketActivity_ViewBinding(final RedPacketActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.redPacketTitleBar, "field 'titleBar'", LinearLayout.class);
    target.tvSendRedPacket = Utils.findRequiredViewAsType(source, R.id.sendRedPacket, "field 'tvSendRedPacket'", TextView.class);
    // The view is fetched untyped first because it serves both as a typed field and as a click
    // source; castView then checks its type against RelativeLayout.
    view = Utils.findRequiredView(source, R.id.chooseRedPacketType, "field 'chooseRedPacketType' and method 'onClick'");
    target.chooseRedPacketType = Utils.castView(view, R.id.chooseRedPacketType, "field 'chooseRedPacketType'", RelativeLayout.class);
    viewChooseRedPacketType = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances, so after
    // one click, further clicks on any of these views are ignored until that flag is reset on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed straight through, so the one handler receives every bound
        // control and must tell them apart itself.
        target.onClick(clicked);
      }
    });
    target.tvRedPacketType = Utils.findRequiredViewAsType(source, R.id.redPacketType, "field 'tvRedPacketType'", TextView.class);
    target.totalAmountLayout = Utils.findRequiredViewAsType(source, R.id.TotalAmountLayout, "field 'totalAmountLayout'", RelativeLayout.class);
    target.singleAmountLayout = Utils.findRequiredViewAsType(source, R.id.SingleAmountLayout, "field 'singleAmountLayout'", RelativeLayout.class);
    target.amountLayout = Utils.findRequiredViewAsType(source, R.id.AmountLayout, "field 'amountLayout'", RelativeLayout.class);
    target.toWhomLayout = Utils.findRequiredViewAsType(source, R.id.ToWhomLayout, "field 'toWhomLayout'", RelativeLayout.class);
    target.blessLayout = Utils.findRequiredViewAsType(source, R.id.BlessLayout, "field 'blessLayout'", RelativeLayout.class);
    target.avatarContainer = Utils.findRequiredViewAsType(source, R.id.avatarContainer, "field 'avatarContainer'", LinearLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'nameView'", TextView.class);
    target.totalAmountView = Utils.findRequiredViewAsType(source, R.id.totalAmountView, "field 'totalAmountView'", EditText.class);
    target.singleAmountView = Utils.findRequiredViewAsType(source, R.id.singleAmountView, "field 'singleAmountView'", EditText.class);
    target.redPacketAmountView = Utils.findRequiredViewAsType(source, R.id.redPacketAmountView, "field 'redPacketAmountView'", EditText.class);
    target.blessView = Utils.findRequiredViewAsType(source, R.id.blessView, "field 'blessView'", EditText.class);
    target.chooseLink = Utils.findRequiredViewAsType(source, R.id.chooseLink, "field 'chooseLink'", RadioGroup.class);
    // Confirm is bound the same way as the type chooser: typed field plus click routing.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvChooseLink = Utils.findRequiredViewAsType(source, R.id.tvChooseLink, "field 'tvChooseLink'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.tvSingleAmount = Utils.findRequiredViewAsType(source, R.id.tvSingleAmount, "field 'tvSingleAmount'", TextView.class);
    target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tvQuality, "field 'tvQuality'", TextView.class);
    target.tvToWhom = Utils.findRequiredViewAsType(source, R.id.tvToWhom, "field 'tvToWhom'", TextView.class);
    target.tvBless = Utils.findRequiredViewAsType(source, R.id.tvBless, "field 'tvBless'", TextView.class);
    target.unit3 = Utils.findRequiredViewAsType(source, R.id.unit3, "field 'unit3'", TextView.class);
    target.walletWarning = Utils.findRequiredViewAsType(source, R.id.walletWarning, "field 'walletWarning'", TextView.class);
    target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboardLayout, "field 'keyboardLayout'", LinearLayout.class);
    // The decimal point key is the only keypad key that also gets a field, with TextView as the
    // checked type.
    view = Utils.findRequiredView(source, R.id.point, "field 'point' and method 'onClick'");
    target.point = Utils.castView(view, R.id.point, "field 'point'", TextView.class);
    viewPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Recipient chooser is click-only; the activity gets no field for it, so only
    // viewChooseRecipient keeps a reference for unbind.
    view = Utils.findRequiredView(source, R.id.chooseRecipient, "method 'onClick'");
    viewChooseRecipient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Digit keys one to nine and zero, then delete and completed, are wired identically:
    // click-only, each remembered in its own field and forwarded to onClick.
    view = Utils.findRequiredView(source, R.id.one, "method 'onClick'");
    viewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.two, "method 'onClick'");
    viewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.three, "method 'onClick'");
    viewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.four, "method 'onClick'");
    viewFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.five, "method 'onClick'");
    viewFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.six, "method 'onClick'");
    viewSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.seven, "method 'onClick'");
    viewSeven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.eight, "method 'onClick'");
    viewEight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nine, "method 'onClick'");
    viewNine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zero, "method 'onClick'");
    viewZero = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Delete and completed share the same handler as the digits, so the keypad's editing logic
    // lives entirely in the activity's onClick.
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.completed, "method 'onClick'");
    viewCompleted = view;
    // Last binding; if any earlier lookup threw, none of the listeners after it were attached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local before clearing it, so the nulling below still has the activity
    // to work on.
    RedPacketActivity target = this.target;
    // A second call finds target already null and throws instead of running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing first marks the binding as finished, so the check above fires on any later call.
    this.target = null;

    // Nulling every bound field drops the activity's references to the layout's views; code in the
    // activity that touches these fields after unbind will see null.
    target.titleBar = null;
    target.tvSendRedPacket = null;
    target.chooseRedPacketType = null;
    target.tvRedPacketType = null;
    target.totalAmountLayout = null;
    target.singleAmountLayout = null;
    target.amountLayout = null;
    target.toWhomLayout = null;
    target.blessLayout = null;
    target.avatarContainer = null;
    target.nameView = null;
    target.totalAmountView = null;
    target.singleAmountView = null;
    target.redPacketAmountView = null;
    target.blessView = null;
    target.chooseLink = null;
    target.confirm = null;
    target.tvChooseLink = null;
    target.tvTotalAmount = null;
    target.tvSingleAmount = null;
    target.tvQuality = null;
    target.tvToWhom = null;
    target.tvBless = null;
    target.unit3 = null;
    target.walletWarning = null;
    target.keyboardLayout = null;
    target.point = null;

    // Removing the listeners matters because each anonymous listener captured target, so a view
    // that outlives this binding would otherwise still call into the activity.
    viewChooseRedPacketType.setOnClickListener(null);
    viewChooseRedPacketType = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewPoint.setOnClickListener(null);
    viewPoint = null;
    viewChooseRecipient.setOnClickListener(null);
    viewChooseRecipient = null;
    viewOne.setOnClickListener(null);
    viewOne = null;
    viewTwo.setOnClickListener(null);
    viewTwo = null;
    viewThree.setOnClickListener(null);
    viewThree = null;
    viewFour.setOnClickListener(null);
    viewFour = null;
    viewFive.setOnClickListener(null);
    viewFive = null;
    viewSix.setOnClickListener(null);
    viewSix = null;
    viewSeven.setOnClickListener(null);
    viewSeven = null;
    viewEight.setOnClickListener(null);
    viewEight = null;
    viewNine.setOnClickListener(null);
    viewNine = null;
    viewZero.setOnClickListener(null);
    viewZero = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    // The completed key is the last one detached; every field set in the constructor has now been
    // cleared.
    viewCompleted.setOnClickListener(null);
    viewCompleted = null;
  }
}
