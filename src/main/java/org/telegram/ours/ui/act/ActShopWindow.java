/*
 * Opens a shop page on a screen of its own. goActShopWindow puts the page address and a selected
 * id into the Intent, and initData builds a ShopWindowCell around that id and loads the address
 * into the cell's WebView. The screen's content is built in code instead of from a layout
 * resource.
 */
package org.telegram.ours.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.telegram.messenger.R;
import org.telegram.ours.ui.cells.ShopWindowCell;

/**
 * A shop page on its own screen, shown by the chat's shop cell with its page bridge and links.
 */
public class ActShopWindow extends ActBase {

    public static void goActShopWindow(Context context, String url, long selectedId) {
        Intent intent = new Intent(context, ActShopWindow.class);
        intent.putExtra("url", url);
        intent.putExtra("selectedId", selectedId);
        // An Activity context can start the screen in its own task. Any other context, such as the
        // application, needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        // Returns no layout resource, because initData sets the content view itself from the cell.
        return 0;
    }

    @Override
    protected void initData() {
        // If the starter sent no selectedId, the cell gets 0.
        ShopWindowCell cell = new ShopWindowCell(this, getIntent().getLongExtra("selectedId", 0), 0);
        setContentView(cell, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((WebView) cell.findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
    }
}
