/*
 * Fetches a URL from the server, shows it as a QR code, then sends the code the user types back to
 * the server and, if the server accepts it, moves on to the password screen. onCreate binds the
 * views, fills their texts from LocaleController and reads the account index from the intent. It
 * then starts getGoogleAuth, whose success callback draws the QR through initCode. The Done button
 * passes the trimmed input to checkGoogleAuth. Both requests build the same identity payload from
 * device and account data for currentAccount, so that field must be set before either runs.
 */
package org.telegram.ours.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.bean.req.ReqCheckGoogleAuth;
import org.telegram.ours.okhttp.bean.req.RespGoogleAuth;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;

public class GoogleVerifyActivity extends Activity {
    /**
     * The bound fields are assigned by the generated binding class, which is why they are
     * package-visible rather than private; this one receives the QR bitmap.
     */
    @BindView(R.id.code)
    ImageView code;
    @BindView(R.id.verificationCode)
    EditText verificationCode;
    @BindView(R.id.completed)
    TextView completed;
    @BindView(R.id.scanCodeTip)
    TextView scanCodeTip;
    @BindView(R.id.tvFillCode)
    TextView tvFillCode;
    @BindView(R.id.googleCodeWarning)
    TextView googleCodeWarning;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;

    /**
     * Index of the account whose user config supplies the request payloads; it comes from the
     * intent extra and is 0 when absent.
     */
    private int currentAccount;
    private ActionBar actionBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_google_verify);
        // Must follow setContentView, because binding looks up views in the inflated layout; every
        // setText below and initTitleBar depend on the bound fields.
        ButterKnife.bind(this);
        scanCodeTip.setText(LocaleController.getString("ScanCodeGoogleVerify", R.string.ScanCodeGoogleVerify));
        tvFillCode.setText(LocaleController.getString("EnterVerificationCode", R.string.EnterVerificationCode));
        verificationCode.setHint(LocaleController.getString("PleaseEnterVerificationCode", R.string.PleaseEnterVerificationCode));
        completed.setText(LocaleController.getString("Done", R.string.Done));
        googleCodeWarning.setText(LocaleController.getString("EnterVerificationCodeTip", R.string.EnterVerificationCodeTip));
        currentAccount = getIntent().getIntExtra("currentAccount", 0);
        // The request is asynchronous, so the QR image stays blank until the callback arrives; on
        // a network error it is only logged and stays blank.
        getGoogleAuth();
        completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped, so " 123456 " is sent as "123456"; an empty
                // field is still sent as an empty code.
                checkGoogleAuth(verificationCode.getText().toString().trim());
            }
        });
        initTitleBar();
    }

    private void initTitleBar() {
        actionBar = createActionBar(getApplicationContext());
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("GoogleVerify", R.string.GoogleVerify));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the id the ActionBar reports for its back button; any other id is ignored.
                if (id == -1) {
                    finish();
                }
            }
        });
        // The bar is placed inside the layout's titleBar container rather than the window's own
        // title, which onCreate removed with FEATURE_NO_TITLE.
        titleBar.addView(actionBar);
    }

    /**
     * 创建ActionBar
     */
    protected ActionBar createActionBar(Context context) {
        ActionBar actionBar = new ActionBar(context);
        // 设置值以更改图标和文本颜色
        actionBar.setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        // Each colour is set twice: false applies to the normal bar and true to action mode.
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.key_actionBarDefaultSelector), false);
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.key_actionBarActionModeDefaultSelector), true);
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarDefaultIcon), false);
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarActionModeDefaultIcon), true);
        // The bar sits inside a layout container, so it must not reserve status-bar height above
        // itself.
        actionBar.setOccupyStatusBar(false);
        return actionBar;
    }

    private void getGoogleAuth() {
        try {
            String deviceId = DeviceUtil.getDeviceId(this);
            String clientPhone = UserConfig.getInstance(currentAccount).getClientPhone();
            TLRPC.User currentUser = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser();
            // These default to empty strings so the payload still serializes when no user is
            // logged in for this account.
            String lastName = "";
            String firstName = "";
            String userName = "";
            if (currentUser != null) {
                firstName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                lastName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            // The build's version code is sent as the app id in text form, e.g. version code 5000
            // becomes "5000".
            String appId = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(this);
            // A logged-in user with id 12345 gives "12345"; no current user gives an empty string.
            String tgId = currentUser == null ? "" : String.valueOf(currentUser.id);
            ReqBaseInfo reqBaseInfo = new ReqBaseInfo(deviceId, clientPhone, firstName, lastName, userName, appId, tgId, deviceIdStr);
            Gson gson = new Gson();
            // The same Gson instance is captured by the callback below to parse the response.
            String bodyJson = gson.toJson(reqBaseInfo);
            // 获取谷歌验证二维码内容
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.GET_GOOGLE_AUTH, bodyJson, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("GoogleVerifyActivity error:" + e.getMessage());
                }
                @Override
                public void onSuccess(Object response) {
                    try {
                        RespGoogleAuth respGoogleAuth = gson.fromJson(response.toString(), RespGoogleAuth.class);
                        if(respGoogleAuth != null){
                            // Code 0 means success; any other code shows the server's message in a
                            // toast and leaves the QR blank.
                            if (respGoogleAuth.getCode() == 0) {
                                String googleAuthUrl = "";
                                if (respGoogleAuth.getData() != null) {
                                    // If the response carries no data object, an empty URL is
                                    // passed on.
                                    googleAuthUrl = respGoogleAuth.getData().google;
                                }
                                // initCode can throw WriterException, which the catch below only
                                // logs.
                                initCode(googleAuthUrl);
                            } else {
                                showToastMessage(respGoogleAuth.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.d("getGoogleAuth parse JSON Exception:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("GoogleVerifyActivity getGoogleAuth Exception:" + e.getMessage());
        }
    }

    /**
     * Sends the same identity payload as getGoogleAuth plus the entered code, so the server can
     * check the code against that account and device.
     */
    private void checkGoogleAuth(String code) {
        try {
            String deviceId = DeviceUtil.getDeviceId(this);
            String clientPhone = UserConfig.getInstance(currentAccount).getClientPhone();
            TLRPC.User currentUser = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser();
            String lastName = "";
            String firstName = "";
            String userName = "";
            if (currentUser != null) {
                firstName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                lastName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String appId = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(this);
            String tgId = currentUser == null ? "" : String.valueOf(currentUser.id);
            ReqCheckGoogleAuth reqCheckGoogleAuth = new ReqCheckGoogleAuth(deviceId, clientPhone, firstName, lastName, userName, appId, tgId, deviceIdStr, code);
            Gson gson = new Gson();
            String bodyJson = gson.toJson(reqCheckGoogleAuth);
            // 校验谷歌验证码
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.VERIFY_GOOGLE_AUTH, bodyJson, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("GoogleVerifyActivity checkGoogleAuth error:" + e.getMessage());
                }
                @Override
                public void onSuccess(Object response) {
                    // Only the status code and message of the response are read here.
                    RespBase respBase = gson.fromJson(response.toString(), RespBase.class);
                    if(respBase != null){
                        if (respBase.getCode() == 0) {
                            // 校验成功，跳转到密码页面
                            Intent intent = new Intent(getApplicationContext(), EnterPasswordActivity.class);
                            intent.putExtra("currentAccount", currentAccount);
                            // Extras tell the password screen which account to use and which
                            // fragment to open first, here index 0.
                            intent.putExtra("FRAGMENT", 0);
                            startActivity(intent);
                            // Finishing removes this screen, so going back from the password
                            // screen does not return to it.
                            finish();
                        } else {
                            showToastMessage(respBase.getMsg());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("checkGoogleAuth Exception:" + e.getMessage());
        }
    }

    public void initCode(String url) throws WriterException {
        //二维码的大小
        String content = url;
        int width = 768;
        int height = 768;
        //二维码内容上的设置
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H is the highest error-correction level; it is passed as the enum's name string.
        hints.put(EncodeHintType.ERROR_CORRECTION, String.valueOf(ErrorCorrectionLevel.H));
        Bitmap croppedImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // This encode overload takes a preallocated 768 by 768 ARGB bitmap, and the bitmap it
        // returns is the one shown.
        Bitmap bitmap = new QRCodeWriter().encode(content, width, height, hints, croppedImage);
        code.setImageBitmap(bitmap);
    }
    public void showToastMessage(String message) {
        // Inflated with no parent because the view is handed to the Toast rather than attached to
        // this screen.
        View toastView = LayoutInflater.from(this).inflate(R.layout.toast_error_msg, null);
        TextView messageTV = toastView.findViewById(R.id.message);
        messageTV.setText(message);
        Toast toast = new Toast(this);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The toast is centred and shifted 20 pixels down from the centre.
        toast.setGravity(Gravity.CENTER, 0, 20);
        toast.show();
    }
}
