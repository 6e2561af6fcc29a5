/*
 * Shows a profile-screen ad banner that fills itself from SettingAdModel events posted on the
 * default EventBus. For an empty image URL it hides itself. Otherwise a worker thread asks SpUtils
 * for a stored bitmap: a miss stores the image and asks the handler to load the URL with Glide,
 * and a hit hands the stored bitmap to the handler. The handler runs on the looper of the thread
 * that constructs the cell, so all view updates happen there. A click passes the latest model to
 * AdManager.clickAd, and the subscription ends in destroyDrawingCache.
 */
package org.telegram.ours.ui.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ours.manager.AdManager;
import org.telegram.ours.okhttp.bean.model.SettingAdModel;
import org.telegram.ours.util.MyLog;
import org.telegram.ours.util.SpUtils;
import org.telegram.ui.ProfileActivity;

public class ProfileViewAdCell extends FrameLayout {
    private Context context;
    private SettingAdModel settingAdModel;
    private ImageView adImg;
    private TextView adTip;

    /**
     * Message 1 loads the URL with Glide, but only while ProfileActivity.isProfileActivityDestroy
     * is false. Message 2 shows the bitmap that the worker thread stored in savedBitmap.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(!ProfileActivity.isProfileActivityDestroy)
                        Glide.with(getContext()).load(settingAdModel.imgUrl).into(adImg);
                    break;
                case 2:
                    adImg.setImageBitmap(savedBitmap);
                    break;
            }
        }
    };

    public ProfileViewAdCell(Context context) {
        super(context);
        this.context = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            MyLog.d("ProfileViewAdCell register eventbus");
            EventBus.getDefault().register(this);
        }
        initView();
    }


    private void initView() {
        View.inflate(getContext(), R.layout.profile_ad_view, this);
        adImg = findViewById(R.id.adImg);
        adTip=findViewById(R.id.adTip);

        adTip.setText(LocaleController.getString("Advertisement",R.string.Advertisement));

        adImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is whatever the last event delivered, and it is null until the first
                // event arrives.
                AdManager.clickAd(settingAdModel);
            }
        });
    }

    /**
     * The worker thread writes this before it sends message 2, and the handler reads it while
     * handling that message.
     */
    Bitmap savedBitmap;
    /**
     * POSTING mode runs this on the thread that posted the event, so the visibility changes below
     * happen on that thread.
     */
    @SuppressLint("NewApi")
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getEventBus(final SettingAdModel model) {
        MyLog.d("ProfileViewAdCell getEventBus");
        MyLog.d("model.imgUrl:" + model.imgUrl);
        settingAdModel=model;
        // The last two tests both check for an empty string, so any null or empty URL hides the
        // whole cell.
        if (model.imgUrl == null || model.imgUrl.isEmpty() || model.imgUrl.length() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            adImg.setVisibility(View.VISIBLE);
            adTip.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The stored-copy lookup runs off the posting thread, and null means the image
                    // has not been saved yet.
                    savedBitmap= SpUtils.isSaveInSP(model.imgUrl);
                    if(savedBitmap==null) {
                        MyLog.d("b == null");
                        // The image is saved for later events, and this time it is loaded from the
                        // URL through message 1.
                        SpUtils.saveImgSP(model.imgUrl);
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }else
                    {
                        MyLog.d("b != null");
                        Message message=new Message();
                        message.what=2;
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }
        // Lower-priority subscribers do not receive this event. EventBus allows this call only
        // from the posting thread during POSTING delivery, which holds here.
        EventBus.getDefault().cancelEventDelivery(model);
    }

    @Override
    public void destroyDrawingCache() {
        // Unsubscribing is tied to destroyDrawingCache, so the cell keeps receiving events until
        // something calls that method.
        super.destroyDrawingCache();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
