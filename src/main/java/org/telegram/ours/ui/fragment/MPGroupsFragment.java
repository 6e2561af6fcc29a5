/*
 * Builds the group picker for message polling and starts polling tasks from it. onCreateView fills
 * groupModelList with the account's group chats that have no stored task, sorts it and shows it.
 * The row buttons, select all and cancel all keep selectedGroupList in step with the adapter. Done
 * either shows the limit dialog or opens a ChatActivityEnterView panel for the text, the period
 * and the count. startPolling checks the input, stores one task per group, sends the text once to
 * each group, refreshes MessagePollingFragment and reports the batch to the server. The lists,
 * adapter, views and account are static, so other code can reach them, and each onCreateView
 * replaces them.
 */
package org.telegram.ours.ui.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserConfig;
import org.telegram.ours.bean.MyGroupModel;
import org.telegram.ours.bean.MyUserModel;
import org.telegram.ours.okhttp.bean.model.MessagePollingModel;
import org.telegram.ours.okhttp.bean.req.ReqBaseInfo;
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
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.ChatActivityEnterView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.SizeNotifierFrameLayout;
import org.telegram.ui.LaunchActivity;

/**
 * The groups tab of message polling: pick groups, type a text, a period and a count; the text is
 * sent to each group now and stored as a task per group.
 */
public class MPGroupsFragment extends Fragment implements LetterIndexView.WordsChangeListener, AbsListView.OnScrollListener {
    ListView listView;
    LetterIndexView letterIndexView;
    TextView toast;

    /**
     * The groups offered for selection, in sorted order. The static getListData appends to this
     * list.
     */
    public static List<MyGroupModel> groupModelList;
    /**
     * The groups the user has ticked; emptied after each successful start.
     */
    public static List<MyGroupModel> selectedGroupList;
    public static MessagePollingObjectListAdapter adapter;
    public static RelativeLayout enterView, enterViewLayout;
    public static TextView chooseComplete, chooseAll, cancelChooseAll;
    /**
     * Set from the arguments in onCreateView. The static helpers read it, so they must not run
     * before the view is created.
     */
    public static int currentAccount;

