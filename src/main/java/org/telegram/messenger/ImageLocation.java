/*
 * Pairs a photo owner with a size type. The factory methods are the only way to build one.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

// Where a user's or chat's photo is found; null when there is no owner to take it from.
public class ImageLocation {
    /**
     * imageType is meant to hold TYPE_BIG or TYPE_SMALL, but the factories store whatever int they
     * are given.
     */
    public static final int TYPE_BIG = 0;
    public static final int TYPE_SMALL = 1;

    public final Object owner;
    public final int imageType;

    private ImageLocation(Object owner, int imageType) {
        this.owner = owner;
        this.imageType = imageType;
    }

    public static ImageLocation getForUser(TLRPC.User user, int type) {
        return user == null ? null : new ImageLocation(user, type);
    }

    public static ImageLocation getForChat(TLRPC.Chat chat, int type) {
        return chat == null ? null : new ImageLocation(chat, type);
    }
}
