/*
 * Works out where the app's files go: the folder for a downloaded update, a readable local path
 * for a picked uri, and a fixed temporary picture file. Content uris become paths by copying their
 * bytes into the cache directory.
 */
package org.telegram.ours.util;

import android.content.Context;
import android.net.Uri;

import org.telegram.messenger.ApplicationLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The update's file under getUpdateFilePath(), and the id of its download task.
     */
    public static String updateApkName = "update.apk";

    /**
     * The folder the update is downloaded to, without a trailing slash.
     */
    public static String getUpdateFilePath() {
        // Inside the app's private files directory; this method does not create the folder.
        return new File(ApplicationLoader.applicationContext.getFilesDir(), "update").getPath();
    }

    /**
     * A local path for a picked file: a file uri gives its path, a content uri is copied into
     * the cache first. Null when it can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // File uris are used in place, with no copy.
            return uri.getPath();
        }
        // The timestamp keeps copies from overwriting one another; nothing here removes them.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies 8 KB at a time until read reports end of stream with -1.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return copy.getPath();
        } catch (Exception e) {
            MyLog.e("FileUtils getPath Exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * The file a camera or picker may write its picture to.
     */
    public static File getTempfile(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        // Always the same path, so each new picture replaces the previous one; mkdirs only ensures
        // the folder exists.
        return new File(dir, "temp.jpg");
    }
}
