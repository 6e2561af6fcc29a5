/*
 * Hosts either the recharge fragment or the withdraw fragment in R.id.fragment, chosen by the
 * OPERATION extra (RECHARGE 0, WITHDRAW 1). goWalletRechargeWithdraw packs the account index and
 * the amount limits into the intent. onCreate reads them back with defaults, and initView hands
 * them to the chosen fragment as arguments through updateFragment. An OPERATION other than 0 or 1
 * leaves the container empty.
 */
package org.telegram.ours.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.telegram.messenger.R;
import org.telegram.ours.ui.fragment.WalletRechargeFragment;
import org.telegram.ours.ui.fragment.WalletWithdrawFragment;
import org.telegram.ours.util.MyLog;

public class WalletRechargeWithdrawActivity extends FragmentActivity {
    public static final int RECHARGE = 0;
    public static final int WITHDRAW = 1;
    private int currentAccount;
    WalletRechargeFragment walletRechargeFragment;
    WalletWithdrawFragment walletWithdrawFragment;
    FragmentManager manager;
    FragmentTransaction transaction;
    /**
     * Limits read from the intent in onCreate and copied into the fragment arguments. When the
     * extras are missing, both minimums default to 0, the maximum to 1000000 and the fee to 0.5.
     */
    private double minRechargeAmount;
    private double minWithdrawAmount;
    private double maxWithdrawAmount;
    private double withdrawFee;
    public static double TRC20Amount;
    public static double ERC20Amount;

    public static void goWalletRechargeWithdraw(Context context, int OPERATION, int currentAccount, double minRechargeAmount, double minWithdrawAmount, double maxWithdrawAmount, double withdrawFee) {
        Intent intent = new Intent(context, WalletRechargeWithdrawActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("OPERATION", OPERATION);
        intent.putExtra("currentAccount", currentAccount);
        intent.putExtra("minRechargeAmount", minRechargeAmount);
        intent.putExtra("minWithdrawAmount", minWithdrawAmount);
        intent.putExtra("maxWithdrawAmount", maxWithdrawAmount);
        intent.putExtra("withdrawFee", withdrawFee);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_wallet_recharge_withdraw);
        // The fallback is the field's own initial value, 0, since nothing has set it before this
        // line.
        currentAccount = getIntent().getIntExtra("currentAccount", currentAccount);
        minRechargeAmount = getIntent().getDoubleExtra("minRechargeAmount", 0);
        minWithdrawAmount = getIntent().getDoubleExtra("minWithdrawAmount", 0);
        maxWithdrawAmount = getIntent().getDoubleExtra("maxWithdrawAmount", 1000000);
        withdrawFee = getIntent().getDoubleExtra("withdrawFee", 0.5);
        initView();
    }

    private void initView() {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        int operation = getIntent().getIntExtra("OPERATION", RECHARGE);
        MyLog.d("opetation:" + operation);
        // Called only from onCreate, when both fragment fields are still null, so the new-fragment
        // branch is the one taken there.
        if (operation == RECHARGE) {
            if (walletRechargeFragment == null) {
                walletRechargeFragment = new WalletRechargeFragment();
                updateFragment(walletRechargeFragment, true);
            } else {
                updateFragment(walletRechargeFragment, false);
            }
        } else if (operation == WITHDRAW) {
            if (walletWithdrawFragment == null) {
                walletWithdrawFragment = new WalletWithdrawFragment();
                updateFragment(walletWithdrawFragment, true);
            } else {
                updateFragment(walletWithdrawFragment, false);
            }
        }
    }

    /**
     * Gives the fragment a fresh arguments bundle with the account and the limits, then commits a
     * transaction that puts it in R.id.fragment. A new fragment also gets the slide animations for
     * enter, exit, pop-enter and pop-exit.
     */
    private void updateFragment(Fragment fragment, boolean isNew) {
        Bundle args = new Bundle();
        args.putInt("currentAccount", currentAccount);
        args.putDouble("minRechargeAmount", minRechargeAmount);
        args.putDouble("minWithdrawAmount", minWithdrawAmount);
        args.putDouble("maxWithdrawAmount", maxWithdrawAmount);
        args.putDouble("withdrawFee", withdrawFee);
        // Arguments are set before the commit, so the fragment can read them once it is created.
        fragment.setArguments(args);
        transaction = manager.beginTransaction();
        if (isNew) {
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_from_left, R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            transaction.add(R.id.fragment, fragment);
        }
        transaction.replace(R.id.fragment, fragment);
        transaction.commit();
    }

}
