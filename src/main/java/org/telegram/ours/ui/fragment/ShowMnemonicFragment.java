/*
 * Shows a wallet recovery phrase fetched from the server and hands it on for confirmation. On view
 * creation it binds the layout, adds a themed action bar and reads the account index from the
 * arguments. It then sends the account's device and user details to the server. The reply's
 * comma-separated words fill wordList and are laid out as cards in the flow layout. Next replaces
 * this fragment with VerifyMnemonicFragment, passing the words, the account and the INITPASSWORD
 * operation. The request is asynchronous, so the words appear only once onSuccess runs.
 */
package org.telegram.ours.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.widget.FlowLayout;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;

public class ShowMnemonicFragment extends Fragment {
    /**
     * Account slot index from the "currentAccount" argument; it picks whose phone and user data go
     * into the request and is forwarded to the next screen.
     */
    private int currentAccount;
    ActionBar actionBar;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.mnemonicTopTip)
    TextView mnemonicTopTip;
    @BindView(R.id.mnemonicTip)
    TextView mnemonicTip;

    /**
     * Filled only by the mnemonic reply and empty until then, which keeps the Next button doing
     * nothing.
     */
    private List<String> wordList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_show_mnemonic, container, false);
        ButterKnife.bind(this, inflate);
        initTitleBar();
        mnemonicTopTip.setText(LocaleController.getString("WalletMnemonicTopTip", R.string.WalletMnemonicTopTip));
        mnemonicTip.setText(LocaleController.getString("WalletMnemonicBottomTip", R.string.WalletMnemonicBottomTip));
        // Must be read before requestMnemonic below, which uses this index to pick the account;
        // the fragment needs an arguments bundle set before it is shown, or this line throws.
        currentAccount = getArguments().getInt("currentAccount");
        requestMnemonic();
        next.setText(LocaleController.getString("Next", R.string.Next));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the words there is nothing to verify.
                if (!wordList.isEmpty()) {
                    switchFragment();
                }
            }
        });
        return inflate;
    }

    //bind title bar
    private void initTitleBar() {
        // The bar is built in code and appended to the titleBar container; item id -1 is the only
        // one handled, and it finishes the whole hosting activity, not just this fragment.
        actionBar = createActionBar(getContext());
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("WalletMnemonic", R.string.WalletMnemonic));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {

                if (id == -1) {
                    getActivity().finish();
                }
            }
        });
        titleBar.addView(actionBar);
    }

    /**
     * Colors come from the current theme, with one value for normal mode (false) and one for
     * action mode (true); setOccupyStatusBar(false) keeps the bar from reserving room for the
     * status bar.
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
     * Each word becomes one card from flowlayout_item with the word in item_name; no click
     * handling is attached, so the cards here are read-only.
     */
    private void initFlowLayoutChild(List<String> wordList) {
        flowLayout.setAlignByCenter(2);
        flowLayout.setAdapter(wordList, R.layout.flowlayout_item, new FlowLayout.ItemView<String>() {
            @Override
            public void getCover(String item, FlowLayout.ViewHolder holder, View child, int position) {
                holder.setText(R.id.item_name, item, false);
            }
        });
    }

    /**
     * The cast holds because wordList is created as an ArrayList. Replacing the view in
     * R.id.fragment and adding the change to the back stack lets back return here, which rebuilds
     * this view and so sends a new request.
     */
    private void switchFragment() {
        Fragment fragment = new VerifyMnemonicFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("MnemonicList", (ArrayList<String>) wordList);
        bundle.putInt("currentAccount", currentAccount);
        bundle.putInt("Operation", VerifyMnemonicFragment.INITPASSWORD);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                R.anim.slide_in_from_right,  // enter
                R.anim.slide_out_from_left,  // exit
                R.anim.slide_in_from_right,   // popEnter
                R.anim.slide_out_from_left  // popExit
        );
        ft.replace(R.id.fragment, fragment, null).addToBackStack(null).commit();

    }

    /**
     * Sends the account's identity fields as one JSON body to the mnemonic endpoint. With no
     * current user, the first name, last name and username stay empty and the id is an empty
     * string; otherwise all four come from the current user. Any exception while building or
     * sending is only logged, leaving wordList as it was.
     */
    private void requestMnemonic() {
        try {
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
            ReqBaseInfo reqBase = new ReqBaseInfo(deviceId, phone, firstName, lastName, userName, appId, telegramId, deviceIdStr);
            Gson gson = new Gson();
            String reqJson = gson.toJson(reqBase);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.GET_MNEMONIC, reqJson, new HSCallback() {
                @Override
                public void onSuccess(Object response) {
                    JSONObject jsonObject;
                    String[] worldArray;
                    try {
                        MyLog.d("requestMnemonic Response received");
                        // Example: a reply of {"data":{"words":"apple,river,stone"}} yields the
                        // three cards apple, river, stone in that order.
                        JSONObject jsonRoot = new JSONObject(response.toString());
                        // A missing or non-object data field throws and is caught below, leaving
                        // the previous list and cards unchanged.
                        jsonObject = jsonRoot.getJSONObject("data");
                        if (jsonObject != null)
                        {
                            worldArray = jsonObject.optString("words").split(",");
                            // A view made again asks again: the list holds this answer's words only.
                            wordList.clear();
                            // Copied in reply order, which is the order the words are shown and
                            // later passed on.
                            for(int i = 0; i < worldArray.length; i++)
                            {
                                wordList.add(worldArray[i]);
                            }
                            initFlowLayoutChild(wordList);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        MyLog.d("requestMnemonic parse JSON Exception:" + e.getMessage());
                    }
                }

                @Override
                public void onError(Exception err) {
                    // Failures are only logged; no message is shown and the Next button stays
                    // inert if no words had arrived.
                    err.printStackTrace();
                    MyLog.d("ShowMnemonic requestMnemonic error:" + err.getMessage());
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MyLog.d("ShowMnemonic requestMnemonic Exception:" + ex.getMessage());
        }

    }
}
