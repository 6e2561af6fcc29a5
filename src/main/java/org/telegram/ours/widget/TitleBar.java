/*
 * A header bar view that inflates its own layout, binds its child views through ButterKnife, then
 * reads the TitleBarView styled attributes to set up the background, the title, a left back button
 * and a right action slot. After construction, callers change the same child views through the
 * public setters. The right slot shows either an image or text: each setter makes one visible and
 * sets the other to GONE. In the constructor the hasLeft and hasRight flags are applied after the
 * content, so their visibility wins.
 */
package org.telegram.ours.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.telegram.messenger.R;
import org.telegram.ours.util.ClickUtil;
import org.telegram.ours.util.DensityUtil;

public final class TitleBar extends FrameLayout {
    @BindView(R.id.layout_parent)
    LinearLayout layoutParent;
    @BindView(R.id.tv_left)
    ImageView tvLeft;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_root)
    View rlRoot;
    @BindView(R.id.divider)
    View divider;

    private int leftImage;
    private int rightImage;
    private String leftText;
    private String rightText;
    private String titleText;
    private int background;
    private boolean margin;
    private int leftTextColor;
    private int rightTextColor;
    private int titleTextColor;
    private boolean hasLeft;
    private boolean hasRight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this);
        // Binding must come after inflation, because it looks up the ids among the children that
        // inflate just attached to this FrameLayout.
        ButterKnife.bind(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        margin = typedArray.getBoolean(R.styleable.TitleBarView_margin, true);
        background = typedArray.getResourceId(R.styleable.TitleBarView_barBackground, R.color.white);
        // background holds a resource id, not a color value
        layoutParent.setBackgroundResource(background);
        titleText = typedArray.getString(R.styleable.TitleBarView_titleText);
        titleTextColor = typedArray.getColor(R.styleable.TitleBarView_titleTextColor, getContext().getResources().getColor(R.color.text_main));
        setTitle(titleText);
        title.setTextColor(titleTextColor);
        // Defaults to the back icon, so the check below passes unless the attribute itself
        // resolves to id 0.
        leftImage = typedArray.getResourceId(R.styleable.TitleBarView_leftImage, R.drawable.icon_back);
        leftText = typedArray.getString(R.styleable.TitleBarView_leftText);
        leftTextColor = typedArray.getColor(R.styleable.TitleBarView_leftTextColor, getContext().getResources().getColor(R.color.white));
        hasLeft = typedArray.getBoolean(R.styleable.TitleBarView_hasLeft, true);
        if (leftImage > 0)
            setLeftImage(leftImage);
        // Hiding uses INVISIBLE, so the button still takes its space in the layout.
        setHasLeft(hasLeft);
        // The default left action calls onBackPressed on the context. The context is cast to
        // Activity, and the call is skipped whenever ClickUtil.canClick() returns false.
        setLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.canClick()) return;
                Activity activity = (Activity) getContext();
                activity.onBackPressed();
            }
        });
        // Defaults to 0, so the right slot falls back to text mode unless an image is given.
        rightImage = typedArray.getResourceId(R.styleable.TitleBarView_rightImage, 0);
        rightText = typedArray.getString(R.styleable.TitleBarView_rightText);
        rightTextColor = typedArray.getColor(R.styleable.TitleBarView_rightTextColor, getContext().getResources().getColor(R.color.white));
        hasRight = typedArray.getBoolean(R.styleable.TitleBarView_hasRight, false);

        tvRight.setTextColor(rightTextColor);
        // An image takes precedence over text: with both attributes set, the image is shown and
        // rightText is never applied.
        if (rightImage > 0) {
            setRightImage(rightImage);
        } else {
            setRightText(rightText);
        }
        // Both right setters force rlRight to VISIBLE, so this call must come after them. With the
        // default hasRight of false, the slot ends up INVISIBLE even when text or an image was
        // configured.
        setHasRight(hasRight);
        // Every attribute read must happen before the array is recycled.
        typedArray.recycle();

    }

    public void setLeftClick(OnClickListener onClickListener) {
        tvLeft.setOnClickListener(onClickListener);
    }

    public void setTitleClick(OnClickListener onClickListener) {
        title.setOnClickListener(onClickListener);
    }

    public void setRightClick(OnClickListener onClickListener) {
        // The listener sits on the whole right container, so it fires for both the image and the
        // text mode.
        rlRight.setOnClickListener(onClickListener);
    }

    public void setLeftImage(int leftImage) {
        tvLeft.setImageResource(leftImage);
    }

    public void setRightImage(int resId) {
        setRightImage(resId, null);
    }


    /**
     * The one-argument overload passes null here, which replaces any right click listener set
     * earlier.
     */
    public void setRightImage(int resId, OnClickListener onClickListener) {

        rlRight.setVisibility(VISIBLE);
        ivRight.setImageResource(resId);
        tvRight.setVisibility(GONE);
        ivRight.setVisibility(VISIBLE);
        setRightClick(onClickListener);
    }

    public void setRightText(String rightText) {
        setRightText(rightText, null);
    }


    public void setRightText(String rightText, OnClickListener onClickListener) {
        rlRight.setVisibility(VISIBLE);
        // A null or empty string keeps the previous text, but the slot still switches to text
        // mode.
        if (!TextUtils.isEmpty(rightText))
            tvRight.setText(rightText);
        tvRight.setVisibility(VISIBLE);
        ivRight.setVisibility(GONE);
        setRightClick(onClickListener);
    }

    public void setHasLeft(boolean hasLeft) {
        tvLeft.setVisibility(hasLeft ? VISIBLE : INVISIBLE);
    }

    public void setHasRight(boolean hasRight) {
        rlRight.setVisibility(hasRight ? VISIBLE : INVISIBLE);
    }

    public void setHasDivider(boolean hasDivider) {
        divider.setVisibility(hasDivider ? VISIBLE : INVISIBLE);
    }

    public void setTitle(String title) {
        // Null or empty input leaves the current title unchanged.
        if (!TextUtils.isEmpty(title))
            this.title.setText(title);
    }

    public void setTitleRes(int title) {
        // 0 is treated as "no resource" and ignored.
        if (title != 0) this.title.setText(title);
    }


    public void setTitleImage(String title, int resId) {
        // With an empty title, nothing changes, and the icon is not set either.
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
            Drawable drawable = this.getResources().getDrawable(resId);
            // The bounds are 0 to 15dp wide and 1dp to 9dp tall, so the icon is 15dp by 8dp and
            // sits 1dp lower. setCompoundDrawables uses these bounds rather than the drawable's
            // intrinsic size.
            drawable.setBounds(0, DensityUtil.dipToPixels(getContext(), 1), DensityUtil.dipToPixels(getContext(), 15), DensityUtil.dipToPixels(getContext(), 9));
            this.title.setCompoundDrawablePadding(DensityUtil.dipToPixels(getContext(), 4));
            this.title.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
