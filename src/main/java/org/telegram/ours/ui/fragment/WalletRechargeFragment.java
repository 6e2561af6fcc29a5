/*
 * Shows a wallet recharge screen. It sets up a themed action bar and localized tips, and lets the
 * user pick between two networks with a radio group. On request it posts the user's account and
 * device details as JSON to a server, then shows the returned deposit address as text and as a QR
 * code. The chosen network is kept in linkName, which onCheckedChanged updates and
 * getRechargeAddress sends. Each click disables the request button; a failed call, a rejected
 * response or a change of network re-enables it. The fragment needs arguments carrying
 * currentAccount and minRechargeAmount.
 */
package org.telegram.ours.ui.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.minminaya.widget.GeneralRoundLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.regex.Pattern;

import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.req.ReqRecharge;
import org.telegram.ours.okhttp.bean.resp.RespRecharge;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.widget.RoundCornerDialog;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

/**
 * Implements the radio group listener itself, so initView can register this fragment as the
 * network-choice callback.
 */
public class WalletRechargeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Account index read from the arguments; it picks which UserConfig and AccountInstance supply
     * the phone and user details.
     */
    private int currentAccount;

    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    /**
     * Not bound by ButterKnife; initTitleBar builds it in code and adds it into titleBar.
     */
    ActionBar actionBar;
    @BindView(R.id.chooseLink)
    RadioGroup chooseLink;
    @BindView(R.id.rechargeAddress)
    TextView rechargeAddress;
    @BindView(R.id.rlGetAddress)
    RelativeLayout rlGetAddress;
    @BindView(R.id.getRechargeAddress)
    TextView getRechargeAddress;
    @BindView(R.id.rlAddress)
    RelativeLayout rlAddress;
    @BindView(R.id.rechargeCode)
    ImageView rechargeCode;
    @BindView(R.id.rechargeTips1)
    TextView rechargeTips1;
    @BindView(R.id.rechargeTips2)
    TextView rechargeTips2;
    @BindView(R.id.rechargeTips3)
    TextView rechargeTips3;
    @BindView(R.id.rechargeTips4)
    TextView rechargeTips4;
    @BindView(R.id.rechargeTips5)
    TextView rechargeTips5;
    @BindView(R.id.rechargeTips4Layout)
    FrameLayout rechargeTips4Layout;
    @BindView(R.id.rechargeTips5Layout)
    FrameLayout rechargeTips5Layout;

    @BindView(R.id.cts)
    TextView cts;
    @BindView(R.id.roundLayout)
    GeneralRoundLinearLayout roundLinearLayout;

    @BindView(R.id.scrollview)
    ScrollView scrollView;

    @BindView(R.id.tvLinkName)
    TextView tvLinkName;

    @BindView(R.id.tvAddress)
    TextView tvAddress;

    @BindView(R.id.tvWalletTips)
    TextView tvWalletTips;

    @BindView(R.id.copyAddress)
    TextView copyAddress;

    @BindView(R.id.rechargeTimeTip)
    TextView rechargeTimeTip;

    /**
     * Network code sent with the request: 1 while TRC20 is checked, which is the default, and 2
     * for ERC20.
     */
    private int linkName = 1;
    /**
     * Minimum amount from the arguments, formatted into the third tip and into the warning dialog
     * text.
     */
    double minRechargeAmount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_recharge, container, false);
        // Binding must come before initTitleBar and initView, because both use the bound views.
        ButterKnife.bind(this, view);

        initTitleBar();
        initView();
        // getArguments must be non-null here, since initView has already read minRechargeAmount
        // from it.
        currentAccount = getArguments().getInt("currentAccount");
        String phone = UserConfig.getInstance(currentAccount).getClientPhone();
        rechargeTips5.setText(LocaleController.getString("RechargeTips5", R.string.RechargeTips5));
        // For a known phone whose country code is not 86, the fifth tip is hidden and its bottom
        // spacing of 17dp moves to the fourth tip; a null phone keeps the tip visible.
        if (phone != null && PhoneFormat.getPhoneCountryCode("+" + phone) != 86) {
            rechargeTips5Layout.setVisibility(View.GONE);
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) rechargeTips4Layout.getLayoutParams();
            l.bottomMargin = AndroidUtilities.dp(17);
            rechargeTips4Layout.setLayoutParams(l);
        }
        // Shows a bundled drawable in the QR image until initCode sets a generated bitmap.
        Glide.with(getActivity()).load(R.drawable.test_code).into(rechargeCode);
        return view;
    }

    private void initTitleBar() {
        actionBar = createActionBar(getContext());
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("WalletRecharge", R.string.WalletRecharge));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the id ActionBar reports for its back button: it closes the drawer without
                // animation if one exists, then finishes the host activity.
                if (id == -1) {
                    DrawerLayoutContainer drawerLayoutContainer = LaunchActivity.SLaunchActivity.drawerLayoutContainer;
                    if (drawerLayoutContainer != null) {
                        drawerLayoutContainer.closeDrawer(false);
                    }
                    getActivity().finish();
                }
            }
        });
        titleBar.addView(actionBar);
    }

    /**
     * Colors come from the current Theme for both the normal and the action-mode state; the method
     * is protected so a subclass can supply another bar.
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

    private void initView() {
        chooseLink.setOnCheckedChangeListener(this);
        // The address panel starts hidden; the request panel shows until a successful response
        // swaps them.
        rlAddress.setVisibility(View.GONE);
        minRechargeAmount = getArguments().getDouble("minRechargeAmount");

        // Tip 1 names the network; TRC20 matches the default linkName of 1.
        rechargeTips1.setText(String.format(LocaleController.getString("RechargeTips1", R.string.RechargeTips1), "TRC20"));
        rechargeTips2.setText(LocaleController.getString("RechargeTips2", R.string.RechargeTips2));
        String tips3 = String.format(LocaleController.getString("RechargeTips3", R.string.RechargeTips3), minRechargeAmount);
        SpannableString spanString = new SpannableString(tips3);
        // Colors from index 10 up to 22 characters before the end; for a 50-character string that
        // is indexes 10 to 27. The formatted text must be at least 32 characters long, or setSpan
        // rejects the range.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#EEC900")), 10, tips3.length() - 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        rechargeTips3.setText(spanString);
        rechargeTips4.setText(LocaleController.getString("RechargeTips4", R.string.RechargeTips4));
        getRechargeAddress.setText(LocaleController.getString("GetRechargeAddress", R.string.GetRechargeAddress));

        tvLinkName.setText(LocaleController.getString("LinkName", R.string.LinkName));
        tvAddress.setText(LocaleController.getString("Address", R.string.Address));
        tvWalletTips.setText(LocaleController.getString("WalletTips", R.string.WalletTips));
        copyAddress.setText(LocaleController.getString("Copy", R.string.Copy));
        rechargeTimeTip.setText(LocaleController.getString("RechargeTimeTip", R.string.RechargeTimeTip));
        // Flashes the rounded layout between white and light blue. Each pass takes 600 ms, and 3
        // repeats in reverse mode make 4 passes, about 2.4 s, ending back on white.
        ValueAnimator animator = ObjectAnimator.ofInt(roundLinearLayout, "backgroundColor", new int[]{Color.WHITE, Color.parseColor("#87CEFA")});
        animator.setDuration(600);
        animator.setEvaluator(new ArgbEvaluator());//估值器
        animator.setRepeatCount(3);//重复次数
        animator.setRepeatMode(ValueAnimator.REVERSE);//循环模式
        animator.start();
    }


    @SuppressLint("InvalidR2Usage")
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each branch swaps back to the request panel only when the network really changes from
        // the stored linkName. Both branches update tip 1 and make the request button clickable
        // again.
        switch (i) {
            case R.id.chooseErc:
                if (linkName == 1) {
                    rlAddress.setVisibility(View.GONE);
                    rlGetAddress.setVisibility(View.VISIBLE);
                }
                // Must be set after the check above, which compares against the previous network.
                linkName = 2;
                MyLog.d("choose ERC20");
                rechargeTips1.setText(String.format(LocaleController.getString("RechargeTips1", R.string.RechargeTips1), "ERC20"));
                getRechargeAddress.setClickable(true);
                break;
            case R.id.chooseTrc:
                if (linkName == 2) {
                    rlAddress.setVisibility(View.GONE);
                    rlGetAddress.setVisibility(View.VISIBLE);
                }
                linkName = 1;
                MyLog.d("choose TRC20");
                rechargeTips1.setText(String.format(LocaleController.getString("RechargeTips1", R.string.RechargeTips1), "TRC20"));
                getRechargeAddress.setClickable(true);
                break;
        }
    }


    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment. A message with what == 1 re-enables the request button; the null check
     * covers views already unbound.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (getRechargeAddress != null) {
                    getRechargeAddress.setClickable(true);
                }
            }
        }
    };

    /**
     * Collects device id, phone, names, username, version code, user id and the device id string.
     * The name fields and the user id stay empty strings when no current user is loaded.
     */
    private void getRechargeAddress() {
        try {

            String deviceId = DeviceUtil.getDeviceId(getContext());
            String phoneNumber = UserConfig.getInstance(currentAccount).getClientPhone();
            String firstName = "";
            String lastName = "";
            String userName = "";
            if (AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser() != null) {
                firstName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                lastName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            // The app version code is sent as appId.
            String appId = String.valueOf(BuildConfig.VERSION_CODE);

            String deviceIdStr = DeviceUtil.getDeviceIdStr(getContext());
            String userId = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser() == null ? "" : String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);

            ReqRecharge reqRecharge = new ReqRecharge(deviceId, phoneNumber, firstName, lastName, userName, appId, userId, deviceIdStr, linkName);
            Gson gson = new Gson();
            String content = gson.toJson(reqRecharge);
            // The same gson instance is reused inside the callback to parse the response.
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.RECHARGE, content, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    // The error path re-enables the button through handler instead of touching the
                    // view here.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    MyLog.d("WalletRechargeFragment getRechargeAddress error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object obj) {
                    MyLog.d("WalletRechargeFragment getRechargeAddress Response:" + obj.toString());
                    // Parses the response text into RespRecharge; if that yields null, nothing on
                    // screen changes and the button stays disabled.
                    RespRecharge resp = gson.fromJson(obj.toString(), RespRecharge.class);
                    if (resp != null) {
                        // Code 0 with data means success: the panels swap, the address is shown
                        // and encoded as a QR code, and cts gets the bare timestamp. Any other
                        // code re-enables the button, puts the timestamp into the BuildTime string
                        // and toasts the server message.
                        if (resp.getCode() == 0 && (resp.getData() != null)) {
                            rlGetAddress.setVisibility(View.GONE);
                            rlAddress.setVisibility(View.VISIBLE);
                            rechargeAddress.setText(resp.getData().address);
                            initCode(resp.getData().address);
                            cts.setText(timeStamp2String());
                        } else {
                            getRechargeAddress.setClickable(true);
                            cts.setText(String.format(LocaleController.getString("BuildTime", R.string.BuildTime), timeStamp2String()));
                            showToastMessage(resp.getMsg());
                        }

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("getRechargeAddress Exception:" + e.getMessage());
        }
    }

    @OnClick({R.id.getRechargeAddress, R.id.copyAddress})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.getRechargeAddress) {
            // The request starts first, then the button is disabled to block repeat taps until a
            // failure or a network change re-enables it.
            getRechargeAddress();
            getRechargeAddress.setClickable(false);
        } else if (i == R.id.copyAddress) {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip;
            // Copies whatever address text is shown, under the label address; before a successful
            // response that is the layout's initial text.
            myClip = ClipData.newPlainText("address", rechargeAddress.getText().toString());
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(getContext(), LocaleController.getString("CopySuccess", R.string.CopySuccess), Toast.LENGTH_SHORT).show();
        }
    }

    private void showWarningDialog() {
      View layout=  LayoutInflater.from(getActivity()).inflate(R.layout.recharge_warning,null);
      RoundCornerDialog dialog = new RoundCornerDialog(getActivity(), layout);
      dialog.show();
      dialog.setCancelable(false);
      TextView tvTips=  layout.findViewById(R.id.tip);
      tvTips.setText( String.format(LocaleController.getString("RechargeWarningContent", R.string.RechargeWarningContent), minRechargeAmount));
      layout.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              dialog.dismiss();
              getRechargeAddress();
          }
      });
    }

    /**
     * Encodes str with UTF-8 and the highest error-correction level into a 769 by 769 ARGB bitmap
     * and shows it. Any exception is printed and the previous image stays.
     */
    public void initCode(String str) { // 生成二维码
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            //指定字符编码为“utf-8”
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错等级
            hints.put(EncodeHintType.ERROR_CORRECTION, String.valueOf(ErrorCorrectionLevel.H));
            int QR_WIDTH = 769, QR_HEIGHT = 769;
            //指定二维码的宽度和高度
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            QRCodeWriter codeWriter = new QRCodeWriter();
            //生成二维码
            bitmap = codeWriter.encode(str, QR_WIDTH, QR_HEIGHT, hints, bitmap);
            rechargeCode.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();//捕获异常
        }
    }


    //判断用户输入的是不是固定数字
    public static boolean isNumber(String str) {
        // Accepts 0, or a number without leading zeros, with an optional dot and up to two
        // decimals. For example, 12, 0.5 and 3. match, while 012 and 1.234 do not.
        String reg = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";//匹配数字，并且保留两位小数点
        return Pattern.compile(reg).matcher(str).matches();
    }

    /**
     * Formats the current time as a four-digit year, then month/day, then hours:minutes:seconds in
     * 24-hour form, using the default locale and time zone.
     */
    public String timeStamp2String() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * Shows message in a custom error layout as a short toast, centered on screen and shifted 20
     * pixels down.
     */
    public void showToastMessage(String message) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.toast_error_msg, null);
        TextView textView = layout.findViewById(R.id.message);
        textView.setText(message);
        Toast toast = new Toast(getContext());
        toast.setView(layout);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 20);
        toast.show();

    }

}
