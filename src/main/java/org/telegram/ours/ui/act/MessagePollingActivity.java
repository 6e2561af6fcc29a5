/*
 * Shows three tabbed pages for message polling (groups, friends, and polls in progress) and passes
 * the chosen account to each page through one shared Bundle. onCreate must bind the views with
 * ButterKnife before initTitleBar and initView use them. When the user switches to the groups or
 * friends tab, the listener resets that fragment's static selection state and rebuilds its list
 * from the account's dialogs. Each onResume posts the device and user details to the server and
 * copies the returned polling limits into static fields on LaunchActivity.
 */
package org.telegram.ours.ui.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.model.MessagePollingModel;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.ui.fragment.MPFriendsFragment;
import org.telegram.ours.ui.fragment.MPGroupsFragment;
import org.telegram.ours.ui.fragment.MessagePollingFragment;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.util.SpUtils;
import org.telegram.ours.widget.helper.ChineseSortUtil;
import org.telegram.ours.widget.helper.TabLayoutAdapter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

public class MessagePollingActivity extends AppCompatActivity {

    @BindView(R.id.messagePollingTitleBar)
    LinearLayout titleBar;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Static, so it holds the action bar of the most recently created instance of this activity
     * until that instance is destroyed.
     */
    public static ActionBar actionBar;

    /**
     * Titles are in the same order as fragmentList (groups, friends, polling), and onPageSelected
     * relies on that order through positions 0, 1 and 2; the strings are resolved when the
     * instance is constructed.
     */
    private String[] tabData = {LocaleController.getString("MyGroups", R.string.MyGroups),
            LocaleController.getString("MyFriends", R.string.MyFriends),
            LocaleController.getString("DoingMessagePolling", R.string.DoingMessagePolling)};
    private TabLayoutAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();

    MPGroupsFragment groupsFragment = new MPGroupsFragment();
    MPFriendsFragment friendsFragment = new MPFriendsFragment();
    MessagePollingFragment messagePollingFragment = new MessagePollingFragment();

