/*
 * Lists message-polling entries, each a user or a chat identified by tgUid, with avatar, name,
 * content, a count line and a "Polling" button. The owner supplies MessagePollingObject entries
 * with setList and a callback with setOnClickListener; onBindViewHolder resolves the avatar from
 * the current account's MessagesController cache, formats the count through a localized string,
 * and the button hands the position, the button view and the entry back to the callback. Setting
 * the list doesn't refresh the RecyclerView by itself.
 */
package org.telegram.ours.ui.adapters.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ours.bean.MessagePollingObject;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;

public class MessagePollingListAdapter extends RecyclerView.Adapter<MessagePollingListAdapter.ViewHolder> {
    private List<MessagePollingObject> list;
    private LayoutInflater inflater;
    private Context context;
    private int currentAccount;
    /**
     * Called from the Polling button without a null check, so it must be set before rows are
     * tapped.
     */
    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MessagePollingListAdapter(Context context, int currentAccount) {
        this.context = context;
        this.currentAccount = currentAccount;
        inflater = LayoutInflater.from(context);

    }

    public void setList(List<MessagePollingObject> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the RecyclerView gives the row its default layout
        // params.
        return new ViewHolder(inflater.inflate(R.layout.message_polling_list_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MessagePollingObject object = list.get(position);

        // A fresh avatar view per bind replaces the container's old content, so recycled rows
        // never keep a previous entry's image.
        backupImageView = new BackupImageView(context);
        avatarDrawable = new AvatarDrawable();
        backupImageView.setRoundRadius(100);
        holder.avatarContainer.removeAllViews();
        // isUser picks the lookup: getUser with ImageLocation.getForUser for a person, getChat
        // with getForChat otherwise, both keyed by tgUid converted with Long.valueOf and looked up
        // three times per branch.
        if (object.isUser) {
            avatarDrawable.setInfo(MessagesController.getInstance(currentAccount).getUser(Long.valueOf(object.tgUid)));
            backupImageView.setImage(ImageLocation.getForUser(MessagesController.getInstance(currentAccount).getUser(Long.valueOf(object.tgUid)), 1), "20_20", avatarDrawable, MessagesController.getInstance(currentAccount).getUser(Long.valueOf(object.tgUid)));
        } else {
            avatarDrawable.setInfo(MessagesController.getInstance(currentAccount).getChat(Long.valueOf(object.tgUid)));
            backupImageView.setImage(ImageLocation.getForChat(MessagesController.getInstance(currentAccount).getChat(Long.valueOf(object.tgUid)), 1), "20_20", avatarDrawable, MessagesController.getInstance(currentAccount).getChat(Long.valueOf(object.tgUid)));
        }

        holder.avatarContainer.addView(backupImageView);
        holder.name.setText(object.name);
        holder.content.setText(object.content);
        // The localized pattern receives the count boxed as a Long, so its placeholder has to
        // accept an integer value.
        String str = String.format(LocaleController.getString("MessagePollingSurplusCount", R.string.MessagePollingSurplusCount), Long.valueOf(object.count));
        SpannableString showStr = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        // Only under the zh_cn plural code is the text from index 4 to the end colored red; other
        // locales show the count line uncolored.
        if (LocaleController.getInstance().getCurrentLocaleInfo().pluralLangCode.equals("zh_cn")) {
            showStr.setSpan(span, 4, showStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//给字符串中的某段文字设置样式
        }
        holder.count.setText(showStr);
        // Background and label are set on each bind, so any change the callback made to this
        // button is undone when the row is rebound.
        holder.polling.setBackground(context.getResources().getDrawable(R.drawable.bg_messagepolling));
        holder.polling.setText(LocaleController.getString("Polling", R.string.Polling));
        holder.polling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the button itself so the callback can change its look or text for this
                // row.
                onClickListener.onClick(position, holder.polling, object);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Replaced on every bind; these only point at the avatar objects of the most recently bound
     * row.
     */
    AvatarDrawable avatarDrawable;
    BackupImageView backupImageView;

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout avatarContainer;
        TextView name, polling, content, count;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarContainer = itemView.findViewById(R.id.avatarContainer);
            name = itemView.findViewById(R.id.name);
            polling = itemView.findViewById(R.id.btnPolling);
            content = itemView.findViewById(R.id.content);
            count = itemView.findViewById(R.id.tv_count);
        }
    }

    public interface OnClickListener {
        void onClick(int position,TextView v, MessagePollingObject object);
    }
}
