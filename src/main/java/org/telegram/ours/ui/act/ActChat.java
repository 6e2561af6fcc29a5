/*
 * Runs a support chat screen that mirrors a conversation held on a remote feedback service.
 * initData reads the title and server type from the launching intent, wires the input box and the
 * message list, fetches the history once and then polls it every ten seconds through a Timer until
 * onDestroy. Sending text or picking an image first appends a local echo to datas and then posts
 * it. An image goes through an upload step that returns a file value to post. Each successful post
 * triggers a refetch, and each successful fetch replaces datas with the server's list and redraws
 * the adapter.
 */
package org.telegram.ours.ui.act;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.bean.Message;
import org.telegram.ours.manager.AndroidBug5497Workaround;
import org.telegram.ours.manager.LinkMovementMethodEx;
import org.telegram.ours.okhttp.OkHttpUtils;
import org.telegram.ours.okhttp.bean.req.ReqAddFeedBack;
import org.telegram.ours.okhttp.bean.req.ReqGetFeedBack;
import org.telegram.ours.okhttp.bean.resp.RespBase;
import org.telegram.ours.okhttp.bean.resp.RespFeedBacks;
import org.telegram.ours.okhttp.bean.resp.RespFileResult;
import org.telegram.ours.okhttp.callback.Callback;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.ui.adapters.adapter.BaseRecyclerAdapter;
import org.telegram.ours.ui.adapters.adapter.SmartViewHolder;
import org.telegram.ours.util.BitmapUtil;
import org.telegram.ours.util.ButtonUtils;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.FileUtils;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.web.ActServerWeb;
import org.telegram.ours.widget.TitleBar;
import org.telegram.ours.widget.keyboard.ChatKeyboard;
import org.telegram.ours.widget.keyboard.OnOperationListener;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;

public class ActChat extends ActBase {

