/*
 * Backs a ListView that shows either a list of MyUserModel or a list of MyGroupModel, chosen once
 * by the isUserList flag given to the constructor, with the other list ignored. Each row carries a
 * first-letter header, an avatar looked up by tgUid in the account's MessagesController, a name
 * and an Add or Remove button that mirrors the model's isSelected flag. Tapping a button flips
 * that flag on the model itself, asks the list to redraw and reports the model to the add or
 * remove listener. setChooseAll and setCancelChooseAll change every flag in bulk but leave
 * redrawing to the caller.
 */
package org.telegram.ours.ui.adapters.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ours.bean.MyGroupModel;
import org.telegram.ours.bean.MyUserModel;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;

public class MessagePollingObjectListAdapter extends BaseAdapter {
    private List<MyUserModel> userList;
    private List<MyGroupModel> groupList;
    private LayoutInflater layoutInflater;
    private Context context;
    private int currentAccount;
    /**
     * Fixed at construction; every method branches on it, so only the list matching it needs to be
     * set.
     */
    private boolean isUserList = false;

    public void setAddBtnClickListener(AddBtnClickListener addBtnClickListener) {
        this.addBtnClickListener = addBtnClickListener;
    }

    /**
     * The add and remove handlers call these listeners without a null check, so both setters must
     * run before buttons are tapped.
     */
    public AddBtnClickListener addBtnClickListener;

    public void setRemoveBtnClickListener(RemoveBtnClickListener removeBtnClickListener) {
        this.removeBtnClickListener = removeBtnClickListener;
    }

    public RemoveBtnClickListener removeBtnClickListener;

    public MessagePollingObjectListAdapter(Context context, int currentAccount, boolean isUserList) {
        this.context = context;
        this.currentAccount = currentAccount;
        this.isUserList = isUserList;
        layoutInflater = LayoutInflater.from(context);

    }

    public void setUserList(List<MyUserModel> userList) {
        this.userList = userList;
    }

    public void setGroupList(List<MyGroupModel> groupList) {
        this.groupList = groupList;
    }

