/*
 * Two image helpers, both blocking the caller and logging failures through MyLog. One fetches a
 * picture over HTTP and decodes it; the other shrinks a local picture by power-of-two sampling and
 * writes it as a JPEG into the cache directory.
 */
package org.telegram.ours.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    /**
     * Downloads and decodes an image on the calling thread. Returns null on any failure.
     */
    public static Bitmap getBitmapFromUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits at most 5 s to connect and 10 s between reads, so a stalled server ends in the
            // catch and returns null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            MyLog.e("BitmapUtil getBitmapFromUrl Exception:" + e.getMessage());
            return null;
        } finally {
            // Runs on every path, the early returns included, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Scales the image at path down to at most 1280 px a side and saves it as a JPEG in the
     * cache; the result is what gets uploaded.
     */
    public static File compressImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until the longer side fits: 4000×3000 tries 4000, then 2000, then 1000, so
        // sampleSize is 4 and the decode is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The timestamp gives each call a new file; nothing here deletes the older ones.
        File file = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            MyLog.e("BitmapUtil compressImage Exception:" + e.getMessage());
        }
        // The file is returned even when writing threw, in which case it may be empty.
        return file;
    }
}
