/*
 * Keeps a view above the soft keyboard by changing its bottom margin. On every global layout pass
 * it compares the bottom of the visible window area with the view's height plus its current
 * margin. When the gap is more than a quarter of that height, the margin becomes the gap;
 * otherwise it becomes zero. The view's parent must give it FrameLayout params, or the cast in the
 * constructor throws.
 */
package org.telegram.ours.manager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.telegram.ours.util.MyLog;

/**
 * 解决全屏模式下键盘遮挡布局问题
 */
public class AndroidBug5497Workaround {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * The listener it registers keeps the new instance alive; no reference is returned, so the
     * listener cannot be removed through this class.
     */
    public static void assistActivity(RelativeLayout ll) {
        new AndroidBug5497Workaround(ll);
    }

    private AndroidBug5497Workaround(RelativeLayout ll) {
        mChildOfContent = ll;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Reruns only when the visible bottom moves, so the layout pass that requestLayout
        // triggers does not adjust the margin again.
        if (usableHeightNow != usableHeightPrevious) {
            // The margin already given to an open keyboard counts, or a small change would reset it.
            int height = mChildOfContent.getHeight() + frameLayoutParams.bottomMargin;
            int heightSolt = height - usableHeightNow;
            // heightSolt : 表示在键盘显示的时候，在activity布局内容比全屏多出来的高度；

            MyLog.e(usableHeightNow+":"+height+":"+heightSolt);
            // 超过高度的四分之一视为键盘弹出
            if (heightSolt > height/4) {
                // Example: view height 2000 with visible bottom 1200 gives a gap of 800, above
                // 500, so the margin becomes 800.
                frameLayoutParams.bottomMargin = heightSolt;
            } else {
                frameLayoutParams.bottomMargin = 0;
            }

            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }

    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;

    }

}
