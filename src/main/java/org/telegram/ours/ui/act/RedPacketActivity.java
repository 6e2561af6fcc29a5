/*
 * Lets the user compose and pay a red packet, either to the other user of a private chat or to a
 * group as a normal, lucky or exclusive packet. onCreate reads the mode from the intent, starts a
 * balance request and routes the three numeric fields through a custom keypad, whose presses
 * setNumber writes into the field named by cursorPosition. Every edit runs isReady, which enables
 * confirm only when the mode's required fields are valid. Confirm checks the count cap and the
 * chain balance, then opens a password dialog whose completed code triggers sendPrivateRedPacket
 * or sendGroupRedPacket; on success these post a RedPacketModel over EventBus and finish.
 */
package org.telegram.ours.ui.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.model.RedPacketModel;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.bean.req.ReqSendGroupRedPacket;
import org.telegram.ours.okhttp.bean.req.ReqSendPrivateRedPacket;
import org.telegram.ours.okhttp.bean.resp.RespWalletBalance;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.EditTextUtil;
import org.telegram.ours.util.MathUtils;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.widget.EnterPaymentPasswordDialog;
import org.telegram.ours.widget.helper.CashierInputFilter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.LaunchActivity;

/**
 * Activity for composing a red packet; it also serves as the listener for the chain radio group
 * and for a checkbox. Most of its state lives in fields shared by the keypad, the text watchers
 * and the send methods, so the mode (isUser, redPacketType), the chain (linkName) and the focused
 * field (cursorPosition) must already be set whenever a keypad press or a confirm is handled.
 */
