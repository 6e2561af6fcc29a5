// Stand-in for zxing's QRCodeWriter with the Android overload the app calls, which the served
// zxing-core lacks; the encoding is zxing-core's own Encoder. It replaces the served class.
package com.google.zxing.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QRCodeWriter {
    private static final int QUIET_ZONE_SIZE = 4;

    /**
     * Draws the QR code of contents, black on white, into bitmap (width by height) and returns it.
     */
    public Bitmap encode(String contents, int width, int height, Map<EncodeHintType, ?> hints, Bitmap bitmap) throws WriterException {
        ErrorCorrectionLevel level = ErrorCorrectionLevel.L;
        if (hints != null && hints.get(EncodeHintType.ERROR_CORRECTION) != null) {
            level = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
        }
        QRCode code = Encoder.encode(contents, level, hints);
        ByteMatrix matrix = code.getMatrix();
        // The quiet zone is always 4 modules here, whereas zxing's QRCodeWriter reads it from the
        // MARGIN hint. Example: 21 modules in 290 px gives scale 10 and a centred 210 px code.
        int modules = matrix.getWidth() + QUIET_ZONE_SIZE * 2;
        int scale = Math.max(1, Math.min(width / modules, height / modules));
        int left = (width - matrix.getWidth() * scale) / 2;
        int top = (height - matrix.getHeight() * scale) / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = (x - left) / scale;
                int my = (y - top) / scale;
                boolean dark = x >= left && y >= top && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my) == 1;
                pixels[y * width + x] = dark ? 0xff000000 : 0xffffffff;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
