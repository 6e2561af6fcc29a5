/*
 * Shows the current account's saved recurring message tasks in a RecyclerView and lets the user
 * stop them. The rows live in a static list shared with the static initData, which rebuilds it
 * from tasks saved in preferences and registers a preference listener. That listener, created by
 * initSpChangeListener, updates counts or drops rows when a saved task changes, and onDestroyView
 * unregisters it. Stopping a row takes two taps on the same position: the first marks it and turns
 * its button into Stop, the second cancels its tasks in LaunchActivity's task maps, deletes the
 * saved task and removes the row.
 */
package org.telegram.ours.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ours.bean.MessagePollingObject;
import org.telegram.ours.okhttp.bean.model.MessagePollingModel;
import org.telegram.ours.ui.adapters.adapter.MessagePollingListAdapter;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.util.SpUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;

public class MessagePollingFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Static, so it is shared by every instance and reachable from the static initData; each
     * onCreateView replaces it with a new adapter.
     */
    public static MessagePollingListAdapter adapter;
    /**
     * Rows shown by the adapter: cleared and refilled by initData, and edited in place by the
     * preference listener and the stop action.
     */
    private static List<MessagePollingObject> list = new ArrayList<>();
    private static int currentAccount;
    /**
     * Held in a static field so the same listener object registered in initData can be
     * unregistered in onDestroyView.
     */
    private static SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener;
    // 点击停止或继续的view 的position值
    public static int clickItemIndex = -1;

    public MessagePollingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_polling, container, false);
        // The list is static and outlives the view, so rows from an earlier instance are dropped
        // first.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        ButterKnife.bind(this, view);
        // Arguments must be present and carry currentAccount; getInt yields 0 if the key is
        // absent.
        currentAccount = getArguments().getInt("currentAccount");
        initView();
        return view;
    }

    private void initView() {
        adapter = new MessagePollingListAdapter(getContext(), currentAccount);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener must exist before initData runs, because initData registers whatever
        // onSharedPreferenceChangeListener holds at that moment.
        initSpChangeListener();
        initData();
        if (list != null) {
            adapter.setList(list);
        }

        adapter.setOnClickListener(new MessagePollingListAdapter.OnClickListener() {
            @Override
            public void onClick(int index, TextView textView, MessagePollingObject messagePollingObject) {
                // A tap on a row that is not selected only selects it. Example: with row 2
                // selected, tapping row 4 selects row 4; tapping row 4 again runs the stop branch.
                if (index != clickItemIndex) {
                    clickItemIndex = index;
                    adapter.notifyDataSetChanged();
                    Handler handler = new Handler();
                    // Posted 100 ms later so it runs after the rebind requested by
                    // notifyDataSetChanged, then restyles the tapped row's button as Stop.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textView.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_stop_messagepolling));
                            textView.setText(LocaleController.getString("Stop", R.string.Stop));
                        }
                    }, 100);
                } else {//停止功能
                    // Clears the selection so the next tap on any row starts again from the select
                    // step.
                    clickItemIndex = -1;
                    long dialogId = list.get(index).tgUid;
                    // mpTaskList2 is keyed by the absolute dialog id, so a task stored for 7 or -7
                    // is found under 7.
                    if (LaunchActivity.mpTaskList2.get(Math.abs(dialogId)) != null) {
                        LaunchActivity.mpTaskList2.get(Math.abs(dialogId)).cancel();
                        LaunchActivity.mpTaskList2.remove(Math.abs(dialogId));
                    }
                    // mpTaskList is tried with the id as stored, then with its negation, and at
                    // most one entry is cancelled. Example: tgUid 123 with a task under -123
                    // misses here and is handled by the else-if branch.
                    if (LaunchActivity.mpTaskList.get(dialogId) != null) {
                        MyLog.d("no -1     dialog_id:" + dialogId);
                        LaunchActivity.mpTaskList.get(dialogId).cancel();
                        LaunchActivity.mpTaskList.remove(dialogId);
                        LaunchActivity.messagePollingDialogIdList.remove(dialogId);

                        // The removal checks only write to the log; nothing else depends on them.
                        if (LaunchActivity.mpTaskList.containsKey(dialogId)) {
                            MyLog.d("ChatActivty remove mpTaskList fail");
                        } else {
                            MyLog.d("ChatActivty remove mpTaskList success");
                        }
                        if (LaunchActivity.messagePollingDialogIdList.contains(dialogId)) {
                            MyLog.d("ChatActivty remove messagePollingDialogIdList fail");
                        } else {
                            MyLog.d("ChatActivty remove messagePollingDialogIdList success");
                        }


                    } else if (LaunchActivity.mpTaskList.get(-dialogId) != null) {// 任务也可能以负的dialogId保存
                        MyLog.d("have -1     dialog_id:" + dialogId);
                        LaunchActivity.mpTaskList.get(-dialogId).cancel();
                        LaunchActivity.mpTaskList.remove(-dialogId);
                        LaunchActivity.messagePollingDialogIdList.remove(-dialogId);

                        if (LaunchActivity.mpTaskList.containsKey(-dialogId)) {
                            MyLog.d("ChatActivty remove mpTaskList fail");
                        } else {
                            MyLog.d("ChatActivty remove mpTaskList success");
                        }
                        if (LaunchActivity.messagePollingDialogIdList.contains(-dialogId)) {
                            MyLog.d("ChatActivty remove messagePollingDialogIdList fail");
                        } else {
                            MyLog.d("ChatActivty remove messagePollingDialogIdList success");
                        }

                    }

                    // Deletes the saved task under the absolute dialog id for the current user's
                    // id, then drops the row by identity and redraws.
                    SpUtils.deleteMessagePollingTaskInSP(Math.abs(list.get(index).tgUid), UserConfig.getInstance(currentAccount).getCurrentUser().id);
                    list.remove(messagePollingObject);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops change callbacks once the view is gone, since the listener updates the adapter and
        // the static list.
        MessagesController.getMessagePollingSettings(currentAccount).unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    public void initSpChangeListener() {
        // Runs on every change to the account's polling settings. A key that maps to a saved task
        // rebuilds a row object from the user or chat; a key that maps to none just triggers a
        // redraw.
        onSharedPreferenceChangeListener = (sharedPreferences, key) -> {
            MyLog.d2("MessagePollingFragment listen sharedPreferences change");
            MessagePollingModel model = SpUtils.getMessagePollingTaskByKey(key);
            if (model != null) {
                MessagePollingObject obj = null;
                // model.isUser decides whether dialog_id is resolved as a user or a chat; an
                // unknown user or chat leaves obj null and the change is ignored.
                if (model.isUser) {
                    TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(model.dialog_id);
                    if (user != null) {
                        obj = new MessagePollingObject(user.id, user.username,
                                user.first_name, user.last_name, null, model.content, model.finishTime, model.frequency);
                    }
                } else {
                    TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat(model.dialog_id);
                    if (chat != null) {
                        obj = new MessagePollingObject(chat.id, chat.username, null, null, chat.title, model.content,
                                model.finishTime, model.frequency);
                    }
                }
                if (obj != null) {
                    // 保存完定时任务后，需要更新发送次数。
                    MessagePollingObject rmObj = null;
                    // Rows are matched by tgUid and each gets the new count. A row whose task
                    // frequency is 0 or less is remembered and removed after the loop, so the list
                    // is not shrunk while it is being indexed.
                    for (int i = 0;i<list.size();i++){
                        if (list.get(i).tgUid == obj.tgUid){
                            if (model.frequency <= 0) {
                                rmObj = list.get(i);
                            }
                            list.get(i).count = obj.count;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (rmObj != null) {
                        list.remove(rmObj);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Static, so it can rebuild the shared list without an instance; it reads currentAccount and
     * onSharedPreferenceChangeListener, so onCreateView must have set both before it runs.
     */
    public static void initData() {
        if (list != null) {
            list.clear();
        }
        List<MessagePollingModel> messagePollingModelList = new ArrayList<>();
        TLRPC.User user = UserConfig.getInstance(currentAccount).getCurrentUser();
        // With no current user the model list stays empty and the list stays cleared.
        if (user != null) {
            messagePollingModelList = SpUtils.getCurrentUserAllMessagePollingTaskFromSP(user.id);
        }
        if (messagePollingModelList != null && messagePollingModelList.size() > 0) {
            for (MessagePollingModel model : messagePollingModelList) {
                // Each saved dialog_id is looked up as a user first, then as a chat; a model that
                // matches neither gets no row.
                user = MessagesController.getInstance(currentAccount).getUser(model.dialog_id);
                TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat(model.dialog_id);
                if (user != null) {
                    list.add(new MessagePollingObject(user.id, user.username,
                            user.first_name, user.last_name, null, model.content, model.finishTime, model.frequency));
                } else if (chat != null) {
                    list.add(new MessagePollingObject(chat.id, chat.username, null, null, chat.title, model.content,
                            model.finishTime, model.frequency));
                }
            }
        }
        // The listener is registered again each time the data is rebuilt; onDestroyView removes
        // it.
        MessagesController.getMessagePollingSettings(currentAccount).registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

}