public class RedPacketActivity extends Activity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Public and static, so the last created title bar stays reachable from outside this class;
     * each onCreate replaces it through initTitleBar.
     */
    public static ActionBar actionBar;
    /**
     * Set by goRedPacketActivity instead of travelling in the intent, and handed to the member
     * picker when choosing an exclusive recipient; it keeps the last value passed until the next
     * launch overwrites it.
     */
    private static TLRPC.ChatFull myChatFull;
    @BindView(R.id.redPacketTitleBar)
    LinearLayout titleBar;
    @BindView(R.id.chooseRedPacketType)
    RelativeLayout chooseRedPacketType;
    @BindView(R.id.AmountLayout)
    RelativeLayout amountLayout;
    @BindView(R.id.ToWhomLayout)
    RelativeLayout toWhomLayout;
    @BindView(R.id.BlessLayout)
    RelativeLayout blessLayout;
    @BindView(R.id.SingleAmountLayout)
    RelativeLayout singleAmountLayout;
    @BindView(R.id.TotalAmountLayout)
    RelativeLayout totalAmountLayout;
    @BindView(R.id.sendRedPacket)
    TextView tvSendRedPacket;
    @BindView(R.id.tvTotalAmount)
    TextView tvTotalAmount;
    @BindView(R.id.tvSingleAmount)
    TextView tvSingleAmount;
    @BindView(R.id.tvQuality)
    TextView tvQuality;
    @BindView(R.id.tvToWhom)
    TextView tvToWhom;
    @BindView(R.id.tvBless)
    TextView tvBless;
    @BindView(R.id.redPacketType)
    TextView tvRedPacketType;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.chooseLink)
    RadioGroup chooseLink;
    @BindView(R.id.tvChooseLink)
    TextView tvChooseLink;
    @BindView(R.id.walletWarning)
    TextView walletWarning;

    @BindView(R.id.redPacketAmountView)
    EditText redPacketAmountView;
    @BindView(R.id.totalAmountView)
    EditText totalAmountView;
    @BindView(R.id.singleAmountView)
    EditText singleAmountView;

    @BindView(R.id.unit3)
    TextView unit3;
    @BindView(R.id.point)
    TextView point;

    @BindView(R.id.keyboardLayout)
    LinearLayout keyboardLayout;

    /**
     * Rows of the type-choosing sheet; they stay null until the sheet is first opened, which is
     * why initView and setAllDailogViewBlack check them before recoloring.
     */
    TextView dialogNormalPacket;
    TextView dialogExclusiveRedPacket;
    TextView dialogLuckyRedPacket;

    /**
     * Chain selector value sent with every request and used to choose which balance the confirm
     * checks compare against: 1 pairs with TRC20Amount, 2 with ERC20Amount, matching the radio ids
     * handled in onCheckedChanged.
     */
    private int linkName = 1;//默认TRC20
    /**
     * Avatar of the chosen exclusive recipient; kept so onActivityResult can remove the previous
     * one before adding a new one.
     */
    BackupImageView backupImageView;
    @BindView(R.id.blessView)
    EditText blessView;
    @BindView(R.id.username)
    TextView nameView;
    @BindView(R.id.avatarContainer)
    LinearLayout avatarContainer;
    private View redPacketTypeView;
    private BottomSheetDialog redPacketTypeDialog;
    /**
     * True for a private-chat packet, false for a group packet; read from the intent and
     * defaulting to true when the extra is missing.
     */
    private boolean isUser;
    /**
     * Mirrors a checkbox state; onClick resets it to false before each password dialog is opened.
     */
    private boolean isCheck;

    /**
     * For private packets this holds the recipient's user id, for groups the chat id; both send
     * methods pass it to the server as given.
     */
    private long chatId;
    private int currentAccount;

    /**
     * Recomputed by isReady after every edit; onClick ignores confirm presses while it is false.
     */
    public boolean isReady = false;

    /**
     * These values are also sent as the packet type in the group request, so they must stay in
     * step with the numbering the server receives.
     */
    public final static int PrivateRedPacket = 1;
    public final static int LuckyRedPacket = 2;//拼手气
    public final static int NormalRedPacket = 3;//普通
    public final static int ExclusiveRedPacket = 4;//专属

    /**
     * Group packets start as lucky; the value changes only through the sheet rows handled in
     * onClick.
     */
    private int redPacketType = LuckyRedPacket;//红包类型，1=指定用户，2=拼手气红包（群红包），3=普通红包（群红包），4=专属

    EnterPaymentPasswordDialog enterPaymentPasswordDialog;

    /**
     * The picker started for an exclusive recipient must finish with RESULT_CODE for
     * onActivityResult to accept its result.
     */
    private final int REQUEST_CODE = 100;
    private final int RESULT_CODE = 101;
    private long selectedUId;

    /**
     * Each holds, for its field, how many characters followed the cursor just before an edit, so
     * the watcher can put the cursor back at the same distance from the end after the text is
     * rewritten with new grouping.
     */
    int totalAmountLater = 0;
    int singleAmountLater = 0;
    int quantityLater = 0;
    /**
     * Values for cursorPosition, naming which field the custom keypad writes into; -1, set when
     * the blessing field gains focus, matches none of them, so keypad digits then change no field.
     */
    private final int TOTALAMOUNT = 0;
    private final int SINGLEAMOUNT = 1;
    private final int QUANTITY = 2;
    private int cursorPosition = TOTALAMOUNT;
    /**
     * Formats the balance hints with the digit grouping rules of Locale.CHINA.
     */
    NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_red_packet);
        // Binding must come after setContentView, since the bound views live in that layout, and
        // before initTitleBar and initView, which use them.
        ButterKnife.bind(this);
        initTitleBar();
        // Extras come from goRedPacketActivity; missing ones fall back to account 0, chat 0 and
        // private mode.
        currentAccount = getIntent().getIntExtra("currentAccount", 0);
        chatId = getIntent().getLongExtra("chatId", 0L);
        isUser = getIntent().getBooleanExtra("isUser", true);
        initView();
        // Asynchronous; until the reply lands, the balance checks in onClick use whatever values
        // the shared balance fields already hold.
        getWalletBalance();
        chooseLink.setOnCheckedChangeListener(this);
        walletWarning.setText(LocaleController.getString("WalletWarning", R.string.WalletWarning));
        String phone = UserConfig.getInstance(currentAccount).getClientPhone();
        // The warning stays visible when the phone number is missing or carries country code 86,
        // and is hidden for any other code.
        if (phone != null && PhoneFormat.getPhoneCountryCode("+" + phone) != 86) {
            walletWarning.setVisibility(View.GONE);
        }
        // The system keyboard is suppressed on each numeric field so input comes only from the
        // custom keypad, and copy and paste are disabled so no unformatted text can enter.
        totalAmountView.setShowSoftInputOnFocus(false);
        EditTextUtil.disableCopyAndPaste(totalAmountView);
        totalAmountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: text "1,234" with the cursor after the "1" gives 5 - 1 = 4 characters
                // behind the cursor.
                totalAmountLater = totalAmountView.getText().toString().length() - totalAmountView.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                totalAmountView.removeTextChangedListener(this);//删除文本监听，避免死循环
                // Continuing the example, if setNumber rewrites the text as "15,234" (six
                // characters), the cursor goes to 6 - 4 = 2, right after the new "5"; a negative
                // result, possible when the text shrinks, is clamped to 0.
                int index = totalAmountView.getText().toString().length() - totalAmountLater < 0 ? 0 : totalAmountView.getText().toString().length() - totalAmountLater;
                totalAmountView.setSelection(index);
                totalAmountView.addTextChangedListener(this);//重新添加监听
                // Any change to this field, including clearing it on a type switch, re-evaluates
                // whether confirm may be pressed.
                isReady();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        totalAmountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the decimal point key, routes keypad input to the total
                // amount, hides any system keyboard left over from the blessing field and slides
                // the custom keypad in.
                if (hasFocus) {
                    point.setVisibility(View.VISIBLE);
                    cursorPosition = TOTALAMOUNT;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showMyKeboard();
                }
            }
        });
        singleAmountView.setShowSoftInputOnFocus(false);
        EditTextUtil.disableCopyAndPaste(singleAmountView);
        singleAmountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same cursor bookkeeping as the total amount field, applied to the per-packet
                // amount.
                singleAmountLater = singleAmountView.getText().toString().length() - singleAmountView.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                singleAmountView.removeTextChangedListener(this);//删除文本监听，避免死循环
                int index = singleAmountView.getText().toString().length() - singleAmountLater < 0 ? 0 : singleAmountView.getText().toString().length() - singleAmountLater;
                singleAmountView.setSelection(index);
                singleAmountView.addTextChangedListener(this);//重新添加监听
                isReady();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        singleAmountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    point.setVisibility(View.VISIBLE);
                    // Keypad presses now go to the per-packet amount field, which only normal
                    // group packets show.
                    cursorPosition = SINGLEAMOUNT;
                    showMyKeboard();
                }
            }
        });
        redPacketAmountView.setShowSoftInputOnFocus(false);
        EditTextUtil.disableCopyAndPaste(redPacketAmountView);
        redPacketAmountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same cursor bookkeeping, applied to the packet count.
                quantityLater = redPacketAmountView.getText().toString().length() - redPacketAmountView.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                redPacketAmountView.removeTextChangedListener(this);//删除文本监听，避免死循环
                int index = redPacketAmountView.getText().toString().length() - quantityLater < 0 ? 0 : redPacketAmountView.getText().toString().length() - quantityLater;
                redPacketAmountView.setSelection(index);
                redPacketAmountView.addTextChangedListener(this);//重新添加监听
                isReady();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        redPacketAmountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The point key is hidden because the count is a whole number; setNumber also
                    // has no decimal handling for this field.
                    point.setVisibility(View.GONE);
                    cursorPosition = QUANTITY;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showMyKeboard();
                }
            }
        });
        blessView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Detaching the keypad from every field lets the blessing use the system
                    // keyboard, and the custom keypad is slid away.
                    cursorPosition = -1;
                    hideMyKeyboard();
                }
            }
        });
    }

    /**
     * Call this rather than starting the activity directly, since the chat details are stored in
     * the static field and not carried by the intent.
     */
    public static void goRedPacketActivity(Context context, int oCurrentAccount, long oChatId, boolean oIsUser, TLRPC.ChatFull chatFull) {
        Intent intent = new Intent(context, RedPacketActivity.class);
        intent.putExtra("currentAccount", oCurrentAccount);
        intent.putExtra("chatId", oChatId);
        intent.putExtra("isUser", oIsUser);
        myChatFull = chatFull;
        context.startActivity(intent);
    }

    private void initTitleBar() {
        // Built with the application context; createActionBar applies the theme and the bar is
        // then added to the bound title container.
        actionBar = createActionBar(getApplicationContext());
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("RedPacket", R.string.RedPacket));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button's id; the launcher's drawer is closed without animation
                // before the screen finishes.
                if (id == -1) {
                    LaunchActivity.SLaunchActivity.drawerLayoutContainer.closeDrawer(false);
                    finish();
                }
            }
        });
        titleBar.addView(actionBar);
    }

    /**
     * Applies the theme colors for normal and action-mode items and does not reserve space for the
     * status bar; protected so a subclass can supply a different bar.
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
     * Rebuilds the visible form for the current mode: every section is hidden and every sheet row
     * reset to the default color, then only the sections the mode needs are shown and its sheet
     * row highlighted. It runs at startup, each time the sheet opens and after each type change,
     * so it must give the same result however often it is called.
     */
    private void initView() {
        tvChooseLink.setText(LocaleController.getString("LinkName", R.string.LinkName));
        tvTotalAmount.setText(LocaleController.getString("TotalAmount", R.string.TotalAmount));
        tvSingleAmount.setText(LocaleController.getString("SingleAmount", R.string.SingleAmount));
        tvQuality.setText(LocaleController.getString("RedPacketAmount", R.string.RedPacketAmount));
        redPacketAmountView.setHint(LocaleController.getString("InputRedPacketAmount", R.string.InputRedPacketAmount));
        tvToWhom.setText(LocaleController.getString("ToWhom", R.string.ToWhom));
        tvBless.setText(LocaleController.getString("Bless", R.string.Bless));
        blessView.setHint(LocaleController.getString("CongratulationsRichLuck", R.string.CongratulationsRichLuck));
        confirm.setText(LocaleController.getString("StuffedInRedPacket", R.string.StuffedInRedPacket));
        // The count unit suffix is shown only for the zh_cn plural language code; every other
        // locale gets an empty label.
        if (LocaleController.getInstance().getCurrentLocaleInfo().pluralLangCode.equals("zh_cn")) {
            unit3.setVisibility(View.VISIBLE);
            unit3.setText("个");
        } else {
            unit3.setVisibility(View.VISIBLE);
            unit3.setText("");
        }

        setAllViewGone();
        setAllDailogViewBlack();


        // Private packets need only a total and a blessing; there is no type chooser, count or
        // recipient picker.
        if (isUser) {//个人红包
            tvSendRedPacket.setVisibility(View.VISIBLE);
            tvSendRedPacket.setText(LocaleController.getString("SendRedPacket", R.string.SendRedPacket));
            totalAmountLayout.setVisibility(View.VISIBLE);
            blessLayout.setVisibility(View.VISIBLE);
        } else {
            // Normal packets take a per-packet amount and a count, lucky packets a total and a
            // count, exclusive packets a total and a chosen recipient; a type outside these three
            // leaves every section hidden.
            switch (redPacketType) {
                case NormalRedPacket:
                    chooseRedPacketType.setVisibility(View.VISIBLE);
                    singleAmountLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    blessLayout.setVisibility(View.VISIBLE);
                    if (dialogNormalPacket != null) {
                        // Highlights the current type's row; the null check matters because the
                        // sheet rows exist only after the sheet has been opened once.
                        dialogNormalPacket.setTextColor(Color.parseColor("#4F8ABB"));
                    }
                    tvRedPacketType.setText(LocaleController.getString("NormalRedPacket", R.string.NormalRedPacket));
                    break;
                case LuckyRedPacket:
                    chooseRedPacketType.setVisibility(View.VISIBLE);
                    totalAmountLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    blessLayout.setVisibility(View.VISIBLE);
                    if (dialogLuckyRedPacket != null) {
                        dialogLuckyRedPacket.setTextColor(Color.parseColor("#4F8ABB"));
                    }
                    tvRedPacketType.setText(LocaleController.getString("LuckyRedPacket", R.string.LuckyRedPacket));
                    break;
                case ExclusiveRedPacket:
                    chooseRedPacketType.setVisibility(View.VISIBLE);
                    totalAmountLayout.setVisibility(View.VISIBLE);
                    toWhomLayout.setVisibility(View.VISIBLE);
                    blessLayout.setVisibility(View.VISIBLE);
                    if (dialogExclusiveRedPacket != null) {
                        dialogExclusiveRedPacket.setTextColor(Color.parseColor("#4F8ABB"));
                    }
                    tvRedPacketType.setText(LocaleController.getString("ExclusiveRedPacket", R.string.ExclusiveRedPacket));
                    break;
            }
        }
    }

    private void setAllViewGone() {
        tvSendRedPacket.setVisibility(View.GONE);
        chooseRedPacketType.setVisibility(View.GONE);
        totalAmountLayout.setVisibility(View.GONE);
        singleAmountLayout.setVisibility(View.GONE);
        amountLayout.setVisibility(View.GONE);
        toWhomLayout.setVisibility(View.GONE);
        blessLayout.setVisibility(View.GONE);
    }

    /**
     * Single handler for the form, the sheet rows and every custom keypad key; the sheet rows are
     * hooked up by hand in the chooseRedPacketType case because their views are inflated after
     * binding.
     */
    @OnClick
    @SuppressLint("InvalidR2Usage")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Checks run in order: the count cap, then the balance of the selected chain, and
                // only when every check passes is the password dialog shown.
                if (isReady) {
                    // Commas are stripped before parsing, so "1,200" is compared as 1200 against
                    // the cap held by LaunchActivity.
                    if (redPacketAmountView.getText().toString().length() > 0 && Long.valueOf(redPacketAmountView.getText().toString().replace(",", "")) > LaunchActivity.maxRedPacketUserNum) {
                        showToastMessage(String.format(LocaleController.getString("MaxRedPacketNum", R.string.MaxRedPacketNum), LaunchActivity.maxRedPacketUserNum));
                        return;
                    }
                    // A private packet debits exactly the typed total, so that value alone is
                    // checked.
                    if (isUser) {//个人红包
                        if (linkName == 1) {
                            // The amount is refused unless MathUtils.compareTo reports it below
                            // the balance, so an amount equal to the balance also shows the
                            // insufficient balance message.
                            if (MathUtils.compareTo(Double.valueOf(totalAmountView.getText().toString().replace(",", "")), WalletRechargeWithdrawActivity.TRC20Amount) > -1) {
                                showToastMessage(LocaleController.getString("InsufficientBalance", R.string.InsufficientBalance));
                                return;
                            }
                        } else {
                            if (MathUtils.compareTo(Double.valueOf(totalAmountView.getText().toString().replace(",", "")), WalletRechargeWithdrawActivity.ERC20Amount) > -1) {
                                showToastMessage(LocaleController.getString("InsufficientBalance", R.string.InsufficientBalance));
                                return;
                            }
                        }
                        isCheck = false;
                        showEnterPasswordDialog();
                    } else {//群红包
                        switch (redPacketType) {
                            case NormalRedPacket:
                                //普通红包额度不能超过钱包余额
                                if (linkName == 1) {
                                    // The cost of a normal packet is the per-packet amount times
                                    // the count; for example 2.50 and 4 are compared as 10.0
                                    // against the chain balance.
                                    if (MathUtils.compareTo(Double.valueOf(singleAmountView.getText().toString().replace(",", "")) * Double.valueOf(redPacketAmountView.getText().toString().replace(",", "")), WalletRechargeWithdrawActivity.TRC20Amount) > -1) {
                                        showToastMessage(LocaleController.getString("InsufficientBalance", R.string.InsufficientBalance));
                                        return;
                                    }
                                } else {
                                    if (MathUtils.compareTo(Double.valueOf(singleAmountView.getText().toString().replace(",", "")) * Double.valueOf(redPacketAmountView.getText().toString().replace(",", "")), WalletRechargeWithdrawActivity.ERC20Amount) > -1) {
                                        showToastMessage(LocaleController.getString("InsufficientBalance", R.string.InsufficientBalance));
                                        return;
                                    }
                                }
                                isCheck = false;
                                showEnterPasswordDialog();
                                break;
                            case LuckyRedPacket:
                            case ExclusiveRedPacket:
                                //拼手气/专属 额度不能超过钱包余额
                                if (linkName == 1) {
                                    // Lucky and exclusive packets debit the typed total, so that
                                    // is what is compared with the chain balance.
                                    if (MathUtils.compareTo(Double.valueOf(totalAmountView.getText().toString().replace(",", "")), WalletRechargeWithdrawActivity.TRC20Amount) > -1) {
                                        showToastMessage(LocaleController.getString("InsufficientBalance", R.string.InsufficientBalance));
                                        return;
                                    }
                                } else {
                                    if (MathUtils.compareTo(Double.valueOf(totalAmountView.getText().toString().replace(",", "")), WalletRechargeWithdrawActivity.ERC20Amount) > -1) {
                                        showToastMessage(LocaleController.getString("InsufficientBalance", R.string.InsufficientBalance));
                                        return;
                                    }
                                }
                                isCheck = false;
                                showEnterPasswordDialog();
                                break;
                        }

                    }
                }
                break;
            case R.id.chooseRecipient:
                // The chat id is narrowed to int for the picker; its answer comes back through
                // onActivityResult under REQUEST_CODE.
                ChooseGroupMembersActivity.goChooseMemberActivity(this, (int) chatId, currentAccount, myChatFull, REQUEST_CODE);
                if (myChatFull == null) {
                    MyLog.d("myChatFull == null");
                } else {
                    MyLog.d("myChatFull != null");
                }
                break;
            case R.id.chooseRedPacketType:
                // The keypad is slid away before the sheet opens; when it was showing, the thread
                // pauses 200 ms first.
                hideMyKeyboard();
                if (keyboardLayout.getVisibility() == View.VISIBLE) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A fresh sheet and fresh row views are built on every opening, so the row fields
                // always point at the latest sheet.
                redPacketTypeDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
                redPacketTypeView = View.inflate(this, R.layout.dialog_choose_red_packet_type, null);
                redPacketTypeDialog.setContentView(redPacketTypeView);
                redPacketTypeDialog.show();

                dialogNormalPacket = redPacketTypeView.findViewById(R.id.normalRedPacket);
                dialogNormalPacket.setText(LocaleController.getString("NormalRedPacket", R.string.NormalRedPacket));
                dialogNormalPacket.setOnClickListener(this::onClick);
                dialogExclusiveRedPacket = (TextView) redPacketTypeView.findViewById(R.id.exclusiveRedPacket);
                dialogExclusiveRedPacket.setText(LocaleController.getString("ExclusiveRedPacket", R.string.ExclusiveRedPacket));
                dialogExclusiveRedPacket.setOnClickListener(this::onClick);
                dialogLuckyRedPacket = redPacketTypeView.findViewById(R.id.luckyRedPacket);
                dialogLuckyRedPacket.setText(LocaleController.getString("LuckyRedPacket", R.string.LuckyRedPacket));
                dialogLuckyRedPacket.setOnClickListener(this::onClick);
                // Rerun here so the newly found row for the current type gets highlighted.
                initView();
                break;
            case R.id.normalRedPacket:
                // Clearing the three fields runs their watchers, which leaves confirm disabled
                // because every required field ends up empty; values typed for the old type are
                // not carried over.
                totalAmountView.setText("");
                singleAmountView.setText("");
                redPacketAmountView.setText("");
                redPacketTypeDialog.dismiss();
                // The type changes only after the sheet closes; initView then shows the normal
                // packet sections.
                redPacketType = NormalRedPacket;
                initView();
                break;
            case R.id.luckyRedPacket:
                totalAmountView.setText("");
                singleAmountView.setText("");
                redPacketAmountView.setText("");
                redPacketTypeDialog.dismiss();
                redPacketType = LuckyRedPacket;
                initView();
                break;
            case R.id.exclusiveRedPacket:
                totalAmountView.setText("");
                singleAmountView.setText("");
                redPacketAmountView.setText("");
                redPacketTypeDialog.dismiss();
                redPacketType = ExclusiveRedPacket;
                initView();
                break;
            //自定义键盘key相关点击事件
            case R.id.zero:
                // Zero is ignored while the target field is empty, so a value cannot begin with 0;
                // a fraction such as 0.5 is reached by pressing the point key first.
                if (cursorPosition == TOTALAMOUNT) {
                    if (totalAmountView.getText().toString().length() > 0) {
                        setNumber("0");
                    }
                } else if (cursorPosition == QUANTITY) {
                    if (redPacketAmountView.getText().toString().length() > 0) {
                        setNumber("0");
                    }
                } else if (cursorPosition == SINGLEAMOUNT) {
                    if (singleAmountView.getText().toString().length() > 0) {
                        setNumber("0");
                    }
                }
                break;
            case R.id.one:
                setNumber("1");
                break;
            case R.id.two:
                setNumber("2");
                break;
            case R.id.three:
                setNumber("3");
                break;
            case R.id.four:
                setNumber("4");
                break;
            case R.id.five:
                setNumber("5");
                break;
            case R.id.six:
                setNumber("6");
                break;
            case R.id.seven:
                setNumber("7");
                break;
            case R.id.eight:
                setNumber("8");
                break;
            case R.id.nine:
                setNumber("9");
                break;
            case R.id.point:
                setNumber(".");
                break;
            case R.id.delete:
                // Delete removes the character just before the cursor, strips the grouping commas
                // from the rest and regroups; nothing happens when the cursor sits at the start.
                // Example: "1,234" with the cursor at the end becomes "1,23", then "123" after
                // stripping, which is then regrouped.
                if (cursorPosition == TOTALAMOUNT) {
                    if (totalAmountView.getText().toString().length() > 0) {
                        String str = totalAmountView.getText().toString();
                        if (str.length() > 0 && totalAmountView.getSelectionStart() > 0) {
                            int index = totalAmountView.getSelectionStart();
                            String str1 = str.substring(0, index);//从index到开头保存在str1中
                            String str2 = str.substring(index, str.length());//从index到结尾保存在str2中
                            String num = str1.substring(0, str1.length() - 1).replace(",", "") + str2.replace(",", "");
                            totalAmountView.setText(MathUtils.addComm(num));
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                        }
                    }
                } else if (cursorPosition == QUANTITY) {
                    if (redPacketAmountView.getText().toString().length() > 0 && redPacketAmountView.getText().toString().length() > 0) {
                        String str = redPacketAmountView.getText().toString();
                        if (str.length() > 0 && redPacketAmountView.getSelectionStart() > 0) {
                            int index = redPacketAmountView.getSelectionStart();
                            String str1 = str.substring(0, index);//从index到开头保存在str1中
                            String str2 = str.substring(index, str.length());//从index到结尾保存在str2中
                            String num = str1.substring(0, str1.length() - 1).replace(",", "") + str2.replace(",", "");
                            redPacketAmountView.setText(MathUtils.addComm(num));
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                        }
                    }
                } else if (cursorPosition == SINGLEAMOUNT) {
                    if (singleAmountView.getText().toString().length() > 0) {
                        String str = singleAmountView.getText().toString();
                        if (str.length() > 0 && singleAmountView.getSelectionStart() > 0) {
                            int index = singleAmountView.getSelectionStart();
                            String str1 = str.substring(0, index);//从index到开头保存在str1中
                            String str2 = str.substring(index, str.length());//从index到结尾保存在str2中
                            String num = str1.substring(0, str1.length() - 1).replace(",", "") + str2.replace(",", "");
                            singleAmountView.setText(MathUtils.addComm(num));
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                        }
                    }
                }
                // This vibration runs on every delete press, whether or not a character was
                // removed.
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                break;
            // The completed key advances focus through the fields the current mode shows, ending
            // at the blessing, where the system keyboard replaces the custom keypad.
            case R.id.completed:
                if (isUser) {
                    // Private packets have only the total before the blessing, so completing goes
                    // straight there.
                    blessView.requestFocus();
                    showKeyboard(blessView);
                    this.hideMyKeyboard();
                } else {
                    if (cursorPosition == TOTALAMOUNT) {
                        // Focusing the count field fires its focus listener, which moves keypad
                        // input there and keeps the custom keypad showing.
                        if (redPacketType == LuckyRedPacket) {
                            redPacketAmountView.requestFocus();
                        } else if (redPacketType == ExclusiveRedPacket) {
                            blessView.requestFocus();
                            showKeyboard(blessView);
                            this.hideMyKeyboard();
                        } else if (redPacketType == NormalRedPacket) {
                            redPacketAmountView.requestFocus();
                        }
                    } else if (cursorPosition == SINGLEAMOUNT) {
                        // After the per-packet amount of a normal packet the next field is the
                        // count.
                        redPacketAmountView.requestFocus();
                    } else if (cursorPosition == QUANTITY) {
                        blessView.requestFocus();
                        showKeyboard(blessView);
                        this.hideMyKeyboard();
                    }
                }
                Vibrator vibrator1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator1.vibrate(100);
                break;
        }
    }

    /**
     * Only acts when the keypad is gone: after 200 ms it becomes visible and slides up from one
     * full height below its resting place.
     */
    private void showMyKeboard() {
        if (keyboardLayout.getVisibility() == View.GONE) {
            final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            ctrlAnimation.setDuration(200);
            keyboardLayout.postDelayed(new Runnable() {
                public void run() {
                    keyboardLayout.setVisibility(View.VISIBLE);
                    keyboardLayout.startAnimation(ctrlAnimation);
                }
            }, 200);
        }
    }

    /**
     * Counterpart of showMyKeboard: after 200 ms the keypad is set gone and a downward slide of
     * its own height is started.
     */
    private void hideMyKeyboard() {
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            ctrlAnimation.setDuration(200);
            keyboardLayout.postDelayed(new Runnable() {
                public void run() {
                    keyboardLayout.setVisibility(View.GONE);
                    keyboardLayout.startAnimation(ctrlAnimation);
                }
            }, 200);
        }
    }

    /**
     * Static, and takes the input method service from the view's own context; SHOW_FORCED asks for
     * the keyboard even though the user did not explicitly request it.
     */
    public static void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Inserts one keypad character into the field named by cursorPosition, keeps the integer part
     * grouped with commas and limits amounts to two decimals; when no field matches, nothing
     * changes but the vibration still runs.
     */
    private void setNumber(String number) {
        String source;
        String str1;
        String str2;

        switch (cursorPosition) {
            case TOTALAMOUNT:
                source = totalAmountView.getText().toString();
                int index = totalAmountView.getSelectionStart();
                // The point is appended at the end, not at the cursor, and only when the text has
                // none yet.
                if (".".equals(number)) {
                    if (!source.contains(".")) {
                        source = source + number;
                    }
                } else {
                    str1 = source.substring(0, index);//从index到开头保存在str1中
                    str2 = source.substring(index, source.length());//从index到结尾保存在str2中
                    if (source.contains(".")) {
                        // Cursor before the point: the digit joins the integer part and the whole
                        // text is regrouped after stripping commas.
                        if (!str1.contains(".")) {
                            String num = str1 += number;
                            source = MathUtils.addComm((num + str2).replace(",", ""));
                        } else {
                            String replaceSource = source.replace(",", "");
                            // Counted over the whole comma-free text, so "1,234.5" gives 6 - 1 - 4
                            // = 1 decimal and still accepts a digit, while "12.35" gives 2 and the
                            // new digit is dropped by cutting the text back to two places after
                            // the point.
                            if (replaceSource.length() - 1 - replaceSource.indexOf(".") >= 2) {//小数点后有两位
                                source = totalAmountView.getText().toString().subSequence(0, totalAmountView.getText().toString().indexOf(".") + 3) + "";
                            } else {
                                // Here str1 ends at the cursor, after the point. "12.3" splits
                                // into 12 and 3 and becomes "12.3" plus the digit; "12." splits
                                // into just 12 and becomes "12." plus the digit; "." alone splits
                                // into an empty array, giving "0." plus the digit.
                                String[] list = str1.split("\\.");
                                if (list.length > 1) {
                                    source = MathUtils.addComm(list[0]) + "." + list[1] + number;
                                } else {
                                    if (list.length == 0) {
                                        source = "0" + "." + number;
                                    } else {
                                        source = MathUtils.addComm(list[0]) + "." + number;
                                    }
                                }
                                // Whatever followed the cursor is put back unchanged.
                                source += str2;
                            }
                        }
                    } else {
                        // No point yet: the digit is inserted at the cursor and everything
                        // regrouped; for example "1,234" with the cursor at the end plus 5 becomes
                        // "12345" before regrouping.
                        source = str1 + number;
                        source = MathUtils.addComm((source + str2).replace(",", ""));
                    }
                }
                totalAmountView.setText(source);
                break;
            case SINGLEAMOUNT:
                // Same rules as the total amount, applied to the per-packet amount.
                source = singleAmountView.getText().toString();
                index = singleAmountView.getSelectionStart();
                if (".".equals(number)) {
                    if (!source.contains(".")) {
                        source = source + number;
                    }
                } else {
                    str1 = source.substring(0, index);//从index到开头保存在str1中
                    str2 = source.substring(index, source.length());//从index到结尾保存在str2中
                    if (source.contains(".")) {
                        if (!str1.contains(".")) {
                            String num = str1 += number;
                            source = MathUtils.addComm((num + str2).replace(",", ""));
                        } else {
                            String replaceSource = source.replace(",", "");
                            if (replaceSource.length() - 1 - replaceSource.indexOf(".") >= 2) {//小数点后有两位
                                source = singleAmountView.getText().toString().subSequence(0, singleAmountView.getText().toString().indexOf(".") + 3) + "";
                            } else {
                                String[] list = str1.split("\\.");
                                if (list.length > 1) {
                                    source = MathUtils.addComm(list[0]) + "." + list[1] + number;
                                } else {
                                    if (list.length == 0) {
                                        source = "0" + "." + number;
                                    } else {
                                        source = MathUtils.addComm(list[0]) + "." + number;
                                    }
                                }
                                source += str2;
                            }
                        }
                    } else {
                        source = str1 + number;
                        source = MathUtils.addComm((source + str2).replace(",", ""));
                    }
                }
                singleAmountView.setText(source);
                break;
            case QUANTITY:
                source = redPacketAmountView.getText().toString();
                index = redPacketAmountView.getSelectionStart();
                // The count has no decimal rules; the digit is inserted at the cursor and the
                // count regrouped like the amounts.
                str1 = source.substring(0, index);//从index到开头保存在str1中
                str2 = source.substring(index, source.length());//从index到结尾保存在str2中
                source = str1 + number;
                source = MathUtils.addComm((source + str2).replace(",", ""));
                redPacketAmountView.setText(source);
                break;
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);

    }

    /**
     * Sets every existing sheet row to the default text color before initView highlights the
     * current one; rows not yet built are skipped.
     */
    private void setAllDailogViewBlack() {
        if (dialogNormalPacket != null) {
            dialogNormalPacket.setTextColor(Color.parseColor("#151515"));
        }
        if (dialogExclusiveRedPacket != null) {
            dialogExclusiveRedPacket.setTextColor(Color.parseColor("#151515"));
        }
        if (dialogLuckyRedPacket != null) {
            dialogLuckyRedPacket.setTextColor(Color.parseColor("#151515"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the recipient picker started with REQUEST_CODE and finished with
        // RESULT_CODE are handled.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            // The id is kept for sendGroupRedPacket; the user must be in the account's local cache
            // for the avatar and name to be shown.
            selectedUId = data.getLongExtra("tgUid", 0);
            TLRPC.User selectedUser = MessagesController.getInstance(currentAccount).getUser(selectedUId);
            if (selectedUser != null) {
                // Removes the previous avatar so choosing again leaves a single picture in the
                // container.
                if (backupImageView != null) {
                    avatarContainer.removeView(backupImageView);
                }
                backupImageView = new BackupImageView(this);
                AvatarDrawable ad = new AvatarDrawable();
                backupImageView.setRoundRadius(100);
                ad.setInfo(selectedUser);
                backupImageView.setImage(ImageLocation.getForUser(selectedUser, 1), "60_60", ad, selectedUser);
                avatarContainer.addView(backupImageView);
                // First and last name are joined without a separator; a user with neither yields
                // an empty label, which keeps an exclusive packet from becoming ready.
                String realShowName = "";
                if (selectedUser.first_name != null && !selectedUser.first_name.isEmpty()) {
                    realShowName += selectedUser.first_name;
                }
                if (selectedUser.last_name != null && !selectedUser.last_name.isEmpty()) {
                    realShowName += selectedUser.last_name;
                }
                nameView.setText(realShowName);
                // Re-checked because an exclusive packet needs a non-empty recipient name.
                isReady();
            } else {
                MyLog.d("RedPacketActivity onActivityResult selectedUser == null");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the wallet balances for the current account and stores them in the shared balance
     * fields used by the confirm checks and the amount hints.
     */
    private void getWalletBalance() {
        try {
            String deviceid = DeviceUtil.getDeviceId(this);
            String phone = UserConfig.getInstance(currentAccount).getClientPhone();
            String first_name = "";
            String last_name = "";
            String user_name = "";
            if (AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser() != null) {
                first_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                last_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                user_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String appid = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceidStr = DeviceUtil.getDeviceIdStr(this);
            String userid = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            // Carries the same identity fields as the send requests: device ids, phone, names, app
            // version code and user id.
            ReqBaseInfo reqBaseInfo = new ReqBaseInfo(deviceid, phone, first_name, last_name, user_name, appid, userid, deviceidStr);
            Gson gson = new Gson();
            String json = gson.toJson(reqBaseInfo);
            // Posted as JSON; the error branch only logs, so balances already held stay in place.
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.GET_WALLET_BALANCE, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("RedPacketActivity getWalletBalance error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object o) {
                    // A null body or a null data list leaves every balance as it was.
                    RespWalletBalance body = gson.fromJson(o.toString(), RespWalletBalance.class);
                    if (body != null && body.getData() != null) {
                        // Server values are in hundredths: each chain's assets are divided by 100
                        // for that chain's balance, while the raw assets of all chains are summed
                        // and divided by 100 once for the overall balance. Example: assets of 1250
                        // on chain 1 give a TRC20 balance of 12.5.
                        double walletBalance = 0;
                        for (int i = 0; i < body.getData().size(); i++) {
                            // Chain 1 fills the balance paired with linkName 1 and chain 2 the one
                            // paired with linkName 2; other chains count only toward the overall
                            // total.
                            if (body.getData().get(i).chain == 1) {//tron
                                WalletRechargeWithdrawActivity.TRC20Amount = MathUtils.div(body.getData().get(i).assets, 100, 2);
                            } else if (body.getData().get(i).chain == 2) {//eth
                                WalletRechargeWithdrawActivity.ERC20Amount = MathUtils.div(body.getData().get(i).assets, 100, 2);
                            }
                            walletBalance += body.getData().get(i).assets;
                        }
                        // The hints show the chain-1 balance because linkName starts at 1;
                        // switching chains updates them in the radio listener.
                        totalAmountView.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT", R.string.CurrentBalanceUSDT), nf.format(WalletRechargeWithdrawActivity.TRC20Amount)));
                        singleAmountView.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT", R.string.CurrentBalanceUSDT), nf.format(WalletRechargeWithdrawActivity.TRC20Amount)));
                        LaunchActivity.walletBalance = MathUtils.div(walletBalance, 100, 0);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the request is logged here, and no request is sent
            // then.
            e.printStackTrace();
            MyLog.d("getWalletBalance Exception:" + e.getMessage());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // Keeps isCheck equal to the checkbox's checked state.
        if (isChecked) {
            isCheck = true;
        } else {
            isCheck = false;
        }
    }

    @Override
    @SuppressLint("InvalidR2Usage")
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Switching chain changes which balance the confirm checks use and which balance the hints
        // show; amounts already typed stay.
        switch (i) {
            case R.id.trc20:
                linkName = 1;
                totalAmountView.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT", R.string.CurrentBalanceUSDT), nf.format(WalletRechargeWithdrawActivity.TRC20Amount)));
                singleAmountView.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT", R.string.CurrentBalanceUSDT), nf.format(WalletRechargeWithdrawActivity.TRC20Amount)));
                break;
            case R.id.erc20:
                linkName = 2;
                totalAmountView.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT", R.string.CurrentBalanceUSDT), nf.format(WalletRechargeWithdrawActivity.ERC20Amount)));
                singleAmountView.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT", R.string.CurrentBalanceUSDT), nf.format(WalletRechargeWithdrawActivity.ERC20Amount)));
                break;
        }
    }


    //提示信息
    public void showToastMessage(String message) {
        // Inflated without a parent so it can serve as the toast's custom view; the toast is
        // centered and shifted 20 pixels down.
        final View toastRoot = LayoutInflater.from(this).inflate(R.layout.toast_error_msg, null);
        TextView tv = (TextView) toastRoot.findViewById(R.id.message);
        tv.setText(message);
        Toast toastStart = new Toast(this);
        toastStart.setView(toastRoot);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setGravity(Gravity.CENTER, 0, 20);
        toastStart.show();
    }

    private static void openKeyboard() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) ApplicationLoader.applicationContext.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * Creates a fresh password dialog for each confirm and wires its code completion to the send
     * method for the current mode.
     */
    private void showEnterPasswordDialog() {
        enterPaymentPasswordDialog = new EnterPaymentPasswordDialog(this);
        enterPaymentPasswordDialog.transferAmount.setVisibility(View.VISIBLE);
        enterPaymentPasswordDialog.operationTag.setText(LocaleController.getString("RedPacket", R.string.RedPacket));
        // The amount shown is the raw text of the total field, commas included.
        enterPaymentPasswordDialog.transferAmount.setText(String.format(LocaleController.getString("WalletBalance", R.string.WalletBalance), totalAmountView.getText().toString()));
        enterPaymentPasswordDialog.checkBoxLayout.setVisibility(View.GONE);
        enterPaymentPasswordDialog.setCodeFieldContainerNextListener(new EnterPaymentPasswordDialog.CodeFieldContainerNextListener() {
            @Override
            public void next() {
                // Fired once the code is complete; the code goes straight into the request as the
                // payment password.
                if (isUser) {
                    sendPrivateRedPacket(enterPaymentPasswordDialog.codeFieldContainer.getCode());
                } else {
                    sendGroupRedPacket(enterPaymentPasswordDialog.codeFieldContainer.getCode());
                }
            }
        });
        // Toggles isCheck and keeps the dialog's checkbox in step with it.
        enterPaymentPasswordDialog.setCheckBoxClickListener(new EnterPaymentPasswordDialog.CheckBoxClickListener() {
            @Override
            public void onCheckBoxClick() {
                MyLog.d("isCheck:" + isCheck);
                if (!isCheck) {
                    isCheck = true;
                    enterPaymentPasswordDialog.checkBox.setChecked(true);
                } else {
                    isCheck = false;
                    enterPaymentPasswordDialog.checkBox.setChecked(false);
                }
            }
        });
        // Timer runs its task on a background thread, so the focus request is handed back to the
        // UI thread; the 200 ms delay gives the dialog time to appear first.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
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
     * Validates the fields the current mode needs and sets isReady, the button's clickability and
     * its background together, so the three never disagree. Commas are stripped first, and
     * emptiness is tested before Double.valueOf, so an empty field never reaches parsing.
     */
    private void isReady() {
        String totalAmount = totalAmountView.getText().toString().replace(",", "");
        String singleAmount = singleAmountView.getText().toString().replace(",", "");
        String quantity = redPacketAmountView.getText().toString().replace(",", "");
        String userName = nameView.getText().toString();

        if (isUser) {//个人红包
            // CashierInputFilter.checkMoneyNumber decides the money format; the value must also be
            // above zero, so "0.00" stays disabled.
            if (CashierInputFilter.checkMoneyNumber(totalAmount) && !totalAmount.isEmpty() && Double.valueOf(totalAmount) > 0) {
                confirm.setClickable(true);
                isReady = true;
                confirm.setBackground(getResources().getDrawable(R.drawable.bg_blue_btn));
            } else {
                confirm.setClickable(false);
                isReady = false;
                confirm.setBackground(getResources().getDrawable(R.drawable.bg_grey_btn));
            }
        } else {//群红包
            switch (redPacketType) {
                case NormalRedPacket:
                    // A normal packet is judged by the per-packet amount and the count only, since
                    // its total field is hidden.
                    if (CashierInputFilter.checkMoneyNumber(singleAmount) && !singleAmount.isEmpty() && singleAmount.length() > 0 && Double.valueOf(singleAmount) > 0 && !quantity.isEmpty() && Double.valueOf(quantity) > 0) {
                        confirm.setClickable(true);
                        isReady = true;
                        confirm.setBackground(getResources().getDrawable(R.drawable.bg_blue_btn));
                    } else {
                        confirm.setClickable(false);
                        isReady = false;
                        confirm.setBackground(getResources().getDrawable(R.drawable.bg_grey_btn));
                    }
                    break;
                case ExclusiveRedPacket:
                    // An exclusive packet needs a total and the recipient name set by
                    // onActivityResult.
                    if (CashierInputFilter.checkMoneyNumber(totalAmount) && !totalAmount.isEmpty() && Double.valueOf(totalAmount) > 0 && !userName.isEmpty() && userName.length() > 0) {
                        confirm.setClickable(true);
                        isReady = true;
                        confirm.setBackground(getResources().getDrawable(R.drawable.bg_blue_btn));
                    } else {
                        confirm.setClickable(false);
                        isReady = false;
                        confirm.setBackground(getResources().getDrawable(R.drawable.bg_grey_btn));
                    }
                    break;
                case LuckyRedPacket:
                    // A lucky packet needs a total and a count; the count is parsed as a double
                    // here, so only its being above zero is checked.
                    if (CashierInputFilter.checkMoneyNumber(totalAmount) && !totalAmount.isEmpty() && Double.valueOf(totalAmount) > 0 && !quantity.isEmpty() && Double.valueOf(quantity) > 0) {
                        confirm.setClickable(true);
                        isReady = true;
                        confirm.setBackground(getResources().getDrawable(R.drawable.bg_blue_btn));
                    } else {
                        confirm.setClickable(false);
                        isReady = false;
                        confirm.setBackground(getResources().getDrawable(R.drawable.bg_grey_btn));
                    }
                    break;
            }
        }
    }

    //个人红包
    private void sendPrivateRedPacket(String paymentPassword) {
        try {
            // The password dialog is closed before the request goes out, so a failure leaves the
            // user on the form.
            if (enterPaymentPasswordDialog != null && enterPaymentPasswordDialog.passwordDialog != null) {
                enterPaymentPasswordDialog.passwordDialog.dismiss();
            }
            String deviceid = DeviceUtil.getDeviceId(this);
            String phone = UserConfig.getInstance(currentAccount).getClientPhone();
            String first_name = "";
            String last_name = "";
            String user_name = "";
            if (AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser() != null) {
                first_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                last_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                user_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String appid = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceidStr = DeviceUtil.getDeviceIdStr(this);
            String userid = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            // The recipient is looked up by chatId, which for a private chat is the other user's
            // id; that user must be in the local cache.
            TLRPC.User toUser = MessagesController.getInstance(currentAccount).getUser(chatId);
            String blessing;
            // An empty blessing falls back to the default greeting, the same text used as the
            // field's hint.
            if (!blessView.getText().toString().isEmpty() && blessView.getText().toString().length() > 0) {
                blessing = blessView.getText().toString();
            } else {
                blessing = LocaleController.getString("CongratulationsRichLuck", R.string.CongratulationsRichLuck);
            }
            ReqSendPrivateRedPacket req = new ReqSendPrivateRedPacket(deviceid, phone, first_name, last_name, user_name, appid, userid, deviceidStr, chatId, String.valueOf(toUser.id), toUser.first_name, toUser.last_name, toUser.username, paymentPassword, linkName,
                    100 * Double.valueOf(totalAmountView.getText().toString().replace(",", "")), blessing);
            String json = new Gson().toJson(req);
            // The error branch only logs; with the dialog already closed, the form stays open for
            // another try.
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.SEND_PRIVATE_REDPACKET, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("RedPacketActivity sendPrivateRedPacket Error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object body) {
                    try {
                        MyLog.d("RedPacketActivity send redpacket response:" + body.toString());
                        if (enterPaymentPasswordDialog != null && enterPaymentPasswordDialog.passwordDialog != null) {
                            enterPaymentPasswordDialog.passwordDialog.dismiss();
                        }
                        JSONObject jsonObject = new JSONObject(body.toString());
                        // Code 0 means success; any other code shows the server's message and
                        // keeps the screen open.
                        if (jsonObject.optInt("code") == 0) {
                            // getJSONObject throws when data is absent, which ends in the catch
                            // below and leaves the screen open.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                String rpid = data.optString("rpid");
                                String blessing;
                                if (!blessView.getText().toString().isEmpty() && blessView.getText().toString().length() != 0) {
                                    blessing = blessView.getText().toString();
                                } else {
                                    blessing = LocaleController.getString("CongratulationsRichLuck", R.string.CongratulationsRichLuck);
                                }
                                // The model carries the server's packet id, the blessing and the
                                // sender's id; it is posted on the default EventBus for any
                                // subscriber before the screen closes.
                                RedPacketModel redPacketModel = new RedPacketModel(rpid, blessing, String.valueOf(UserConfig.getInstance(currentAccount).getCurrentUser().id));
                                EventBus.getDefault().post(redPacketModel);
                                finish();
                            }
                        } else {
                            showToastMessage(jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.d("RedPacketActivity sendPrivateRedPacket Exception1:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("RedPacketActivity sendPrivateRedPacket Exception2:" + e.getMessage());
        }
    }

    //群红包
    private void sendGroupRedPacket(String paymentPassword) {
        try {
            MessagesController.getInstance(currentAccount).getChat(chatId);
            if (enterPaymentPasswordDialog != null && enterPaymentPasswordDialog.passwordDialog != null) {
                enterPaymentPasswordDialog.passwordDialog.dismiss();
            }

            String deviceid = DeviceUtil.getDeviceId(this);
            String phone = UserConfig.getInstance(currentAccount).getClientPhone();
            String first_name = "";
            String last_name = "";
            String user_name = "";
            if (AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser() != null) {
                first_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                last_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                user_name = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String appid = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceidStr = DeviceUtil.getDeviceIdStr(this);
            String userid = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            // Total debit for the packet in the typed unit; it is multiplied by 100 when the
            // request is built.
            double allAmount = 0;//总金额

            // Defaults to the group chat; an exclusive packet replaces it with the chosen user's
            // id.
            String toId = String.valueOf(chatId);
            String toName = null;//群名或接收人名
            String toLastName = null;
            String toUserName = null;
            int quantity = 0;
            switch (redPacketType) {
                case NormalRedPacket:
                    quantity = Integer.valueOf(redPacketAmountView.getText().toString().replace(",", ""));
                    // Example: a count of 4 at 2.50 each gives 10.0, sent as 1000.0.
                    allAmount = quantity * Double.valueOf(singleAmountView.getText().toString().replace(",", ""));
                    TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat(chatId);
                    toName = chat != null ? chat.title : null;
                    break;
                case LuckyRedPacket:
                    // Integer.valueOf runs on the comma-free text, so "1,000" becomes 1000.
                    quantity = Integer.valueOf(redPacketAmountView.getText().toString().replace(",", ""));
                    allAmount = Double.valueOf(totalAmountView.getText().toString().replace(",", ""));
                    TLRPC.Chat chat2 = MessagesController.getInstance(currentAccount).getChat(chatId);
                    toName = chat2 != null ? chat2.title : null;
                    break;
                case ExclusiveRedPacket:
                    // An exclusive packet always goes to one person and debits the total typed by
                    // the sender.
                    quantity = 1;
                    allAmount = Double.valueOf(totalAmountView.getText().toString().replace(",", ""));
                    // Uses the id stored by onActivityResult; the names are taken from the cached
                    // user when present.
                    TLRPC.User toUser = MessagesController.getInstance(currentAccount).getUser(selectedUId);
                    if (toUser != null) {
                        toName = toUser.first_name;
                        toLastName = toUser.last_name;
                        toUserName = toUser.username;
                    }
                    toId = String.valueOf(toUser.id);
                    break;
            }

            String blessing;
            if (!blessView.getText().toString().isEmpty() && blessView.getText().toString().length() > 0) {
                blessing = blessView.getText().toString();
            } else {
                blessing = LocaleController.getString("CongratulationsRichLuck", R.string.CongratulationsRichLuck);
            }
            // The packet type is sent as its constant value, together with the chain, the amount
            // in hundredths and the count.
            ReqSendGroupRedPacket req = new ReqSendGroupRedPacket(deviceid, phone, first_name, last_name, user_name, appid, userid, deviceidStr, chatId, redPacketType, toId, toName, toLastName, toUserName, paymentPassword, linkName,
                    100 * allAmount, quantity, blessing);
            String json = new Gson().toJson(req);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.SEND_GROUP_REDPACKET, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("RedPacketActivity sendPrivateRedPacket Error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object body) {
                    try {
                        MyLog.d("RedPacketActivity send redpacket response:" + body.toString());
                        if (enterPaymentPasswordDialog != null && enterPaymentPasswordDialog.passwordDialog != null) {
                            enterPaymentPasswordDialog.passwordDialog.dismiss();
                        }
                        JSONObject jsonObject = new JSONObject(body.toString());
                        // Same reply handling as the private send: code 0 broadcasts a
                        // RedPacketModel and closes the screen, any other code shows the server's
                        // message.
                        if (jsonObject.optInt("code") == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                String rpid = data.optString("rpid");
                                String blessing;
                                if (!blessView.getText().toString().isEmpty() && blessView.getText().toString().length() != 0) {
                                    blessing = blessView.getText().toString();
                                } else {
                                    blessing = LocaleController.getString("CongratulationsRichLuck", R.string.CongratulationsRichLuck);
                                }
                                RedPacketModel redPacketModel = new RedPacketModel(rpid, blessing, String.valueOf(UserConfig.getInstance(currentAccount).getCurrentUser().id));
                                EventBus.getDefault().post(redPacketModel);
                                finish();
                            }
                        } else {
                            showToastMessage(jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.d("RedPacketActivity sendGroupRedPacket Exception:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("RedPacketActivity sendPrivateRedPacket Exception:" + e.getMessage());
        }
    }
}