    @Override
    public int getCount() {
        if (isUserList) {
            return userList == null ? 0 : userList.size();
        }
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model object itself; the ListView only asks for positions below getCount,
        // which is 0 while the current list is null.
        if (isUserList) {
            return userList.get(position);
        }
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final MyUserModel myUserModel;
        final MyGroupModel myGroupModel;

        if (isUserList) {
            myUserModel = userList.get(position);
            myGroupModel = null;
        } else {
            myGroupModel = groupList.get(position);
            myUserModel = null;
        }


        // Finding the views and setting the fixed Add and Remove labels happen once per inflated
        // row; a recycled convertView reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.mp_object_list_item, null);
            holder.letter = convertView.findViewById(R.id.letter);
            holder.avatarLayout = convertView.findViewById(R.id.avatarContainer);
            holder.name = convertView.findViewById(R.id.name);
            holder.add = convertView.findViewById(R.id.add);
            holder.remove = convertView.findViewById(R.id.remove);
            holder.add.setText(LocaleController.getString("Add", R.string.Add));
            holder.remove.setText(LocaleController.getString("StickersRemove", R.string.StickersRemove));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String letterStr;
        if (isUserList) {
            letterStr = myUserModel.firstLetter;
        } else {
            letterStr = myGroupModel.firstLetter;
        }
        holder.letter.setText(letterStr);

        // A new avatar view on every call replaces the container's content, so a reused
        // convertView never shows the previous row's avatar.
        backupImageView = new BackupImageView(context);
        avatarDrawable = new AvatarDrawable();
        backupImageView.setRoundRadius(100);
        holder.avatarLayout.removeAllViews();
        if (isUserList) {
            if (myUserModel != null) {
                avatarDrawable.setInfo(MessagesController.getInstance(currentAccount).getUser(Long.valueOf(myUserModel.tgUid)));
                backupImageView.setImage(ImageLocation.getForUser(MessagesController.getInstance(currentAccount).getUser(Long.valueOf(myUserModel.tgUid)), 1), "20_20", avatarDrawable, MessagesController.getInstance(currentAccount).getUser(Long.valueOf(myUserModel.tgUid)));
            }
        } else {
            if (myGroupModel != null) {
                avatarDrawable.setInfo(MessagesController.getInstance(currentAccount).getChat(Long.valueOf(myGroupModel.tgUid)));
                backupImageView.setImage(ImageLocation.getForChat(MessagesController.getInstance(currentAccount).getChat(Long.valueOf(myGroupModel.tgUid)), 1), "20_20", avatarDrawable, MessagesController.getInstance(currentAccount).getChat(Long.valueOf(myGroupModel.tgUid)));
            }
        }
        holder.avatarLayout.addView(backupImageView);

        // Users get first and last name joined by one space, each only when non-empty; groups show
        // their title as it is.
        String name = "";
        if (isUserList) {
            if (myUserModel != null && myUserModel.firstName != null && !myUserModel.firstName.isEmpty()) {
                name = name + myUserModel.firstName;
            }
            if (myUserModel != null && myUserModel.lastName != null && !myUserModel.lastName.isEmpty()) {
                name = name + " " + myUserModel.lastName;
            }
        } else {
            name = myGroupModel.title;
        }

        holder.name.setText(name);
        // Show the letter header only for the first item of each letter group
        if (position == 0) {
            holder.letter.setVisibility(View.VISIBLE);
        } else {
            // Compares with the previous item's letter, so the grouping comes out right only when
            // the list is sorted by firstLetter; letters A, A, B show the header at positions 0
            // and 2 and hide it at 1.
            if (letterStr.equals(isUserList ? userList.get(position - 1).firstLetter : groupList.get(position - 1).firstLetter)) {
                holder.letter.setVisibility(View.GONE);
            } else {
                holder.letter.setVisibility(View.VISIBLE);
            }
        }
        // Each branch sets both buttons' visibility, which a recycled row needs since it may still
        // show the other state.
        if (isUserList) {
            if (myUserModel.isSelected) {
                holder.remove.setVisibility(View.VISIBLE);
                holder.add.setVisibility(View.GONE);
            } else {
                holder.add.setVisibility(View.VISIBLE);
                holder.remove.setVisibility(View.GONE);
            }
        } else {
            if (myGroupModel.isSelected) {
                holder.remove.setVisibility(View.VISIBLE);
                holder.add.setVisibility(View.GONE);
            } else {
                holder.add.setVisibility(View.VISIBLE);
                holder.remove.setVisibility(View.GONE);
            }
        }

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged only requests a new layout, which the ListView runs after
                // this handler returns, so the redraw sees the flag set just below.
                notifyDataSetChanged();
                if (isUserList) {
                    // Reads the list at the position captured when the row was built and changes
                    // the shared model, so the listener receives the same object this adapter
                    // holds.
                    userList.get(position).setSelected(true);
                } else {
                    groupList.get(position).setSelected(true);
                }
                if (isUserList) {
                    addBtnClickListener.onUserClick(userList.get(position));
                } else {
                    addBtnClickListener.onGroupClick(groupList.get(position));
                }
            }
        });

        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the Add handler: clears the flag on the shared model, then reports it
                // through the remove listener's user or group method.
                notifyDataSetChanged();
                if (isUserList) {
                    userList.get(position).setSelected(false);
                } else {
                    groupList.get(position).setSelected(false);
                }
                if (isUserList) {
                    removeBtnClickListener.onUserClick(userList.get(position));
                } else {
                    removeBtnClickListener.onGroupClick(groupList.get(position));
                }
            }
        });

        return convertView;
    }

    AvatarDrawable avatarDrawable;
    BackupImageView backupImageView;


    class ViewHolder {
        TextView letter, name, add, remove;
        LinearLayout avatarLayout;
    }

    /**
     * Marks every item of the current list selected; it neither notifies the view nor calls the
     * add listener, so the caller must call notifyDataSetChanged to swap the buttons on screen.
     */
    public void setChooseAll(){
        if (isUserList){
            for (int i = 0; i < userList.size(); i++) {
                userList.get(i).setSelected(true);
            }
        }else {
            for (int i = 0; i < groupList.size(); i++) {
                groupList.get(i).setSelected(true);
            }
        }
    }

    /**
     * Clears every item's flag in the current list, again without notifying the view or the remove
     * listener.
     */
    public void setCancelChooseAll(){
        if (isUserList){
            for (int i = 0; i < userList.size(); i++) {
                userList.get(i).setSelected(false);
            }
        }else {
            for (int i = 0; i < groupList.size(); i++) {
                groupList.get(i).setSelected(false);
            }
        }
    }

    /**
     * Both interfaces have a user and a group method; this adapter calls only the one matching
     * isUserList.
     */
    public interface AddBtnClickListener {
        void onUserClick(MyUserModel myUserModel);

        void onGroupClick(MyGroupModel myGroupModel);
    }

    public interface RemoveBtnClickListener {
        void onUserClick(MyUserModel myUserModel);

        void onGroupClick(MyGroupModel myGroupModel);
    }

}
