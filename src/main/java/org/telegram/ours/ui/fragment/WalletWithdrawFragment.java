/*
 * Shows a withdrawal form for a USDT balance on one of two chains, TRC20 or ERC20, and sends the
 * request to the server once a payment password is entered. onCreateView reads the account,
 * minimum amount and fee from the arguments, then builds the title bar and the form, where a text
 * watcher keeps the amount formatted and turns the submit button on or off. Submitting checks the
 * amount, fee, balance and address, then opens the password dialog, whose callback calls withdraw;
 * withdraw posts JSON and, on response code 0, opens ChangeDetailsActivity. Balances come from
 * static fields of WalletRechargeWithdrawActivity, and linkName carries the chosen chain from the
 * radio group into the checks, the hints and the request.
 */
package org.telegram.ours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.req.ReqWithdraw;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.ui.act.ChangeDetailsActivity;
import org.telegram.ours.ui.act.WalletRechargeWithdrawActivity;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.EditTextUtil;
import org.telegram.ours.util.MathUtils;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.widget.EnterPaymentPasswordDialog;
import org.telegram.ours.widget.RoundCornerDialog;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

/**
 * Registers itself as the chain radio group's listener. ButterKnife fills the annotated view
 * fields in onCreateView, so none of them can be used before that call.
 */
