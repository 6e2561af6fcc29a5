/*
 * A row with a round 42 dp avatar at the left and a single-line name beside it, both filled from
 * one user by setUserAvatar.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

// An avatar with the name beside it.
public class ChatAvatarContainer extends FrameLayout {
    private final BackupImageView avatarImageView;
    private final TextView titleTextView;
    private final AvatarDrawable avatarDrawable = new AvatarDrawable();

    public ChatAvatarContainer(Context context, Object parentFragment, boolean needTime) {
        super(context);
        avatarImageView = new BackupImageView(context);
        // A radius of half the 42 dp size makes the clip a full circle.
        avatarImageView.setRoundRadius(AndroidUtilities.dp(21));
        addView(avatarImageView, new LayoutParams(AndroidUtilities.dp(42), AndroidUtilities.dp(42), Gravity.LEFT | Gravity.CENTER_VERTICAL));
        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleTextView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The 54 dp margin is the 42 dp avatar plus a 12 dp gap before the name.
        titleParams.leftMargin = AndroidUtilities.dp(54);
        addView(titleTextView, titleParams);
    }

    public void setUserAvatar(TLRPC.User user) {
        avatarDrawable.setInfo(user);
        // The drawable is filled first, so it already carries the colour and initials when it is
        // passed in as the thumb that BackupImageView shows.
        avatarImageView.setImage(ImageLocation.getForUser(user, ImageLocation.TYPE_SMALL), "50_50", avatarDrawable, user);
        titleTextView.setText(UserObject.getUserName(user));
    }
}
