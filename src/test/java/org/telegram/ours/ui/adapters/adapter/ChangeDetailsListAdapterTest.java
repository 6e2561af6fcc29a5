/*
 * Binds one WalletChangeDetails row through ChangeDetailsListAdapter for each flow type and checks
 * its label, chain suffix, signed amount, colour, withdrawal result and balance. bind() builds a
 * fresh adapter with a single entry: chain 2, an amount of 1234 hundredths and a balance of 100000
 * hundredths. It then creates and binds a view holder directly, without a RecyclerView.
 */
package org.telegram.ours.ui.adapters.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.telegram.messenger.R;
import org.telegram.ours.okhttp.bean.model.WalletChangeDetails;

@RunWith(RobolectricTestRunner.class)
public class ChangeDetailsListAdapterTest {
    private static final int BLACK = Color.BLACK;
    /**
     * Colour of incoming amounts; outgoing ones stay black.
     */
    private static final int RED = Color.parseColor("#EB5134");

    private static View bind(int flowType) {
        ChangeDetailsListAdapter adapter = new ChangeDetailsListAdapter(RuntimeEnvironment.getApplication());
        WalletChangeDetails change = new WalletChangeDetails();
        change.flowType = flowType;
        change.chain = 2;
        change.amount = 1234;
        change.currentAssets = 100000;
        adapter.setChangeDetailsItemList(Collections.singletonList(change));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder((ChangeDetailsListAdapter.ViewHolder) holder, 0);
        return holder.itemView;
    }

    private static void check(int flowType, String name, String amount, int color, String result) {
        View row = bind(flowType);
        // Chain 2 adds " (ERC20) " after the label, trailing space included.
        assertEquals(name + " (ERC20) ", ((TextView) row.findViewById(R.id.operationName)).getText().toString());
        TextView amountView = row.findViewById(R.id.operationAmount);
        assertEquals(amount + " USDT", amountView.getText().toString());
        assertEquals(color, amountView.getCurrentTextColor());
        TextView resultView = row.findViewById(R.id.withdrawResult);
        // Only withdrawal-type rows show a result line; for other flow types it is gone.
        assertEquals(result == null ? View.GONE : View.VISIBLE, resultView.getVisibility());
        if (result != null) {
            assertEquals(result, resultView.getText().toString());
        }
        // 100000 hundredths show as 1,000, with thousands grouping and no decimals.
        assertEquals("Balance 1,000 USDT", ((TextView) row.findViewById(R.id.accountBalance)).getText().toString());
    }

    @Test
    public void eachFlowTypeHasItsLabelSignAndColour() {
        check(1, "Withdraw", "-12.34", BLACK, "Processing");
        check(2, "Withdrawal fee", "-12.34", BLACK, null);
        check(3, "Recharge", "+12.34", RED, null);
        check(4, "Transfer out", "-12.34", BLACK, null);
        check(5, "Transfer in", "+12.34", RED, null);
        check(10, "Red packet sent", "-12.34", BLACK, null);
        check(11, "Red packet received", "+12.34", RED, null);
        check(12, "Red packet returned", "+12.34", RED, null);
        // Flow types 6 to 9 are withdrawal results that alternate between Failed and Succeeded; 13
        // has no mapping, so binding it throws IllegalStateException.
        assertEquals("Failed", ((TextView) bind(6).findViewById(R.id.withdrawResult)).getText().toString());
        assertEquals("Succeeded", ((TextView) bind(7).findViewById(R.id.withdrawResult)).getText().toString());
        assertEquals("Failed", ((TextView) bind(8).findViewById(R.id.withdrawResult)).getText().toString());
        assertEquals("Succeeded", ((TextView) bind(9).findViewById(R.id.withdrawResult)).getText().toString());
        assertThrows(IllegalStateException.class, () -> bind(13));
    }
}
