/*
 * Hosts one fragment chosen at run time. newInstance packs a title, the fragment's class name and
 * an argument bundle into an Intent for ActCommon. initData reads them back to set the title bar
 * and add the fragment to common_content. Activity results are passed on to that fragment, and a
 * turn to landscape requests portrait again.
 */
package org.telegram.ours.ui.act;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import org.telegram.messenger.R;
import org.telegram.ours.util.ClickUtil;
import org.telegram.ours.widget.TitleBar;

/**
 * 按类名加载单个FragBase的通用外层Activity
 */

public class ActCommon extends ActBase {

    @BindView(R.id.titlebar)
    TitleBar titlebar;

    protected FragmentManager mFragManager;


    @Override
    protected void initData() {
        mFragManager = getSupportFragmentManager();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        setListener();
        setupTitle(intent);
        parseIntent(intent);
    }

    private void setListener() {
        // The back arrow hides the keyboard before finishing; ClickUtil.canClick drops taps that
        // come too fast.
        titlebar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.canClick()) {
                    showKeyboard(false);
                    ActCommon.this.finish();
                }
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.act_common;
    }

    private void setupTitle(Intent intent) {
        try {
            // newInstance stores bundle_title as a String, so getInt returns 0 and case 0 reads
            // the string; an empty title hides the bar. An int of 1 hides the bar, any other int is
            // a string resource id. Missing extras throw into the catch and leave the bar as laid
            // out.
            switch (intent.getExtras().getInt("bundle_title")) {
                case 0:
                    String titleStr = intent.getExtras().getString("bundle_title");
                    if (!TextUtils.isEmpty(titleStr)) {
                        this.titlebar.setTitle(titleStr);
                        break;
                    }
                    this.titlebar.setVisibility(View.GONE);
                    break;
                case 1:
                    this.titlebar.setVisibility(View.GONE);
                    break;
                default:
                    this.titlebar.setTitleRes(intent.getExtras().getInt("bundle_title"));
                    break;
            }
        } catch (Exception e) {
        }
    }

    public static Intent newInstance(Context context, Class clazz, Bundle data) {
        return newInstance(context, clazz, "", data);
    }

    /**
     * bundle_class carries the fully qualified name that createFragment instantiates by
     * reflection. bundle_data becomes the fragment's arguments; it is left out when null, so the
     * fragment then receives null arguments.
     */
    public static Intent newInstance(Context context, Class clazz, String title, Bundle data) {
        Intent intent = new Intent(context, ActCommon.class);
        intent.putExtra("bundle_title", title);
        intent.putExtra("bundle_class", clazz.getName());
        if (data != null) {
            intent.putExtra("bundle_data", data);
        }
        return intent;
    }

    private void parseIntent(Intent intent) {
        FragBase fragBase = null;
        if (intent != null) {
            fragBase = createFragment(intent);
        }
        if (fragBase != null) {
            // commitAllowingStateLoss lets the add go through even if state was already saved.
            // When no fragment could be made, the content area stays empty.
            FragmentTransaction beginTransaction = this.mFragManager.beginTransaction();
            beginTransaction.add(R.id.common_content, fragBase);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * The named class needs a public no-argument constructor and must extend FragBase. A class
     * that loads but is not a FragBase yields null, and any reflection failure is printed and also
     * yields null.
     */
    private FragBase createFragment(Intent intent) {
        Object  newInstance;
        FragBase fragBase = null;
        if (intent.getStringExtra("bundle_class") != null) {
            try {
                newInstance = Class.forName(intent.getStringExtra("bundle_class")).newInstance();
                if (newInstance instanceof FragBase) {
                    fragBase = (FragBase) newInstance;
                    fragBase.setArguments(intent.getBundleExtra("bundle_data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return fragBase;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the hosted fragment, so a fragment must be present in
        // common_content when a result arrives.
        mFragManager.findFragmentById(
                R.id.common_content).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // The value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so a landscape turn is
            // forced back to portrait. Any exception here is swallowed.
            if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(1);
            }
        } catch (Exception e) {
        }
    }
}
