/*
 * Shows a URL in an activity whose title bar carries a given title. goActWeb passes the title and
 * url as intent extras, and initData reads them back. Back presses step through the page history
 * before closing.
 */
package org.telegram.ours.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telegram.messenger.R;
import org.telegram.ours.ui.act.ActBase;
import org.telegram.ours.widget.TitleBar;

/**
 * An in-app web page with a title bar.
 */
public class ActServerWeb extends ActBase {
    private WebView webView;

    public static void goActWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, ActServerWeb.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        // This layout must contain the titlebar and webView ids that initData looks up.
        return R.layout.act_server_web;
    }

    @Override
    protected void initData() {
        TitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a client set, links open inside this WebView instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited here; the activity closes only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
