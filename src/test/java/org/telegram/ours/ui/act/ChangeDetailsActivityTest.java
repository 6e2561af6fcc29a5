/*
 * Checks that a deposit made on the backend appears as a single recharge row in the wallet
 * change-details list. The wallet is given a payment password and walletStatus is set to 1, so the
 * manage screen's details button leads to ChangeDetailsActivity. The test follows that started
 * intent and waits for the list to fill.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class ChangeDetailsActivityTest {

    @Test
    public void depositShowsAsARechargeRow() {
        TestApp.logIn();
        TestApp.walletWithPassword("135790");
        // The amount 250000 shows as 2500, so the backend keeps amounts in hundredths of a unit.
        TestApp.backend().deposit(TestApp.SELF_ID, 1, 250000);
        LaunchActivity.walletStatus = 1;
        WalletManageActivity manage = Robolectric.buildActivity(WalletManageActivity.class).setup().get();
        manage.findViewById(R.id.changeDetails).performClick();
        Intent intent = shadowOf(manage).getNextStartedActivity();
        ChangeDetailsActivity details = Robolectric.buildActivity(ChangeDetailsActivity.class, intent).setup().get();
        RecyclerView list = details.findViewById(R.id.changeDetailsList);
        TestApp.waitFor(() -> list.getChildCount() == 1);

        // The name keeps a trailing space, and the amount and balance use different number
        // formats; the assertions pin both exactly.
        assertEquals("Recharge (TRC20) ", ((TextView) list.getChildAt(0).findViewById(R.id.operationName)).getText().toString());
        assertEquals("+2500.0 USDT", ((TextView) list.getChildAt(0).findViewById(R.id.operationAmount)).getText().toString());
        assertEquals("Balance 2,500 USDT", ((TextView) list.getChildAt(0).findViewById(R.id.accountBalance)).getText().toString());
    }
}
