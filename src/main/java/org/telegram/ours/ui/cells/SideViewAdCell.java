/*
 * Shows a side-menu ad banner that fills itself from SideBarAdModel events posted on the default
 * EventBus. A null model or an empty URL hides it. Otherwise it slides up into view and shows the
 * bitmap stored by SpUtils, or loads the URL with Glide and saves the image on a worker thread.
 * Every event then clears Glide's disk and memory caches and stops further delivery of that event.
 * Tapping the image closes the drawer and reports the click through AdManager.clickAd, and the
 * close button calls AdManager.clickCloseAd.
 */
package org.telegram.ours.ui.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.R;
import org.telegram.ours.manager.AdManager;
import org.telegram.ours.okhttp.bean.model.SideBarAdModel;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.util.SpUtils;
import org.telegram.ui.LaunchActivity;

public class SideViewAdCell extends FrameLayout {
    private ImageView adImg;
    private RelativeLayout closeAd;
    /**
     * The model is whatever the last non-null event delivered, and it is null until then.
     */
    private SideBarAdModel sideBarAdModel;

    public SideViewAdCell(Context context) {
        super(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            MyLog.d("SideViewAdCell register eventbus");
            EventBus.getDefault().register(this);
        }
        initView();
    }

    public SideViewAdCell(Context context, AttributeSet attrs) {
        // This constructor neither subscribes nor calls initView, so adImg and closeAd stay null.
        super(context, attrs);
    }

    private void initView() {
        View.inflate(getContext(), R.layout.sidemenu_ad_view, this);
        adImg = findViewById(R.id.adImg);
        adImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // LaunchActivity.SLaunchActivity must be set before this tap handler runs.
                LaunchActivity.SLaunchActivity.drawerLayoutContainer.closeDrawer(false);
                AdManager.clickAd(sideBarAdModel);
            }
        });
        closeAd = findViewById(R.id.close);
        closeAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.clickCloseAd();
            }
        });
    }

    @SuppressLint("NewApi")
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getEventBus(final SideBarAdModel model) {
        try {
            MyLog.d("SideViewAdCell getEventBus");
            if (model != null) {
                sideBarAdModel = model;
                if (model.imgUrl == null || model.imgUrl.isEmpty() || model.imgUrl.length() == 0) {
                    setVisibility(View.GONE);
                } else {
                    // The Y offset runs from 1.0 to 0.0 of the cell's own height, so a 200 px cell
                    // starts 200 px lower and slides up into place over 600 ms.
                    TranslateAnimation mShowAction = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    mShowAction.setDuration(600);
                    setVisibility(View.VISIBLE);
                    startAnimation(mShowAction);
                    adImg.setVisibility(View.VISIBLE);
                    closeAd.setVisibility(View.VISIBLE);
                    MyLog.d("model.imgUrl:" + model.imgUrl);
                    // Unlike the profile cell, the stored-copy lookup runs on the posting thread.
                    Bitmap b = SpUtils.isSaveInSP(model.imgUrl);
                    if (b == null) {
                        // With the memory cache skipped and DiskCacheStrategy.NONE, Glide fetches
                        // the URL every time, and the only saved copy is the one in SpUtils.
                        Glide.with(getContext()).load(model.imgUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(adImg);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SpUtils.saveImgSP(model.imgUrl);
                            }
                        }).start();
                    } else {
                        adImg.setImageBitmap(b);
                    }
                }

            } else {
                setVisibility(View.GONE);
            }
            // This runs for every event, including hidden ones. Glide requires clearDiskCache off
            // the main thread, so it runs on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getContext()).clearDiskCache();
                }
            }).start();
            // Glide requires clearMemory on the main thread, so this works only when the event is
            // posted from there.
            Glide.get(getContext()).clearMemory();


            // Lower-priority subscribers do not receive this event.
            EventBus.getDefault().cancelEventDelivery(model);
        } catch (Exception e) {
            // Any failure in handling is logged and swallowed, so it never reaches the thread that
            // posted the event.
            e.printStackTrace();
            MyLog.d("SideViewAdCell getEventBus Exception:" + e.getMessage());
        }
    }

    @Override
    public void destroyDrawingCache() {
        // Unsubscribing happens only here, so the cell keeps receiving events until
        // destroyDrawingCache is called.
        super.destroyDrawingCache();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
