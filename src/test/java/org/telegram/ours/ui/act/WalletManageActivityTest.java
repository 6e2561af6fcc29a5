/*
 * Checks the wallet management screen against the wallet status the launcher fetches. setUp logs
 * in with a payment password, starts the launcher and waits until LaunchActivity.walletStatus
 * reads 1. open() starts WalletManageActivity through goWalletManage with the current static
 * status, so tests change that field to see which rows show for statuses 3 and 2. The freeze test
 * goes through the password dialog, then resumes the launcher to see its side menu follow the new
 * status.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class WalletManageActivityTest {
    /**
     * Kept so the freeze test can pause and resume the launcher.
     */
    private ActivityController<LaunchActivity> controller;
    private LaunchActivity launcher;

    @Before
    public void setUp() {
        TestApp.logIn();
        TestApp.walletWithPassword("135790");
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        launcher = controller.get();
        TestApp.waitFor(() -> LaunchActivity.walletStatus == 1);
    }

    private WalletManageActivity open() {
        // Each call builds a new screen from the intent goWalletManage started, so changing
        // walletStatus before a call changes what that screen shows.
        WalletManageActivity.goWalletManage(launcher, 0, LaunchActivity.walletStatus);
        return Robolectric.buildActivity(WalletManageActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    private static int shown(WalletManageActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void rowsFollowTheStatus() {
        WalletManageActivity normal = open();
        assertEquals(View.VISIBLE, shown(normal, R.id.llManager));
        assertEquals(View.VISIBLE, shown(normal, R.id.changeDetails));
        assertEquals(View.VISIBLE, shown(normal, R.id.freezeWallet));
        assertEquals(View.GONE, shown(normal, R.id.setPaymentPassword));
        assertEquals(View.GONE, shown(normal, R.id.restoreAccount));

        // Status 3 shows the rows for setting a payment password and restoring the account, and
        // hides freeze.
        LaunchActivity.walletStatus = 3;
        WalletManageActivity noPassword = open();
        assertEquals(View.VISIBLE, shown(noPassword, R.id.setPaymentPassword));
        assertEquals(View.VISIBLE, shown(noPassword, R.id.restoreAccount));
        assertEquals(View.GONE, shown(noPassword, R.id.freezeWallet));

        // Status 2 replaces the management rows with the thaw row.
        LaunchActivity.walletStatus = 2;
        WalletManageActivity frozen = open();
        assertEquals(View.GONE, shown(frozen, R.id.llManager));
        assertEquals(View.VISIBLE, shown(frozen, R.id.llToThaw));
        assertEquals("Thaw now", ((TextView) frozen.findViewById(R.id.toThaw)).getText().toString());
    }

    @Test
    public void freezeNeedsTheRightPassword() {
        WalletManageActivity screen = open();
        screen.findViewById(R.id.freezeWallet).performClick();
        TestApp.typePaymentPassword("111111");
        TestApp.waitFor(() -> "Wrong payment password".equals(TestApp.lastToast()));
        // The wrong password leaves the backend status at 1.
        assertEquals(1, TestApp.backend().walletStatus(TestApp.SELF_ID));

        screen.findViewById(R.id.freezeWallet).performClick();
        TestApp.typePaymentPassword("135790");
        // After the right password the static status becomes 2, the backend agrees and the screen
        // finishes.
        TestApp.waitFor(() -> LaunchActivity.walletStatus == 2);
        assertTrue(screen.isFinishing());
        assertEquals(2, TestApp.backend().walletStatus(TestApp.SELF_ID));
        // Back on the launcher, the side menu's row reads the new status.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ListView sideMenu = (ListView) ((ViewGroup) launcher.drawerLayoutContainer.getChildAt(1)).getChildAt(1);
        assertEquals("Thaw wallet", ((TextView) sideMenu.getChildAt(0)).getText().toString());
    }

    @Test
    public void customerServiceOpensTheServiceChat() {
        WalletManageActivity screen = open();
        screen.findViewById(R.id.walletService).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActChat.class.getName(), chat.getComponent().getClassName());
        // The service chat opens as ActChat with the string "1" under bundle_data.
        assertEquals("1", chat.getStringExtra("bundle_data"));
    }

    @Test
    public void drawerEntryOpensWalletManagementWithTheFetchedStatus() {
        assertEquals("Wallet", launcher.drawerLayoutAdapter.getItem(0).getTitle());
        // The first drawer item opens the screen and passes the status fetched in setUp as the
        // walletStatus extra.
        launcher.drawerLayoutAdapter.getItem(0).onClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WalletManageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("walletStatus", 0));
    }
}
