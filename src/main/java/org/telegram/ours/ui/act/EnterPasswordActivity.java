/*
 * Fills R.id.fragment with a PaymentPasswordFragment set up to create a new password, passing on
 * the account index. Any "FRAGMENT" value other than SET_PASSWORD leaves the container empty.
 */
package org.telegram.ours.ui.act;

import android.os.Bundle;

import org.telegram.messenger.R;
import org.telegram.ours.ui.fragment.PaymentPasswordFragment;

/**
 * Hosts the payment password screen. The "FRAGMENT" extra 0 sets a new password: operation 0,
 * starting with the first entry.
 */
public class EnterPasswordActivity extends ActBase {
    public static final int SET_PASSWORD = 0;

    @Override
    protected int initLayout() {
        return R.layout.act_enter_password;
    }

    @Override
    protected void initData() {
        // A missing extra counts as SET_PASSWORD.
        if (getIntent().getIntExtra("FRAGMENT", SET_PASSWORD) == SET_PASSWORD) {
            Bundle bundle = new Bundle();
            bundle.putInt("OPERATION", 0);
            bundle.putInt("SET_PWD_STATUS", PaymentPasswordFragment.SET_PWD_INITIAL);
            // The fragment reads OPERATION, SET_PWD_STATUS and currentAccount from these
            // arguments.
            bundle.putInt("currentAccount", getIntent().getIntExtra("currentAccount", 0));
            PaymentPasswordFragment fragment = new PaymentPasswordFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
        }
    }
}
