/*
 * A ViewGroup that places children left to right and starts a new row when the next child would
 * overflow the width inside the padding. Each row is then shifted by the chosen alignment.
 * onMeasure and onLayout use the same row-breaking rule, so the measured height matches how rows
 * are placed. setAdapter inflates one child per list item and lets an ItemView bind it. Children
 * must carry MarginLayoutParams, which the layout-params overrides guarantee.
 */
package org.telegram.ours.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays its children out in rows, wrapping to a new row when one is full. Rows are aligned left,
 * centred or right (setAlignByCenter 1, 2 or 3).
 */
public class FlowLayout extends ViewGroup {
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT = 3;

    /**
     * Any value other than ALIGN_CENTER or ALIGN_RIGHT places rows at the left.
     */
    private int align = ALIGN_LEFT;

    public interface ItemView<T> {
        /**
         * Called once per item, after inflation and before the child is added, with the item's
         * index in the list.
         */
        void getCover(T item, ViewHolder holder, View child, int position);
    }

    public static class ViewHolder {
        private final View itemView;
        /**
         * Caches lookups by view id, so repeated getView calls skip findViewById.
         */
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked; asking for the wrong view type fails where the result is
            // assigned.
            return (V) view;
        }

        // Sets the text; clickable says whether the view takes taps.
        public void setText(int viewId, String text, boolean clickable) {
            // The view under viewId must be a TextView.
            TextView view = getView(viewId);
            view.setText(text);
            view.setClickable(clickable);
        }
    }

    /**
     * Pairs a display name with an int status that can be changed later.
     */
    public static class FlowItem {
        public String name;
        private int status;

        public FlowItem(String name, int status) {
            this.name = name;
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlignByCenter(int align) {
        this.align = align;
        // The new alignment takes effect on the next layout pass.
        requestLayout();
    }

    public <T> void setAdapter(List<T> items, int layoutId, ItemView<T> itemView) {
        // Replaces all previous children; an empty list leaves the layout empty.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Inflating with this layout as parent, but not attached, gives the child layout
            // params from its XML, margins included.
            View child = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            itemView.getCover(items.get(i), new ViewHolder(child), child, i);
            addView(child);
        }
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converts other params when a child is added, so onMeasure and onLayout can always cast
        // to MarginLayoutParams.
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other types makes addView convert them through generateLayoutParams
        // above.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets the full width spec, so a child may measure wider than a row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only if it already holds a child, so a child wider than maxWidth still
            // gets a row to itself. With 300 px and children 120, 120 and 100 wide, the third
            // would make 340, so it starts a second row.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            // widest is the widest row, used for the width when the width is not fixed.
            widest = Math.max(widest, lineWidth);
        }
        // The last row's height is added here, because rows are summed only when a new one starts.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // An exact width spec is kept; otherwise the width wraps the widest row plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the assigned bounds, which can differ from the measured maxWidth if
        // the parent gives another size.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // Collect one row, then place it with the chosen alignment.
            int end = start;
            int lineWidth = 0;
            int lineHeight = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // The same break test as onMeasure; changing one without the other makes the rows
                // disagree with the measured height.
                if (end > start && lineWidth + childWidth > maxWidth) {
                    break;
                }
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                end++;
            }
            // Free space decides the shift: with maxWidth 300 and a row 240 wide, centring adds 30
            // and right alignment adds 60.
            int left = getPaddingLeft() + (align == ALIGN_CENTER ? (maxWidth - lineWidth) / 2 : align == ALIGN_RIGHT ? maxWidth - lineWidth : 0);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                // Each child sits at the top of its row plus its own top margin; shorter children
                // are not centred vertically.
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // The next row starts below the tallest child of this one, margins included.
            top += lineHeight;
            start = end;
        }
    }
}
