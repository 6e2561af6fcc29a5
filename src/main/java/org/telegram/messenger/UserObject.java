/*
 * Picks a display name for a user, falling back step by step.
 */
package org.telegram.messenger;

import android.text.TextUtils;

import org.telegram.tgnet.TLRPC;

public class UserObject {

    // First and last name, else the username, else the phone number.
    public static String getUserName(TLRPC.User user) {
        if (user == null) {
            return "";
        }
        // Nulls become empty and trim drops the joining space, so a first name "Ann" with no last
        // name gives "Ann". No names at all gives "", which falls through to the next choice.
        String name = ((user.first_name == null ? "" : user.first_name) + " " + (user.last_name == null ? "" : user.last_name)).trim();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (!TextUtils.isEmpty(user.username)) {
            return user.username;
        }
        return user.phone == null ? "" : "+" + user.phone;
    }
}
