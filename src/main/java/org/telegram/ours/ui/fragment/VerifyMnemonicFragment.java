/*
 * Lets the user confirm a recovery phrase by tapping its words in the right order, then checks
 * that choice with the server. The words, the account index and an operation code arrive in the
 * arguments. The words are shuffled and shown as tappable cards; each tap adds or removes that
 * word in enterFlowItemList, whose order is echoed in mnemonicResult. Done joins the picked words
 * with commas and posts them along with the account's device and user details. A non-zero reply
 * code shows the server's message and resets the cards, while code 0 opens the password entry
 * screen and ends this activity.
 */
package org.telegram.ours.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.req.ReqCheckMnemonic;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.ui.act.EnterPasswordActivity;
import org.telegram.ours.ui.act.GoogleVerifyActivity;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.widget.FlowLayout;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;

public class VerifyMnemonicFragment extends Fragment {
    private int currentAccount;
    private int operation;
    ActionBar actionBar;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    @BindView(R.id.mnemonicResult)
    TextView mnemonicResult;
    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;
    @BindView(R.id.verify)
    TextView verify;
    @BindView(R.id.WalletMnemonicConfirmTip)
    TextView walletMnemonicConfirmTip;

    /**
     * Words in the order the user tapped them; this order is what gets sent, so the tapping order
     * is the answer.
     */
    List<String> enterFlowItemList = new ArrayList<>();
    /**
     * Comma-joined form of enterFlowItemList, built just before each request and cleared when a
     * reply is parsed.
     */
    private String strMnemonic = "";
    /**
     * Operation code that ShowMnemonicFragment puts in the arguments when it opens this screen.
     */
    public static int INITPASSWORD = 1;
    /**
     * Replaced in onCreateView by the list from the arguments, so the shuffle reorders that
     * received list in place.
     */
    private List<String> wordList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_enter_mnemonic, container, false);
        ButterKnife.bind(this, inflate);
        initTitleBar();
        walletMnemonicConfirmTip.setText(LocaleController.getString("WalletMnemonicConfirmTip", R.string.WalletMnemonicConfirmTip));
        verify.setText(LocaleController.getString("Done", R.string.Done));
        currentAccount = getArguments().getInt("currentAccount");
        operation      = getArguments().getInt("Operation");
        // The arguments must carry MnemonicList; a missing key yields null here and the shuffle in
        // initFlowLayoutChild would then fail.
        wordList       = getArguments().getStringArrayList("MnemonicList");
        initFlowLayoutChild();
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyMnemonic();
            }
        });
        return inflate;
    }

    //bind title bar
    private void initTitleBar() {
        actionBar = createActionBar(getContext());
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("WalletMnemonicConfirm", R.string.WalletMnemonicConfirm));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {

                // Item id -1 is the only one handled; it finishes the whole hosting activity.
                if (id == -1) {
                    getActivity().finish();
                }
            }
        });
        titleBar.addView(actionBar);
    }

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
     * Shuffles on every call, so a retry after a failed check shows a new order. Every card starts
     * at status 0 (unselected), and a tap toggles it between 0 and 1, updating its colors and
     * enterFlowItemList to match. Callers must clear enterFlowItemList first, as onSuccess does,
     * because this resets every card without touching the picked list. Example: words shown as C,
     * A, B; tapping A, then C, then A again gives [A], [A, C], then [C], and the preview "  C".
     */
    private void initFlowLayoutChild(){
        Collections.shuffle(wordList);
        List<FlowLayout.FlowItem> list = new ArrayList<>();
        for(int i = 0; i < wordList.size(); i++) {
            FlowLayout.FlowItem item = new FlowLayout.FlowItem(wordList.get(i), 0);
            list.add(item);
        }
        flowLayout.setAlignByCenter(2);
        flowLayout.setAdapter(list, R.layout.flowlayout_item, new FlowLayout.ItemView<FlowLayout.FlowItem>() {
            @Override
            public void getCover(FlowLayout.FlowItem item, FlowLayout.ViewHolder holder, View child, int position) {
                holder.setText(R.id.item_name, item.getName(), true);
                TextView textView = holder.getView(R.id.item_name);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String text = "";
                        MyLog.d("click:" + list.get(position).getStatus());
                        if (list.get(position).getStatus() == 0)  /*放入List，并且改变UI为selected*/
                        {
                            list.get(position).setStatus(1);
                            textView.setTextColor(getResources().getColor(R.color.white));
                            textView.setBackground(getResources().getDrawable(R.drawable.bg_flowlayout_pressed));
                            enterFlowItemList.add(item.name);

                        }
                        else /*从List中删除，并且改变UI为正常状态*/
                        {
                            list.get(position).setStatus(0);
                            textView.setTextColor(getResources().getColor(R.color.black));
                            textView.setBackground(getResources().getDrawable(R.drawable.bg_flowlayout_item));
                            // Only one entry goes, so if two cards show the same word the other
                            // card's entry stays.
                            enterFlowItemList.remove(item.name);
                        }

                        MyLog.d("list size:" + enterFlowItemList.size());
                        // The preview is rebuilt from scratch on every tap, each word prefixed by
                        // two spaces, e.g. "  river  stone".
                        for(int i = 0; i < enterFlowItemList.size(); i++)
                        {
                            text += "  " + enterFlowItemList.get(i);
                        }
                        mnemonicResult.setText(text);
                    }
                });
            }
        });
    }

    /**
     * Both join branches give the same comma-separated string: String.join needs API 26 and
     * TextUtils.join covers older devices. Example: picked [river, stone] becomes "river,stone".
     * The rest mirrors the request in ShowMnemonicFragment, with strMnemonic added; exceptions are
     * only logged.
     */
    private void verifyMnemonic() {
        try {
            if (Build.VERSION.SDK_INT>=26) {
                strMnemonic = String.join(",",enterFlowItemList);
            }
            else {
                strMnemonic = TextUtils.join(",", enterFlowItemList);
            }

            String deviceId   = DeviceUtil.getDeviceId(getContext());
            String phone      = UserConfig.getInstance(currentAccount).getClientPhone();
            String firstName  = "";
            String lastName   = "";
            String userName   = "";
            String appId      = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(getContext());
            String telegramId = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser() == null ? "" : String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            if(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser() != null) {
                firstName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                lastName  = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            ReqCheckMnemonic reqCheckMnemonic = new ReqCheckMnemonic(deviceId, phone, firstName,
                    lastName, userName, appId, telegramId, deviceIdStr, strMnemonic);
            // Only the count is logged, never the words themselves.
            MyLog.d("strMnemonic word count:" + enterFlowItemList.size());
            Gson gson = new Gson();
            String reqJson = gson.toJson(reqCheckMnemonic);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.VERIFY_MNEMONIC, reqJson, new HSCallback() {
                @Override
                public void onSuccess(Object response) {
                    // Picks and the joined string are cleared on every reply that reaches here,
                    // success or not, so a retry starts with nothing picked; the cards themselves
                    // are reset only in the failure branch below.
                    strMnemonic = "";
                    enterFlowItemList.clear();
                    // Gson maps the whole reply into RespBase; code 0 means accepted, and any
                    // other code comes with a message in msg that is shown to the user.
                    RespBase respBase = gson.fromJson(response.toString(), RespBase.class);
                    if (respBase != null)
                    {
                        if (respBase.getCode() != 0 )
                        {
                            showToastMessage(respBase.getMsg());
                            // Every card is free again and the preview empty for the retry.
                            mnemonicResult.setText("");
                            initFlowLayoutChild();
                        }
                        else
                        {
                            // Opens EnterPasswordActivity with the account and FRAGMENT 0, then
                            // finishes this activity so back does not return to the check.
                            Intent successIntent = new Intent(getActivity(), EnterPasswordActivity.class);
                            successIntent.putExtra("currentAccount", currentAccount);
                            successIntent.putExtra("FRAGMENT", 0);
                            startActivity(successIntent);
                            getActivity().finish();
                        }
                    }
                }

                @Override
                public void onError(Exception err) {
                    err.printStackTrace();
                    MyLog.d("VerifyMnemonic verifyMnemonic error:" + err.getMessage());
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MyLog.d("verifyMnemonic Exception:" + ex.getMessage());
        }
    }

    private void goGoogleVerify() {
        Intent intent = new Intent(getContext(), GoogleVerifyActivity.class);
        intent.putExtra("currentAccount", currentAccount);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Shows errMsg in a custom toast built from toast_error_msg, briefly, centered and offset 20
     * pixels down.
     */
    public void showToastMessage(String errMsg){

        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Inflated with no parent because the toast takes the view as its own content.
        View layout = inflater.inflate(R.layout.toast_error_msg, null);
        TextView text = layout.findViewById(R.id.message);
        text.setText(errMsg);

        Toast toast = new Toast(this.getContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 20);
        toast.show();
    }
}
