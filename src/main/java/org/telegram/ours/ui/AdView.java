/*
 * A top banner that shows either a text ad (title, description and a built-in icon) or an image
 * ad, and moves its sections in and out with one-second slide animations. getEventBus takes an ad
 * model and ignores it unless DialogsActivity.isNeedShowAd is set and the model's position equals
 * the index position. It then picks text or image mode from imgUrl and adType and moves from
 * whichever section is showing now. Image ads alternate between two ImageViews, so a new picture
 * slides in while the old one slides out. Clicks are passed to AdManager, and the whole view stays
 * GONE until the first ad arrives.
 */
package org.telegram.ours.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import java.util.UUID;

import org.telegram.messenger.R;
import org.telegram.ours.manager.AdManager;
import org.telegram.ours.okhttp.bean.model.GetAdModel;
import org.telegram.ours.util.SpUtils;
import org.telegram.ui.DialogsActivity;

public class AdView extends LinearLayout {

    public TextView adTitle, adDescription;
    public ImageView adImg1, adImg2, adImgUrl;
    /**
     * The last ad accepted by getEventBus, which is handed to AdManager.clickAd on click; it stays
     * null until an ad is accepted and is not replaced when the filtered title arrives.
     */
    public GetAdModel data;
    public LinearLayout textAdLayout, imgAdLayout;
    public RelativeLayout closeAd;

    public AdView(Context context) {
        super(context);
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.sample_ad_view, this);

        adTitle = (TextView) findViewById(R.id.adTitle);
        adDescription = (TextView) findViewById(R.id.adDescription);
        adImgUrl = (ImageView) findViewById(R.id.adImgUrl);
        textAdLayout = (LinearLayout) findViewById(R.id.textAdLayout);
        imgAdLayout = (LinearLayout) findViewById(R.id.imgAdLayout);
        adImg1 = (ImageView) findViewById(R.id.adImg1);
        adImg2 = (ImageView) findViewById(R.id.adImg2);

