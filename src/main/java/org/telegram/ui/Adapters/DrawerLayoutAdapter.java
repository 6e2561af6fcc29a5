/*
 * Holds the side menu's rows as Item objects in a list and shows each one as a TextView built in
 * code. Item.onClick is never called from this class.
 */
package org.telegram.ui.Adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;

// The side menu's rows; each row's title is asked for again on every refresh.
public class DrawerLayoutAdapter extends BaseAdapter {

    public interface Item {
        String getTitle();

        void onClick();
    }

    private final Context context;
    private final ArrayList<Item> items = new ArrayList<>();

    public DrawerLayoutAdapter(Context context) {
        this.context = context;
    }

    public void addItem(Item item) {
        items.add(item);
        // Notifies on every add, so an attached list refreshes at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are only appended here, so each row keeps its position as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row and every row is a TextView, so the cast holds; styling is
        // applied only when a new view is made.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(0xff222222);
            textView.setPadding(AndroidUtilities.dp(20), AndroidUtilities.dp(14), AndroidUtilities.dp(20), AndroidUtilities.dp(14));
        }
        textView.setText(items.get(position).getTitle());
        return textView;
    }
}
