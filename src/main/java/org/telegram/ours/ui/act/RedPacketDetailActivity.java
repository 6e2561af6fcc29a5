/*
 * Shows the details of one red packet. It reads the packet id and account index from the launching
 * intent, then posts a JSON request built from the current account's profile. The first successful
 * response builds the screen through initView. That means the sender header, an amount panel
 * chosen by the packet type and whether the current user is its sender or a receiver, and the
 * receiver list. Pull-to-refresh and load-more reuse the same request. The fields page,
 * isRefreshing and isLoading tell the shared callback which spinner to stop and whether to append
 * rows or build the screen.
 */
package org.telegram.ours.ui.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.model.RedPacketDetail;
import org.telegram.ours.okhttp.bean.model.RedPacketReceiver;
import org.telegram.ours.okhttp.bean.req.ReqGetRedPacketDetail;
import org.telegram.ours.okhttp.bean.resp.RespRedPacketDetail;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.ui.adapters.adapter.RedPacketReceiverListAdapter;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MathUtils;
import org.telegram.ours.util.MyLog;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;

public class RedPacketDetailActivity extends Activity {
    @BindView(R.id.avatarContainer)
    LinearLayout avatarLayout;
    @BindView(R.id.senderView)
    TextView senderView;
    @BindView(R.id.bless)
    TextView blessView;
    @BindView(R.id.redPacketAmountLayout)
    LinearLayout redPacketAmountLayout;
    @BindView(R.id.receiverListLayout)
    LinearLayout receiverListLayout;
    @BindView(R.id.redPacketProgress)
    TextView redPacketProgressView;
    @BindView(R.id.friendsRedPacketAmountLayout)
    LinearLayout friendsRedPacketAmountLayout;
    @BindView(R.id.receiverListView)
    RecyclerView receiverListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Account index read from the intent (default 0). It selects which MessagesController,
     * UserConfig and AccountInstance the screen reads from, and it is passed on to the adapter and
     * to ChangeDetailsActivity.
     */
    private int currentAccount;
    private String redPacketId;
    /**
     * One list shared by every page. initView hands it to the adapter, follow-up responses append
     * to it, and a pull clears it before asking for page 1 again.
     */
    private List<RedPacketReceiver> receiverList = new ArrayList<>();
    /**
     * Stays null until the first successful response reaches initView. The callback relies on that
     * null to choose between building the screen and appending rows.
     */
    private RedPacketReceiverListAdapter adapter;
    /**
     * 1-based page number sent with a page size of 20. A pull resets it to 1 and a load-more
     * raises it, so two load-mores after the first page ask for page 3.
     */
    private int page = 1;
    /**
     * Both flags mark which gesture started the request in flight, so the shared callback stops
     * only that gesture's spinner. The first request sets neither.
     */
    private boolean isRefreshing = false;
    private boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_red_packet_detail);
        setStatusBarFullTransparent();
        // Binding must follow setContentView, because the views are looked up in the window's
        // content.
        ButterKnife.bind(this);

        currentAccount = getIntent().getIntExtra("currentAccount", 0);
        redPacketId = getIntent().getStringExtra("redPacketId");

        // A pull clears the rows before the request goes out, so the page-1 response replaces the
        // list rather than adding to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isRefreshing = true;
                receiverList.clear();
                getRedPacketDetail();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                isLoading = true;
                getRedPacketDetail();
            }
        });
        // First request runs with page 1 and both flags false, so its response goes through
        // initView.
        getRedPacketDetail();
    }

    /**
     * Starts the screen. The extra keys must match the ones onCreate reads back.
     */
    public static void goRedPacketDetailActivity(Context context, String redPacketId, int currentAccount){
        Intent intent = new Intent(context, RedPacketDetailActivity.class);
        intent.putExtra("redPacketId", redPacketId);
        intent.putExtra("currentAccount", currentAccount);
        context.startActivity(intent);
    }

    /**
     * Builds the whole screen from one response and creates the adapter, so later responses take
     * the append path instead. Packet types 1 to 4 each choose which amount panel and list to
     * show. Any other type leaves only the header filled in.
     */
    private void initView(RedPacketDetail redPacketDetail){
        adapter = new RedPacketReceiverListAdapter(this, currentAccount);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        receiverListView.setLayoutManager(manager);
        receiverListView.setAdapter(adapter);
        adapter.setReceiverList(receiverList);
        // Looks up the sender among users already known to this account. fromTgUid arrives as a
        // string and is parsed to a long, so a non-numeric value throws here and is caught by the
        // callback's catch.
        TLRPC.User fromTgUser = MessagesController.getInstance(currentAccount).getUser(Long.valueOf(redPacketDetail.redpacket.fromTgUid));

        // Avatar view is created in code and added to the container. AvatarDrawable acts as the
        // placeholder when no photo location is available.
        BackupImageView avatar = new BackupImageView(this);
        AvatarDrawable avatarDrawable = new AvatarDrawable();
        avatar.setRoundRadius(100);
        avatarDrawable.setInfo(fromTgUser);
        avatar.setImage(ImageLocation.getForUser(fromTgUser, ImageLocation.TYPE_SMALL), "20_20", avatarDrawable, fromTgUser);
        avatarLayout.addView(avatar);
        // First and last name are joined with no space. The name stays empty when the sender is
        // not known locally.
        String sender = "";
        if (fromTgUser != null && fromTgUser.first_name != null && !fromTgUser.first_name.isEmpty()){
            sender = sender + fromTgUser.first_name;
        }
        if (fromTgUser != null && fromTgUser.last_name != null && !fromTgUser.last_name.isEmpty()){
            sender = sender + fromTgUser.last_name;
        }
        // Names longer than 10 characters are cut: "abcdefghijkl" (12 characters) shows as
        // "abcdefghij...".
        if (sender.length() > 10){
            sender = sender.substring(0, 10) + "...";
        }
        senderView.setText(String.format(LocaleController.getString("WhoSendRedPacket", R.string.WhoSendRedPacket), sender));
        blessView.setText(redPacketDetail.redpacket.note);
        TLRPC.User currentUser = UserConfig.getInstance(currentAccount).getCurrentUser();
        int receiverFlag = 0; //0：当前登录人不是领取人 1：当前登录人是领取人
        TextView intoWallet;

        switch (redPacketDetail.redpacket.type){
            case 1:
                // Type 1, branch for a viewer who is not the sender (or when no user is logged
                // in). The list starts visible, pushed 40dp down, with the "no one received" text.
                if (currentUser == null || currentUser.id != Long.valueOf(redPacketDetail.redpacket.fromTgUid)){
                    friendsRedPacketAmountLayout.setVisibility(View.GONE);
                    receiverListLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) receiverListLayout.getLayoutParams();
                    params.topMargin = AndroidUtilities.dp(40);
                    receiverListLayout.setLayoutParams(params);
                    redPacketProgressView.setText(String.format(LocaleController.getString("PrivateRedPacketNoOneReceive", R.string.PrivateRedPacketNoOneReceive), MathUtils.div(redPacketDetail.redpacket.amount, 100d, 2)));
                    for (RedPacketReceiver receiver : redPacketDetail.receiveRedPackets) {
                        if (currentUser != null && receiver.tgUid == currentUser.id){
                            receiverFlag = 1;
                            break;
                        }
                    }
                    // Viewer found among the receivers: the list is swapped for the personal
                    // amount panel, which shows the first receiver entry's amount and links to
                    // ChangeDetailsActivity.
                    if (receiverFlag == 1){
                        receiverListLayout.setVisibility(View.GONE);
                        friendsRedPacketAmountLayout.setVisibility(View.VISIBLE);
                        TextView  amountView = friendsRedPacketAmountLayout.findViewById(R.id.amount);
                        amountView.setText(String.valueOf(MathUtils.div(redPacketDetail.receiveRedPackets.get(0).amount, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                        intoWallet = friendsRedPacketAmountLayout.findViewById(R.id.intoWallet);
                        intoWallet.setText(LocaleController.getString("PacketMoneyIntoWallet", R.string.PacketMoneyIntoWallet));
                        intoWallet.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(RedPacketDetailActivity.this, ChangeDetailsActivity.class);
                                intent.putExtra("currentAccount", currentAccount);
                                startActivity(intent);
                            }
                        });
                    }
                }else {
                    redPacketAmountLayout.setVisibility(View.GONE);
                    receiverListLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) receiverListLayout.getLayoutParams();
                    params.topMargin = AndroidUtilities.dp(40);
                    receiverListLayout.setLayoutParams(params);
                    if (redPacketDetail.receiveRedPackets.size() > 0){
                        redPacketProgressView.setText(String.format(LocaleController.getString("RedPacketHasReceived", R.string.RedPacketHasReceived), redPacketDetail.redpacket.processNum, redPacketDetail.redpacket.size, MathUtils.div(redPacketDetail.redpacket.processAmount, 100d, 2), MathUtils.div(redPacketDetail.redpacket.amount, 100d, 2)));
                        receiverList.addAll(redPacketDetail.receiveRedPackets);
                        adapter.notifyDataSetChanged();
                    }else {
                        redPacketProgressView.setText(String.format(LocaleController.getString("PrivateRedPacketNoOneReceive", R.string.PrivateRedPacketNoOneReceive), MathUtils.div(redPacketDetail.redpacket.amount, 100d, 2)));
                    }
                }
                break;
            // Types 2 and 3 always list every receiver and show progress. The amount panel appears
            // only when the viewer's own entry is found, and it shows that entry's amount.
            case 2:
            case 3:
                redPacketAmountLayout.setVisibility(View.GONE);
                for (RedPacketReceiver receiver : redPacketDetail.receiveRedPackets){
                    if (currentUser != null &&  receiver.tgUid == currentUser.id){
                        redPacketAmountLayout.setVisibility(View.VISIBLE);
                        TextView  amountView = redPacketAmountLayout.findViewById(R.id.amount);
                        amountView.setText(String.valueOf(MathUtils.div(receiver.amount, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                        break;
                    }
                }
                // Wallet link is set up even when the panel stays hidden.
                intoWallet = redPacketAmountLayout.findViewById(R.id.intoWallet);
                intoWallet.setText(LocaleController.getString("PacketMoneyIntoWallet", R.string.PacketMoneyIntoWallet));
                intoWallet.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(RedPacketDetailActivity.this, ChangeDetailsActivity.class);
                        intent.putExtra("currentAccount", currentAccount);
                        startActivity(intent);
                    }
                });
                receiverList.addAll(redPacketDetail.receiveRedPackets);
                adapter.notifyDataSetChanged();
                redPacketProgressView.setText(String.format(LocaleController.getString("RedPacketHasReceived", R.string.RedPacketHasReceived), redPacketDetail.redpacket.processNum, redPacketDetail.redpacket.size, MathUtils.div(redPacketDetail.redpacket.processAmount, 100d, 2), MathUtils.div(redPacketDetail.redpacket.amount, 100d, 2)));
                break;
            // Type 4 makes the same receiver check as type 1 but never asks who the sender is. A
            // viewer who is not a receiver gets the list view, or the "no one received" text when
            // the list is empty.
            case 4:
                for (RedPacketReceiver receiver : redPacketDetail.receiveRedPackets){
                    if (currentUser != null &&  receiver.tgUid == currentUser.id){
                        receiverFlag = 1;
                        break;
                    }
                }
                if (receiverFlag == 1){
                    receiverListLayout.setVisibility(View.GONE);
                    friendsRedPacketAmountLayout.setVisibility(View.VISIBLE);
                    TextView  amountView = friendsRedPacketAmountLayout.findViewById(R.id.amount);
                    amountView.setText(String.valueOf(MathUtils.div(redPacketDetail.receiveRedPackets.get(0).amount, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                    intoWallet = friendsRedPacketAmountLayout.findViewById(R.id.intoWallet);
                    intoWallet.setText(LocaleController.getString("PacketMoneyIntoWallet", R.string.PacketMoneyIntoWallet));
                    intoWallet.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(RedPacketDetailActivity.this, ChangeDetailsActivity.class);
                            intent.putExtra("currentAccount", currentAccount);
                            startActivity(intent);
                        }
                    });
                }else {
                    redPacketAmountLayout.setVisibility(View.GONE);
                    receiverListLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) receiverListLayout.getLayoutParams();
                    params.topMargin = AndroidUtilities.dp(40);
                    receiverListLayout.setLayoutParams(params);
                    if (redPacketDetail.receiveRedPackets.size() > 0){
                        redPacketProgressView.setText(String.format(LocaleController.getString("RedPacketHasReceived", R.string.RedPacketHasReceived), redPacketDetail.redpacket.processNum, redPacketDetail.redpacket.size, MathUtils.div(redPacketDetail.redpacket.processAmount, 100d, 2), MathUtils.div(redPacketDetail.redpacket.amount, 100d, 2)));
                        receiverList.addAll(redPacketDetail.receiveRedPackets);
                        adapter.notifyDataSetChanged();
                    }else {
                        redPacketProgressView.setText(String.format(LocaleController.getString("PrivateRedPacketNoOneReceive", R.string.PrivateRedPacketNoOneReceive), MathUtils.div(redPacketDetail.redpacket.amount, 100d, 2)));
                    }
                }
                break;
        }
    }

    /**
     * Only the back control is bound here, and it closes the screen.
     */
    @OnClick({R.id.back})
    @SuppressLint("InvalidR2Usage")
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * On API 21 and up, content is laid out behind the status bar, which is painted with colour 0
     * (fully transparent). On API 19 and 20, the translucent-status flag is used instead. Below
     * 19, nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Any exception while building or sending the request is logged by the outer catch, and then
     * no callback runs.
     */
    private void getRedPacketDetail(){
        try {
            //生成请求报文，并发送请求
            String deviceId = DeviceUtil.getDeviceId(this);
            String phoneStr = UserConfig.getInstance(currentAccount).getClientPhone();
            TLRPC.User currentUser = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser();
            String firstNameStr = "";
            String lastNameStr = "";
            String usernameStr = "";
            if (currentUser != null){
                firstNameStr = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                lastNameStr = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                usernameStr = AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            // appId carries the app's version code.
            String appId = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(this);
            // This line reads the current user without a null check, so with no logged-in user it
            // throws into the outer catch.
            String tgUserId = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            // Arguments go to the request in the constructor's order. Note that tgUserId comes
            // before deviceIdStr, and the page size is fixed at 20.
            ReqGetRedPacketDetail reqGetRedPacketDetail = new ReqGetRedPacketDetail(deviceId, phoneStr, firstNameStr, lastNameStr, usernameStr, appId, tgUserId, deviceIdStr, redPacketId, page, 20);
            final Gson gson = new Gson();
            String postData = gson.toJson(reqGetRedPacketDetail);
            // Both callbacks read and clear the isLoading and isRefreshing flags set by the
            // listeners in onCreate.
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.GET_RED_PACKET_DETAIL, postData, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    // Errors are logged. A failed pull or load-more stops its spinner, and a failed
                    // load-more asks for the same page next time.
                    e.printStackTrace();
                    MyLog.d("RedPacketDetailActivity getRedPacketDetail Error:" + e.getMessage());
                    if (isLoading){
                        refreshLayout.finishLoadMore();
                        isLoading = false;
                        page--;
                    }
                    if (isRefreshing){
                        refreshLayout.finishRefresh();
                        isRefreshing = false;
                    }
                }

                @Override
                public void onSuccess(Object response) {
                    // A parse failure or a missing data field is logged here. The flags were
                    // cleared before the append, so only a failed parse leaves a spinner running.
                    try {
                        MyLog.d("RedPacketDetailActivity getRedPacketDetail Response:" + response.toString());
                        RespRedPacketDetail respRedPacketDetail = gson.fromJson(response.toString(), RespRedPacketDetail.class);
                        // Follow-up responses append to receiverList once the screen is built. Until
                        // then a response, even one to a pull, builds the screen through initView.
                        boolean followUp = (isLoading || isRefreshing) && adapter != null;
                        if (isLoading){
                            refreshLayout.finishLoadMore();
                            isLoading = false;
                        }
                        if (isRefreshing){
                            refreshLayout.finishRefresh();
                            isRefreshing = false;
                        }
                        if(followUp){
                            receiverList.addAll(respRedPacketDetail.getData().receiveRedPackets);
                            adapter.notifyDataSetChanged();
                        }else {
                            // Reached on the first response, and also on a response that arrives
                            // before the adapter exists.
                            initView(respRedPacketDetail.getData());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        MyLog.d("RedPacketDetailActivity getRedPacketDetail Exception:" + e.getMessage());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            MyLog.d("RedPacketDetailActivity getRedPacketDetail Exception:" + e.getMessage());
        }
    }
}
