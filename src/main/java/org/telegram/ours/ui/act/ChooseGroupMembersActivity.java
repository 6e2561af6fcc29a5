/*
 * Lets the user pick one member of a group. goChooseMemberActivity stores the group's ChatFull in
 * a static field and starts this screen for a result. initData turns each participant into a
 * cached TLRPC.User for the adapter, and tapping a row sends that user's id back and closes the
 * screen. The static field is shared by every instance and is not cleared here, so it holds the
 * last group passed in.
 */
package org.telegram.ours.ui.act;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ours.ui.adapters.adapter.ChooseMemberListAdapter;
import org.telegram.ours.widget.TitleBar;
import org.telegram.tgnet.TLRPC;

/**
 * Lists a group's members; Add returns the chosen user's id as the long extra "tgUid" with result
 * code 101.
 */
public class ChooseGroupMembersActivity extends ActBase {
    /**
     * This value is passed to setResult in place of RESULT_OK, so the caller's onActivityResult
     * must check for 101.
     */
    public static final int RESULT_CODE = 101;
    // The chat's full info, handed over by the starting screen; it can't travel in the Intent.
    private static TLRPC.ChatFull chatFull;

    public static void goChooseMemberActivity(Activity activity, int chatId, int currentAccount, TLRPC.ChatFull chatFull, int requestCode) {
        // Must be set before startActivityForResult, because initData reads it when the new screen
        // is created.
        ChooseGroupMembersActivity.chatFull = chatFull;
        Intent intent = new Intent(activity, ChooseGroupMembersActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("currentAccount", currentAccount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int initLayout() {
        return R.layout.act_choose_member;
    }

    @Override
    protected void initData() {
        int currentAccount = getIntent().getIntExtra("currentAccount", 0);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(LocaleController.getString("ChooseMember", R.string.ChooseMember));
        List<TLRPC.User> users = new ArrayList<>();
        // A null ChatFull or a null participant list gives an empty member list.
        if (chatFull != null && chatFull.participants != null) {
            for (TLRPC.ChatParticipant participant : chatFull.participants.participants) {
                TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(participant.user_id);
                // A participant who is not in this account's MessagesController user cache comes
                // back null and is skipped. The list can therefore be shorter than the member
                // count.
                if (user != null) {
                    users.add(user);
                }
            }
        }
        ChooseMemberListAdapter adapter = new ChooseMemberListAdapter(this, currentAccount);
        adapter.setUserList(users);
        adapter.setOnClickListener(user -> {
            setResult(RESULT_CODE, new Intent().putExtra("tgUid", user.id));
            // Finishing right after setResult hands the chosen id back to the caller at once.
            finish();
        });
        RecyclerView list = findViewById(R.id.memberList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
