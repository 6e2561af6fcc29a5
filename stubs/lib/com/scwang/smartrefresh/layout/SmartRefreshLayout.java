// Stand-in for SmartRefreshLayout 1.x: a plain layout around one scrolling child. Pulling down at
// the top calls the refresh listener, pulling up at the bottom the load-more listener; the
// finish calls end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final float pullDistance;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Only clears the flag; the library also animates its header closed.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            float dy = event.getY() - downY;
            return dy > pullDistance && !getChildAt(0).canScrollVertically(-1)
                    || -dy > pullDistance && !getChildAt(0).canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            // Fires only when the finger lifts more than 64 dp away, with no header or footer
            // drawn while dragging. The library moves its header or footer with the drag.
            if (dy > pullDistance && refreshListener != null && !refreshing) {
                refreshing = true;
                refreshListener.onRefresh(this);
            } else if (-dy > pullDistance && loadMoreListener != null && !loading) {
                loading = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }
}
