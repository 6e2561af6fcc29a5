/*
 * Stores values in a private preferences file as their toString text and reads them back by key.
 */
package org.telegram.ours.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small objects as text under a key, across starts.
 */
public class ObjectSaveUtils {
    private static final String FILE = "saved_objects";

    public static void saveObject(Context context, String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // commit writes synchronously before returning; a null object stores null, which removes
        // the key.
        preferences.edit().putString(key, object == null ? null : object.toString()).commit();
    }

    // The saved text, or null.
    public static Object getObject(Context context, String key) {
        // What comes back is a String, never an instance of the saved object's type.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }
}
