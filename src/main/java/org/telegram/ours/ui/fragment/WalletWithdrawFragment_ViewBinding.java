/*
 * Binds the withdraw screen's views to fields of a WalletWithdrawFragment and routes its two
 * clickable views to that fragment's onClick. The constructor looks up each view by id in the
 * given source view, casts it to the field's widget type and stores it on the target. Later,
 * unbind clears each of those fields and detaches the click listeners. Construction must come
 * first, and unbind may run only once per binding, because a second call finds the target already
 * null and throws.
 */
package org.telegram.ours.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.telegram.messenger.R;

public class WalletWithdrawFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private WalletWithdrawFragment target;
    /**
     * Kept apart from target.all so that unbind can still remove the listener after the fragment's
     * field has been nulled.
     */
    private View allView;
    private View completedView;

    public WalletWithdrawFragment_ViewBinding(final WalletWithdrawFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an error naming the field when the id is missing from
        // the layout or the view has a different type, so the layout and these fields must stay in
        // step.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
        target.chooseLink = Utils.findRequiredViewAsType(source, R.id.chooseLink, "field 'chooseLink'", RadioGroup.class);
        target.withdrawAmount = Utils.findRequiredViewAsType(source, R.id.withdrawAmount, "field 'withdrawAmount'", EditText.class);
        target.enterAddress = Utils.findRequiredViewAsType(source, R.id.enterAddress, "field 'enterAddress'", EditText.class);
        target.withdrawTip1 = Utils.findRequiredViewAsType(source, R.id.withdrawTip1, "field 'withdrawTip1'", TextView.class);
        target.withdrawTip2 = Utils.findRequiredViewAsType(source, R.id.withdrawTip2, "field 'withdrawTip2'", TextView.class);
        target.withdrawTip3 = Utils.findRequiredViewAsType(source, R.id.withdrawTip3, "field 'withdrawTip3'", TextView.class);
        target.withdrawTip4 = Utils.findRequiredViewAsType(source, R.id.withdrawTip4, "field 'withdrawTip4'", TextView.class);
        target.withdrawTip5 = Utils.findRequiredViewAsType(source, R.id.withdrawTip5, "field 'withdrawTip5'", TextView.class);
        target.withdrawTip6 = Utils.findRequiredViewAsType(source, R.id.withdrawTip6, "field 'withdrawTip6'", TextView.class);
        // The message names both the field and the method, since this view fills the field and
        // also feeds the click handler.
        view = Utils.findRequiredView(source, R.id.all, "field 'all' and method 'onClick'");
        target.all = Utils.castView(view, R.id.all, "field 'all'", TextView.class);
        allView = view;
        // Clicks go through a debouncing listener, so rapid repeat taps do not each reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This view and completed share the fragment's onClick, which must tell them apart
                // by the view passed in.
                target.onClick(v);
            }
        });
        target.tvLinkName = Utils.findRequiredViewAsType(source, R.id.tvLinkName, "field 'tvLinkName'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.withdrawTip = Utils.findRequiredViewAsType(source, R.id.withdrawTip, "field 'withdrawTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.completed, "field 'completed' and method 'onClick'");
        target.completed = Utils.castView(view, R.id.completed, "field 'completed'", TextView.class);
        completedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.withdrawTip6Layout = Utils.findRequiredViewAsType(source, R.id.withdrawTip6Layout, "field 'withdrawTip6Layout'", FrameLayout.class);
        target.withdrawTip5Layout = Utils.findRequiredViewAsType(source, R.id.withdrawTip5Layout, "field 'withdrawTip5Layout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        WalletWithdrawFragment target = this.target;
        // Clearing target before the fields makes any later call hit this check.
        if(target == null)throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.chooseLink = null;
        target.withdrawAmount = null;
        target.enterAddress = null;
        target.withdrawTip1 = null;
        target.withdrawTip2 = null;
        target.withdrawTip3 = null;
        target.withdrawTip4 = null;
        target.withdrawTip5 = null;
        target.withdrawTip6 = null;
        target.all = null;
        target.tvLinkName = null;
        target.tvAmount = null;
        target.tvAddress = null;
        target.withdrawTip = null;
        target.completed = null;
        target.withdrawTip6Layout = null;
        target.withdrawTip5Layout = null;

        // Listeners are removed through the saved views because target.all and target.completed
        // were already set to null above.
        allView.setOnClickListener(null);
        allView = null;
        completedView.setOnClickListener(null);
        completedView = null;
    }
}
