package org.telegram.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Adapters.DrawerLayoutAdapter;

public class LaunchActivity extends AppCompatActivity {
    public static LaunchActivity SLaunchActivity;

    // Wallet: status 1 normal, 2 frozen, 3 no payment password yet; balance and limits in USDT.
    public static int walletStatus;
    public static double walletBalance;
    public static double minTransferAmount;
    public static double maxTransferAmount;
    public static long maxRedPacketUserNum;

    // Message polling: limits from the server and the timers of the running tasks, by dialog id.
    public static int quickReplyNum;
    public static List<Integer> pollingPeriod = new ArrayList<>();
    public static int pollingFrequencyLimit;
    public static boolean isReqMessageConfig;
    public static int maxMessagePollingNum;
    public static String messagePollingLimitedTip;
    public static Map<Long, Timer> mpTaskList = new HashMap<>();
    public static Map<Long, Timer> mpTaskList2 = new HashMap<>();
    public static List<Long> messagePollingDialogIdList = new ArrayList<>();

    public DrawerLayoutContainer drawerLayoutContainer;
    public DrawerLayoutAdapter drawerLayoutAdapter;
    public ActionBar actionBar;
    public LinearLayout contentLayout;

    private int currentAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SLaunchActivity = this;
        currentAccount = UserConfig.selectedAccount;

        drawerLayoutContainer = new DrawerLayoutContainer(this);
        setContentView(drawerLayoutContainer);

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        actionBar = new ActionBar(this);
        actionBar.setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarDefaultIcon), false);
        actionBar.setOccupyStatusBar(false);
        actionBar.setBackButtonImage(R.drawable.ic_ab_menu);
        actionBar.setTitle(LocaleController.getString("AppName", R.string.AppName));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    drawerLayoutContainer.openDrawer(false);
                }
            }
        });
        contentLayout.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView userView = new TextView(this);
        userView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        userView.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(16));
        userView.setText(UserObject.getUserName(UserConfig.getInstance(currentAccount).getCurrentUser()));
        contentLayout.addView(userView);
        drawerLayoutContainer.addView(contentLayout, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ListView sideMenu = new ListView(this);
        sideMenu.setBackgroundColor(0xffffffff);
        drawerLayoutAdapter = new DrawerLayoutAdapter(this);
        sideMenu.setAdapter(drawerLayoutAdapter);
        sideMenu.setOnItemClickListener((parent, view, position, id) -> drawerLayoutAdapter.getItem(position).onClick());
        drawerLayoutContainer.addView(sideMenu, new DrawerLayout.LayoutParams(AndroidUtilities.dp(280), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }
}
