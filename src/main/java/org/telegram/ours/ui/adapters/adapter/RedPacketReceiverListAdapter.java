/*
 * Fills a RecyclerView with one row per RedPacketReceiver, showing an avatar, a display name, a
 * formatted time and an amount. The caller hands over the list with setReceiverList, and every
 * bind reads from that list. Each row's avatar comes from the user that the current account's
 * MessagesController returns for the receiver's tgUid. Rows are inflated from
 * red_packet_receiver_list_item, and their four child views are cached in ViewHolder.
 */
package org.telegram.ours.ui.adapters.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ours.okhttp.bean.model.RedPacketReceiver;
import org.telegram.ours.util.MathUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;

public class RedPacketReceiverListAdapter extends RecyclerView.Adapter<RedPacketReceiverListAdapter.ViewHolder> {
    /**
     * The adapter keeps the caller's list reference. setReceiverList does not notify the
     * RecyclerView, so the caller must call a notify method after swapping the list, or the rows
     * stay stale.
     */
    private List<RedPacketReceiver> receiverList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This account index picks the MessagesController whose user cache supplies each row's avatar.
     */
    private int currentAccount;

    public void setReceiverList(List<RedPacketReceiver> receiverList) {
        this.receiverList = receiverList;
    }

    public RedPacketReceiverListAdapter(Context context, int account) {
        this.context = context;
        this.currentAccount = account;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.red_packet_receiver_list_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The user is looked up in the account's cache by the receiver's tgUid, and the same
        // object feeds both the placeholder drawable and the image location.
        TLRPC.User user= MessagesController.getInstance(currentAccount).getUser(Long.valueOf(receiverList.get(position).tgUid));
        // A new BackupImageView is built on every bind rather than kept in the holder, which is
        // why the container is emptied before it is added.
        BackupImageView imageView = new BackupImageView(context);
        AvatarDrawable avatarDrawable = new AvatarDrawable();
        imageView.setRoundRadius(100);
        avatarDrawable.setInfo(user);
        imageView.setImage(ImageLocation.getForUser(user, ImageLocation.TYPE_SMALL), "20_20", avatarDrawable, user);
        // recycled holders already contain an avatar from a previous bind
        holder.avatarLayout.removeAllViews();
        holder.avatarLayout.addView(imageView);
        //拼接："firstName" + "lastName"
        String firstName = "";
        if(receiverList.get(position).firstName != null && !receiverList.get(position).firstName.isEmpty()){
            firstName = firstName + receiverList.get(position).firstName;
        }
        if(receiverList.get(position).lastName != null && !receiverList.get(position).lastName.isEmpty()){
            firstName = firstName + " " + receiverList.get(position).lastName;
        }
        holder.name.setText(firstName);
        // cts is treated as seconds and scaled to milliseconds, and the 1000L factor keeps that
        // product in long arithmetic. The pattern is applied in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        holder.date.setText(simpleDateFormat.format(receiverList.get(position).cts * 1000L));
        // The amount is stored in hundredths and divided by 100.0 at scale 2, so an amount of 1250
        // becomes 12.5 before the USDT label is appended.
        holder.amount.setText(MathUtils.div(receiverList.get(position).amount, 100.0, 2) + LocaleController.getString("USDT", R.string.USDT));
    }

    @Override
    public int getItemCount() {
        // Until setReceiverList is called, the list is null and the view shows no rows.
        if (receiverList == null) {
            return 0;
        }
        return receiverList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout avatarLayout;
        TextView name;
        TextView date;
        TextView amount;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarLayout = itemView.findViewById(R.id.avatarContainer);//头像
            name = itemView.findViewById(R.id.name);//获取者
            date = itemView.findViewById(R.id.date);//获取时间
            amount = itemView.findViewById(R.id.amount);//获取金额
        }
    }
}
