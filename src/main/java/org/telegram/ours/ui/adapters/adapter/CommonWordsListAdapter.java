/*
 * Lists quick-reply texts, each row showing the text plus a delete icon and an edit/send icon
 * tinted from the current theme. The owner supplies the QuickReplyModel list and three separate
 * callbacks; a tap on the row, the delete icon or the edit icon each reports only the row's
 * adapter position, so the callback looks the model up in the same list it handed in. The setters
 * only store references, and nothing here notifies the RecyclerView of changes.
 */
package org.telegram.ours.ui.adapters.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.telegram.messenger.R;
import org.telegram.ours.okhttp.bean.model.QuickReplyModel;
import org.telegram.ui.ActionBar.Theme;

public class CommonWordsListAdapter extends RecyclerView.Adapter<CommonWordsListAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater layoutInflater;

    public CommonWordsListAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }


    private List<QuickReplyModel> quickReplyModelList;

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * The click handlers call these three callbacks without a null check, so each matching setter
     * must run before the user can tap a row.
     */
    public OnClickItem onClickItem;

    public void setOnClickDeleteWord(OnClickDeleteWord onClickDeleteWord) {
        this.onClickDeleteWord = onClickDeleteWord;
    }

    public OnClickDeleteWord onClickDeleteWord;


    public void setOnClickEditSend(OnClickEditSend onClickEditSend) {
        this.onClickEditSend = onClickEditSend;
    }

    public OnClickEditSend onClickEditSend;

    public void setQuickReplyModelList(List<QuickReplyModel> quickReplyModelList) {
        this.quickReplyModelList = quickReplyModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout attributes have no parent to
        // resolve against and the RecyclerView supplies its default params.
        return new ViewHolder(layoutInflater.inflate(R.layout.common_words_list_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        QuickReplyModel model = quickReplyModelList.get(position);
        holder.commonWord.setText(model.text);
        // Both icons are tinted again on every bind, so a theme change shows once rows rebind.
        holder.deleteWord.setColorFilter(Theme.getColor(Theme.key_actionBarDefaultSubmenuItemIcon));
        holder.editSend.setColorFilter(Theme.getColor(Theme.key_actionBarDefaultSubmenuItemIcon));

        // Each handler passes the position captured at bind time rather than the model itself.
        holder.commonWordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem.clickItem(position);
            }
        });
        holder.deleteWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDeleteWord.clickDeleteWord(position);
            }
        });
        holder.editSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEditSend.clickEditSend(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows until setQuickReplyModelList has given a non-null list.
        if (quickReplyModelList != null) {
            return quickReplyModelList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout commonWordItem;
        TextView commonWord;
        ImageView deleteWord;
        ImageView editSend;

        public ViewHolder(View itemView) {
            super(itemView);
            commonWordItem = itemView.findViewById(R.id.commonWordItem);
            commonWord = itemView.findViewById(R.id.commonWord);
            deleteWord = itemView.findViewById(R.id.deleteWord);
            editSend = itemView.findViewById(R.id.editSend);

        }
    }

    public interface OnClickItem {
        void clickItem(int position);
    }

    public interface OnClickDeleteWord {
        void clickDeleteWord(int position);
    }

    public interface OnClickEditSend {
        void clickEditSend(int position);
    }
}
