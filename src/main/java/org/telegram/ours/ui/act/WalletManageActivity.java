/*
 * Shows the wallet management screen, where the user can change details, set the payment password,
 * freeze, thaw, restore or contact service, with the options picked from the shared
 * LaunchActivity.walletStatus value. onCreate binds the views and builds the action bar. onResume
 * re-applies the status-driven visibility each time the screen comes back to the front, so a
 * status changed in the meantime shows up on return. Most clicks open another wallet screen with
 * the account index; freezing instead opens a payment-password dialog whose completed code is
 * posted to the server. A successful freeze closes the drawer and this screen, then fetches the
 * status again into LaunchActivity.walletStatus.
 */
package org.telegram.ours.ui.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.bean.req.ReqFreezeWallet;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.widget.EnterPaymentPasswordDialog;
import org.telegram.ours.widget.RoundCornerDialog;
import org.telegram.ours.widget.WalletManageItem;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

public class WalletManageActivity extends Activity {
    /**
     * Index of the account whose config and user data fill the requests and that is passed on to
     * every opened screen; it is read from the intent and is 0 when the extra is absent.
     */
    private int currentAccount;
    @BindView(R.id.walletTitleBar)
    LinearLayout titleBar;
    /**
     * Built in code by createActionBar and added into titleBar, rather than coming from the
     * layout.
     */
    private ActionBar actionBar;
    @BindView(R.id.changeDetails)
    WalletManageItem changeDetails;
    @BindView(R.id.setPaymentPassword)
    WalletManageItem setPaymentPassword;
    @BindView(R.id.freezeWallet)
    WalletManageItem freezeWallet;
    @BindView(R.id.restoreAccount)
    WalletManageItem restoreAccount;
    @BindView(R.id.llManager)
    LinearLayout llManager;
    @BindView(R.id.llToThaw)
    LinearLayout llToThaw;
    @BindView(R.id.toThaw)
    TextView toThaw;
    @BindView(R.id.frozenTip)
    TextView frozenTip;
    @BindView(R.id.walletService)
    WalletManageItem walletService;
    private RoundCornerDialog dialog;
    /**
     * Created anew by showEnterPasswordDialog on each freeze click, and dismissed by the freeze
     * request callback, which reaches it through this field.
     */
    private EnterPaymentPasswordDialog enterPaymentPasswordDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_wallet_manage);
        // Has to follow setContentView, because the bound views are looked up in the inflated
        // layout; initTitleBar needs titleBar, which is null until this call.
        ButterKnife.bind(this);
        currentAccount = getIntent().getIntExtra("currentAccount", 0);
        initTitleBar();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is recomputed on every resume rather than once in onCreate, so a walletStatus
        // that changed while another screen was open is applied on return.
        initView();
    }

    /**
     * Starts this screen from any context; FLAG_ACTIVITY_NEW_TASK is what lets a non-activity
     * context start an activity.
     */
    public static void goWalletManage(Context context, int currentAccount, int walletStatus) {
        Intent intent = new Intent(context, WalletManageActivity.class);
        intent.putExtra("currentAccount", currentAccount);
        intent.putExtra("walletStatus", walletStatus);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adds a back-arrow action bar to titleBar; the title reads as the thaw screen when
     * walletStatus is 2 and as the management screen for every other value.
     */
    private void initTitleBar() {
        actionBar = createActionBar(
                getApplicationContext());
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LaunchActivity.walletStatus == 2 ? LocaleController.getString("ThawWallet", R.string.ThawWallet) : LocaleController.getString("WalletManage", R.string.WalletManage));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only id -1, the back button item, is handled: it closes LaunchActivity's drawer
                // without animation if the drawer exists, then finishes this screen.
                if (id == -1) {
                    DrawerLayoutContainer drawerLayoutContainer = LaunchActivity.SLaunchActivity.drawerLayoutContainer;
                    if (drawerLayoutContainer != null) {
                        drawerLayoutContainer.closeDrawer(false);
                    }
                    finish();
                }
            }
        });

        titleBar.addView(actionBar);
    }

    /**
     * Creates an ActionBar coloured from the current Theme; each false/true pair sets the item
     * colour for the normal state and the action-mode state. setOccupyStatusBar(false) keeps it
     * from adding status-bar padding inside titleBar.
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

    /**
     * Resets all labels, then shows one of two panels: llManager with the management items, or
     * llToThaw with the thaw tip and button. Status 1 shows change details and freeze, status 3
     * shows change details, payment password and restore, and statuses 2 and 4 show only the thaw
     * panel. Any other value, such as the 0 stored when a status response lacks a status, leaves
     * the previous visibility unchanged.
     */
    private void initView() {
        frozenTip.setText(LocaleController.getString("ThawWalletTip", R.string.ThawWalletTip));
        toThaw.setText(LocaleController.getString("ToThawWallet", R.string.ToThawWallet));
        changeDetails.setTextViewName(LocaleController.getString("WalletChangeDetail", R.string.WalletChangeDetail));
        setPaymentPassword.setTextViewName(LocaleController.getString("WalletSecurityInfo", R.string.WalletSecurityInfo));
        freezeWallet.setTextViewName(LocaleController.getString("FreezeWallet", R.string.FreezeWallet));
        restoreAccount.setTextViewName(LocaleController.getString("RestoreAccount", R.string.RestoreAccount));
        walletService.setTextViewName(LocaleController.getString("ContactService", R.string.ContactService));
        //根据钱包状态来显示
        if (LaunchActivity.walletStatus == 1) {
            llManager.setVisibility(View.VISIBLE);
            llToThaw.setVisibility(View.GONE);
            changeDetails.setVisibility(View.VISIBLE);
            setPaymentPassword.setVisibility(View.GONE);
            freezeWallet.setVisibility(View.VISIBLE);
            restoreAccount.setVisibility(View.GONE);
        } else if (LaunchActivity.walletStatus == 2) {
            //冻结
            llManager.setVisibility(View.GONE);
            llToThaw.setVisibility(View.VISIBLE);
        } else if (LaunchActivity.walletStatus == 3) {
            llManager.setVisibility(View.VISIBLE);
            llToThaw.setVisibility(View.GONE);
            changeDetails.setVisibility(View.VISIBLE);
            setPaymentPassword.setVisibility(View.VISIBLE);
            freezeWallet.setVisibility(View.GONE);
            restoreAccount.setVisibility(View.VISIBLE);
        } else if (LaunchActivity.walletStatus == 4) {
            llManager.setVisibility(View.GONE);
            llToThaw.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles clicks on all six bound items. Each case that opens a screen passes currentAccount,
     * so the next screen works on the same account.
     */
    @OnClick({R.id.changeDetails, R.id.setPaymentPassword, R.id.freezeWallet, R.id.restoreAccount, R.id.toThaw, R.id.walletService})
    @SuppressLint("InvalidR2Usage")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeDetails:
                Intent intent = new Intent(this, ChangeDetailsActivity.class);
                intent.putExtra("currentAccount", currentAccount);
                startActivity(intent);
                break;
            case R.id.restoreAccount:
                intent = new Intent(this, EnterMnemonicActivity.class);
                intent.putExtra("currentAccount", currentAccount);
                intent.putExtra("OPERATION", EnterMnemonicActivity.RESTOREWALLET);
                startActivity(intent);
                break;
            case R.id.freezeWallet:
                // Freezing first asks for the payment password. When the status is already 2, the
                // same item instead opens mnemonic entry in thaw mode, just like the toThaw
                // button.
                if (LaunchActivity.walletStatus != 2) {
                    showEnterPasswordDialog();
                } else {
                    //跳转到助记词输入界面
                    intent = new Intent(this, EnterMnemonicActivity.class);
                    intent.putExtra("currentAccount", currentAccount);
                    intent.putExtra("OPERATION", EnterMnemonicActivity.THAWWALLET);
                    startActivity(intent);
                }
                break;
            case R.id.setPaymentPassword:
                intent = new Intent(this, MnemonicActivity.class);
                intent.putExtra("OPERATION", 0);
                intent.putExtra("currentAccount", currentAccount);
                startActivity(intent);
                break;
            case R.id.toThaw:
                //跳转到助记词输入界面
                intent = new Intent(this, EnterMnemonicActivity.class);
                intent.putExtra("currentAccount", currentAccount);
                intent.putExtra("OPERATION", EnterMnemonicActivity.THAWWALLET);
                startActivity(intent);
                break;
            case R.id.walletService:
                ActChat.goActChat(this, LocaleController.getString("SelfHelpFeedback", R.string.SelfHelpFeedback), "1");
                break;
        }
    }

    /**
     * Sets up the password dialog for the freeze action: it hides the amount and the checkbox row
     * and shows the FreezeWallet tag. Once the code field is complete, its listener passes the
     * code to freezeWallet with an empty mnemonic.
     */
    private void showEnterPasswordDialog() {
        enterPaymentPasswordDialog = new EnterPaymentPasswordDialog(this);
        enterPaymentPasswordDialog.transferAmount.setVisibility(View.GONE);
        enterPaymentPasswordDialog.operationTag.setVisibility(View.VISIBLE);
        enterPaymentPasswordDialog.operationTag.setText(LocaleController.getString("FreezeWallet", R.string.FreezeWallet));
        enterPaymentPasswordDialog.transferAmount.setVisibility(View.GONE);
        enterPaymentPasswordDialog.checkBoxLayout.setVisibility(View.GONE);
        enterPaymentPasswordDialog.setCodeFieldContainerNextListener(new EnterPaymentPasswordDialog.CodeFieldContainerNextListener() {
            @Override
            public void next() {
                freezeWallet(enterPaymentPasswordDialog.codeFieldContainer.getCode(), "");
            }
        });

        // Raises the keyboard 200 ms later on a one-shot timer. The TimerTask runs on the timer's
        // own thread, so the view call is posted back with runOnUiThread, and cancel() ends that
        // thread after its single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enterPaymentPasswordDialog.passwordDialog.showKeyboard(enterPaymentPasswordDialog.codeFieldContainer.codeField[0]);
                    }
                });
            }
        }, 200);

    }

    /**
     * Builds a freeze request from the device ids, the account's phone, the user's names, the
     * version code as appId, the user id, the password and the mnemonic. It serialises the request
     * with Gson and posts it to FREEZE_WALLET. The names stay empty strings when there is no
     * current user.
     */
    private void freezeWallet(String paymentPassword, String walletMnemonic) {
        try {
            String device_id = DeviceUtil.getDeviceId(this);
            String client_phone = UserConfig.getInstance(currentAccount).getClientPhone();
            String first_name = "";
            String last_name = "";
            String userName = "";
            TLRPC.User user = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser();
            if (user != null) {
                first_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                last_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            // The version code is sent as text, for example 1234 becomes "1234".
            String appId = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(this);
            String tg_userId = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            ReqFreezeWallet reqFreezeWallet = new ReqFreezeWallet(device_id, client_phone, first_name, last_name, userName, appId, tg_userId, deviceIdStr, paymentPassword, walletMnemonic);
            Gson gson = new Gson();
            String json = gson.toJson(reqFreezeWallet);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.FREEZE_WALLET, json, new HSCallback() {
                @Override
                public void onError(Exception exception) {
                    exception.printStackTrace();
                    MyLog.d("WalletManagerActivity freezeWallet error:" + exception.getMessage());
                }

                @Override
                public void onSuccess(Object response) {
                    // A response code of 0 means success; any other code shows the server's msg in
                    // a toast and closes the dialog. When parsing yields null, nothing happens and
                    // the dialog stays open.
                    RespBase respBase = gson.fromJson(response.toString(), RespBase.class);
                    if (respBase != null) {
                        if (respBase.getCode() != 0) {
                            //请求失败
                            showToastMessage(respBase.getMsg());
                            enterPaymentPasswordDialog.passwordDialog.dismiss();
                        } else {
                            enterPaymentPasswordDialog.passwordDialog.dismiss();
                            // Switches to the thaw panel, closes the drawer and finishes.
                            // getWalletStatus still runs after finish(), because finish only
                            // schedules the close, so LaunchActivity.walletStatus is refreshed for
                            // later readers.
                            llManager.setVisibility(View.GONE);
                            llToThaw.setVisibility(View.VISIBLE);
                            DrawerLayoutContainer drawerLayoutContainer = LaunchActivity.SLaunchActivity.drawerLayoutContainer;
                            if (drawerLayoutContainer != null) {
                                drawerLayoutContainer.closeDrawer(false);
                            }
                            finish();
                            getWalletStatus();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("freezeWallet Exception:" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Plays a slide transition for the close, after the default back handling has finished the
        // activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * Shows a short toast using the toast_error_msg layout, centred and moved 20 px down.
     */
    public void showToastMessage(String message) {
        View toastLayout = LayoutInflater.from(this).inflate(R.layout.toast_error_msg, null);
        TextView msg = (TextView) toastLayout.findViewById(R.id.message);
        msg.setText(message);
        Toast toast = new Toast(this);
        toast.setView(toastLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 20);
        toast.show();
    }

    /**
     * Posts the same identity fields as freezeWallet, without password or mnemonic, to
     * GET_WALLET_STATUS and stores data.status in LaunchActivity.walletStatus. A response with no
     * data object makes getJSONObject throw; this is caught and logged, and the status is left
     * unchanged. A data object without status stores 0, because optInt falls back to 0.
     */
    private void getWalletStatus() {
        try {
            String device_id = DeviceUtil.getDeviceId(this);
            String client_phone = UserConfig.getInstance(currentAccount).getClientPhone();
            String first_name = "";
            String last_name = "";
            String userName = "";
            TLRPC.User user = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser();
            if (user != null) {
                first_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                last_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String appId = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(this);
            String tg_userId = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            ReqBaseInfo reqBaseInfo = new ReqBaseInfo(device_id, client_phone, first_name, last_name, userName, appId, tg_userId, deviceIdStr);
            Gson gson = new Gson();
            String json = gson.toJson(reqBaseInfo);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.GET_WALLET_STATUS, json, new HSCallback() {
                @Override
                public void onError(Exception exception) {
                    exception.printStackTrace();
                    MyLog.d("WalletManageActivity getWalletStatus error:" + exception.getMessage());
                }

                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            LaunchActivity.walletStatus = data.optInt("status");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.d("getWalletStatus parse JSON Exception:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("getWalletStatus Exception:" + e.getMessage());
        }
    }

}
