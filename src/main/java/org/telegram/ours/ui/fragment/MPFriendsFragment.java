/*
 * Lists the account's private-chat contacts and lets the user pick some of them, then starts a
 * repeating-message task for each contact picked. onCreateView binds the views, reads the account
 * index and builds the list. That list comes from the account's dialogs, minus contacts that
 * already have a task, sorted by first letter. The adapter's add and remove callbacks copy each
 * selection into selectedUserList. The Done button opens the polling panel inside a
 * ChatActivityEnterView, and the panel's startMessagePolling delegate checks the input and stores
 * one JSON task per contact in SharedPreferences. It then sends the first message to each contact,
 * refreshes MessagePollingFragment and reports the task to a server. Lists, adapter, buttons and
 * the account index are public static, so they are shared by every instance and replaced each time
 * a view is created.
 */
package org.telegram.ours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.R2;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.regular.BuildConfig;
import org.telegram.ours.bean.MyGroupModel;
import org.telegram.ours.bean.MyUserModel;
import org.telegram.ours.okhttp.bean.model.MessagePollingModel;
import org.telegram.ours.okhttp.bean.req.ReqUploadMessagePolling2;
import org.telegram.ours.okhttp.callback.HSCallback;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.okhttp.request.HSRequest;
import org.telegram.ours.ui.act.MessagePollingActivity;
import org.telegram.ours.ui.adapters.adapter.MessagePollingObjectListAdapter;
import org.telegram.ours.util.DeviceUtil;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.util.SpUtils;
import org.telegram.ours.web.ActServerWeb;
import org.telegram.ours.widget.LetterIndexView;
import org.telegram.ours.widget.RoundCornerDialog;
import org.telegram.ours.widget.helper.ChineseSortUtil;
import org.telegram.ours.widget.listener.SoftKeyBoardListener;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.ChatActivityEnterView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.SizeNotifierFrameLayout;
import org.telegram.ui.LaunchActivity;

/**
 * Implements both letter-index and scroll listeners so that the side letter bar and the list keep
 * each other in step: touching a letter scrolls the list, and scrolling the list highlights the
 * letter.
 */
public class MPFriendsFragment extends Fragment implements LetterIndexView.WordsChangeListener, AbsListView.OnScrollListener {

