/*
 * Shows a list of TLRPC users in a RecyclerView, each row with a round avatar, the full name, an
 * online or last-seen line and an "Add" button. The owner hands in the list with setUserList and a
 * callback with setOnClickListener; getItemCount reads the list, onBindViewHolder fills one
 * inflated row per position, and the Add button passes that row's user back to the callback. The
 * account index given to the constructor picks which UserConfig, ConnectionsManager and
 * MessagesController instances supply the current user id, the server time and the online data.
 */
package org.telegram.ours.ui.adapters.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;

/**
 * 选择成员的adapter
 *
 */
public class ChooseMemberListAdapter extends RecyclerView.Adapter<ChooseMemberListAdapter.ViewHolder> {
    /**
     * Held by reference as given; a null list means zero rows, and single entries may be null (see
     * onBindViewHolder).
     */
    private List<TLRPC.User> userIdList;
    private LayoutInflater inflater;
    private Context context;
    private int currentAccount;
    private OnClickListener onClickListener;

    public ChooseMemberListAdapter(Context context, int currentAccount) {
        this.context = context;
        this.currentAccount = currentAccount;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Only stores the list, so the caller has to notify the RecyclerView before new rows appear.
     */
    public void setUserList(List<TLRPC.User> userList) {
        this.userIdList = userList;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false lets the item root use the
        // RecyclerView's layout params while the RecyclerView does the attaching.
        return new ViewHolder(inflater.inflate(R.layout.choose_member_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // A null entry hides its row, so a recycled row shows nothing of an earlier user.
        TLRPC.User user = userIdList.get(i);
        viewHolder.itemView.setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user == null) {
            return;
        }

        // Each bind builds a new avatar view and replaces whatever the container held, so a
        // recycled row never keeps an earlier user's image.
        backupImageView = new BackupImageView(context);
        avatarDrawable = new AvatarDrawable();
        backupImageView.setRoundRadius(100);
        viewHolder.avatarContainer.removeAllViews();
        // The drawable is built from the user's data and passed to setImage as the placeholder for
        // the photo load.
        avatarDrawable.setInfo(user);
        backupImageView.setImage(ImageLocation.getForUser(user, 1), "20_20", avatarDrawable, user);
        viewHolder.avatarContainer.addView(backupImageView);

        // Joins first and last name with one space, skipping a part that is null or empty; "Ann"
        // and "Lee" give "Ann Lee".
        String name = "";
        if (user.first_name != null && !user.first_name.isEmpty()) {
            name = name + user.first_name;
        }
        if (user.last_name != null && !user.last_name.isEmpty()) {
            name = name + " " + user.last_name;
        }

        viewHolder.name.setText(name);
        // The current user is always shown as online
        if (user.id == UserConfig.getInstance(currentAccount).getClientUserId() ||
                (user.status != null && user.status.expires > ConnectionsManager.getInstance(currentAccount).getCurrentTime()
                        || MessagesController.getInstance(currentAccount).onlinePrivacy
                        .containsKey(user.id))) {
            viewHolder.online.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueText));
            viewHolder.online.setText(LocaleController.getString("Online", R.string.Online));
        } else {
            viewHolder.online.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
            // Any other user gets the text from LocaleController.formatUserStatus in gray.
            viewHolder.online.setText(LocaleController.formatUserStatus(currentAccount, user));
        }

        viewHolder.divider.setBackgroundColor(Theme.getColor(Theme.key_divider));

        viewHolder.select.setText(LocaleController.getString("Add", R.string.Add));
        // The listener captures this bind's user, so a click reports the user shown in the row;
        // onClickListener is read at click time with no null check, so it has to be set before any
        // click.
        viewHolder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(user);
            }
        });
    }

    /**
     * Overwritten on every bind and not read elsewhere in this class; each row keeps its own
     * avatar inside its container.
     */
    AvatarDrawable avatarDrawable;
    BackupImageView backupImageView;

    @Override
    public int getItemCount() {
        // Before setUserList, or with a null list, the adapter reports no rows.
        return userIdList == null ? 0 : userIdList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout avatarContainer;
        TextView name, online, select;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            avatarContainer = itemView.findViewById(R.id.avatarContainer);
            name = itemView.findViewById(R.id.name);
            online = itemView.findViewById(R.id.online);
            divider = itemView.findViewById(R.id.divider);
            select = itemView.findViewById(R.id.select);
        }
    }

    public interface OnClickListener {
        void onClick(TLRPC.User user);
    }
}
