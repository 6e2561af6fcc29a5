/*
 * Takes the wallet's recovery words and sends them to the server for one of two operations, chosen
 * by the "OPERATION" extra. Thawing posts a ReqFreezeWallet with the words; on success it asks the
 * launcher to refresh the wallet status and closes. Restoring posts a ReqCheckMnemonic; on success
 * it opens the password screen in set-password mode and closes. Both paths share request, which
 * treats code 0 as success and shows the server's message otherwise.
 */
package org.telegram.ours.ui.act;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONObject;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.bean.req.ReqCheckMnemonic;
import org.telegram.ours.okhttp.bean.req.ReqFreezeWallet;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.widget.TitleBar;
import org.telegram.ui.LaunchActivity;

/**
 * The user types the wallet's mnemonic words in order, to restore the wallet (then set a new
 * payment password) or to thaw a frozen one.
 */
public class EnterMnemonicActivity extends ActBase {
    /**
     * These are values of the "OPERATION" extra. In submit, any value other than THAWWALLET takes
     * the restore path.
     */
    public static final int RESTOREWALLET = 1;
    public static final int THAWWALLET = 2;

    private int currentAccount;
    private int operation;
    private EditText mnemonicInput;
    private final Gson gson = new Gson();

    @Override
    protected int initLayout() {
        return R.layout.act_enter_mnemonic;
    }

    @Override
    protected void initData() {
        currentAccount = getIntent().getIntExtra("currentAccount", 0);
        // With no extra the screen defaults to thawing.
        operation = getIntent().getIntExtra("OPERATION", THAWWALLET);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(operation == THAWWALLET
                ? LocaleController.getString("ThawWallet", R.string.ThawWallet)
                : LocaleController.getString("RestoreAccount", R.string.RestoreAccount));
        ((TextView) findViewById(R.id.mnemonicTip)).setText(LocaleController.getString("EnterMnemonicTip", R.string.EnterMnemonicTip));
        mnemonicInput = findViewById(R.id.mnemonicInput);
        TextView confirm = findViewById(R.id.confirm);
        confirm.setText(LocaleController.getString("Done", R.string.Done));
        confirm.setOnClickListener(v -> submit());
    }

    // The typed words, separated by spaces or commas, joined by ",".
    private String words() {
        // Runs of spaces and commas count as one separator. For example, "  alpha, beta  gamma "
        // is trimmed, split into alpha, beta and gamma, and joined as "alpha,beta,gamma". An empty
        // field gives an empty string, which is still sent.
        return TextUtils.join(",", mnemonicInput.getText().toString().trim().split("[\\s,]+"));
    }

    private void submit() {
        ReqBaseInfo base = ReqBaseInfo.create(this, currentAccount);
        if (operation == THAWWALLET) {
            // The freeze request type is reused for thawing: an empty string fills the slot before
            // the words, and the words go last.
            ReqFreezeWallet req = new ReqFreezeWallet(base.deviceId, base.phone, base.firstName, base.lastName, base.userName, base.appId, base.tgUid, base.deviceIdStr, "", words());
            request(UrlConfig.THAW_WALLET, gson.toJson(req), () -> {
                // The launcher fetches the new status for its drawer and the wallet screens.
                LaunchActivity.SLaunchActivity.getWalletStatus();
                finish();
            });
        } else {
            ReqCheckMnemonic req = new ReqCheckMnemonic(base.deviceId, base.phone, base.firstName, base.lastName, base.userName, base.appId, base.tgUid, base.deviceIdStr, words());
            request(UrlConfig.VERIFY_MNEMONIC, gson.toJson(req), () -> {
                // A verified mnemonic leads on to setting a new payment password. This screen
                // finishes so that Back does not return to it.
                Intent intent = new Intent(getApplicationContext(), EnterPasswordActivity.class);
                intent.putExtra("currentAccount", currentAccount);
                // SET_PASSWORD makes EnterPasswordActivity add the password fragment at its first
                // set-password step.
                intent.putExtra("FRAGMENT", EnterPasswordActivity.SET_PASSWORD);
                startActivity(intent);
                finish();
            });
        }
    }

    /**
     * Shared by both operations. cmd picks the server endpoint, and onSuccess runs only when the
     * parsed code is 0.
     */
    private void request(String cmd, String json, Runnable onSuccess) {
        HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, cmd, json, new HSCallback() {
            @Override
            public void onSuccess(Object response) {
                // Parsed as a raw RespBase, because only the code and the message are read.
                RespBase resp = gson.fromJson(response.toString(), RespBase.class);
                if (resp.getCode() != 0) {
                    DeviceUtil.showToastMessage(resp.getMsg());
                } else {
                    onSuccess.run();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error is only logged. The user sees nothing and can tap Done again.
                MyLog.d("EnterMnemonicActivity " + cmd + " error:" + e.getMessage());
            }
        });
    }
}
