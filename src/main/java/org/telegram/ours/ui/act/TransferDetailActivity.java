/*
 * Shows the details of one transfer order, opened by order id for a given account.
 * goTransferDetail packs the account index and order id into the Intent. onCreate binds the views,
 * labels the rows, builds the action bar, reads the extras and then posts a JSON request. The
 * server reply sets the status line, and when it carries detail data initView fills the
 * counterparty's avatar, name, signed amount, chain, note, time and order id. The detail rows are
 * filled only when the current user is the sender or the receiver and that other user is known
 * locally.
 */
package org.telegram.ours.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.okhttp.bean.model.TransferDetailModel;
import org.telegram.ours.okhttp.bean.req.ReqTransferDetail;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.bean.resp.RespTransferDetail;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MathUtils;
import org.telegram.ours.util.MyLog;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.ChatAvatarContainer;

/**
 * 转账详情
 */
public class TransferDetailActivity extends Activity {
    /**
     * Account index read from the "currentAccount" extra, 0 when absent; it selects the
     * AccountInstance, UserConfig and MessagesController used for the request and for user
     * lookups.
     */
    private int currentAccount;
    /**
     * The other side of the transfer, set in initView; it stays null when the current user matches
     * neither uid.
     */
    private TLRPC.User otherUser;
    /**
     * Order id from the "orderId" extra; it is sent in the request and shown unchanged in the
     * orderId row.
     */
    private String orderIdStr;
    private ActionBar actionBar;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    @BindView(R.id.avatarContainer)
    LinearLayout avatarLayout;
    @BindView(R.id.transferTarget)
    TextView transferTarget;
    @BindView(R.id.transferAmount)
    TextView transferAmount;
    @BindView(R.id.transferLink)
    TextView transferLink;
    @BindView(R.id.transferRemark)
    TextView transferRemark;
    @BindView(R.id.createTime)
    TextView createTime;
    @BindView(R.id.orderId)
    TextView orderId;
    @BindView(R.id.transferStatus)
    TextView transferStatus;

    @BindView(R.id.tvTransferLink)
    TextView tvTransferLink;

    @BindView(R.id.tvTransferRemark)
    TextView tvTransferRemark;

    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;

    @BindView(R.id.tvOrderId)
    TextView tvOrderId;

    private ChatAvatarContainer avatarContainer;

    /**
     * Both extras written here are read back in initData under the same keys.
     * FLAG_ACTIVITY_NEW_TASK starts the screen in a new task when one is needed, instead of in the
     * caller's stack.
     */
    public static void goTransferDetail(Activity activity, int accountId, String orderId) {
        Intent intent = new Intent(activity, TransferDetailActivity.class);
        intent.putExtra("currentAccount", accountId);
        intent.putExtra("orderId", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_transfer_detail);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; the label lines below use them.
        ButterKnife.bind(this);
        tvTransferLink.setText(LocaleController.getString("TransferLink", R.string.TransferLink));
        tvTransferRemark.setText(LocaleController.getString("TransferRemark", R.string.TransferRemark));
        tvCreateTime.setText(LocaleController.getString("CreateTime", R.string.CreateTime));
        tvOrderId.setText(LocaleController.getString("OrderId", R.string.OrderId));
        initTitleBar();
        // initData must run before getTransferDetail, because the request reads currentAccount and
        // orderIdStr.
        initData();
        getTransferDetail();
    }

