/*
 * Binds TransferActivity's views with ButterKnife. The constructor looks up each view under a root
 * view and stores it in the activity's fields. For the keypad, decimal point, delete, remark and
 * Done views it also attaches a DebouncingOnClickListener that forwards the tap to target.onClick.
 * unbind reverses all of this, nulling the activity's fields and removing the listeners, and may
 * run only once. Every clickable view is also kept in this object's own fields, so unbind can
 * still reach them after the activity's fields are cleared.
 */
package org.telegram.ours.ui.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.telegram.messenger.R;

/**
 * Binds the views of act_transfer to the activity's fields and routes the keypad, remark and Done
 * taps to onClick. The remark dialog's cancel and confirm are wired by the activity itself.
 */
public class TransferActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, then becomes null; a null here is how a second unbind is
   * detected.
   */
  private TransferActivity target;

  /**
   * The digit keys have no field on the activity. These references exist only so unbind can remove
   * their listeners.
   */
  private View viewNumber1;

  private View viewNumber2;

  private View viewNumber3;

  private View viewNumber4;

  private View viewNumber5;

  private View viewNumber6;

  private View viewNumber7;

  private View viewNumber8;

  private View viewNumber9;

  private View viewNumber0;

  /**
   * The decimal point key, kept for the same reason as the digit keys.
   */
  private View viewPoint;

  /**
   * These four views are also stored in activity fields. The copies here let unbind remove their
   * listeners after those fields have been nulled.
   */
  private View viewAddTransferRemark;

  private View viewModifyRemark;

  private View viewCompleted;

  private View viewDelete;

  @UiThread
  public TransferActivity_ViewBinding(TransferActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferActivity_ViewBinding(final TransferActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: first cast into its field, then given its listener.
    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type. The
    // quoted text names the field in that error message.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatarLayout, "field 'avatarLayout'", LinearLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.chooseLink = Utils.findRequiredViewAsType(source, R.id.chooseLink, "field 'chooseLink'", RadioGroup.class);
    target.tvTransferAmount = Utils.findRequiredViewAsType(source, R.id.tvTransferAmount, "field 'tvTransferAmount'", TextView.class);
    target.enterTransferAmount = Utils.findRequiredViewAsType(source, R.id.enterTransferAmount, "field 'enterTransferAmount'", EditText.class);
    target.transferAmountView = Utils.findRequiredViewAsType(source, R.id.transferAmountView, "field 'transferAmountView'", TextView.class);
    // The lookup is split into findRequiredView and castView so that one view object can fill the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.addTransferRemark, "field 'addTransferRemark' and method 'onClick'");
    target.addTransferRemark = Utils.castView(view, R.id.addTransferRemark, "field 'addTransferRemark'", TextView.class);
    viewAddTransferRemark = view;
    // DebouncingOnClickListener filters out rapid repeat taps. Every bound view calls the same
    // onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modifyRemark, "field 'modifyRemark' and method 'onClick'");
    target.modifyRemark = Utils.castView(view, R.id.modifyRemark, "field 'modifyRemark'", TextView.class);
    viewModifyRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.transferRemark = Utils.findRequiredViewAsType(source, R.id.transferRemark, "field 'transferRemark'", TextView.class);
    target.tvChooseLink = Utils.findRequiredViewAsType(source, R.id.tvChooseLink, "field 'tvChooseLink'", TextView.class);
    // underLine is bound as a plain View, with no type cast.
    target.underLine = Utils.findRequiredView(source, R.id.underLine, "field 'underLine'");
    view = Utils.findRequiredView(source, R.id.completed, "field 'completed' and method 'onClick'");
    target.completed = Utils.castView(view, R.id.completed, "field 'completed'", TextView.class);
    viewCompleted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.walletWarning = Utils.findRequiredViewAsType(source, R.id.walletWarning, "field 'walletWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // For the digit keys only a listener is attached; onClick must map each key's id to its digit.
    view = Utils.findRequiredView(source, R.id.number1, "method 'onClick'");
    viewNumber1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number2, "method 'onClick'");
    viewNumber2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number3, "method 'onClick'");
    viewNumber3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number4, "method 'onClick'");
    viewNumber4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number5, "method 'onClick'");
    viewNumber5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number6, "method 'onClick'");
    viewNumber6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number7, "method 'onClick'");
    viewNumber7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number8, "method 'onClick'");
    viewNumber8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number9, "method 'onClick'");
    viewNumber9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number0, "method 'onClick'");
    viewNumber0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The decimal point key follows the same pattern as the digit keys.
    view = Utils.findRequiredView(source, R.id.point, "method 'onClick'");
    viewPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked as released before any field is reset.
    this.target = null;

    // Nulling these fields drops the activity's references into the view tree.
    target.background = null;
    target.titleBar = null;
    target.avatarLayout = null;
    target.userName = null;
    target.chooseLink = null;
    target.tvTransferAmount = null;
    target.enterTransferAmount = null;
    target.transferAmountView = null;
    target.addTransferRemark = null;
    target.modifyRemark = null;
    target.transferRemark = null;
    target.tvChooseLink = null;
    target.underLine = null;
    target.completed = null;
    target.walletWarning = null;
    target.delete = null;

    // Each listener is removed first so the view can no longer call into the activity, then the
    // reference is dropped.
    viewNumber1.setOnClickListener(null);
    viewNumber1 = null;
    viewNumber2.setOnClickListener(null);
    viewNumber2 = null;
    viewNumber3.setOnClickListener(null);
    viewNumber3 = null;
    viewNumber4.setOnClickListener(null);
    viewNumber4 = null;
    viewNumber5.setOnClickListener(null);
    viewNumber5 = null;
    viewNumber6.setOnClickListener(null);
    viewNumber6 = null;
    viewNumber7.setOnClickListener(null);
    viewNumber7 = null;
    viewNumber8.setOnClickListener(null);
    viewNumber8 = null;
    viewNumber9.setOnClickListener(null);
    viewNumber9 = null;
    viewNumber0.setOnClickListener(null);
    viewNumber0 = null;
    viewPoint.setOnClickListener(null);
    viewPoint = null;
    // The four views that also have activity fields are released through this object's own copies,
    // since those fields are already null.
    viewAddTransferRemark.setOnClickListener(null);
    viewAddTransferRemark = null;
    viewModifyRemark.setOnClickListener(null);
    viewModifyRemark = null;
    viewCompleted.setOnClickListener(null);
    viewCompleted = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