    @BindView(R2.id.listView)
    ListView listView;
    @BindView(R2.id.letterIndexView)
    LetterIndexView letterIndexView;
    @BindView(R2.id.toast)
    TextView toast;
    /**
     * Contacts shown in the list, in sorted order. It is recreated in initView and filled by the
     * static getListData. A started task removes its contacts from it, so they drop off the list.
     */
    public static List<MyUserModel> userModelList;
    /**
     * Contacts currently ticked. It is kept in step with the adapter through the add and remove
     * callbacks and the choose-all buttons, and it is cleared after a task starts.
     */
    public static List<MyUserModel> selectedUserList;
    public static MessagePollingObjectListAdapter adapter;
    public static RelativeLayout enterView, enterViewLayout;
    private Handler handler;
    private MessagesController messagesController;
    /**
     * Account index from the fragment arguments. It must be set before getListData runs, because
     * that static method reads it rather than taking it as a parameter.
     */
    public static int currentAccount;
    /**
     * Kept so that the Done click handler can call openMessagePollingDialog directly instead of
     * going through the input view.
     */
    private ChatActivityEnterView.ChatActivityEnterViewDelegate delegate;
    private ChatActivityEnterView chatActivityEnterView;
    SizeNotifierFrameLayout sizeNotifierFrameLayout;
    public static TextView chooseComplete, chooseAll, cancelChooseAll;
    /**
     * Bottom padding reserved for the emoji popup, recomputed on every measure pass of
     * sizeNotifierFrameLayout.
     */
    int chatEmojiViewPadding;
    /**
     * Seconds between sends, taken from LaunchActivity.pollingPeriod when a spinner entry is
     * chosen. It stays 0 until the user picks one.
     */
    int timeInterval = 0;
     /**
      * While this is not positive, measure and layout fall back to the input view's own emoji
      * padding.
      */
     int fixedKeyboardHeight = -1;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp_groups, container, false);
        ButterKnife.bind(this, view);
        // getArguments() must be non-null and carry "currentAccount". Otherwise this line throws
        // before any view is set up.
        currentAccount = getArguments().getInt("currentAccount");
        chooseComplete = view.findViewById(R.id.chooseComplete);
        chooseAll = view.findViewById(R.id.chooseAll);
        cancelChooseAll = view.findViewById(R.id.cancelChooseAll);
        chooseAll.setText(LocaleController.getString("AllChoose", R.string.AllChoose));
        cancelChooseAll.setText(LocaleController.getString("CancelAllChoose", R.string.CancelAllChoose));
        enterView = view.findViewById(R.id.enterView);
        enterViewLayout = view.findViewById(R.id.enterViewLayout);
        // Order matters. initView needs the buttons found above and the account index, and
        // initSizeNotifierFrameLayout must create the frame before initChatActivityEnterView
        // passes it to the input view and adds it to enterView.
        initView();
        setListener();
        initSizeNotifierFrameLayout();
        initChatActivityEnterView();

        //监听软键盘
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide() {
                if (chatActivityEnterView != null) {
                    if (chatActivityEnterView != null && chatActivityEnterView.isClickEmojiBtn()) {
                        chatActivityEnterView.setClickEmojiBtn(false);
                    } else {
                        chatActivityEnterView.setMessagePollingStatus(false);
                        chatActivityEnterView.onPause();
                        chatActivityEnterView.setMessagePollingStatus(false);
                        chatActivityEnterView.setOtherFunctionButtonVisible(true);
                        chatActivityEnterView.setMessagePollingVisible(false);
                        chatActivityEnterView.checkSendButton(true);
                        enterView.setVisibility(View.GONE);
                    }
                }
            }
        });
        return view;
    }

    private void initView() {
        // Fresh lists on each view creation, so a previous selection never carries over.
        userModelList = new ArrayList<>();
        selectedUserList = new ArrayList<>();
        adapter = new MessagePollingObjectListAdapter(getContext(), currentAccount, true);
        listView.setAdapter(adapter);
        messagesController = AccountInstance.getInstance(currentAccount).getMessagesController();
        // Dialogs of list 0 from the account's MessagesController. getListData keeps only usable
        // private chats from it.
        List<TLRPC.Dialog> dialogList = messagesController.getDialogs(0);
        getListData(dialogList);
        // Sorting before handing the list to the adapter keeps entries with the same first letter
        // together, which the letter-bar lookup in updateListView depends on.
        ChineseSortUtil.sortList(userModelList);
        adapter.setUserList(userModelList);
        chooseComplete.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                long accountNum = UserConfig.getInstance(currentAccount).getCurrentUser().id;
                // Limit check: existing tasks plus newly picked contacts. For example, with 3
                // stored tasks, 4 picks and a maximum of 6, the total of 7 shows the VIP dialog. A
                // total equal to the maximum passes.
                int currentAccountPollingItemNum = SpUtils.getCurrentUserAllMessagePollingTaskFromSP(accountNum).size();
                int totalPollingNum = currentAccountPollingItemNum + selectedUserList.size();
                if (totalPollingNum > LaunchActivity.maxMessagePollingNum) {
                    showRestrictedMessagePollingDialog();
                } else {
                    enterView.setVisibility(View.VISIBLE);
                    enterViewLayout.setVisibility(View.VISIBLE);
                    // openMessagePollingDialog runs its own check with only one extra task, so
                    // this wider check is the one that limits multi-contact selections.
                    delegate.openMessagePollingDialog();
                    chatActivityEnterView.setMessagePollingStatus(true);
                }
            }
        });
        chooseAll.setTextColor(Theme.getColor(Theme.key_actionBarDefault));
        // This must run after setOnClickListener, because attaching a listener makes the view
        // clickable. This call turns clicking off again while nothing is selected.
        updateCompleteButton();
        adapter.setAddBtnClickListener(new MessagePollingObjectListAdapter.AddBtnClickListener() {
            @Override
            public void onUserClick(MyUserModel myUserModel) {
                selectedUserList.add(myUserModel);
                updateCompleteButton();
                if (selectedUserList.size() == userModelList.size()) {
                    chooseAll.setVisibility(View.GONE);
                    cancelChooseAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGroupClick(MyGroupModel myGroupModel) {
            }
        });
        adapter.setRemoveBtnClickListener(new MessagePollingObjectListAdapter.RemoveBtnClickListener() {
            @Override
            public void onUserClick(MyUserModel myUserModel) {
                selectedUserList.remove(myUserModel);
                updateCompleteButton();
                // After a removal not everyone is chosen, so choose-all comes back.
                if (selectedUserList.size() != userModelList.size()) {
                    chooseAll.setVisibility(View.VISIBLE);
                    cancelChooseAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGroupClick(MyGroupModel myGroupModel) {
            }
        });

        chooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every row in the adapter. Only contacts not already picked are then
                // appended, so selectedUserList gets no duplicates. removeAll relies on
                // MyUserModel equality.
                adapter.setChooseAll();
                adapter.notifyDataSetChanged();
                List<MyUserModel> remainingItems = new ArrayList<>();
                remainingItems.addAll(userModelList);
                remainingItems.removeAll(selectedUserList);
                selectedUserList.addAll(remainingItems);
                updateCompleteButton();
                chooseAll.setVisibility(View.GONE);
                cancelChooseAll.setVisibility(View.VISIBLE);
            }
        });

        cancelChooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setCancelChooseAll();
                adapter.notifyDataSetChanged();
                // Removes every listed contact from the selection rather than calling clear. It
                // then greys out Done through updateCompleteButton.
                selectedUserList.removeAll(userModelList);
                updateCompleteButton();
                chooseAll.setVisibility(View.VISIBLE);
                cancelChooseAll.setVisibility(View.GONE);
            }
        });
    }

    private void showRestrictedMessagePollingDialog() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_message_polling_vip, null);
        RoundCornerDialog dialog = new RoundCornerDialog(getContext(), layout);
        // Not cancelable, so only the cancel or VIP button closes it.
        dialog.setCancelable(false);
        dialog.show();
        TextView text = layout.findViewById(R.id.text);
        TextView cancel = layout.findViewById(R.id.cancel);
        TextView vip = layout.findViewById(R.id.vip);
        text.setText(LaunchActivity.messagePollingLimitedTip);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the VIP web page with an empty title, then closes the dialog.
                ActServerWeb.goActWeb(getContext(), "", UrlConfig.URL_H5_VIP);
                dialog.dismiss();
            }
        });

    }


    /**
     * With no selection, Done is grey, shows just its label and ignores clicks. Otherwise it uses
     * the theme colour and appends the count, for example "Done 3" for three contacts.
     */
    private void updateCompleteButton() {
        if (selectedUserList.size() == 0) {
            chooseComplete.setTextColor(Color.parseColor("#999999"));
            chooseComplete.setBackground(getResources().getDrawable(R.drawable.bg_mp_choose_complete2));
            chooseComplete.setText(LocaleController.getString("Done", R.string.Done));
            chooseComplete.setClickable(false);
        } else {
            chooseComplete.setTextColor(Theme.getColor(Theme.key_actionBarDefault));
            chooseComplete.setBackground(getResources().getDrawable(R.drawable.bg_mp_choose_complete));
            chooseComplete.setText(LocaleController.getString("Done", R.string.Done) + " " + selectedUserList.size());
            chooseComplete.setClickable(true);
        }
    }


    // 数据获取
    public static void getListData(List<TLRPC.Dialog> dialogList) {
        TLRPC.User currentUser = UserConfig.getInstance(currentAccount).getCurrentUser();
        List<MessagePollingModel> messagePollingItems = new ArrayList<>();
        if (currentUser != null) {
            messagePollingItems = SpUtils.getCurrentUserAllMessagePollingTaskFromSP(currentUser.id);
        }

        List<Long> currMessagePollingIds = new ArrayList<>();
        // Collects the dialog ids of this account's stored tasks so that contacts already being
        // messaged are left out.
        if (messagePollingItems != null && messagePollingItems.size() > 0) {
            for (MessagePollingModel messagePolling : messagePollingItems) {
                currMessagePollingIds.add(messagePolling.dialog_id);
            }
        }

        for (int j = 0; j < dialogList.size(); j++) {
            if (dialogList.get(j) instanceof TLRPC.TL_dialog && dialogList.get(j).id > 0) {
                TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(dialogList.get(j).id);
                if (user != null && user.first_name != null && !user.bot) {
                    if (currMessagePollingIds.size() > 0 && currMessagePollingIds.contains(user.id)) continue;
                    if (user.id != 777000 && user.id != currentUser.id) {
                        long uid = user.id;
                        String firstName = user.first_name;
                        MyUserModel userModel = new MyUserModel(uid, user.username, firstName, user.last_name);
                        userModelList.add(userModel);
                    }
                }
            }
        }
    }

    private void setListener() {
        // Used only to hide the letter popup after a delay.
        handler = new Handler();
        letterIndexView.setWordsChangeListener(this);
        listView.setOnScrollListener(this);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the user drags on the letter bar, MessagePollingActivity sets this flag. Scroll
        // updates are then ignored so they don't push the bar's highlight back.
        if (MessagePollingActivity.isMovingLetter)
            return;
        //更新右侧字母显示列表
        if (userModelList != null && userModelList.size() > 0) {
            // Treats firstVisibleItem as an index into userModelList, which holds as long as the
            // list shows exactly one row per model.
            letterIndexView.setTouchIndex(userModelList.get(firstVisibleItem).firstLetter);
        }

    }

    @Override
    public void wordsChange(String words) {
        // Shows the large letter popup first, then jumps the list.
        updateWord(words);
        updateListView(words);
    }

    /**
     * Scrolls to the first contact whose firstLetter equals the touched letter. If no contact
     * matches, the list stays where it is.
     */
    private void updateListView(String words) {
        if (userModelList != null) {
            for (int i = 0; i < userModelList.size(); i++) {
                if (words.equals(userModelList.get(i).firstLetter)) {
                    listView.setSelection(i);
                    return;
                }
            }
        }
    }

    private void updateWord(String words) {
        toast.setText(words);
        toast.setVisibility(View.VISIBLE);
        // Dropping pending hides restarts the 500 ms timer on every letter change. Letters touched
        // at 0 ms and 300 ms hide the popup at 800 ms, not 500 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.setVisibility(View.GONE);
            }
        }, 500);
    }


    private void initChatActivityEnterView() {
        chatActivityEnterView = new ChatActivityEnterView(getActivity(), sizeNotifierFrameLayout, null, false) {
            // Ignore touches while the input view is faded out
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                if (getAlpha() != 1.0f) {
                    return false;
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        // Marks the input view as being on the start-polling screen.
        chatActivityEnterView.isInStartPollingActivity = true;
        // Most callbacks are empty here. Only opening, starting and cancelling a polling task do
        // any work.
        chatActivityEnterView.setDelegate(delegate = new ChatActivityEnterView.ChatActivityEnterViewDelegate() {

            @Override
            public void onMessageSend(CharSequence message, boolean notify, int scheduleDate) {
            }

            @Override
            public void needSendTyping() {
            }

            @Override
            public void onTextChanged(final CharSequence text, boolean bigChange, boolean fromDraft) {
            }

            @Override
            public void needStartRecordVideo(int state, boolean notify, int scheduleDate, int ttl, long effectId) {
            }

            @Override
            public void onPreAudioVideoRecord() {

            }

            @Override
            public void needStartRecordAudio(int state) {
            }

            @Override
            public void onTextSelectionChanged(int start, int end) {
            }

            @Override
            public void onTextSpansChanged(CharSequence text) {
            }

            @Override
            public void needShowMediaBanHint() {
            }

            @Override
            public void onMessageEditEnd(boolean loading) {

            }

            @Override
            public void onStickersExpandedChange() {
            }

            @Override
            public void onWindowSizeChanged(int size) {
            }

            @Override
            public void didPressAttachButton() {
            }

            @Override
            public void onUpdateSlowModeButton(View button, boolean show, CharSequence time) {

            }

            @Override
            public void openMessagePollingDialog() {
                TLRPC.User currentUser = UserConfig.getInstance(currentAccount).getCurrentUser();
                if (currentUser != null) {
                    int currentAccountPollingItemNum = SpUtils.getCurrentUserAllMessagePollingTaskFromSP(currentUser.id).size();
                    int totalPollingNum = currentAccountPollingItemNum + 1;
                    if (totalPollingNum > LaunchActivity.maxMessagePollingNum) {
                        showRestrictedMessagePollingDialog();
                        return;
                    }
                }
                chatActivityEnterView.onResume();
                chatActivityEnterView.setMessagePollingVisible(true);
                chatActivityEnterView.setOtherFunctionButtonVisible(false);
                View messagePollingView = chatActivityEnterView.getMessagePollingView();
                Spinner spinner = messagePollingView.findViewById(R.id.choosePeriod);
                TextView setTimeInterval = messagePollingView.findViewById(R.id.setTimeInterval);
                if (!EmulatorDetectUtil.isEmulator(getContext())) {
                    MyLog.d("is not emulator");
                    chatActivityEnterView.openKeyboardInternal();
                } else {
                    MyLog.d("is emulator");
                }
                // Drops any queued openKeyboardRunnable, so the keyboard opens only through the
                // direct call above, or not at all on an emulator.
                AndroidUtilities.cancelRunOnUIThread(chatActivityEnterView.openKeyboardRunnable);
                List<String> timeList = new ArrayList<>();
                // Builds the spinner labels in the same order as pollingPeriod, so a spinner
                // position indexes the matching period.
                for (int time : LaunchActivity.pollingPeriod) {
                    String s = formatTimeS(time);
                    timeList.add(s);
                }
                TextView MessagePollingTip = messagePollingView.findViewById(R.id.MessagePollingTip);
                // Focus moves to the tip 200 ms later, after the panel and keyboard have settled.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MessagePollingTip.requestFocus();
                    }
                }, 200);
                ArrayAdapter<String> choosePollingFrequencyAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_text, timeList);
                choosePollingFrequencyAdapter.setDropDownViewResource(R.layout.spinner_text);
                spinner.setAdapter(choosePollingFrequencyAdapter);
                spinner.setSelection(-1);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        spinner.setSelection(position);
                        // Stores the chosen period in seconds. The first selection also replaces
                        // the setTimeInterval placeholder with the spinner itself.
                        timeInterval = LaunchActivity.pollingPeriod.get(position);
                        if (setTimeInterval.getVisibility() == View.VISIBLE) {
                            setTimeInterval.setVisibility(View.GONE);
                            spinner.setVisibility(View.VISIBLE);
                        }
                        chatActivityEnterView.setPollingFrequencyFocus();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void startMessagePolling() {
                chatActivityEnterView.setMessagePollingStatus(true);
                String sendMsg = chatActivityEnterView.messageEditText.getText().toString();
                long pollingFrequency = chatActivityEnterView.getMessagePollingFrequency();
                long startTime = System.currentTimeMillis() / 1000;
                long endTime = startTime + timeInterval * pollingFrequency;
                if (chatActivityEnterView != null) {
                    if (sendMsg.isEmpty()) {
                        showToastMessage(LocaleController.getString("InputPollingMessage", R.string.InputPollingMessage));
                        return;
                    } else if (pollingFrequency == 0) {
                        showToastMessage(LocaleController.getString("InputPollingFrequency", R.string.InputPollingFrequency));
                        return;
                    } else if (pollingFrequency > LaunchActivity.pollingFrequencyLimit) {
                        String maxPollingFrequencyTip = LocaleController.getString("MaxPollingFrequency", R.string.MaxPollingFrequency);
                        showToastMessage(String.format(maxPollingFrequencyTip, LaunchActivity.pollingFrequencyLimit));
                        return;
                    }
                    chatActivityEnterView.setMessagePollingStatus(false);
                    chatActivityEnterView.setOtherFunctionButtonVisible(true);
                    chatActivityEnterView.setMessagePollingVisible(false);
                    chatActivityEnterView.checkSendButton(true);
                    enterView.setVisibility(View.GONE);
                }

                SharedPreferences preferences = MessagesController.getMessagePollingSettings(currentAccount);
                SharedPreferences.Editor editor = preferences.edit();
                // For each picked contact, builds a task with no finish time yet and stores it as
                // JSON. The key is the own user id followed by the contact id, so own id 123 with
                // contact 456 gives "123456". The contact is then taken off the list, the first
                // message is sent at once and MessagePollingFragment is refreshed.
                for (int i = 0; i < selectedUserList.size(); i++) {
                    MessagePollingModel messagePolling = new MessagePollingModel(selectedUserList.get(i).tgUid, startTime, endTime, Long.valueOf(timeInterval), sendMsg, AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id, pollingFrequency, true, true, 0);
                    messagePolling.lastFinishTimeStamp = 0;
                    String temp = new Gson().toJson(messagePolling);
                    editor.putString(String.valueOf(UserConfig.getInstance(currentAccount).getCurrentUser().id) + selectedUserList.get(i).tgUid, temp);
                    editor.apply();
                    // Removes by equality, so the contact leaves the list shared with the adapter.
                    userModelList.remove(selectedUserList.get(i));
                    adapter.notifyDataSetChanged();
                    MyLog.d2("model.dialog_id:" + messagePolling.dialog_id);
                    SendMessagesHelper.getInstance(currentAccount).sendMessage(SendMessagesHelper.SendMessageParams.of(messagePolling.content, messagePolling.dialog_id));
                    MessagePollingFragment.initData();
                    MessagePollingFragment.adapter.notifyDataSetChanged();
                }
                // One upload covers the whole batch. It passes 0 and the number of picked contacts
                // as the last two values.
                uploadMessagePollingTask(startTime, endTime, timeInterval, sendMsg, 0, selectedUserList.size());
                chatActivityEnterView.setFieldText("");
                showToastMessage(LocaleController.getString("StartSending", R.string.StartSending));
                // The selection is cleared before updateCompleteButton so that Done goes back to
                // its grey, unclickable state.
                selectedUserList.clear();
                adapter.setCancelChooseAll();
                adapter.notifyDataSetChanged();
                updateCompleteButton();

            }

            @Override
            public void cancelMessagePolling() {
                // Cancelling only hides the panel host. The selection is kept.
                if (enterView != null) {
                    enterView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAttachButtonHidden() {

            }

            @Override
            public void onAttachButtonShow() {

            }

            @Override
            public void openQuickReplyDialog() {

            }

            @Override
            public void goRedPacket() {

            }

            @Override
            public void goTransfer() {

            }

            @Override
            public void onAudioVideoInterfaceUpdated() {

            }

            @Override
            public void onSendLongClick() {

            }

            @Override
            public void onStickersTab(boolean opened) {

            }

            @Override
            public void onSwitchRecordMode(boolean video) {

            }

            @Override
            public void toggleVideoRecordingPause() {

            }

            @Override
            public void needChangeVideoPreviewState(int state, float seekProgress) {

            }
        });
        // enterView hosts the size-aware frame at index 0, and the frame holds the input bar
        // anchored to the bottom left.
        enterView.addView(sizeNotifierFrameLayout, 0, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        sizeNotifierFrameLayout.addView(chatActivityEnterView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
    }

    /**
     * Turns a number of seconds into localized hour, minute and second parts, leaving out zero
     * parts. For example, 3725 gives 1 hour, 2 minutes and 5 seconds, each number followed by its
     * unit string. 3600 gives only the hour part, and 0 gives an empty string.
     */
    public String formatTimeS(long ms) {
        StringBuffer ss = new StringBuffer();
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (ms >= 60 * 60) {
            hour = ms / 3600;
            ms = ms % 3600;
            minute = ms / 60;
            second = ms % 60;
        } else if (ms >= 60) {
            minute = ms / 60;
            second = ms % 60;
        } else
            second = ms;

        if (hour > 0) {
            ss.append(hour + LocaleController.getString("Hour", R.string.Hour));
        }
        if (minute > 0) {
            ss.append(minute + LocaleController.getString("Minute", R.string.Minute));
        }
        if (second > 0) {
            ss.append(second + LocaleController.getString("Second", R.string.Second));
        }
        return String.valueOf(ss);
    }

    /**
     * Shows a short toast with a custom layout, centred with a 20 px vertical offset.
     */
    public void showToastMessage(String errorMessage) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.toast_error_msg, null);
        TextView message = layout.findViewById(R.id.message);
        message.setText(errorMessage);
        Toast toast = new Toast(getContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 20);
        toast.show();
    }

    // 上传服务器
    private void uploadMessagePollingTask(long startTime, long endTime, int timeInterval, String sendMsg, int t, int g) {
        try {
            String deviceId = DeviceUtil.getDeviceId(getContext());
            String clientPhone = UserConfig.getInstance(currentAccount).getClientPhone();
            String firstName = UserConfig.getInstance(currentAccount).getCurrentUser() != null ? AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().first_name : "";
            String lastName = UserConfig.getInstance(currentAccount).getCurrentUser() != null ? AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().last_name : "";
            String userName = UserConfig.getInstance(currentAccount).getCurrentUser() != null ? AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().username : "";
            String appId = String.valueOf(BuildConfig.VERSION_CODE);
            String deviceIdStr = DeviceUtil.getDeviceIdStr(getContext());
            String tgUid = String.valueOf(AccountInstance.getInstance(currentAccount).getUserConfig().getCurrentUser().id);
            ReqUploadMessagePolling2 uploadMsgPolling = new ReqUploadMessagePolling2(deviceId, clientPhone, firstName, lastName, userName, appId, tgUid, deviceIdStr, startTime, endTime, timeInterval, sendMsg, t, g);
            String body = new Gson().toJson(uploadMsgPolling);
            HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.UPLOAD_MESSAGE_POLLING2, body, new HSCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    MyLog.d2("uploadMessagePollingTask error:" + e.getMessage());
                }

                @Override
                public void onSuccess(Object data) {
                    MyLog.d2("uploadMessagePollingTask response:");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d2("uploadMessagePollingTask Exception:" + e.getMessage());
        }
    }

    private void initSizeNotifierFrameLayout() {
        // Frame that sizes the input bar around the keyboard. A keyboard at most 20 dp high is
        // treated as closed, and space is then reserved for the emoji popup so the bar sits above
        // it.
        sizeNotifierFrameLayout = new SizeNotifierFrameLayout(getContext()) {

            int inputFieldHeight = 0;
            int lastHeight;

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension(widthSize, heightSize);

                // The activity's action bar is measured first and skipped later in the loop, so it
                // is measured only once.
                measureChildWithMargins(MessagePollingActivity.actionBar, widthMeasureSpec, 0, heightMeasureSpec, 0);

                // The keyboard height is re-read only when the frame height changes, since a
                // keyboard opening or closing is what changes it.
                if (lastHeight != heightSize) {
                    measureKeyboardHeight();
                }
                int keyboardSize = getKeyboardHeight();
                // With the keyboard closed, the padding is the fixed height if one is set, else
                // the emoji popup height if the popup is showing, else 0. With the keyboard open,
                // the padding is 0.
                if (fixedKeyboardHeight > 0 && keyboardSize <= AndroidUtilities.dp(20)) {
                    chatEmojiViewPadding = fixedKeyboardHeight;
                } else if (keyboardSize <= AndroidUtilities.dp(20)) {
                    chatEmojiViewPadding = chatActivityEnterView.isPopupShowing() ? chatActivityEnterView.getEmojiPadding() : 0;
                } else {
                    chatEmojiViewPadding = 0;
                }

                final int count = getChildCount();
                measureChildWithMargins(chatActivityEnterView, widthMeasureSpec, 0, heightMeasureSpec, 0);
                inputFieldHeight = chatActivityEnterView.getMeasuredHeight();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE || child == chatActivityEnterView || child == MessagePollingActivity.actionBar)
                        continue;
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                }
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                final int count = getChildCount();
                final int keyboardSize = getKeyboardHeight();
                // Same rule as in onMeasure, except that in multi-window mode without a fixed
                // height no popup space is reserved.
                final int popupHeight = fixedKeyboardHeight > 0 && keyboardSize <= AndroidUtilities.dp(20)
                        ? fixedKeyboardHeight
                        : (keyboardSize <= AndroidUtilities.dp(20) && !AndroidUtilities.isInMultiwindow ? chatActivityEnterView.getEmojiPadding() : 0);

                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE) {
                        continue;
                    }
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                    final int width = child.getMeasuredWidth();
                    final int height = child.getMeasuredHeight();

                    int childLeft;
                    int childTop;

                    int gravity = lp.gravity;
                    // A gravity of -1 means none was set, so the child is treated as top-left.
                    if (gravity == -1) {
                        gravity = Gravity.TOP | Gravity.LEFT;
                    }

                    final int absoluteGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                    final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                    switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.CENTER_HORIZONTAL:
                            childLeft = (r - l - width) / 2 + lp.leftMargin - lp.rightMargin;
                            break;
                        case Gravity.RIGHT:
                            childLeft = r - width - lp.rightMargin;
                            break;
                        case Gravity.LEFT:
                        default:
                            childLeft = lp.leftMargin;
                    }

                    switch (verticalGravity) {
                        case Gravity.BOTTOM:
                            // Bottom-aligned children sit above the popup space. For example, with
                            // a frame height of 1000, popup 300, child 100 and no margin, the top
                            // is 600.
                            childTop = ((b - popupHeight - t) - height) - lp.bottomMargin;
                            break;
                        default:
                            childTop = lp.topMargin;
                    }

                    // Popup views go directly below the input bar. In multi-window they go above
                    // it instead, overlapping it by 1 dp.
                    if (chatActivityEnterView.isPopupView(child)) {
                        if (AndroidUtilities.isInMultiwindow) {
                            childTop = chatActivityEnterView.getTop() - child.getMeasuredHeight() + AndroidUtilities.dp(1);
                        } else {
                            childTop = chatActivityEnterView.getBottom();
                        }
                    }
                    child.layout(childLeft, childTop, childLeft + width, childTop + height);


                }
                // Reports the new height after layout so that keyboard-height listeners see the
                // latest value.
                notifyHeightChanged();
            }
        };
    }

    /**
     * Adds nothing to SizeNotifierFrameLayout beyond passing the context to its constructor.
     */
    public class ContentView extends SizeNotifierFrameLayout {

        public ContentView(Context context) {
            super(context);
        }
    }
}
