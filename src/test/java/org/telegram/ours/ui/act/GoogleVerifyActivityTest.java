/*
 * Checks the authenticator binding screen: it shows the server's secret as a QR code and accepts
 * only the current one-time code. The QR image is decoded back with ZXing and compared with what
 * the backend returns for wallet/google. A wrong code gives a toast, and the right code moves on
 * to EnterPasswordActivity.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.telegram.messenger.R;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class GoogleVerifyActivityTest {

    /**
     * Copies the bitmap's ARGB pixels into an array, binarizes them and runs the QR reader; the
     * view must hold a BitmapDrawable, and the reader throws if it finds no code.
     */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void qrShowsTheServerKeyAndTheCurrentCodePasses() throws Exception {
        TestApp.logIn();
        GoogleVerifyActivity activity = Robolectric.buildActivity(GoogleVerifyActivity.class, new Intent().putExtra("currentAccount", 0)).setup().get();
        ImageView code = activity.findViewById(R.id.code);
        TestApp.waitFor(() -> code.getDrawable() != null);
        assertEquals(TestApp.call("wallet/google").getAsJsonObject("data").get("google").getAsString(), decode(code));

        ((EditText) activity.findViewById(R.id.verificationCode)).setText("000000".equals(TestApp.backend().currentGoogleCode(TestApp.SELF_ID)) ? "111111" : "000000");
        activity.findViewById(R.id.completed).performClick();
        TestApp.waitFor(() -> "Wrong verification code".equals(TestApp.lastToast()));

        ((EditText) activity.findViewById(R.id.verificationCode)).setText(TestApp.backend().currentGoogleCode(TestApp.SELF_ID));
        activity.findViewById(R.id.completed).performClick();
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(EnterPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