    private final Handler handler = new Handler();
    // Its formatTimeS gives the period labels, the same as on the friends tab.
    private final MPFriendsFragment periodLabels = new MPFriendsFragment();
    private ChatActivityEnterView chatActivityEnterView;
    /**
     * The interval in seconds, since it is added to a start time in Unix seconds. It is set from
     * the period spinner and stays 0 until an item is picked.
     */
    private int timeInterval;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp_groups, container, false);
        ButterKnife.bind(this, view);
        // The arguments must carry "currentAccount"; without any arguments this line throws.
        currentAccount = getArguments().getInt("currentAccount");
        chooseComplete = view.findViewById(R.id.chooseComplete);
        chooseAll = view.findViewById(R.id.chooseAll);
        cancelChooseAll = view.findViewById(R.id.cancelChooseAll);
        chooseAll.setText(LocaleController.getString("AllChoose", R.string.AllChoose));
        cancelChooseAll.setText(LocaleController.getString("CancelAllChoose", R.string.CancelAllChoose));
        chooseAll.setTextColor(Theme.getColor(Theme.key_actionBarDefault));
        enterView = view.findViewById(R.id.enterView);
        enterViewLayout = view.findViewById(R.id.enterViewLayout);

        // New lists on every view creation, so a rebuilt view starts with nothing selected.
        groupModelList = new ArrayList<>();
        selectedGroupList = new ArrayList<>();
        adapter = new MessagePollingObjectListAdapter(getContext(), currentAccount, false);
        listView.setAdapter(adapter);
        // Only dialog folder 0 is scanned.
        getListData(MessagesController.getInstance(currentAccount).getDialogs(0));
        // Sorting happens after filling, so the list positions that wordsChange and onScroll use
        // follow the sorted order.
        ChineseSortUtil.sortList2(groupModelList);
        adapter.setGroupList(groupModelList);
        letterIndexView.setWordsChangeListener(this);
        listView.setOnScrollListener(this);
        setSelectionListeners();
        initChatActivityEnterView();
        // Starts the Done button in its disabled look, since nothing is selected yet.
        updateCompleteButton();
        return view;
    }

    // Group dialogs (negative ids) whose chat has no live task.
    public static void getListData(List<TLRPC.Dialog> dialogList) {
        // With no current user no stored tasks are read, so every group is offered.
        TLRPC.User currentUser = UserConfig.getInstance(currentAccount).getCurrentUser();
        List<Long> runningIds = new ArrayList<>();
        if (currentUser != null) {
            for (MessagePollingModel model : SpUtils.getCurrentUserAllMessagePollingTaskFromSP(currentUser.id)) {
                runningIds.add(model.dialog_id);
            }
        }
        for (TLRPC.Dialog dialog : dialogList) {
            // Only TL_dialog entries with negative ids count. Dialog -123 is looked up as chat 123
            // and skipped if that chat is not cached or matches a stored dialog_id.
            if (dialog instanceof TLRPC.TL_dialog && dialog.id < 0) {
                TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat(-dialog.id);
                if (chat != null && !runningIds.contains(chat.id)) {
                    // Appends without clearing, so the caller must start from an empty list.
                    groupModelList.add(new MyGroupModel(chat.id, chat.username, chat.title));
                }
            }
        }
    }

    private void setSelectionListeners() {
        adapter.setAddBtnClickListener(new MessagePollingObjectListAdapter.AddBtnClickListener() {
            // The user callbacks do nothing, because this tab lists only groups.
            @Override
            public void onUserClick(MyUserModel myUserModel) {
            }

            @Override
            public void onGroupClick(MyGroupModel myGroupModel) {
                selectedGroupList.add(myGroupModel);
                updateCompleteButton();
                // Once every group has been picked by hand, the toggle switches to cancel all,
                // just as if select all had been tapped.
                if (selectedGroupList.size() == groupModelList.size()) {
                    chooseAll.setVisibility(View.GONE);
                    cancelChooseAll.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setRemoveBtnClickListener(new MessagePollingObjectListAdapter.RemoveBtnClickListener() {
            @Override
            public void onUserClick(MyUserModel myUserModel) {
            }

            @Override
            public void onGroupClick(MyGroupModel myGroupModel) {
                selectedGroupList.remove(myGroupModel);
                updateCompleteButton();
                // After any removal not everything is selected, so select all comes back.
                chooseAll.setVisibility(View.VISIBLE);
                cancelChooseAll.setVisibility(View.GONE);
            }
        });
        chooseAll.setOnClickListener(v -> {
            adapter.setChooseAll();
            adapter.notifyDataSetChanged();
            // Only groups not yet chosen are added. Tapping select all after picking some
            // therefore leaves no duplicates in selectedGroupList.
            List<MyGroupModel> remaining = new ArrayList<>(groupModelList);
            remaining.removeAll(selectedGroupList);
            selectedGroupList.addAll(remaining);
            updateCompleteButton();
            chooseAll.setVisibility(View.GONE);
            cancelChooseAll.setVisibility(View.VISIBLE);
        });
        cancelChooseAll.setOnClickListener(v -> {
            adapter.setCancelChooseAll();
            adapter.notifyDataSetChanged();
            selectedGroupList.clear();
            updateCompleteButton();
            chooseAll.setVisibility(View.VISIBLE);
            cancelChooseAll.setVisibility(View.GONE);
        });
        chooseComplete.setOnClickListener(v -> {
            // The stored tasks plus the new selection are checked against the launcher's limit.
            // For example, 3 running plus 3 picked is 6; against a limit of 5 this shows the
            // dialog and starts nothing.
            if (runningTaskCount() + selectedGroupList.size() > LaunchActivity.maxMessagePollingNum) {
                showRestrictedMessagePollingDialog();
            } else {
                // The panel is made visible first and then configured by openMessagePollingPanel.
                enterView.setVisibility(View.VISIBLE);
                enterViewLayout.setVisibility(View.VISIBLE);
                openMessagePollingPanel();
            }
        });
    }

    // The live-task limit is reached: the server's tip and the way to VIP.
    private void showRestrictedMessagePollingDialog() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_message_polling_vip, null);
        RoundCornerDialog dialog = new RoundCornerDialog(getContext(), layout);
        // The dialog cannot be cancelled, so only its two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
        ((TextView) layout.findViewById(R.id.text)).setText(LaunchActivity.messagePollingLimitedTip);
        layout.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        layout.findViewById(R.id.vip).setOnClickListener(v -> {
            ActServerWeb.goActWeb(getContext(), "", UrlConfig.URL_H5_VIP);
            dialog.dismiss();
        });
    }

    private static int runningTaskCount() {
        // Counts the tasks SpUtils holds for the current user. getCurrentUser is read without a
        // null check here, so this needs a logged-in user.
        return SpUtils.getCurrentUserAllMessagePollingTaskFromSP(UserConfig.getInstance(currentAccount).getCurrentUser().id).size();
    }

    private void updateCompleteButton() {
        boolean none = selectedGroupList.isEmpty();
        // With nothing picked the button shows grey text, the second background and no count. With
        // 4 groups picked the label reads "Done 4".
        chooseComplete.setTextColor(none ? Color.parseColor("#999999") : Theme.getColor(Theme.key_actionBarDefault));
        chooseComplete.setBackground(getResources().getDrawable(none ? R.drawable.bg_mp_choose_complete2 : R.drawable.bg_mp_choose_complete));
        chooseComplete.setText(LocaleController.getString("Done", R.string.Done) + (none ? "" : " " + selectedGroupList.size()));
        // With an empty selection the button is not clickable, so Done cannot open the panel for
        // zero groups.
        chooseComplete.setClickable(!none);
    }

    private void initChatActivityEnterView() {
        SizeNotifierFrameLayout sizeNotifierFrameLayout = new SizeNotifierFrameLayout(getContext());
        // The input bar is hosted in its own SizeNotifierFrameLayout, which is added to enterView
        // below. The flag after this line puts the bar into its start-polling mode.
        chatActivityEnterView = new ChatActivityEnterView(getActivity(), sizeNotifierFrameLayout, null, false);
        chatActivityEnterView.isInStartPollingActivity = true;
        // The panel's own buttons call back here. Opening rebuilds the period panel, start runs
        // startPolling, and cancel only hides enterView.
        chatActivityEnterView.setDelegate(new ChatActivityEnterView.ChatActivityEnterViewDelegate() {
            @Override
            public void openMessagePollingDialog() {
                openMessagePollingPanel();
            }

            @Override
            public void startMessagePolling() {
                startPolling();
            }

            @Override
            public void cancelMessagePolling() {
                enterView.setVisibility(View.GONE);
            }
        });
        // Index 0 places the host beneath enterView's other children, and the host and the bar are
        // both bottom-aligned.
        enterView.addView(sizeNotifierFrameLayout, 0, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        sizeNotifierFrameLayout.addView(chatActivityEnterView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
    }

    /**
     * Runs on every open and rebuilds the spinner's choices from LaunchActivity.pollingPeriod, so
     * each label stays at the same position as its value.
     */
    private void openMessagePollingPanel() {
        chatActivityEnterView.setMessagePollingStatus(true);
        chatActivityEnterView.setMessagePollingVisible(true);
        chatActivityEnterView.setOtherFunctionButtonVisible(false);
        chatActivityEnterView.onResume();
        View panel = chatActivityEnterView.getMessagePollingView();
        Spinner spinner = panel.findViewById(R.id.choosePeriod);
        TextView setTimeInterval = panel.findViewById(R.id.setTimeInterval);
        List<String> labels = new ArrayList<>();
        for (int time : LaunchActivity.pollingPeriod) {
            labels.add(periodLabels.formatTimeS(time));
        }
        ArrayAdapter<String> periods = new ArrayAdapter<>(getContext(), R.layout.spinner_text, labels);
        periods.setDropDownViewResource(R.layout.spinner_text);
        spinner.setAdapter(periods);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight back to pollingPeriod, because the labels were built
                // in that list's order.
                timeInterval = LaunchActivity.pollingPeriod.get(position);
                // Once a period is chosen, the interval prompt is hidden and focus moves to the
                // count field.
                setTimeInterval.setVisibility(View.GONE);
                chatActivityEnterView.setPollingFrequencyFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void startPolling() {
        String sendMsg = chatActivityEnterView.messageEditText.getText().toString();
        long pollingFrequency = chatActivityEnterView.getMessagePollingFrequency();
        // The checks run in order: empty text, then a count of 0, then a count above the
        // launcher's limit. Each failure shows a toast and starts nothing.
        if (sendMsg.isEmpty()) {
            DeviceUtil.showToastMessage(LocaleController.getString("InputPollingMessage", R.string.InputPollingMessage));
            return;
        } else if (pollingFrequency == 0) {
            DeviceUtil.showToastMessage(LocaleController.getString("InputPollingFrequency", R.string.InputPollingFrequency));
            return;
        } else if (pollingFrequency > LaunchActivity.pollingFrequencyLimit) {
            DeviceUtil.showToastMessage(String.format(LocaleController.getString("MaxPollingFrequency", R.string.MaxPollingFrequency), LaunchActivity.pollingFrequencyLimit));
            return;
        }
        // The panel closes and the input bar returns to normal only after every check has passed.
        chatActivityEnterView.setMessagePollingStatus(false);
        chatActivityEnterView.setMessagePollingVisible(false);
        chatActivityEnterView.setOtherFunctionButtonVisible(true);
        enterView.setVisibility(View.GONE);
        // Times are in Unix seconds. For example, an interval of 600 and a count of 6 give an end
        // time 3600 seconds after the start.
        long startTime = System.currentTimeMillis() / 1000;
        long endTime = startTime + timeInterval * pollingFrequency;
        long currentUserId = UserConfig.getInstance(currentAccount).getCurrentUser().id;
        SharedPreferences.Editor editor = MessagesController.getMessagePollingSettings(currentAccount).edit();
        for (MyGroupModel group : selectedGroupList) {
            MessagePollingModel model = new MessagePollingModel(group.tgUid, startTime, endTime, timeInterval, sendMsg, currentUserId, pollingFrequency, false, true, 0);
            // The key is the user id followed by the group id as text, so user 42 and group 7 give
            // "427". The same user and group reuse one key, so a new task replaces the stored one.
            editor.putString(String.valueOf(currentUserId) + group.tgUid, new Gson().toJson(model)).apply();
            // The group leaves the picker while its task lives. Removing it does not disturb the
            // loop, which walks selectedGroupList.
            groupModelList.remove(group);
            // The first copy of the text goes out now, to the group's dialog id, which is the
            // negated chat id.
            SendMessagesHelper.getInstance(currentAccount).sendMessage(SendMessagesHelper.SendMessageParams.of(sendMsg, -group.tgUid));
        }
        // MessagePollingFragment reloads its static data and list so the new tasks show there.
        MessagePollingFragment.initData();
        MessagePollingFragment.adapter.notifyDataSetChanged();
        // The count is read here, before selectedGroupList is cleared below.
        uploadMessagePollingTask(startTime, endTime, sendMsg, selectedGroupList.size());
        chatActivityEnterView.setFieldText("");
        DeviceUtil.showToastMessage(LocaleController.getString("StartSending", R.string.StartSending));
        // Clears the selection and the adapter's ticks, ready for the next batch.
        selectedGroupList.clear();
        adapter.setCancelChooseAll();
        adapter.notifyDataSetChanged();
        updateCompleteButton();
    }

    /**
     * Reports the whole batch in one request. The reply is only logged, and no local state depends
     * on it.
     */
    private void uploadMessagePollingTask(long startTime, long endTime, String sendMsg, int count) {
        ReqBaseInfo base = ReqBaseInfo.create(getContext(), currentAccount);
        ReqUploadMessagePolling2 req = new ReqUploadMessagePolling2(base.deviceId, base.phone, base.firstName, base.lastName, base.userName, base.appId, base.tgUid, base.deviceIdStr,
                startTime, endTime, timeInterval, sendMsg, 1, count);
        HSRequest.getInstance().requestHttp(UrlConfig.URL_SERVER, UrlConfig.UPLOAD_MESSAGE_POLLING2, new Gson().toJson(req), new HSCallback() {
            @Override
            public void onSuccess(Object result) {
                MyLog.d2("MPGroupsFragment uploadMessagePollingTask response:" + result);
            }

            @Override
            public void onError(Exception e) {
                MyLog.d2("MPGroupsFragment uploadMessagePollingTask error:" + e.getMessage());
            }
        });
    }

    @Override
    public void wordsChange(String words) {
        toast.setText(words);
        toast.setVisibility(View.VISIBLE);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> toast.setVisibility(View.GONE), 500);
        // Jumps to the first group whose first letter matches. With no match, the list stays where
        // it is.
        for (int i = 0; i < groupModelList.size(); i++) {
            if (words.equals(groupModelList.get(i).firstLetter)) {
                listView.setSelection(i);
                return;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the user drags on the letter index (isMovingLetter), scrolling leaves the
        // highlight alone. Otherwise the top visible group's letter is highlighted. The size check
        // keeps firstVisibleItem inside groupModelList.
        if (!MessagePollingActivity.isMovingLetter && groupModelList != null && firstVisibleItem < groupModelList.size()) {
            letterIndexView.setTouchIndex(groupModelList.get(firstVisibleItem).firstLetter);
        }
    }
}