        closeAd = findViewById(R.id.close);
        // The close button has its own listener, so taps on it go to AdManager.clickCloseAd and
        // not to the ad-click listener on the whole view.
        closeAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.clickCloseAd();
            }
        });
        //点击广告
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener sits on the whole banner, so v is the banner itself; any tap on it
                // outside the close button reports the current data to AdManager.
                if (v.getId() == R.id.close) {
                    AdManager.clickCloseAd();
                } else {
                    AdManager.clickAd(data);
                }
            }
        });

        // The view starts hidden; the slide-in branches in getEventBus rely on this GONE state to
        // tell the first ad apart from a later switch.
        setVisibility(GONE);
    }

    public void getEventBus(final GetAdModel data) {
        if (!DialogsActivity.isNeedShowAd) {
            return;
        }
        // Ads for any other position are ignored and leave AdManager.HasAdInMainPage unchanged.
        if (AdManager.EnumAdPositionType.EAPT_Index.getIndex() == data.position) {
            // The flag is set before the title filter so that a filtered title can reset it to
            // false.
            AdManager.HasAdInMainPage = true;
            if (data.title != null && !data.title.isEmpty()) {
                //是否过滤“Telegram中文用户群”
                if (data.title.equals("Telegram中文用户群")) {
                    // For this one fixed title the banner and every section are hidden at once
                    // with no animation, and data keeps the previous ad.
                    AdManager.HasAdInMainPage = false;
                    setVisibility(GONE);
                    textAdLayout.setVisibility(GONE);
                    imgAdLayout.setVisibility(GONE);
                    adImg1.setVisibility(GONE);
                    adImg2.setVisibility(GONE);
                    return;
                }
            }
            this.data = data;
            // Text mode is used when there is no image URL or when adType is 0; for example,
            // adType 0 with a valid URL still shows as text.
            if (data.imgUrl == null || data.imgUrl.isEmpty() || data.imgUrl.length() == 0 || data.adType == 0) {
                // Moving from an image ad to a text ad: the image layout and whichever single
                // image is visible slide out, then the text layout slides in.
                if (textAdLayout.getVisibility() != VISIBLE && imgAdLayout.getVisibility() == VISIBLE) {
                    switchAdGone(imgAdLayout);
                    if (adImg1.getVisibility() == VISIBLE && adImg2.getVisibility() != VISIBLE) {
                        adImg2.setVisibility(GONE);
                        switchAdGone(adImg1);
                    } else if (adImg1.getVisibility() != VISIBLE && adImg2.getVisibility() == VISIBLE) {
                        adImg1.setVisibility(GONE);
                        switchAdGone(adImg2);
                    }
                    switchAdShow(textAdLayout);
                } else {
                    // If the text layout is already showing, only the texts below change. If the
                    // whole banner is hidden, the banner and its text layout drop in from one own
                    // height above.
                    if (getVisibility() != VISIBLE) {
                        TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                        );
                        animation.setDuration(1000);
                        startAnimation(animation);
                        setVisibility(VISIBLE);

                        textAdLayout.startAnimation(animation);
                        textAdLayout.setVisibility(VISIBLE);
                    }
                }
                adTitle.setText(data.title);
                adDescription.setText(data.description);
                // This branch is also reached when imgUrl is empty with a nonzero adType, which
                // gets the ad2 icon.
                if (data.adType == 0) {
                    adImgUrl.setImageResource(R.drawable.ad1);
                } else {
                    adImgUrl.setImageResource(R.drawable.ad2);
                }
            } else {
                //单图、多图广告
                if (this.getVisibility() == VISIBLE
                        && (imgAdLayout.getVisibility() == VISIBLE || textAdLayout.getVisibility() == VISIBLE)) {
                    // An image is already showing. The new picture goes into the hidden ImageView,
                    // then the two swap, so the new image slides in while the old one slides out.
                    if (imgAdLayout.getVisibility() == VISIBLE && textAdLayout.getVisibility() != VISIBLE) {
                        //图文广告
                        if (adImg1.getVisibility() == VISIBLE && adImg2.getVisibility() != VISIBLE) {
                            //只可见一张图片
                            Bitmap img2Bitmap = SpUtils.isSaveInSP(data.imgUrl);
                            if (img2Bitmap == null) {
                                Glide.with(getContext())
                                        .load(data.imgUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .signature(new StringSignature(UUID.randomUUID().toString()))
                                        .into(adImg2);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SpUtils.saveImgSP(data.imgUrl);
                                    }
                                }).start();
                            } else {
                                adImg2.setImageBitmap(img2Bitmap);
                            }
                            switchAdGone(adImg1);
                            switchAdShow(adImg2);
                            adImg1.setVisibility(GONE);
                            adImg2.setVisibility(VISIBLE);
                        } else if (adImg1.getVisibility() != VISIBLE && adImg2.getVisibility() == VISIBLE) {
                            //只可见一张图片
                            Bitmap img1Bitmap = SpUtils.isSaveInSP(data.imgUrl);
                            if (img1Bitmap == null) {
                                Glide.with(getContext())
                                        .load(data.imgUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .signature(new StringSignature(UUID.randomUUID().toString()))
                                        .into(adImg1);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SpUtils.saveImgSP(data.imgUrl);
                                    }
                                }).start();
                            } else {
                                adImg1.setImageBitmap(img1Bitmap);
                            }
                            switchAdShow(adImg1);
                            switchAdGone(adImg2);
                            adImg1.setVisibility(VISIBLE);
                            adImg2.setVisibility(GONE);
                        }
                    } else if (imgAdLayout.getVisibility() != VISIBLE && textAdLayout.getVisibility() == VISIBLE) {
                        //文字广告切换为图文广告都会执行的方法
                        TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
                        );
                        animation.setDuration(1000);
                        // The text layout slides down out of view before the first image slot is
                        // filled and slid in from above.
                        textAdLayout.startAnimation(animation);
                        textAdLayout.setVisibility(GONE);
                        Bitmap img1Bitmap = SpUtils.isSaveInSP(data.imgUrl);
                        if (img1Bitmap == null) {
                            Glide.with(getContext())
                                    .load(data.imgUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .signature(new StringSignature(UUID.randomUUID().toString()))
                                    .into(adImg1);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SpUtils.saveImgSP(data.imgUrl);
                                }
                            }).start();
                        } else {
                            adImg1.setImageBitmap(img1Bitmap);
                        }
                        // The text layout is already GONE at this point, so switchAdGone only
                        // replays its slide-out animation.
                        switchAdGone(textAdLayout);
                        switchAdShow(imgAdLayout);
                        switchAdShow(adImg1);
                    }
                } else {
                    //初始执行的方法
                    Bitmap img1Bitmap = SpUtils.isSaveInSP(data.imgUrl);
                    if (img1Bitmap == null) {
                        Glide.with(getContext())
                                .load(data.imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .signature(new StringSignature(UUID.randomUUID().toString()))
                                .into(adImg1);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SpUtils.saveImgSP(data.imgUrl);
                            }
                        }).start();
                    } else {
                        adImg1.setImageBitmap(img1Bitmap);
                    }
                    TranslateAnimation animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                    );
                    animation.setDuration(1000);
                    // The image layout and first image slide in from above, and the banner itself
                    // becomes visible without its own animation.
                    switchAdShow(imgAdLayout);
                    switchAdShow(adImg1);
                    setVisibility(VISIBLE);
                }
                //异步删除缓存
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Glide's clearDiskCache has to run off the main thread, which is why it
                        // runs on a new thread, while clearMemory below has to run on the main
                        // thread.
                        Glide.get(getContext()).clearDiskCache();
                    }
                }).start();
                //清除内存中的缓存
                Glide.get(getContext()).clearMemory();
            }
        }
    }

    /**
     * Slides the view from one own height above down into place over 1000 ms, and makes it VISIBLE
     * as the animation starts.
     */
    private void switchAdShow(View adView) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(1000);
        adView.startAnimation(animation);
        adView.setVisibility(VISIBLE);
    }

    /**
     * Slides the view from its place down by one own height over 1000 ms, and sets it GONE as soon
     * as the animation is started.
     */
    private void switchAdGone(View adView) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        animation.setDuration(1000);
        adView.startAnimation(animation);
        adView.setVisibility(GONE);
    }

}