    private void initTitleBar() {
        actionBar = createActionBar(this);
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("TransferDetail",R.string.TransferDetail));
        // The back button reports item id -1, which closes the screen; no other ids are handled.
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    TransferDetailActivity.this.finish();
                }
            }
        });
        titleBar.addView(actionBar);
    }

    /**
     * Items get two colour sets: false is the normal mode and true is action mode.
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

    private void initData() {
        currentAccount=getIntent().getIntExtra("currentAccount",0);
        orderIdStr=getIntent().getStringExtra("orderId");
    }

    private void initView(TransferDetailModel transferDetailModel) {
        avatarContainer = new ChatAvatarContainer(this, null, false);
        String oper="";
        // The current user's numeric id as a string, compared with the string uids in the model to
        // find the transfer's direction.
        String curUid=String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
        // Sender side: the amount gets a "-" sign and the counterparty is the receiver. On the
        // receiver side it gets "+" and the counterparty is the sender. If neither uid matches,
        // oper stays "" and nothing is filled.
        if(transferDetailModel.tgUid.equals(curUid)){
            //-
            otherUser = MessagesController.getInstance(currentAccount).getUser(Long.valueOf(transferDetailModel.transferToTgUid));
            oper="-"+ MathUtils.div(transferDetailModel.amount, 100.0,2);
        }else if(transferDetailModel.transferToTgUid.equals(curUid)){
            //+
            otherUser = MessagesController.getInstance(currentAccount).getUser(Long.valueOf(transferDetailModel.tgUid));
            oper="+"+ MathUtils.div(transferDetailModel.amount, 100.0,2);
        }
        if (otherUser != null) {
            BackupImageView imageView = new BackupImageView(this);
            AvatarDrawable avatarDrawable = new AvatarDrawable();
            // A radius of 100 rounds the small avatar; the drawable draws a placeholder from the
            // user's info until the photo loads.
            imageView.setRoundRadius(100);
            avatarDrawable.setInfo(otherUser);
            imageView.setImage(ImageLocation.getForUser(otherUser, 1), "20_20", avatarDrawable, otherUser);
            avatarLayout.addView(imageView);
            String name="";
            // First and last names are joined with no separator. A missing or empty part is
            // skipped, so a user with only a last name shows just that.
            if(otherUser.first_name!=null&&!otherUser.first_name.isEmpty()){
                name=otherUser.first_name;
            }
            if(otherUser.last_name!=null&&!otherUser.last_name.isEmpty()){
                name+=otherUser.last_name;
            }
            transferTarget.setText(name);
            transferAmount.setText(oper+" "+LocaleController.getString("USDT", R.string.USDT));
            // Chain 1 is shown as TRC20; any other value, 0 included, is shown as ERC20.
            transferLink.setText(transferDetailModel.chain==1?"TRC20":"ERC20");
            // Falls back to the localized "Transfer" text when the note is null or empty.
            transferRemark.setText(transferDetailModel.note!=null&&transferDetailModel.note.length()>0?transferDetailModel.note:LocaleController.getString("Transfer", R.string.Transfer));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // cts is in seconds; multiplying by 1000L turns it into epoch milliseconds as a long,
            // which SimpleDateFormat.format accepts as a Number.
            createTime.setText(sdf.format(transferDetailModel.cts*1000L));
            orderId.setText(orderIdStr);
        }
    }

    /**
     * Builds the request from the device ids, the account's phone and names, the build version
     * code as appId, the user's uid and the order id, then posts it as JSON. Any exception thrown
     * while building or sending is logged and swallowed, so the screen keeps its layout defaults.
     */
    private void getTransferDetail(){
        try {
            String deviceId = DeviceUtil.getDeviceId(this);
            String phone = UserConfig.getInstance(currentAccount).getClientPhone();
            String firstName="";
            String lastName="";
            String userName="";
            // Names stay empty strings when there is no current user; a present user whose name
            // fields are null sends those nulls.
            if(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser()!=null){
                firstName=AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name;
                lastName =  AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name;
                userName =  AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username;
            }
            String appId = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(this);
            String tgUid = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            ReqTransferDetail reqTransferDetail = new ReqTransferDetail(deviceId,phone,firstName,lastName,userName,appId,tgUid,deviceIdStr,orderIdStr);
            String json = new Gson().toJson(reqTransferDetail);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER,UrlConfig.GET_TRANSFER_DETAIL,json, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d("TransferDetailActivity getTransferDetail error:"+e.getMessage());
                }

                @Override
                public void onSuccess(Object response) {
                    Gson gson = new Gson();
                    RespBase respBase=gson.fromJson(response.toString(),RespBase.class);
                    // A nonzero code marks the transfer abnormal in red, and detail parsing is
                    // skipped. Code 0, or a body that parses to null, counts as success.
                    if(respBase!=null&&respBase.getCode()!=0){
                        transferStatus.setText(LocaleController.getString("AbnormalTransfer", R.string.AbnormalTransfer));
                        transferStatus.setTextColor(getResources().getColor(R.color.red_d));
                    }else {
                        transferStatus.setText(LocaleController.getString("TransferSuccess", R.string.TransferSuccess));
                        // The same body is parsed again into the typed response. A missing payload
                        // leaves only the status line set.
                        RespTransferDetail model = gson.fromJson(response.toString(), RespTransferDetail.class);
                        if (model == null || model.getData()==null) {
                            return;
                        }
                        initView(model.getData());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            MyLog.d("getTransferDetail Exception:"+e.getMessage());
        }
    }
}
