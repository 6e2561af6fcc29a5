/*
 * Takes a numeric payment password through a custom keypad and password box, and when creating one
 * sends it to the server. Creation uses two instances: the first entry opens a new instance in
 * confirm mode with that entry in its arguments, and that instance enables Done only when the
 * second entry matches. Done posts the password with the account's identity fields. On result code
 * 0 it fetches the wallet status into LaunchActivity, refreshes the drawer, shows a toast and
 * finishes the activity. Operation 4 only sets the freeze-wallet titles here.
 */
package org.telegram.ours.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.bean.req.ReqSetPassword;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.widget.BorderPWDEditText;
import org.telegram.ours.widget.NumberKeyboardView;
import org.telegram.ui.LaunchActivity;

public class PaymentPasswordFragment extends Fragment {
    @BindView(R.id.tv_setPaymentPassword)
    TextView tvSetPaymentPassword;
    @BindView(R.id.tv_setPaymentPasswordTip)
    TextView tvSetPaymentPasswordTip;
    @BindView(R.id.borderPWDEditText)
    BorderPWDEditText borderPWDEditText;
    @BindView(R.id.numberKeyboardView)
    NumberKeyboardView numberKeyboardView;
    @BindView(R.id.wrongTip)
    TextView wrongTip;
    @BindView(R.id.completed)
    TextView completed;
    private int currentAccount;
    /**
     * Read from the OPERATION argument: 0 creates a password, 4 shows the freeze prompt, and
     * getInt gives 0 when the key is absent.
     */
    private int operation;
    /**
     * Set only when the confirm entry matches initialPwd, and Done is clickable only then, so
     * setPassword sends a matched value.
     */
    private String password;
    /**
     * The first entry, passed in by the previous instance; it is null on the first step, where no
     * entry can equal it.
     */
    private String initialPwd;

    public PaymentPasswordFragment() {
    }

