/*
 * Lets the user send a chain-based balance to another user: they type an amount on an on-screen
 * digit pad, pick one of two chains, optionally add a remark, and confirm with a payment password.
 * onCreate reads the account index and target user id from the intent, wires the views, then
 * getWalletBalance fetches one balance per chain into TRC20Amount and ERC20Amount. Digit, point
 * and delete presses go through onClick to setTransferAmount or the delete branch, and these
 * rewrite the amount field around the cursor. The completed button checks the amount against the
 * selected chain's balance and the LaunchActivity limits before opening the password dialog. That
 * dialog's code is passed to transfer, which on success posts a TransferModel on EventBus and
 * finishes the activity.
 */
package org.telegram.ours.ui.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.model.TransferModel;
import org.telegram.ours.okhttp.bean.model.WalletBalance;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.bean.req.ReqTransfer;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.bean.resp.RespWalletBalance;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.EditTextUtil;
import org.telegram.ours.util.MathUtils;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.widget.EnterPaymentPasswordDialog;
import org.telegram.ours.widget.RoundCornerDialog;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.ChatAvatarContainer;
import org.telegram.ui.LaunchActivity;

/**
 * Serves as the listener for both the chain RadioGroup, which sets linkName, and a CompoundButton,
 * whose checked state sets isCheck.
 */
