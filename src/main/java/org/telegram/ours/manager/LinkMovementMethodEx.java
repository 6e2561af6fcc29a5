/*
 * Extends the link movement handling so that link taps inside a TextView can be intercepted: on
 * release over a URLSpan, the listener first gets the URL and may consume the tap, otherwise the
 * span's own onClick runs. Pressing a link selects its text range, and touching outside any link
 * clears that selection before the default handling runs.
 */
package org.telegram.ours.manager;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementMethodEx extends LinkMovementMethod {
    private LinkClickListener listener;
    public LinkMovementMethodEx(LinkClickListener listener){
        this.listener = listener;
    }
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch from view coordinates to layout coordinates by removing padding
            // and adding the scroll offset, e.g. a touch at x 50 with 16 left padding and scrollX
            // 0 lands at layout x 34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Returns the spans covering this character offset; when spans are nested, only the
            // first one returned is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Only a URLSpan is offered to the listener; any other ClickableSpan goes
                    // straight to its own onClick.
                    if(link[0] instanceof URLSpan){
                        URLSpan span = (URLSpan) link[0];
                        if(listener!=null){
                            if(listener.onLinkClick(span.getURL())){
                                return true;
                            }
                        }
                    }
                    // Reached when the span is not a URLSpan, when there is no listener, or when
                    // the listener returned false.
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Other actions such as MOVE or CANCEL fall back to the default LinkMovementMethod
        // handling, and so do DOWN and UP outside any link.
        return super.onTouchEvent(widget, buffer, event);
    }

    public interface LinkClickListener {
        /**
         * link点击事件
         * @param url
         * @return 返回true表示拦截本次点击事件,不再调用LinkMovementMethod默认的urlSpan.onClick
         * 返回false则继续调用LinkMovementMethod默认的urlSpan.onClick(widget)
         */
        boolean onLinkClick(String url);
    }
}