    public static final int SET_PWD_INITIAL = 0;
    public static final int SET_PWD_CONFIRM = 1;
    /**
     * Static, so it holds the value from whichever instance last ran initView; each instance reads
     * its own argument again whenever its view is created.
     */
    public static int SET_PWD_STATUS;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_password, container, false);
        ButterKnife.bind(this, view);
        initView();

        // Fires when the box is full. Only operation 0 is handled: an entry on the initial step
        // moves on to a confirm screen, and an entry on the confirm step is checked against
        // initialPwd.
        borderPWDEditText.setmInputOverListener(new BorderPWDEditText.InputOverListener() {
            @Override
            public void InputOver(String str) {
                if (operation == 0) {
                    if (SET_PWD_STATUS == SET_PWD_INITIAL) {// 设置支付密码时，输入第一次
                        borderPWDEditText.setText("");
                        // The entry, the confirm status and the account travel in the new
                        // instance's arguments, because the new instance overwrites the static
                        // SET_PWD_STATUS.
                        Bundle bundle = new Bundle();
                        bundle.putString("initialPwd", str);
                        bundle.putInt("SET_PWD_STATUS", SET_PWD_CONFIRM);
                        bundle.putInt("currentAccount", currentAccount);
                        Fragment fragment = new PaymentPasswordFragment();
                        fragment.setArguments(bundle);
                        switchFragment(fragment);
                    } else if (SET_PWD_STATUS == SET_PWD_CONFIRM) {// 设置支付密码时，输入第二次
                        // Example: 123456 then 123456 enables Done; 123456 then 654321 clears the
                        // box, shows wrongTip and keeps Done grey and unclickable.
                        if (str.equals(initialPwd)) {
                            password = str;
                            // 两次输入的密码正确
                            wrongTip.setVisibility(View.GONE);
                            // 设置按键可点击
                            completed.setClickable(true);
                            // 更新按键背景为蓝色
                            completed.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue_btn));
                        } else {
                            // 两次输入的密码错误
                            borderPWDEditText.setText("");
                            wrongTip.setVisibility(View.VISIBLE);
                            completed.setClickable(false);
                            completed.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_grey_btn));
                        }
                    }
                }
            }

            @Override
            public void InputHint(String str) {
                // 监听输入过程中
            }
        });
        borderPWDEditText.setFocusable(true);
        borderPWDEditText.setFocusableInTouchMode(true);
        // Keypad presses go into the password box, which calls InputOver once it is full.
        numberKeyboardView.setInputEditTextListener(borderPWDEditText);
        return view;
    }

    private void initView() {
        // Arguments are required; missing int keys read as 0, which means operation 0 on the
        // SET_PWD_INITIAL step.
        operation = getArguments().getInt("OPERATION");
        SET_PWD_STATUS = getArguments().getInt("SET_PWD_STATUS");
        currentAccount = getArguments().getInt("currentAccount");
        initialPwd = getArguments().getString("initialPwd");
        completed.setText(LocaleController.getString("Done", R.string.Done));
        MyLog.d("opration:" + operation + "    status:" + SET_PWD_STATUS);
        if (operation == 0) {//创建支付密码
            tvSetPaymentPassword.setText(LocaleController.getString("SetPaymentPassword", R.string.SetPaymentPassword));
            if (SET_PWD_STATUS == SET_PWD_INITIAL) {//设置支付密码时第一次输入
                tvSetPaymentPasswordTip.setText(LocaleController.getString("SetPaymentPasswordTip", R.string.SetPaymentPasswordTip));
                // Done is hidden on the first step because a full entry moves on by itself.
                completed.setVisibility(View.GONE);
            } else if (SET_PWD_STATUS == SET_PWD_CONFIRM) {//设置支付密码时第二次输入
                tvSetPaymentPasswordTip.setText(LocaleController.getString("ConfirmPaymentPasswordTip", R.string.ConfirmPaymentPasswordTip));
                completed.setVisibility(View.VISIBLE);
                // Done waits for the matching password.
                completed.setClickable(false);
            }
        } else if (operation == 4) {
            tvSetPaymentPassword.setText(LocaleController.getString("EnterPaymentPassword", R.string.EnterPaymentPassword));
            tvSetPaymentPasswordTip.setText(LocaleController.getString("FreezeWallet", R.string.FreezeWallet));
        }
    }

    /**
     * Replaces the R.id.fragment container with slide animations in both directions and adds the
     * step to the back stack, so Back returns to the first-entry screen.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_from_left, R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        fragmentTransaction.replace(R.id.fragment, fragment, null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Done only starts the server call; the match check has already run in InputOver.
     */
    @OnClick({R.id.completed})
    @SuppressLint("InvalidR2Usage")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.completed:
                MyLog.d("password entered");
                setPassword();
                break;
        }
    }


    /**
     * 使用hs接口设置新密码
     */
    private void setPassword() {
        // Builds the request from device ids, the account's phone and the current user's names
        // (empty strings when there is no user), serializes it with Gson and posts it to
        // SET_PAYMENTPASSWORD. Errors and exceptions are only logged, so the screen stays as it
        // is.
        try {
            String deviceId = DeviceUtil.getDeviceId(getContext());
            String clientPhone = UserConfig.getInstance(currentAccount).getClientPhone();
            String firstName = "";
            String lastName = "";
            String userName = "";
            String appId = "YOUR_APP_ID";

            if (AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser() != null) {
                firstName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                lastName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String deviceIdStr = DeviceUtil.getDeviceIdStr(getContext());
            String userId = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);

            ReqSetPassword reqSetPassword = new ReqSetPassword(deviceId, clientPhone, firstName, lastName, userName, appId, userId, deviceIdStr, password);
            Gson gson = new Gson();
            String json = gson.toJson(reqSetPassword);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.SET_PAYMENTPASSWORD, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("PaymentPasswordFragment setPassword error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object o) {
                    // A non-zero code shows the server's message and keeps the screen open; code 0
                    // chains into the wallet status request.
                    RespBase resp = gson.fromJson(o.toString(), RespBase.class);
                    if (resp != null) {
                        if (resp.getCode() != 0) {
                            showToastMessage(resp.getMsg());
                        } else {
                            getWalletStatus();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("setPassword Exception:" + e.getMessage());
        }
    }

    // 自定义toast
    public void showToastMessage(String msg) {
        // Inflates toast_error_msg for every message, the success message included, and shows it
        // at the centre, 20 px lower.
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View layout = layoutInflater.inflate(R.layout.toast_error_msg, null);
        TextView textView = layout.findViewById(R.id.message);
        textView.setText(msg);

        Toast toast = new Toast(getContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 20);
        toast.show();
    }

    // 校验钱包的状态信息
    private void getWalletStatus() {
        // Sends the same identity fields as setPassword, without the password, to
        // GET_WALLET_STATUS.
        try {
            String deviceId = DeviceUtil.getDeviceId(getContext());
            String clientPhone = UserConfig.getInstance(currentAccount).getClientPhone();
            String firstName = "";
            String lastName = "";
            String userName = "";
            String appId = "YOUR_APP_ID";

            if (AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser() != null) {
                firstName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                lastName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String deviceIdStr = DeviceUtil.getDeviceIdStr(getContext());
            String userId = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);

            ReqBaseInfo req = new ReqBaseInfo(deviceId, clientPhone, firstName, lastName, userName, appId, userId, deviceIdStr);
            Gson gson = new Gson();
            String json = gson.toJson(req);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.GET_WALLET_STATUS, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("PaymentPasswordFragment getWalletStatus error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object o) {
                    try {
                        // getJSONObject throws when data is missing; the inner catch then skips
                        // the drawer refresh, the toast and the finish.
                        JSONObject jsonObject = new JSONObject(o.toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            // optInt stores 0 if status is absent; the drawer adapter is refreshed
                            // right after, whatever the value.
                            LaunchActivity.walletStatus = data.optInt("status");
                        }
                        LaunchActivity.SLaunchActivity.drawerLayoutAdapter.notifyDataSetChanged();
                        showToastMessage(LocaleController.getString("SetSuccessfully", R.string.SetSuccessfully));
                        // Waits 500 ms after the success toast, then finishes the hosting
                        // activity, which ends the password flow.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getActivity().finish();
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
