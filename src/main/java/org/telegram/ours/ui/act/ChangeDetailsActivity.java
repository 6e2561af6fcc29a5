/*
 * Shows one account's wallet change history in a list. initData first sets up the RecyclerView
 * with an empty adapter, then getChangeDetails posts the account's base info to the server. When
 * the reply's code is 0, the returned list goes to the adapter and every row is redrawn. Any other
 * code shows the server's message as a toast. A network error is only logged, so the list stays
 * empty.
 */
package org.telegram.ours.ui.act;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ours.okhttp.bean.model.WalletChangeDetails;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.ui.adapters.adapter.ChangeDetailsListAdapter;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.widget.TitleBar;

/**
 * The wallet's balance changes, newest first.
 */
public class ChangeDetailsActivity extends ActBase {
    /**
     * Created in initData before the request goes out, so the callback always finds it set.
     */
    private ChangeDetailsListAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.act_change_details;
    }

    @Override
    protected void initData() {
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(LocaleController.getString("WalletChangeDetail", R.string.WalletChangeDetail));
        RecyclerView list = findViewById(R.id.changeDetailsList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChangeDetailsListAdapter(this);
        list.setAdapter(adapter);
        // The account index comes from the starter's "currentAccount" extra, or 0 if there is
        // none.
        getChangeDetails(getIntent().getIntExtra("currentAccount", 0));
    }

    private void getChangeDetails(int currentAccount) {
        Gson gson = new Gson();
        String json = gson.toJson(ReqBaseInfo.create(this, currentAccount));
        HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.GET_CHANGE_DETAILS, json, new HSCallback() {
            @Override
            public void onSuccess(Object response) {
                // The TypeToken keeps the generic type RespBase<List<WalletChangeDetails>> at
                // runtime. A plain class literal would lose it, and the data field would not parse
                // into model objects.
                RespBase<List<WalletChangeDetails>> resp = gson.fromJson(response.toString(), new TypeToken<RespBase<List<WalletChangeDetails>>>() {
                }.getType());
                // Any code other than 0 counts as failure, and the list keeps its earlier
                // contents.
                if (resp.getCode() != 0) {
                    DeviceUtil.showToastMessage(resp.getMsg());
                    return;
                }
                adapter.setChangeDetailsItemList(resp.getData());
                // The whole list is replaced, so every row is redrawn instead of tracking single
                // changes.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                MyLog.d("ChangeDetailsActivity getChangeDetails error:" + e.getMessage());
            }
        });
    }
}