    /**
     * Static and shared with other classes; onCreate clears it and refills it with the 26 capital
     * letters.
     */
    public static List<String> charList = new ArrayList<>();
    /**
     * Static letter state; this class only gives currentChar its initial 'A' and leaves
     * isMovingLetter at false.
     */
    public static char currentChar = 'A';
    public static boolean isMovingLetter;
    int currentAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_message_polling);
        // Falls back to account 0 when the launching intent has no "currentAccount" extra.
        currentAccount = getIntent().getIntExtra("currentAccount", 0);
        // A single Bundle instance is given to all three fragments, so they all read the same
        // currentAccount.
        Bundle bundle = new Bundle();
        bundle.putInt("currentAccount", currentAccount);
        groupsFragment.setArguments(bundle);
        friendsFragment.setArguments(bundle);
        messagePollingFragment.setArguments(bundle);
        // Must run before initTitleBar and initView, because both use titleBar, tabLayout and
        // viewPager, which are null until bound.
        ButterKnife.bind(this);
        initTitleBar();
        initView();
        // the letters A-Z
        charList.clear();
        // Clearing first keeps the static list at 26 entries when the activity is created again; i
        // = 0 gives (char) 65 = 'A' and i = 25 gives (char) 90 = 'Z'.
        for (int i = 0; i < 26; i++) {
            charList.add(String.valueOf((char) (i + 65)));
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity be started from a Context that is not an Activity.
     */
    public static void goMessagePolling(Context context, int currentAccount) {
        Intent intent = new Intent(context, MessagePollingActivity.class);
        intent.putExtra("currentAccount", currentAccount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        // Built with the application context and stored in the static field; onDestroy later
        // checks whether this bar is still the one attached to this instance's titleBar.
        actionBar = createActionBar(getApplicationContext());
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("MessagePolling", R.string.MessagePolling));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only id -1 is handled: it closes the drawer of the static LaunchActivity
                // instance without animation and then finishes this screen.
                if (id == -1) {
                    LaunchActivity.SLaunchActivity.drawerLayoutContainer.closeDrawer(false);
                    finish();
                }
            }
        });
        // Attaching the bar to titleBar is what lets onDestroy match it with this instance through
        // getParent().
        titleBar.addView(actionBar);
    }

    /**
     * Each colour is set twice, with false for the normal bar and true for action mode.
     * setOccupyStatusBar(false) keeps the bar from reserving space for the status bar.
     */
    protected ActionBar createActionBar(Context context) {
        ActionBar actionBar = new ActionBar(context);
        actionBar.setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.key_actionBarDefaultSelector), false);
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.key_actionBarActionModeDefaultSelector), true);
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarDefaultIcon), false);
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarActionModeDefaultIcon), true);
        actionBar.setOccupyStatusBar(false);
        return actionBar;
    }

    public void initView() {
        tabLayout.setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        fragmentList.add(groupsFragment);
        fragmentList.add(friendsFragment);
        fragmentList.add(messagePollingFragment);
        adapter = new TabLayoutAdapter(getSupportFragmentManager(), tabData, fragmentList);
        // The limit equals the page count (3), so all pages stay alive and switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        // Tab titles come from the adapter, which holds tabData.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The polling tab only redraws its list; any other tab resets
                // MessagePollingFragment.clickItemIndex to -1 and then rebuilds its own list.
                if (position == 2) {
                    MessagePollingFragment.adapter.notifyDataSetChanged();
                } else {
                    MessagePollingFragment.clickItemIndex = -1;
                    // Folder 0's dialog list is fetched once and passed to whichever fragment is
                    // rebuilt.
                    List dialogs = MessagesController.getInstance(currentAccount).getDialogs(0);
                    MyLog.d("dialogs list:" + dialogs.size());
                    if (position == 0) {
                        // Only enterView and enterViewLayout are null-checked here; the fragment's
                        // other static members are used directly, so they must already be set when
                        // this page is selected.
                        if (MPGroupsFragment.enterView != null)
                            MPGroupsFragment.enterView.setVisibility(View.GONE);
                        if (MPGroupsFragment.enterViewLayout != null)
                            MPGroupsFragment.enterViewLayout.setVisibility(View.GONE);
                        MPGroupsFragment.selectedGroupList.clear();
                        MPGroupsFragment.adapter.notifyDataSetChanged();
                        // Puts the Done button back into its grey, unclickable state to match the
                        // selection cleared above.
                        MPGroupsFragment.chooseComplete.setTextColor(Color.parseColor("#999999"));
                        MPGroupsFragment.chooseComplete.setBackground(getResources().getDrawable(R.drawable.bg_mp_choose_complete2));
                        MPGroupsFragment.chooseComplete.setText(LocaleController.getString("Done", R.string.Done));
                        MPGroupsFragment.chooseComplete.setClickable(false);
                        MPGroupsFragment.chooseAll.setVisibility(View.VISIBLE);
                        MPGroupsFragment.cancelChooseAll.setVisibility(View.GONE);
                        // Cleared before getListData so the rebuilt list does not keep entries
                        // from earlier visits. It is then sorted with sortList2 before the adapter
                        // redraws it.
                        MPGroupsFragment.groupModelList.clear();
                        MPGroupsFragment.getListData(dialogs);
                        ChineseSortUtil.sortList2(MPGroupsFragment.groupModelList);
                        MPGroupsFragment.adapter.notifyDataSetChanged();
                    } else if (position == 1) {
                        // Same reset as the groups tab, applied to the friends fragment's static
                        // members, and its user list is sorted with sortList instead.
                        if (MPFriendsFragment.enterView != null)
                            MPFriendsFragment.enterView.setVisibility(View.GONE);
                        if (MPFriendsFragment.enterViewLayout != null)
                            MPFriendsFragment.enterViewLayout.setVisibility(View.GONE);
                        MPFriendsFragment.selectedUserList.clear();
                        MPFriendsFragment.adapter.notifyDataSetChanged();
                        MPFriendsFragment.chooseComplete.setTextColor(Color.parseColor("#999999"));
                        MPFriendsFragment.chooseComplete.setBackground(getResources().getDrawable(R.drawable.bg_mp_choose_complete2));
                        MPFriendsFragment.chooseComplete.setText(LocaleController.getString("Done", R.string.Done));
                        MPFriendsFragment.chooseComplete.setClickable(false);
                        MPFriendsFragment.chooseAll.setVisibility(View.VISIBLE);
                        MPFriendsFragment.cancelChooseAll.setVisibility(View.GONE);
                        MPFriendsFragment.userModelList.clear();
                        MPFriendsFragment.getListData(dialogs);
                        ChineseSortUtil.sortList(MPFriendsFragment.userModelList);
                        MPFriendsFragment.adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The config is fetched again on every resume, not only on creation, so the LaunchActivity
        // fields pick up server changes whenever this screen returns to the foreground.
        getMessageConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of this instance's bar, unless a newer instance has already replaced it.
        if (actionBar != null && actionBar.getParent() == titleBar) {
            actionBar = null;
        }
    }

    /**
     * 消息轮询配置接口
     */
    private void getMessageConfig() {
        // Builds the request body, serialises it with Gson and sends it; the reply is handled only
        // in the callback.
        try {
            String deviceId = DeviceUtil.getDeviceId(MessagePollingActivity.this);//设备ID
            String phone = UserConfig.getInstance(currentAccount).getClientPhone();

            UserConfig userConfig = AccountInstance.getInstance(currentAccount).getUserConfig();
            TLRPC.User user = userConfig.getCurrentUser();
            // These stay empty strings when no current user is logged in.
            String firstName = "";
            String lastName = "";
            String userName = "";
            String tgUid = "";
            if (user != null) {
                firstName = user.first_name;
                lastName = user.last_name;
                userName = user.username;
                tgUid = String.valueOf(user.id);
            }

            // The app id sent to the server is the build's version code as a string.
            String appId = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(MessagePollingActivity.this);
            ReqBaseInfo info = new ReqBaseInfo(
                    deviceId,
                    phone,
                    firstName,
                    lastName,
                    userName,
                    appId,
                    tgUid,
                    deviceIdStr
            );
            String json = new Gson().toJson(info);

            // The request is asynchronous, so getMessageConfig returns before either callback
            // method runs.
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.GET_MESSAGE_CONFIG, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("LaunchActivity getMessageConfig error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object object) {
                    try {
                        MyLog.d("getMessageConfig:" + object.toString());
                        JSONObject jsonObject = new JSONObject(object.toString());
                        // The reply must contain data.quickReplyNum and data.rotation with times,
                        // sendTimesLimit, inProgressNum and errTip. Missing numbers read as 0
                        // through optInt, while a missing data or rotation object throws a
                        // NullPointerException that the catch below logs.
                        JSONObject data = jsonObject.optJSONObject("data");
                        LaunchActivity.quickReplyNum = data.optInt("quickReplyNum");
                        JSONObject rotation = data.optJSONObject("rotation");
                        JSONArray jsonArray = rotation.optJSONArray("times");
                        LaunchActivity.pollingFrequencyLimit = rotation.optInt("sendTimesLimit");
                        // The list is rebuilt on each reply and a default of 30 is appended, so
                        // times [5, 10] gives pollingPeriod [5, 10, 30].
                        LaunchActivity.pollingPeriod.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            LaunchActivity.pollingPeriod.add(jsonArray.optInt(i));
                        }
                        LaunchActivity.pollingPeriod.add(30);//添加默认轮询时间
                        // The flag is set before maxMessagePollingNum and messagePollingLimitedTip
                        // are assigned.
                        LaunchActivity.isReqMessageConfig = true;
                        LaunchActivity.maxMessagePollingNum = rotation.optInt("inProgressNum");
                        LaunchActivity.messagePollingLimitedTip = rotation.optString("errTip");

                        List<MessagePollingModel> currentUserAllMessagePollingTaskFromSP = SpUtils.getCurrentUserAllMessagePollingTaskFromSP(user.id);
                        int num =  LaunchActivity.maxMessagePollingNum;
                        int size = currentUserAllMessagePollingTaskFromSP.size();
                        MyLog.d("num:" + LaunchActivity.quickReplyNum + "           size:" + LaunchActivity.pollingPeriod.size() + "      limit:" + LaunchActivity.pollingFrequencyLimit);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.d("getMessageConfig parseJson Exception:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("LaunchActivity getMessageConfig Exception:" + e.getMessage());
        }
    }
}