    /**
     * Request codes pair each permission request or picker launch with its result; only
     * REQUEST_CODE_PICK_IMAGE is matched in onActivityResult.
     */
    private final int REQUEST_CODE_PERMISSION = 200;
    private final int REQUEST_CODE_PICK_IMAGE = 300;
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1;
    private BaseRecyclerAdapter<Message> messageAdapter;
    @BindView(R.id.chat_listview)
    RecyclerView chatListview;
    @BindView(R.id.chat_msg_input_box)
    ChatKeyboard chatMsgInputBox;
    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.layout_whole)
    RelativeLayout layoutWhole;

    /**
     * Backing list for messageAdapter and for getItemViewType. Local echoes are appended to it,
     * while a successful fetch swaps in a new list object; each change is followed by
     * messageAdapter.refresh(datas) so the adapter sees the current reference.
     */
    List<Message> datas = new ArrayList<>();

    /**
     * Server type from the launching intent, copied into every fetch and post request body.
     */
    private String serverType;

    /**
     * The two extras written here are the keys initData reads back: bundle_title for the title bar
     * and bundle_data for serverType.
     */
    public static void goActChat(Context context, String title, String serverType) {
        Intent intent = new Intent(context, ActChat.class);
        intent.putExtra("bundle_title", title);
        intent.putExtra("bundle_data", serverType);
        context.startActivity(intent);
    }

    /**
     * Only one Timer and task exist at a time; startTimer and stopTimer leave both null or both
     * set.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Calls stopTimer first so a second call never leaves two pollers running. java.util.Timer
     * runs the task on its own background thread, so getfeedBackData is invoked off the main
     * thread here. The first run comes after 10000 ms because initData has already fetched once,
     * and later runs follow every 10000 ms.
     */
    public synchronized void startTimer() {
        stopTimer();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                getfeedBackData();
            }
        };
        // 每隔10秒刷新一次
        timer.schedule(task, 10000, 10000);
    }

    /**
     * Cancelling the Timer discards its scheduled task and ends its thread. Nulling both lets
     * startTimer build fresh ones, and the null checks make repeat calls, such as the one inside
     * startTimer, do nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_chat;
    }

    /**
     * The list and adapter must exist before getfeedBackData refreshes them, so initListView runs
     * first. The first fetch runs immediately rather than waiting for the first timer tick.
     */
    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("bundle_title");
        serverType = getIntent().getStringExtra("bundle_data");
        titleBar.setTitle(title);
        initMessageInputToolBox();
        initListView();

        initBottomLayout();

        getfeedBackData();

        startTimer();

    }

    private void initBottomLayout() {
        AndroidBug5497Workaround.assistActivity(layoutWhole);
    }

    private void initMessageInputToolBox() {
        chatMsgInputBox.setOnOperationListener(new OnOperationListener() {
            // Appends the typed text as an echo and scrolls to it before the network call, so it
            // shows at once. The null check on chatListview covers a callback that arrives after
            // the views were unbound.
            @Override
            public void send(String text) {
                //拿到数据， 刷新页面
                Message bean = new Message("", "", "", text, 0, true, 1, "", false);

                datas.add(bean);
                messageAdapter.refresh(datas);
                if (ActChat.this.chatListview != null) {
                    ActChat.this.chatListview.scrollToPosition(datas.size() - 1);
                }
                sendFeedBackData(0, text);
            }

            // The input box's add action starts the image flow: permission check, then picker,
            // then onActivityResult.
            @Override
            public void add() {
                requestPhoto();
            }
        });
        // Touching the list closes the input box's panel and the keyboard.
        chatListview.setOnTouchListener(getOnTouchListener());
    }

    private void initListView() {
        ((DefaultItemAnimator) chatListview.getItemAnimator()).setDelayAnimations(false);
        chatListview.setVerticalScrollBarEnabled(false);
        chatListview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // View type 0 (flag true) inflates the left-hand row layout and 1 the right-hand one.
        // getItemViewType indexes the field datas, which is why every change to datas is followed
        // by refresh(datas).
        messageAdapter = new BaseRecyclerAdapter<Message>(datas, 0) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Message model, int position) {
                setViewHolder(holder, model, position);
            }

            @Override
            public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_list_left, parent, false), null);
                } else {
                    return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_list_right, parent, false), null);
                }
            }

            @Override
            public int getItemViewType(int position) {
                return datas.get(position).isFlag() ? 0 : 1;
            }
        };
        chatListview.setAdapter(messageAdapter);
    }

    /**
     * Fills one row: a message with text shows the text view with clickable links, and any other
     * message shows the image view. The avatar follows the flag, and status 0, 1 and 2 map to no
     * indicator, the progress spinner and the fail marker.
     */
    private void setViewHolder(SmartViewHolder holder, Message data, int position) {

        if (!TextUtils.isEmpty(data.getText())) {
            holder.setVisibility(R.id.chat_item_content_image, View.GONE);
            holder.setVisibility(R.id.chat_item_content_text, View.VISIBLE);
            holder.text(R.id.chat_item_content_text, data.getText());
            // Links starting with the checked prefix are opened inside this app by an explicit
            // ACTION_VIEW intent to LaunchActivity in the app's own package. Returning true marks
            // the click handled; false leaves any other link to LinkMovementMethodEx.
            holder.setLinkMovement(R.id.chat_item_content_text, new LinkMovementMethodEx(new LinkMovementMethodEx.LinkClickListener() {
                @Override
                public boolean onLinkClick(String text) {
                    if (text.startsWith("https://t.me")) {
                        Uri uri = Uri.parse(text);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setComponent(new ComponentName(ApplicationLoader.applicationContext.getPackageName(), LaunchActivity.class.getName()));
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, ApplicationLoader.applicationContext.getPackageName());
                        ActChat.this.startActivity(intent);
                        return true;
                    }
                    return false;
                }
            }));
        } else {
            // Null or empty text marks an image message, so in this recycled row the image view
            // replaces the text view. Echoes from onActivityResult have a path set and load that
            // file.
            holder.setVisibility(R.id.chat_item_content_image, View.VISIBLE);
            holder.setVisibility(R.id.chat_item_content_text, View.GONE);
            if (!TextUtils.isEmpty(data.getPath())) {
                //本地图片未获取后台的图片url值
                holder.loadFileForDefault(R.id.chat_item_content_image, data.getPath(), R.drawable.default_chat_img);
            } else {
                //远程图片地址与域名拼接加载
                holder.loadImageForDefault(R.id.chat_item_content_image, UrlConfig.URL_SERVER_IMG + data.getImgUrl(), R.drawable.default_chat_img);
            }
        }
        // Rows with flag true, which use the left layout, get default_head; the others get
        // icon_server_head.
        if (data.isFlag()) {
            holder.image(R.id.chat_item_avatar, R.drawable.default_head);
        } else {
            holder.image(R.id.chat_item_avatar, R.drawable.icon_server_head);
        }

        // Any status other than 0, 1 or 2 leaves both indicators as this recycled holder last set
        // them.
        switch (data.getStatus()) {
            case 0:
                holder.setVisibility(R.id.chat_item_fail, View.GONE);
                holder.setVisibility(R.id.chat_item_progress, View.GONE);
                break;
            case 1:
                holder.setVisibility(R.id.chat_item_fail, View.GONE);
                holder.setVisibility(R.id.chat_item_progress, View.VISIBLE);
                break;
            case 2:
                holder.setVisibility(R.id.chat_item_fail, View.VISIBLE);
                holder.setVisibility(R.id.chat_item_progress, View.GONE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, including a cancelled picker, returns before data is
        // read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                // Resolves the content URI to a file path, compresses the file, then appends an
                // echo whose path field points at the compressed file so setViewHolder shows it at
                // once. The upload then starts, and its success leads to sendFeedBackData and a
                // refetch.
                Uri filePath = data.getData();
                if (filePath != null) {
                    String imgFilePath = FileUtils.getPath(this, filePath);
                    //根据路径读取到问件之后，进行压缩，压缩之后再更新数据
                    final File file = BitmapUtil.compressImage(this, imgFilePath);
                    Message bean = new Message("", "", "", "", 0, true, 1, file.getPath(), false);
                    datas.add(bean);
                    messageAdapter.refresh(datas);
                    chatListview.scrollToPosition(datas.size() - 1);
                    uploadImg(file);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false so the touch still reaches the RecyclerView and scrolling keeps working. The
     * null check covers touches after unbind.
     */
    private View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (ActChat.this.chatMsgInputBox != null) {
                    ActChat.this.chatMsgInputBox.hideLayout();
                    ActChat.this.chatMsgInputBox.hideKeyboard(ActChat.this);
                }
                return false;
            }
        };
    }

    public interface OnChatItemClickListener {
        void onTextClick(int position);

        void onPhotoClick(int position);

        void onFaceClick(int position);
    }

    /**
     * Posts the compressed file as the multipart field "file" with a type parameter. When the JSON
     * reply has code 0, its getFiles value is posted as an image message (type 1). Errors are only
     * logged, so the echo stays until the next fetch replaces the list.
     */
    private void uploadImg(File avatar) {
        final Gson mGson = new Gson();
        OkHttpUtils.post()
                .url(UrlConfig.URL_FILE_UPLOAD)
                .addFile("file", avatar.getName(), avatar)
                .addParams("type", "tgcn")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        final ResponseBody body = response.body();
                        // A null body becomes an empty string, which Gson parses to null, so
                        // onResponse's null check skips it.
                        return body != null ? body.string() : "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLog.e("onError " + (e == null ? "null" : e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("ActChat uploadImg exception:" + response);
                        RespFileResult result = mGson.fromJson(response, RespFileResult.class);
                        if (result != null) {
                            if (result.getCode() == 0) {
                                sendFeedBackData(1, result.getFiles());
                            }
                        }
                    }
                });
    }

    //获取聊天信息
    private void getfeedBackData() {
        // Builds a ReqGetFeedBack from the device ids, the version code as appid, and the selected
        // account's phone, id and names. These stay empty strings when no user is logged in. The
        // request is posted as JSON with GET_FEEDBACK_CMD. An exception while building it is
        // swallowed, so that poll is skipped and the next timer tick tries again.
        try {
            final String deviceId = DeviceUtil.getDeviceId(this);
            String appid = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(this);
            String mobile = "";
            String tgUidStr = "";
            UserConfig mUserConfig = UserConfig.getInstance(UserConfig.selectedAccount);
            if (mUserConfig != null) {
                TLRPC.User user = mUserConfig.getCurrentUser();
                if (user != null) {
                    mobile = user.phone;
                    tgUidStr = String.valueOf(user.id);
                }
            }
            String first_name = "";
            String last_name = "";
            String username = "";

            if (AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser() != null) {
                first_name = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().first_name;
                last_name = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().last_name;
                username = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().username;
            }
            ReqGetFeedBack reqGetFeedBack = new ReqGetFeedBack(deviceId, appid, tgUidStr, deviceIdStr, mobile, serverType, first_name, last_name, username);
            final Gson mGson = new Gson();
            String json = mGson.toJson(reqGetFeedBack);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.GET_FEEDBACK_CMD, json, new HSCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The reply is parsed twice: first as RespBase to check for code 0, then as
                    // RespFeedBacks for the message list.
                    RespBase baseData = mGson.fromJson(response.toString(), RespBase.class);
                    if (baseData != null && baseData.getCode() == 0) {
                        //正常成功后， 返回的是聊天消息列表
                        RespFeedBacks result = mGson.fromJson(response.toString(), RespFeedBacks.class);
                        // The server list replaces the field outright, dropping any local echoes
                        // added by send or onActivityResult; a message stays visible only if the
                        // server returned it. An answer without a list keeps the field as it is.
                        if (result.getData() != null) {
                            datas = result.getData();
                            // Only the first message's award flag decides the title bar. True
                            // shows the reward icon, which opens chatSever.html under URL_H5_VIP;
                            // false or an empty list hides it.
                            if (datas.size() > 0 && datas.get(0).getAwardFlag()) {

                                if (titleBar != null) {
                                    titleBar.setHasRight(true);
                                    titleBar.setRightImage(R.drawable.dashang_icon, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // isFastDoubleClick drops rapid repeat taps, so one
                                            // burst of taps opens a single web screen.
                                            if (!ButtonUtils.isFastDoubleClick()) {
                                                ActServerWeb.goActWeb(ActChat.this, "", UrlConfig.URL_H5_VIP + "chatSever.html");
                                            }
                                        }
                                    });
                                }
                            } else {
                                if (titleBar != null) {
                                    titleBar.setHasRight(false);
                                }
                            }
                            messageAdapter.refresh(datas);
                            if (ActChat.this.chatListview != null) {
                                ActChat.this.chatListview.scrollToPosition(datas.size() - 1);
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed fetch is only logged; the screen keeps its current list and the
                    // next timer tick retries.
                    e.printStackTrace();
                    MyLog.d("ActChat getFeedBackData error:" + e.getMessage());
                }

            });

        } catch (Exception ex) {

        }
    }

    //发送反馈信息
    private void sendFeedBackData(int type, String mContent) {
        // Collects the same identity fields as getfeedBackData. Type 0 puts mContent in the text
        // field and any other type puts it in imgUrl, leaving the other field empty. An exception
        // while building the request is swallowed; the message is then not posted and its echo
        // disappears at the next successful fetch.
        try {
            final String deviceId = DeviceUtil.getDeviceId(this);
            String appid = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(this);
            String text = "";
            String imgUrl = "";
            if (type == 0) {//文字
                text = mContent;
            } else {//图片
                imgUrl = mContent;
            }
            String tgUidStr = "";
            String mobile = "";
            UserConfig mUserConfig = UserConfig.getInstance(UserConfig.selectedAccount);
            if (mUserConfig != null) {
                TLRPC.User user = mUserConfig.getCurrentUser();
                if (user != null) {
                    mobile = user.phone;
                    tgUidStr = String.valueOf(user.id);
                }
            }

            String first_name = "";
            String last_name = "";
            String username = "";
            if (AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser() != null) {
                first_name = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().first_name;
                last_name = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().last_name;
                username = AccountInstance.getInstance(UserConfig.selectedAccount).getUserConfig().getCurrentUser().username;
            }

            ReqAddFeedBack reqAddFeedBack = new ReqAddFeedBack(deviceId, appid, imgUrl, text, tgUidStr, deviceIdStr, mobile, serverType, first_name, last_name, username);

            final Gson mGson = new Gson();
            String json = mGson.toJson(reqAddFeedBack);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.ADD_FEEDBACK_CMD, json, new HSCallback() {
                @Override
                public void onSuccess(Object response) {
                    RespBase baseData = mGson.fromJson(response.toString(), RespBase.class);
                    // A successful post refetches at once instead of waiting up to ten seconds for
                    // the timer.
                    if (baseData != null && baseData.getCode() == 0) {
                        //发送成功后重新拉取聊天信息
                        getfeedBackData();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed post is only logged; the echo's status is not changed.
                    e.printStackTrace();
                    MyLog.d("ActChat sendFeedBackData error:" + e.getMessage());
                }

            });

        } catch (Exception ex) {

        }
    }

    /**
     * Below API 23 storage permission is granted at install, so the picker opens directly. On
     * newer versions, a missing WRITE_EXTERNAL_STORAGE grant raises the system request with
     * REQUEST_CODE_PERMISSION instead of opening the picker.
     */
    private void requestPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);

            } else {
                choosePhoto();
            }
        } else {
            choosePhoto();
        }
    }

    /**
     * Opens a picker for any openable image. On API 24 and above it also passes a FileProvider URI
     * for a temp file, under the authority applicationId + ".provider", with read and write
     * grants. Both branches use REQUEST_CODE_PICK_IMAGE so the result reaches onActivityResult. If
     * no app can handle the intent, the ActivityNotFoundException is printed and nothing opens.
     */
    private void choosePhoto() {
        try {
            Intent intent = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), BuildConfig.APPLICATION_ID + ".provider", FileUtils.getTempfile(this)));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            } else {
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops polling so no timer fetch runs for a destroyed activity.
        stopTimer();
        super.onDestroy();
    }
}