public class WalletWithdrawFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private int currentAccount;
    @BindView(R.id.chooseLink)
    RadioGroup chooseLink;
    @BindView(R.id.tvLinkName)
    TextView tvLinkName;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.withdrawAmount)
    EditText withdrawAmount;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.enterAddress)
    EditText enterAddress;
    @BindView(R.id.completed)
    TextView completed;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.withdrawTip)
    TextView withdrawTip;
    @BindView(R.id.withdrawTip1)
    TextView withdrawTip1;
    @BindView(R.id.withdrawTip2)
    TextView withdrawTip2;
    @BindView(R.id.withdrawTip3)
    TextView withdrawTip3;
    @BindView(R.id.withdrawTip4)
    TextView withdrawTip4;
    @BindView(R.id.withdrawTip5)
    TextView withdrawTip5;
    @BindView(R.id.withdrawTip6)
    TextView withdrawTip6;
    @BindView(R.id.withdrawTip6Layout)
    FrameLayout withdrawTip6Layout;
    @BindView(R.id.withdrawTip5Layout)
    FrameLayout withdrawTip5Layout;
    /**
     * Both values come from the fragment arguments and feed the tip texts, the "all" button and
     * the submit checks; a withdrawal must be at least minWithdrawAmount, and the amount plus
     * withdrawFee must fit in the chosen chain's balance.
     */
    double minWithdrawAmount;
    double withdrawFee;
    /**
     * 1 means TRC20 and 2 means ERC20, as set in onCheckedChanged. The default of 1 matches the
     * TRC20 tip and hint shown first, and the value is also sent as-is in the request.
     */
    private int linkName = 1;
    ActionBar actionBar;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;

    EnterPaymentPasswordDialog enterPaymentPasswordDialog;
    RoundCornerDialog dialog;
    /**
     * Formats the balances shown in the amount hint; with Locale.CHINA it groups thousands with
     * commas and uses a dot for decimals.
     */
    NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_withdraw, container, false);
        ButterKnife.bind(this, view);
        // getArguments() must be non-null and hold these three keys, otherwise this throws or
        // yields 0 for the doubles.
        currentAccount = getArguments().getInt("currentAccount");
        minWithdrawAmount = getArguments().getDouble("minWithdrawAmount");
        withdrawFee = getArguments().getDouble("withdrawFee");
        initTitleBar();
        initView();
        String code = UserConfig.getInstance(currentAccount).getClientPhone();
        withdrawTip6.setText(LocaleController.getString("WithdrawTips6", R.string.WithdrawTips6));
        // The sixth tip stays visible when no phone is stored; it is hidden only when a stored
        // phone has a country code other than 86.
        if (null != code) {
            if (PhoneFormat.getPhoneCountryCode("+" + code) != 86) {
                withdrawTip6Layout.setVisibility(View.GONE);
                // With the sixth tip gone, the fifth tip's block becomes the last one, so it gets
                // the 17dp bottom margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) withdrawTip5Layout.getLayoutParams();
                layoutParams.bottomMargin = AndroidUtilities.dp(17);
                withdrawTip5Layout.setLayoutParams(layoutParams);
            }
        }

        // Only logs the current hour of day; nothing else reads it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        MyLog.d("hours:" + calendar.get(Calendar.HOUR_OF_DAY));


        return view;
    }


    private void initTitleBar() {
        actionBar = createActionBar(getContext());
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("WalletWithdraw", R.string.WalletWithdraw));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button id. The drawer is closed without animation before the host
                // activity finishes, so the whole screen closes, not just this fragment.
                if (id == -1) {
                    DrawerLayoutContainer dlc = LaunchActivity.SLaunchActivity.drawerLayoutContainer;
                    if (dlc != null) {
                        dlc.closeDrawer(false);
                    }
                    getActivity().finish();
                }
            }
        });
        titleBar.addView(actionBar);
    }

    /**
     * The boolean in each setter picks the normal colours (false) or the action-mode colours
     * (true). Since the bar does not occupy the status bar, it sits only inside titleBar.
     */
    protected ActionBar createActionBar(Context context) {
        ActionBar actionBar = new ActionBar(context);
        int color = Theme.getColor(Theme.key_actionBarDefault);
        actionBar.setBackgroundColor(color);
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.key_actionBarDefaultSelector), false);
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.key_actionBarActionModeDefaultSelector), true);
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarDefaultIcon), false);
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarActionModeDefaultIcon), true);
        actionBar.setOccupyStatusBar(false);
        return actionBar;
    }

    private void initView() {

        tvLinkName.setText(LocaleController.getString("LinkName", R.string.LinkName));

        tvAmount.setText(LocaleController.getString("Amount", R.string.Amount));
        tvAddress.setText(LocaleController.getString("Address", R.string.Address));
        enterAddress.setHint(LocaleController.getString("EnterWithdrawAddress", R.string.EnterWithdrawAddress));
        completed.setText(LocaleController.getString("WalletWithdraw", R.string.WalletWithdraw));
        all.setText(LocaleController.getString("CurvesAll", R.string.CurvesAll));

        withdrawTip.setText(LocaleController.getString("WithdrawAddressCheckTip", R.string.WithdrawAddressCheckTip));
        // The format strings take the fee, the chain name and the minimum amount, so these tips
        // must be set after onCreateView has read the arguments.
        withdrawTip1.setText(String.format(LocaleController.getString("WithdrawTips1", R.string.WithdrawTips1), withdrawFee));
        withdrawTip2.setText(String.format(LocaleController.getString("WithdrawTips2", R.string.WithdrawTips2), "TRC20"));
        withdrawTip3.setText(LocaleController.getString("WithdrawTips3", R.string.WithdrawTips3));
        withdrawTip4.setText(String.format(LocaleController.getString("WithdrawTips4", R.string.WithdrawTips4), minWithdrawAmount));
        withdrawTip5.setText(LocaleController.getString("WithdrawTips5", R.string.WithdrawTips5));

        chooseLink.setOnCheckedChangeListener(this);

        EditTextUtil.disableCopyAndPaste(withdrawAmount);
        // Keeps thousands separators and at most two decimals while typing
        withdrawAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records how many characters lie after the cursor before the edit. onTextChanged
                // uses this count to put the cursor back the same distance from the end once
                // commas have been added or removed.
                withdrawalAmountLater = withdrawAmount.getText().toString().length() - withdrawAmount.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches("^0") is true only when the whole text is exactly "0". A lone 0 or a
                // lone dot is cleared, and the empty text comes back through this watcher, which
                // greys out the button.
                if (!withdrawAmount.getText().toString().matches("^0")
                        && !withdrawAmount.getText().toString().equals(".")
                ) {
                    if (withdrawAmount.getText().toString().length() > 0) {
                        completed.setClickable(true);
                        completed.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue_btn));
                    } else {
                        withdrawalAmountLater = 0;
                        completed.setClickable(false);
                        completed.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_grey_btn));
                    }
                    String str = String.valueOf(s).replace(",", "");
                    // Detached while the text is rewritten so the setText calls below do not
                    // re-enter this method; it is attached again after the cursor has been placed.
                    withdrawAmount.removeTextChangedListener(this);
                    if (str.contains(".")) {
                        // Counts the digits after the dot in the raw text. For example, "12.345"
                        // has the dot at index 2 and 6 - 1 - 2 = 3 digits, so it is cut to
                        // "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            withdrawAmount.setText(s);
                            withdrawAmount.setSelection(s.length());
                        } else {
                            // Commas are stripped first, then only the integer part goes through
                            // MathUtils.addComm and the fraction is put back unchanged. A trailing
                            // dot, as in "12.", has no second part after split and is kept by
                            // appending "." with an empty fraction.
                            str = str.split("\\.").length > 1 ? (MathUtils.addComm(str.split("\\.")[0]) + "." + str.split("\\.")[1]) : (MathUtils.addComm(str.split("\\.")[0]) + "." + "");
                            withdrawAmount.setText(str);
                        }
                    } else {
                        withdrawAmount.setText(MathUtils.addComm(str));
                    }

                    // Restores the cursor the same distance from the end as before the edit,
                    // clamped at 0 when the new text is shorter than that distance.
                    int intTextLength = withdrawAmount.getText().toString().length() - withdrawalAmountLater;
                    intTextLength = intTextLength >= 0 ? intTextLength : 0;
                    withdrawAmount.setSelection(intTextLength);
                    withdrawAmount.addTextChangedListener(this);
                } else {
                    withdrawAmount.setText("");
                    withdrawalAmountLater = 0;

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // linkName is still its default here, so the hint shows the TRC20 balance until the user
        // picks another chain.
        if (linkName == 1) {
            withdrawAmount.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT", R.string.CurrentBalanceUSDT), nf.format(WalletRechargeWithdrawActivity.TRC20Amount)));
        } else {
            withdrawAmount.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT", R.string.CurrentBalanceUSDT), nf.format(WalletRechargeWithdrawActivity.ERC20Amount)));
        }
    }

    @SuppressLint("InvalidR2Usage")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Switching chains clears the amount, because it was checked against the other chain's
            // balance, and shows the new chain's balance in the hint.
            case R.id.chooseTRC20:
                linkName = 1;
                withdrawTip2.setText(String.format(LocaleController.getString("WithdrawTips2", R.string.WithdrawTips2), "TRC20"));
                withdrawAmount.setText("");
                withdrawAmount.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT", R.string.CurrentBalanceUSDT), nf.format(WalletRechargeWithdrawActivity.TRC20Amount)));
                MyLog.d("choose TRC20");
                break;
            case R.id.chooseERC20:
                linkName = 2;
                withdrawTip2.setText(String.format(LocaleController.getString("WithdrawTips2", R.string.WithdrawTips2), "ERC20"));
                withdrawAmount.setText("");
                withdrawAmount.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT", R.string.CurrentBalanceUSDT), nf.format(WalletRechargeWithdrawActivity.ERC20Amount)));
                MyLog.d("choose ERC20");
                break;
        }

    }

    /**
     * Characters that followed the cursor before the last edit; 0 after the field is cleared.
     */
    private int withdrawalAmountLater = 0;

    @OnClick({R.id.all, R.id.completed})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                // Reads the balance of the selected chain and fills in that balance minus the fee.
                // The default NumberFormat keeps up to three decimals, and the watcher then cuts
                // the result to two. For example, 10.5 - 1.2345 formats as "9.266" and ends up as
                // "9.26".
                NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
                if (linkName == 1) {
                    if (WalletRechargeWithdrawActivity.TRC20Amount > minWithdrawAmount) {
                        withdrawAmount.setText(MathUtils.addComm(nf.format(WalletRechargeWithdrawActivity.TRC20Amount - withdrawFee)));
                    } else {
                        // When the balance is not above the minimum, "0" is written. The watcher
                        // clears a lone 0, so the field ends up empty.
                        withdrawAmount.setText("0");
                    }
                } else if (linkName == 2) {
                    if (WalletRechargeWithdrawActivity.ERC20Amount > minWithdrawAmount) {
                        withdrawAmount.setText(MathUtils.addComm(nf.format(WalletRechargeWithdrawActivity.ERC20Amount - withdrawFee)));
                    } else {
                        withdrawAmount.setText("0");
                    }
                }

                break;
            case R.id.completed:
                if (withdrawAmount.getText().toString().length() > 0) {
                    // The text has already passed the watcher, so after removing commas it holds
                    // only digits and at most one dot.
                    double withdrawalAmount = Double.valueOf(withdrawAmount.getText().toString().replace(",", ""));
                    // The fee is added to the amount before comparing it with the chosen chain's
                    // balance. With balance 50, fee 1 and minimum 10, 49 passes, 49.5 is reported
                    // as insufficient and 5 is reported as below the minimum.
                    if (withdrawalAmount + withdrawFee <= (linkName == 1 ? WalletRechargeWithdrawActivity.TRC20Amount : WalletRechargeWithdrawActivity.ERC20Amount)
                            && withdrawalAmount >= minWithdrawAmount) {
                        if (!(enterAddress.getText().toString().isEmpty() || enterAddress.getText().toString() == null || enterAddress.getText().toString() == "")) {
                            // If the text does not match the isNumber pattern, nothing happens and
                            // no message is shown.
                            if (isNumber(withdrawAmount.getText().toString().replace(",", ""))) {
                                showEnterPasswordDialog();
                            }
                        } else {
                            showToastMessage(LocaleController.getString("EnterWithdrawalAddress", R.string.EnterWithdrawalAddress));
                        }
                    } else {
                        if (withdrawalAmount < minWithdrawAmount) {
                            showToastMessage(LocaleController.getString("MinimumWithdrawalAmount", R.string.MinimumWithdrawalAmount) + minWithdrawAmount + "USDT");
                        } else if (withdrawalAmount + withdrawFee > (linkName == 1 ? WalletRechargeWithdrawActivity.TRC20Amount : WalletRechargeWithdrawActivity.ERC20Amount)) {
                            showToastMessage(LocaleController.getString("CurrentWithdrawalBalanceInsufficient", R.string.CurrentWithdrawalBalanceInsufficient));
                        }
                    }
                } else {
                    showToastMessage(LocaleController.getString("AmountEmpty", R.string.AmountEmpty));
                }

                break;
        }
    }


    private void showEnterPasswordDialog() {
        // A new dialog is built on each submit and kept in the field so that the network callbacks
        // and the handler can dismiss it later.
        enterPaymentPasswordDialog = new EnterPaymentPasswordDialog(getActivity());
        enterPaymentPasswordDialog.transferAmount.setVisibility(View.GONE);
        enterPaymentPasswordDialog.operationTag.setVisibility(View.VISIBLE);
        enterPaymentPasswordDialog.operationTag.setText(LocaleController.getString("WalletWithdraw", R.string.WalletWithdraw));
        enterPaymentPasswordDialog.transferAmount.setVisibility(View.GONE);
        enterPaymentPasswordDialog.checkBoxLayout.setVisibility(View.GONE);
        // Fires once the password code has been entered. Withdrawal here sends the code with an
        // empty SMS code.
        enterPaymentPasswordDialog.setCodeFieldContainerNextListener(new EnterPaymentPasswordDialog.CodeFieldContainerNextListener() {
            @Override
            public void next() {
                withdraw(enterPaymentPasswordDialog.codeFieldContainer.getCode(), "");
            }
        });
        // Posts the keyboard request 200 ms later, on the looper of the thread that handles the
        // click.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                enterPaymentPasswordDialog.passwordDialog.showKeyboard(enterPaymentPasswordDialog.codeFieldContainer.codeField[0]);
            }
        }, 200);
    }

    /**
     * The amount is read again from the field when this is called, not from the value that was
     * checked in onClick.
     */
    private void withdraw(String reqPassword, String reqSmsCode) {
        try {
            Gson gson = new Gson();
            String reqDeviceId = DeviceUtil.getDeviceId(getContext());
            String reqPhone = UserConfig.getInstance(currentAccount).getClientPhone();
            // Names stay empty strings when there is no current user.
            String reqFirstName = "", reqLastName = "", reqUserName = "";
            if (AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser() != null) {
                reqFirstName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                reqLastName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                reqUserName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String reqAppId = String.valueOf(BuildConfig.VERSION_CODE);
            String reqDeviceIdStr = DeviceUtil.getDeviceIdStr(getContext());
            String reqTgUid = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);


            // The amount goes out multiplied by 100, in hundredths: "1,234.5" becomes 1234.5 and
            // then 123450.0. linkName tells the server which chain to use.
            ReqWithdraw reqWithdraw = new ReqWithdraw(reqDeviceId, reqPhone, reqFirstName, reqLastName,
                    reqUserName, reqAppId, reqTgUid, reqDeviceIdStr, linkName, Double.valueOf(withdrawAmount.getText().toString().replace(",", "")) * 100, reqPassword, reqSmsCode, enterAddress.getText().toString());
            String reqString = gson.toJson(reqWithdraw);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.WITHDRAW, reqString, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("WalletWithdrawFragment error:" + e.getMessage());
                    // The dismissal is routed through the handler built with the fragment, so it
                    // runs on that thread's looper and not on the thread of the callback.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

                @Override
                public void onSuccess(Object object) {
                    MyLog.d("WalletWithdrawFragment withdraw response:" + object.toString());
                    // The user has left the screen: there is nothing to show the answer on.
                    if (getActivity() == null) {
                        return;
                    }
                    RespBase response = gson.fromJson(object.toString(), RespBase.class);
                    if (null != response) {
                        // The server message is shown for every non-null response, and both fields
                        // are cleared before the code is checked.
                        showToastMessage(response.getMsg());
                        withdrawAmount.setText("");
                        enterAddress.setText("");
                        //隐藏虚拟键盘
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(enterAddress.getWindowToken(), 0);

                        // Code 0 counts as success: the user is sent to ChangeDetailsActivity for
                        // the same account and this screen closes. Any other code shows the
                        // message again and closes the password dialog so the form can be used
                        // again.
                        if (response.getCode() == 0) {
                            Intent intent = new Intent(getActivity(), ChangeDetailsActivity.class);
                            intent.putExtra("currentAccount", currentAccount);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            showToastMessage(response.getMsg());
                            withdrawAmount.setText("");
                            if (null != enterPaymentPasswordDialog) {
                                if (null != enterPaymentPasswordDialog.passwordDialog) {
                                    enterPaymentPasswordDialog.passwordDialog.dismiss();
                                }
                            }

                        }

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("withdraw Exception:" + e.getMessage());
        }
    }

    /**
     * Accepts a plain non-negative decimal with no commas: an integer part of 0 or one with no
     * leading zero, then an optional dot with at most two digits. "12.34", "0.5" and "7." match,
     * while "012", "1.234" and ".5" do not.
     */
    public static boolean isNumber(String str) {
        String regex = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
        Pattern pattern = Pattern.compile(regex);
        if (pattern.matcher(str).matches() == false) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a short toast with a custom layout, centred on screen and shifted 20 pixels down.
     */
    public void showToastMessage(String msg) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toast_error_msg, null);
        ((TextView) view.findViewById(R.id.message)).setText(msg);
        Toast toast = new Toast(getContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 20);
        toast.show();
    }
    /**
     * Created when the fragment is constructed, so it uses that thread's looper. It handles only
     * what == 1, which onError sends to close the password dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (null != enterPaymentPasswordDialog) {
                    if (null != enterPaymentPasswordDialog.passwordDialog) {
                        enterPaymentPasswordDialog.passwordDialog.dismiss();
                    }
                }
            }
        }
    };
}
