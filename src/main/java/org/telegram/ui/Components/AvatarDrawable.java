/*
 * Draws a filled circle in a colour picked from the user or chat id, with up to two initials
 * centred on it. One of the setInfo methods must run before the circle has a colour or any text;
 * each call replaces both and asks for a redraw.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.telegram.tgnet.TLRPC;

// A coloured circle with the initials of a user or chat.
public class AvatarDrawable extends Drawable {
    /**
     * The id picks one of these seven colours, so the same user or chat always gets the same
     * colour.
     */
    private static final int[] backgroundColors = {0xffe56555, 0xfff28c48, 0xff8e85ee, 0xff76c84d, 0xff5fbed5, 0xff549cdd, 0xfff2749a};

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String initials = "";

    public AvatarDrawable() {
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInfo(TLRPC.User user) {
        if (user != null) {
            setInfo(user.id, user.first_name, user.last_name);
        }
    }

    public void setInfo(TLRPC.Chat chat) {
        if (chat != null) {
            setInfo(chat.id, chat.title, null);
        }
    }

    private void setInfo(long id, String firstName, String lastName) {
        // The absolute id modulo seven gives the index. For example, id -9 gives 9 % 7 = 2, the
        // third colour.
        backgroundPaint.setColor(backgroundColors[(int) (Math.abs(id) % backgroundColors.length)]);
        StringBuilder builder = new StringBuilder();
        if (firstName != null && firstName.length() > 0) {
            // codePointAt takes a whole code point, so a character stored as a surrogate pair is
            // not split in half.
            builder.appendCodePoint(firstName.codePointAt(0));
        }
        if (lastName != null && lastName.length() > 0) {
            builder.appendCodePoint(lastName.codePointAt(0));
        }
        // A chat passes null as the last name, so it gets a single initial. Empty or null names
        // give an empty string, and the circle is drawn with no text.
        initials = builder.toString().toUpperCase();
        invalidateSelf();
    }

    public String getInitials() {
        return initials;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius comes from the smaller side, so the circle fits a bounds rectangle that is
        // not square.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, backgroundPaint);
        textPaint.setTextSize(radius * 0.8f);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs sit centred on the circle.
        canvas.drawText(initials, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the background paint takes the filter; the initials stay white.
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