public class TransferActivity extends Activity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    private ActionBar actionBar;
    @BindView(R.id.avatarLayout)
    LinearLayout avatarLayout;
    private ChatAvatarContainer avatarContainer;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.chooseLink)
    RadioGroup chooseLink;
    @BindView(R.id.tvTransferAmount)
    TextView tvTransferAmount;
    @BindView(R.id.enterTransferAmount)
    EditText enterTransferAmount;
    @BindView(R.id.transferAmountView)
    TextView transferAmountView;
    @BindView(R.id.addTransferRemark)
    TextView addTransferRemark;
    @BindView(R.id.modifyRemark)
    TextView modifyRemark;
    @BindView(R.id.transferRemark)
    TextView transferRemark;
    @BindView(R.id.tvChooseLink)
    TextView tvChooseLink;
    @BindView(R.id.underLine)
    View underLine;
    /**
     * These three are not bound by ButterKnife. showEnterTransferRemarkDialog assigns them each
     * time it inflates a remark dialog, so they stay null until the first dialog is opened and
     * afterwards point at the views of the newest dialog.
     */
    EditText remark;
    TextView cancel;
    TextView remarkConfirm;
    @BindView(R.id.completed)
    TextView completed;
    @BindView(R.id.walletWarning)
    TextView walletWarning;
    @BindView(R.id.delete)
    ImageView delete;

    private int currentAccount;
    private long userId;
    private String currentUser_name;
    TLRPC.User userLocal;
    /**
     * Amount text as last written by the keypad handlers. It may contain commas and at most one
     * '.', and it is empty when nothing has been typed or after a long-press clear.
     */
    private String amount = "";
    private boolean isEnterPoint = false;
    /**
     * Selected chain: 1 for the TRC20 radio button and 2 for ERC20. It starts at 1, which matches
     * the TRC20 hint set by getWalletBalance. It picks the balance used by the completed check and
     * is sent as the chain in transfer.
     */
    private int linkName = 1;
    RoundCornerDialog remarkDialog;
    /**
     * Both balances are whole units with two decimals (server assets divided by 100). They stay 0
     * until getWalletBalance succeeds, so before that any positive amount fails the balance check.
     */
    double ERC20Amount = 0.00;//USDT数量
    double TRC20Amount = 0.00;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_transfer);
        ButterKnife.bind(this);
        // Both extras default to 0 when the launching intent does not carry them. goTransfer sets
        // both under these same keys.
        currentAccount = getIntent().getIntExtra("currentAccount", 0);
        userId = getIntent().getLongExtra("userId", 0);
        initBackground();
        chooseLink.setOnCheckedChangeListener(this);
        delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on delete clears the whole amount.
                if (amount.length() > 0) {
                    amount = "";
                    enterTransferAmount.setText(amount);
                }
                return true;
            }
        });
        // The system keyboard is kept from opening for this field, so only the digit pad changes
        // its text. The cursor can still be placed by touch, and setTransferAmount and the delete
        // branch insert and remove at that cursor.
        enterTransferAmount.setShowSoftInputOnFocus(false);
        EditTextUtil.disableCopyAndPaste(enterTransferAmount);
        // Keeps the cursor at the same distance from the end of the text across every change.
        // setText moves the cursor, and regrouping can change the length. For example, with length
        // 5 and the cursor at 2 the distance is 3, and if the new text has length 6 the cursor is
        // placed at 3.
        enterTransferAmount.addTextChangedListener(new TextWatcher() {
            int enterTransferAmountLater = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the cursor's distance from the end before the change is applied.
                enterTransferAmountLater = enterTransferAmount.getText().toString().length() - enterTransferAmount.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is detached while the cursor is moved and attached again right
                // after, so repositioning runs once for each text change.
                enterTransferAmount.removeTextChangedListener(this);
                // Clamped at 0: if the text shrank below the recorded distance, as when a long
                // press clears it to "", the length minus the distance is negative and the cursor
                // goes to 0.
                int enterTransferAmountNew = enterTransferAmount.getText().toString().length() - enterTransferAmountLater < 0 ? 0 : enterTransferAmount.getText().toString().length() - enterTransferAmountLater;
                enterTransferAmount.setSelection(enterTransferAmountNew);
                enterTransferAmount.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        walletWarning.setText(LocaleController.getString("WalletWarning", R.string.WalletWarning));
        // The warning stays visible when the phone is unknown or its country code is 86, and it is
        // hidden for any other country code.
        String user_phone = UserConfig.getInstance(currentAccount).getClientPhone();
        if (user_phone != null){
            if (PhoneFormat.getPhoneCountryCode("+"+user_phone)!=86){
                walletWarning.setVisibility(View.GONE);
            }
        }
        // The title bar, avatar and labels are set up before the balance request. That request's
        // success callback later overwrites the amount hint and the range label.
        initTitleBar();
        initAvatarContainer();
        initView();
        getWalletBalance();
    }
    /**
     * Starts the transfer screen for the given account and target user, with request code 1001 and
     * FLAG_ACTIVITY_NEW_TASK added. The extra keys must match the ones read in onCreate.
     */
    public static void goTransfer(Activity activity, int currentAccount, long userId) {
        Intent intent = new Intent(activity, TransferActivity.class);
        intent.putExtra("currentAccount", currentAccount);
        intent.putExtra("userId", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent,1001);
    }
    /**
     * Loads the fixed background drawable through Glide with 50-pixel rounded corners and a
     * cross-fade.
     */
    private void initBackground() {
        // background
        Glide.with(this).load(R.drawable.background_hd)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade().bitmapTransform(new RoundedCornersTransformation(this, 50, 0)).into(background);
    }
    /**
     * The ActionBar reports the back button as item id -1, and that id closes the activity. The
     * bar is built with the application context and added into the titleBar container.
     */
    private void initTitleBar() {
        //标题栏
        actionBar = createActionBar(getApplicationContext());
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finish();
                }
            }
        });
        titleBar.addView(actionBar);
    }
    /**
     * Builds an ActionBar coloured from the current Theme keys for both normal and action mode.
     * The status bar area is not reserved because the bar sits inside the layout.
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
     * Shows the target user's avatar and name from the account's MessagesController cache. The
     * name is first_name followed directly by last_name with no separator. When the user is not
     * cached, no avatar is added and the name label gets null.
     */
    private void initAvatarContainer() {
        avatarContainer = new ChatAvatarContainer(this, null, false);
        MyLog.d("userId:"+userId);
        userLocal = MessagesController.getInstance(currentAccount).getUser(userId);
        if (userLocal!=null) {
            avatarContainer.setUserAvatar(userLocal);
            avatarLayout.addView(avatarContainer);
            if (userLocal.first_name!=null){
                currentUser_name = userLocal.first_name;
            }
            if (userLocal.last_name!=null){
                currentUser_name = currentUser_name + userLocal.last_name;
            }
        }
        userName.setText(currentUser_name);
    }

    /**
     * Fills the static labels with localized strings through LocaleController.
     */
    private void initView(){
        tvChooseLink.setText(LocaleController.getString("LinkName", R.string.LinkName));
        transferAmountView.setText(LocaleController.getString("TransferAmount", R.string.TransferAmount));
        addTransferRemark.setText(LocaleController.getString("AddtransferRemark", R.string.AddtransferRemark));
        modifyRemark.setText(LocaleController.getString("Modify", R.string.Modify));
        completed.setText(LocaleController.getString("Done", R.string.Done));
    }
    /**
     * One handler serves the keypad, delete, the remark buttons and completed. The cancel and
     * remarkConfirm views live in the remark dialog rather than the activity layout, so
     * showEnterTransferRemarkDialog attaches this method to them by hand.
     */
    @OnClick({R.id.number1,R.id.number2,R.id.number3,R.id.number4,
            R.id.number5,R.id.number6,R.id.number7,R.id.number8,
            R.id.number9,R.id.number0, R.id.point, R.id.delete,
            R.id.addTransferRemark, R.id.modifyRemark, R.id.completed,
            R.id.cancel, R.id.remarkConfirm})
    @SuppressLint("InvalidR2Usage")
    public void onClick(View view){
        int id = view.getId();
        switch (id){
            case R.id.addTransferRemark:
                // Add opens an empty remark dialog, while modify pre-fills it with the remark
                // currently shown.
                showEnterTransferRemarkDialog(null);
                break;
            case R.id.modifyRemark:
                showEnterTransferRemarkDialog(transferRemark.getText().toString());
                break;
            case R.id.cancel:
                remarkDialog.dismiss();
                break;
            case R.id.remarkConfirm:
                // Only a non-blank remark is applied, trimmed, and the add link is swapped for the
                // remark, underline and modify link. A blank confirm just closes the dialog and
                // leaves any earlier remark in place.
                if (remark.getText().toString() != null && !remark.getText().toString().trim().isEmpty()) {
                    transferRemark.setVisibility(View.VISIBLE);
                    modifyRemark.setVisibility(View.VISIBLE);
                    underLine.setVisibility(View.VISIBLE);
                    transferRemark.setText(remark.getText().toString().trim());
                    addTransferRemark.setVisibility(View.GONE);
                }
                remarkDialog.dismiss();
                break;
            case R.id.number1:
                setTransferAmount("1");
                break;
            case R.id.number2:
                setTransferAmount("2");
                break;
            case R.id.number3:
                setTransferAmount("3");
                break;
            case R.id.number4:
                setTransferAmount("4");
                break;
            case R.id.number5:
                setTransferAmount("5");
                break;
            case R.id.number6:
                setTransferAmount("6");
                break;
            case R.id.number7:
                setTransferAmount("7");
                break;
            case R.id.number8:
                setTransferAmount("8");
                break;
            case R.id.number9:
                setTransferAmount("9");
                break;
            case R.id.number0:
                // Zero is ignored while the last keypad result is empty, so the amount can never
                // begin with a typed leading zero.
                if (amount.length()>0){
                    setTransferAmount("0");
                }
                break;
            case R.id.point:
                // The point is ignored when the amount already has one. On an empty amount "0." is
                // sent instead, which skips the empty-input branch in setTransferAmount and goes
                // through the regrouping path as the string "0.".
                if (!amount.contains(".")){
                    if (amount.length() == 0){
                        setTransferAmount("0" + ".");
                    }else {
                        setTransferAmount(".");
                    }
                }
                break;
            case R.id.delete:
                String str = enterTransferAmount.getText().toString();
                // nothing to delete when the cursor is at the start
                if (str.length()>0 && enterTransferAmount.getSelectionStart() > 0){
                    MyLog.d("AAAAAAAAAAAAAA:"+enterTransferAmount.getSelectionStart());
                    int selectionStart = enterTransferAmount.getSelectionStart();
                    String sub1 = str.substring(0, selectionStart);
                    String sub2 = str.substring(selectionStart, str.length());
                    // The character just before the cursor is removed, both halves lose their
                    // commas, and the joined digits are passed through MathUtils.addComm. If the
                    // cursor sits right after a comma, that comma is the character removed:
                    // "12,345" with the cursor at 3 becomes "12" plus "345", so the digits are
                    // unchanged.
                    amount = MathUtils.addComm(sub1.substring(0, sub1.length() - 1).replace(",", "") + sub2.replace(",",""));
                    enterTransferAmount.setText(amount);
                    //vibrate
                    Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
                    // Each successful delete gives 100 ms of vibration.
                    vibrator.vibrate(100);
                }
                break;
            case R.id.completed:
                // If a keypad amount exists it is validated. Otherwise the field text is validated
                // instead, with the same checks for each chain. Commas are stripped before
                // Double.valueOf, so "1,250.5" parses as 1250.5 and "12." parses as 12.0.
                if (amount.length()>0){
                    if (linkName == 1){
                        // The checks run in order: the selected chain's balance, then
                        // LaunchActivity.maxTransferAmount, then minTransferAmount. Only the first
                        // failure is shown. For example, with TRC20Amount at 50 an amount of 1,000
                        // reports insufficient balance even if it is also above the maximum.
                        if (Double.valueOf(amount.replace(",","")) > TRC20Amount){
                            showToastMessage(LocaleController.getString("InsufficientBalance", R.string.InsufficientBalance));
                        }else if (Double.valueOf(amount.replace(",","")) > LaunchActivity.maxTransferAmount){
                            showToastMessage(String.format(LocaleController.getString("MaxAmount", R.string.MaxAmount), MathUtils.formatComm(String.valueOf(new BigDecimal(LaunchActivity.maxTransferAmount)))));
                        }else if (Double.valueOf(amount.replace(",","")) < LaunchActivity.minTransferAmount){
                            showToastMessage(String.format(LocaleController.getString("MinAmount", R.string.MinAmount), MathUtils.formatComm(String.valueOf(new BigDecimal(LaunchActivity.minTransferAmount)))));
                        }else {
                            // isCheck is reset before each password dialog opens, so the checkbox
                            // state never carries over from an earlier attempt.
                            isCheck = false;
                            showEnterPasswordDialog();
                        }
                    }else if (linkName == 2){
                        if (Double.valueOf(amount.replace(",","")) > ERC20Amount){
                            showToastMessage(LocaleController.getString("InsufficientBalance", R.string.InsufficientBalance));
                        }else if (Double.valueOf(amount.replace(",","")) > LaunchActivity.maxTransferAmount){
                            showToastMessage(String.format(LocaleController.getString("MaxAmount", R.string.MaxAmount), MathUtils.formatComm(String.valueOf(new BigDecimal(LaunchActivity.maxTransferAmount)))));
                        }else if (Double.valueOf(amount.replace(",","")) < LaunchActivity.minTransferAmount){
                            showToastMessage(String.format(LocaleController.getString("MinAmount", R.string.MinAmount), MathUtils.formatComm(String.valueOf(new BigDecimal(LaunchActivity.minTransferAmount)))));
                        }else {
                            isCheck = false;
                            showEnterPasswordDialog();
                        }
                    }
                }else {
                    // Reached when amount is empty but the field still has text, so the field's
                    // own value is what gets validated.
                    String str1 = enterTransferAmount.getText().toString();
                    if (str1.length()>0){
                        if (linkName == 1){
                            if (Double.valueOf(str1.replace(",","")) > TRC20Amount){
                                showToastMessage(LocaleController.getString("InsufficientBalance", R.string.InsufficientBalance));
                            }else if (Double.valueOf(str1.replace(",","")) > LaunchActivity.maxTransferAmount){
                                showToastMessage(String.format(LocaleController.getString("MaxAmount", R.string.MaxAmount), MathUtils.formatComm(String.valueOf(new BigDecimal(LaunchActivity.maxTransferAmount)))));
                            }else if (Double.valueOf(str1.replace(",","")) < LaunchActivity.minTransferAmount){
                                showToastMessage(String.format(LocaleController.getString("MinAmount", R.string.MinAmount), MathUtils.formatComm(String.valueOf(new BigDecimal(LaunchActivity.minTransferAmount)))));
                            }else {
                                isCheck = false;
                                showEnterPasswordDialog();
                            }
                        }else if (linkName == 2){
                            if (Double.valueOf(str1.replace(",","")) > ERC20Amount){
                                showToastMessage(LocaleController.getString("InsufficientBalance", R.string.InsufficientBalance));
                            }else if (Double.valueOf(str1.replace(",","")) > LaunchActivity.maxTransferAmount){
                                showToastMessage(String.format(LocaleController.getString("MaxAmount", R.string.MaxAmount), MathUtils.formatComm(String.valueOf(new BigDecimal(LaunchActivity.maxTransferAmount)))));
                            }else if (Double.valueOf(str1.replace(",","")) < LaunchActivity.minTransferAmount){
                                showToastMessage(String.format(LocaleController.getString("MinAmount", R.string.MinAmount), MathUtils.formatComm(String.valueOf(new BigDecimal(LaunchActivity.minTransferAmount)))));
                            }else {
                                isCheck = false;
                                showEnterPasswordDialog();
                            }
                        }
                    }

                }
                //vibrate
                Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                break;
        }
    }


    /**
     * Inserts the keypad input n at the cursor and rebuilds the amount, keeping at most two
     * decimal places. If the field is empty, a lone "0" or "." leaves it empty. A "." is appended
     * at the end when none exists. In all other cases the text is split at the cursor, and an
     * insert into the integer part, or into text with no point, is regrouped by MathUtils.addComm
     * after commas are removed.
     */
    private void setTransferAmount(String n){
        int selectionStart = enterTransferAmount.getSelectionStart();
        amount = enterTransferAmount.getText().toString();
        if (amount.length() == 0  && ("0".equals(n) || ".".equals(n))){
            amount = "";
        }else if (".".equals(n)){
            if (!amount.contains(".")){
                amount = amount + ".";
            }
        }else {
            String sub1 = amount.substring(0, selectionStart);
            String sub2 = amount.substring(selectionStart, amount.length());
            // The cursor is after the point here. If two decimals already exist, the text is cut
            // back to the point plus two characters, so "12.34" stays "12.34" and the new digit is
            // dropped.
            if (amount.contains(".")){
                if (!sub1.contains(".")) {
                    amount = MathUtils.addComm(((sub1+n)+sub2).replace(",", ""));
                }else {
                    amount = amount.replace(",", "");
                    // The decimal count is taken from the comma-free copy, while the cut index
                    // comes from the displayed text. The two give the same decimal part because
                    // commas only appear before the point.
                    if (amount.length() -1- amount.indexOf(".")>=2){
                        amount = (String) enterTransferAmount.getText().toString().subSequence(0, enterTransferAmount.getText().toString().indexOf(".")+2+1);
                    }else {
                        // Splitting the text before the cursor on the point rebuilds the amount.
                        // "12.3" gives ["12","3"], so the new digit follows the 3. "12." gives
                        // ["12"], because the trailing empty part is dropped, so the digit becomes
                        // the first decimal. A bare "." gives an empty array, so the result is
                        // "0." plus the digit.
                        String[] strings = sub1.split("\\.");
                        if (strings.length>1){
                            amount = (MathUtils.addComm(strings[0])+"."+strings[1]+n)+sub2;
                        }else if (strings.length ==0){
                            amount = ("0."+n)+sub2;
                        }else {
                            amount = (MathUtils.addComm(strings[0])+"."+n)+sub2;
                        }
                    }
                }
            }else {
                amount = MathUtils.addComm(((sub1+n)+sub2).replace(",", ""));
            }
        }
        // setText fires the TextWatcher, which puts the cursor back at the same distance from the
        // end.
        enterTransferAmount.setText(amount);
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    /**
     * Kept as a field so the transfer callbacks can dismiss the password dialog that started the
     * request.
     */
    EnterPaymentPasswordDialog enterPaymentPasswordDialog;
    /**
     * Sets up the payment password dialog for a transfer. It hides the checkbox row and shows the
     * target name along with the field's current amount text, passed into the WalletBalance format
     * string. When the code entry is complete, the next listener sends that code to transfer.
     */
    private void showEnterPasswordDialog() {
        enterPaymentPasswordDialog = new EnterPaymentPasswordDialog(this);
        enterPaymentPasswordDialog.checkBoxLayout.setVisibility(View.GONE);
        enterPaymentPasswordDialog.llTransferTarget.setVisibility(View.VISIBLE);
        enterPaymentPasswordDialog.operationTag.setVisibility(View.VISIBLE);
        enterPaymentPasswordDialog.operationTag.setText(LocaleController.getString("Transfer", R.string.Transfer));
        enterPaymentPasswordDialog.transferAmount.setVisibility(View.VISIBLE);
        enterPaymentPasswordDialog.transferTarget.setText(String.format(LocaleController.getString("TransferTo", R.string.TransferTo), currentUser_name));
        enterPaymentPasswordDialog.transferAmount.setText(String.format(LocaleController.getString("WalletBalance", R.string.WalletBalance), enterTransferAmount.getText().toString()));
        enterPaymentPasswordDialog.setCodeFieldContainerNextListener(new EnterPaymentPasswordDialog.CodeFieldContainerNextListener() {
            @Override
            public void next() {
                transfer(enterPaymentPasswordDialog.codeFieldContainer.getCode());
            }
        });
        // Each checkbox click flips isCheck and sets the checkbox to match, so the flag and the
        // box move together.
        enterPaymentPasswordDialog.setCheckBoxClickListener(new EnterPaymentPasswordDialog.CheckBoxClickListener() {
            @Override
            public void onCheckBoxClick() {
                MyLog.d("isCheck:"+isCheck);
                if (!isCheck){
                    isCheck = true;
                    enterPaymentPasswordDialog.checkBox.setChecked(true);
                }else {
                    isCheck = false;
                    enterPaymentPasswordDialog.checkBox.setChecked(false);
                }
            }
        });

        // After 200 ms the keyboard is opened on the first code field, back on the UI thread. The
        // task cancels its own Timer, so the timer thread ends after this single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    public void run() {
                        enterPaymentPasswordDialog.passwordDialog.showKeyboard(enterPaymentPasswordDialog.codeFieldContainer.codeField[0]);
                    }
                });
            }
        }, 200);
    }
    /**
     * After 200 ms, toggles the soft keyboard through the application context's
     * InputMethodManager. A toggle opens the keyboard or closes it depending on its current state.
     */
    private static void openKeyboard(){
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) ApplicationLoader.applicationContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }
    /**
     * Inflates a new remark dialog on every call and rebinds remark, cancel and remarkConfirm to
     * its views. The remark confirm handler and transfer therefore always read the most recently
     * opened dialog. A non-null remarkT is placed into the field as its starting text.
     */
    private void showEnterTransferRemarkDialog(String remarkT) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_transfer_remark, null);
        remarkDialog= new RoundCornerDialog(this, inflate);
        remarkDialog.show();
        remarkDialog.setCancelable(true);

        TextView title = inflate.findViewById(R.id.title);
        remark = inflate.findViewById(R.id.remark);
        cancel = inflate.findViewById(R.id.cancel);
        remarkConfirm = inflate.findViewById(R.id.remarkConfirm);
        title.setText(LocaleController.getString("TransferRemark", R.string.TransferRemark));
        remark.setHint(LocaleController.getString("TransferRemarkHint", R.string.TransferRemarkHint));
        cancel.setText(LocaleController.getString("cancel", R.string.Cancel));
        remarkConfirm.setText(LocaleController.getString("confirm", R.string.confirm));
        if (remarkT != null){
            remark.setText(remarkT);
        }
        remark.setFocusable(true);
        remark.setFocusableInTouchMode(true);

        // The dialog's buttons are wired to the activity's onClick, because the ButterKnife
        // binding only covers the activity layout.
        cancel.setOnClickListener(this::onClick);
        remarkConfirm.setOnClickListener(this::onClick);
        AndroidUtilities.showKeyboard(remark);

    }
    /**
     * Set by the password dialog checkbox and by the CompoundButton listener, and cleared before
     * each password dialog is shown.
     */
    private boolean isCheck;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            isCheck =true;
        }
    }
    @SuppressLint("InvalidR2Usage")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.ERC20:
                linkName = 2;
                isEnterPoint = false;
                enterTransferAmount.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT",R.string.CurrentBalanceUSDT), nf.format(ERC20Amount)));
                tvTransferAmount.setText(String.format(LocaleController.getString("TransferAmountRange", R.string.TransferAmountRange), MathUtils.formatComm(String.valueOf(LaunchActivity.minTransferAmount)), MathUtils.formatComm(String.valueOf(LaunchActivity.maxTransferAmount))));
                MyLog.d("choose ERC20");
                break;
            case R.id.TRC20:
                linkName = 1;
                isEnterPoint = false;
                enterTransferAmount.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT",R.string.CurrentBalanceUSDT), nf.format(TRC20Amount)));
                tvTransferAmount.setText(String.format(LocaleController.getString("TransferAmountRange", R.string.TransferAmountRange), MathUtils.formatComm(String.valueOf(LaunchActivity.minTransferAmount)), MathUtils.formatComm(String.valueOf(LaunchActivity.maxTransferAmount))));
                MyLog.d("choose TRC20");
                break;
            default:
                break;
        }
    }
    /**
     * Number format for Locale.CHINA, used for the balance hints. It adds grouping separators and
     * shows at most three fraction digits by default.
     */
    NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
    //拉取链上余额
    private void getWalletBalance() {
        try {
            String deviceId = DeviceUtil.getDeviceId(TransferActivity.this);
            String phone = UserConfig.getInstance(currentAccount).getClientPhone();
            String firstName = "";
            String lastName = "";
            String userName = "";
            if (AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser()!=null){
                firstName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                lastName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String appId = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(TransferActivity.this);
            // The current user's id is read outside the null check above. With no current user
            // this throws, the catch at the end logs it, and no request is sent.
            String userId = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            ReqBaseInfo reqBaseInfo = new ReqBaseInfo(deviceId, phone, firstName, lastName, userName, appId, userId, deviceIdStr);
            Gson gson = new Gson();
            String json = gson.toJson(reqBaseInfo);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.GET_WALLET_BALANCE, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("TransferActivity getWalletBalance error:"+e.getMessage());
                }

                @Override
                public void onSuccess(Object ob) {
                    RespBase base = gson.fromJson(ob.toString(), RespWalletBalance.class);
                    if (base != null && base.getData() != null) {
                        // Each list item is treated as a WalletBalance. Chain 1 fills TRC20Amount
                        // and chain 2 fills ERC20Amount, with assets divided by 100 to two places,
                        // so 12345 becomes 123.45. Other chains are ignored, and for a repeated
                        // chain the last item wins.
                        for (int i=0;i<((List)base.getData()).size();i++){
                            if (((WalletBalance)((List)base.getData()).get(i)).chain == 1){
                                TRC20Amount = MathUtils.div(((WalletBalance)((List)base.getData()).get(i)).assets,100.00,2);
                            }else if (((WalletBalance)((List)base.getData()).get(i)).chain == 2){
                                ERC20Amount = MathUtils.div(((WalletBalance)((List)base.getData()).get(i)).assets,100.00,2);
                            }
                        }
                    }
                    // The hint always shows the TRC20 balance, which matches the default linkName
                    // of 1. Both labels are refreshed even when the response had no data.
                    enterTransferAmount.setHint(String.format(LocaleController.getString("CurrentBalanceUSDT",R.string.CurrentBalanceUSDT), nf.format(TRC20Amount)));
                    tvTransferAmount.setText(String.format(LocaleController.getString("TransferAmountRange", R.string.TransferAmountRange), MathUtils.formatComm(String.valueOf(new BigDecimal(LaunchActivity.minTransferAmount))), MathUtils.formatComm(String.valueOf(new BigDecimal(LaunchActivity.maxTransferAmount)))));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("getWalletBalance Exception:"+e.getMessage());
        }
    }
    /**
     * Compares the two values through BigDecimal built from their decimal string forms and returns
     * the smaller one. When they are equal it returns a.
     */
    private double getSmallerDouble(double a, double b){
        BigDecimal bData = new BigDecimal(Double.toString(a));
        BigDecimal bData1 = new BigDecimal(Double.toString(b));
        if (bData.compareTo(bData1)>0){
            return b;
        }
        return a;
    }
    /**
     * Sends the transfer with the entered password code. The amount is read from the field text
     * rather than from amount. The chain comes from linkName and the target is this.userId. The
     * local userId string shadows that field inside this method and holds the current account's
     * user id.
     */
    private void transfer(String codeField) {
        try {
            String deviceId = DeviceUtil.getDeviceId(TransferActivity.this);
            String phone = UserConfig.getInstance(currentAccount).getClientPhone();
            String firstName = "";
            String lastName = "";
            String userName = "";
            if (AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser()!=null){
                firstName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                lastName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String appId = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(TransferActivity.this);
            String userId = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            String remarkE;
            // The remark sent is the text left in the last opened remark dialog's field, whether
            // or not it was confirmed. When there is no dialog or its text is empty, the localized
            // "Transfer" string is sent instead.
            if (remark!=null){
                if (!remark.getText().toString().isEmpty()){
                    remarkE = remark.getText().toString();
                } else {
                    remarkE = LocaleController.getString("Transfer", R.string.Transfer);
                }
            }else {
                remarkE = LocaleController.getString("Transfer", R.string.Transfer);
            }
            // The amount is sent in hundredths: "1,250.50" has its commas stripped and becomes
            // 125050.0. The recipient's name fields come from userLocal, and go out empty when
            // that user is not in the cache.
            ReqTransfer reqTransfer = new ReqTransfer(deviceId, phone, firstName, lastName, userName, appId, userId, deviceIdStr,
                    linkName, (Double.valueOf(enterTransferAmount.getText().toString().replace(",",""))*100), String.valueOf(this.userId), codeField
            , userLocal == null ? "" : userLocal.first_name, userLocal == null ? "" : userLocal.last_name, userLocal == null ? "" : userLocal.username, remarkE);
            String json = new Gson().toJson(reqTransfer);
            // A network error only closes the password dialog, on the UI thread, and gives the
            // user no toast.
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.TRANSFER, json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("TransferActivity transfer error:"+e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enterPaymentPasswordDialog.passwordDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onSuccess(Object o) {
                    // On any response the password dialog is closed first. Code 0 with a data
                    // object yields an orderId, and a TransferModel carrying the displayed amount,
                    // the shown remark label, the sender id and the target id is posted on
                    // EventBus before the activity finishes. Any other code shows the server's msg
                    // in a toast.
                    try{
                        MyLog.d("TransferActivity transfer response:"+o.toString());
                        if (enterPaymentPasswordDialog!=null){
                            if (enterPaymentPasswordDialog.passwordDialog!=null){
                                enterPaymentPasswordDialog.passwordDialog.dismiss();
                            }
                        }
                        JSONObject jsonObject = new JSONObject(o.toString());
                        if (jsonObject.optInt("code") == 0){
                            // getJSONObject throws when data is missing, and the catch below
                            // swallows that, so the screen stays open without a message.
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject!=null){
                                String orderId = dataObject.optString("orderId");
                                TransferModel transferModel = new TransferModel(orderId, enterTransferAmount.getText().toString(), transferRemark.getText().toString(), userId, String.valueOf(TransferActivity.this.userId));
                                EventBus.getDefault().post(transferModel);
                                finish();
                            }
                        }else {
                            showToastMessage(jsonObject.optString("msg"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("transfer Exception:"+e.getMessage());
        }

    }
    /**
     * Shows the message in a custom error layout as a short toast, centred with a 20-pixel
     * downward offset.
     */
    public void showToastMessage(String message){
        View inflate = LayoutInflater.from(this).inflate(R.layout.toast_error_msg, null);
        TextView msgCode = inflate.findViewById(R.id.message);
        msgCode.setText(message);
        Toast toast = new Toast(this);
        toast.setView(inflate);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,20);
        toast.show();
    }
    /**
     * Only calls through to the superclass. Nothing here stops the timers or the pending requests.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
