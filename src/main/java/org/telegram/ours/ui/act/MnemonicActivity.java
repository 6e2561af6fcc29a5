/*
 * Shows the mnemonic display fragment in the R.id.fragment container and passes it the account
 * from the launching intent. Only an OPERATION extra equal to SHOW_MNEMONIC shows anything; any
 * other value leaves the container empty.
 */
package org.telegram.ours.ui.act;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.telegram.messenger.R;
import org.telegram.ours.ui.fragment.ShowMnemonicFragment;
import org.telegram.ours.ui.fragment.VerifyMnemonicFragment;

public class MnemonicActivity extends FragmentActivity {
    public static final int SHOW_MNEMONIC = 0;

    FragmentManager manager;
    FragmentTransaction transaction;
    ShowMnemonicFragment showMnemonicFragment;
    VerifyMnemonicFragment verifyMnemonicFragment;
    private int currentAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_mnemonic);
        setFragment();
    }

    private void setFragment() {
        // A missing OPERATION extra defaults to 0, which equals SHOW_MNEMONIC, so the mnemonic is
        // shown.
        int operation = getIntent().getIntExtra("OPERATION", 0);
        currentAccount = getIntent().getIntExtra("currentAccount", 0);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        if (operation == SHOW_MNEMONIC) {
            Bundle bundle = new Bundle();
            bundle.putInt("currentAccount", currentAccount);
            // A new fragment is added with slide animations, while an existing one gets fresh
            // arguments and is swapped in without animation.
            if (showMnemonicFragment == null) {
                showMnemonicFragment = new ShowMnemonicFragment();
                showMnemonicFragment.setArguments(bundle);

                updateFragment(showMnemonicFragment, true);
            } else {
                showMnemonicFragment.setArguments(bundle);
                updateFragment(showMnemonicFragment, false);
            }
        }

    }

    /**
     * When isAdd is true, the animations and add are queued before the replace in the same
     * transaction, and the single commit applies them together.
     */
    private void updateFragment(Fragment fragment, boolean isAdd) {
        transaction = manager.beginTransaction();
        if (isAdd) {
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_from_left, R.anim.slide_in_from_right, R.anim.slide_out_from_left)
                    .add(R.id.fragment, fragment);
        }
        transaction.replace(R.id.fragment, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // finish() runs after the default back handling, so pressing back always closes this
        // activity.
        super.onBackPressed();
        finish();
    }
}
