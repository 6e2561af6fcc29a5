/*
 * Derives identifiers for the device and shows a custom long toast. The identifiers come from the
 * Android ID, the build serial, build fields and a random UUID kept in an INSTALLATION file in app
 * storage. getDeviceId hashes these with SHA-1 into uppercase hex, while getDeviceIdStr joins them
 * as raw text. Both public getters cache their result in SpUtils and reuse it on later calls. When
 * inputs are empty, both fall back to the installation UUID and then to Build.SERIAL. Most helpers
 * catch exceptions and return an empty string, which callers treat as absent.
 */
package org.telegram.ours.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;

public class DeviceUtil {

    /**
     * Returns the installation UUID, or Build.SERIAL when that read came back empty after an I/O
     * failure.
     */
    public static String getNorDeviceId(Context context) {
        String deviceId = uuid(context);
        if (deviceId != null && deviceId.length() > 0) {
            return deviceId;
        }
        return Build.SERIAL;
    }

    /**
     * Synchronized so that concurrent first callers in this process don't both write the file;
     * once the file exists it is only read.
     */
    private static synchronized String uuid(Context context) {
        File installFile = new File(context.getFilesDir(), "INSTALLATION");
        try {
            if (!installFile.exists())
                writeId2File(installFile);


            return readId(installFile);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String readId(File installFile) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installFile, "r");
        // Reads the whole file; its length is the byte count of the UUID text written by
        // writeId2File.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeId2File(File installFile) throws IOException {
        FileOutputStream out = new FileOutputStream(installFile);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    /**
     * 获取设备号
     */
    public static String getDeviceId(Context context) {
        // A stored id wins; otherwise a new one is computed, and either way the result is written
        // back on each call.
        String deviceId = SpUtils.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdNew(context);
        }
        SpUtils.setDeviceId(context, deviceId);
        return deviceId;
    }

    /**
     * 获取设备号字符串
     */
    public static String getDeviceIdStr(Context context) {
        String dStr = SpUtils.getDeviceIdstr(context);
        if (TextUtils.isEmpty(dStr)) {
            dStr = getDeviceIdStrNew(context);
        }
        SpUtils.setDeviceIdstr(context, dStr);
        return dStr;
    }

    /**
     * Inflates the custom toast layout from the application context, so it needs no caller
     * context; the text goes into the layout's message view.
     */
    public static void showToastMessage(String content) {
        LayoutInflater inflater = LayoutInflater.from(ApplicationLoader.applicationContext);
        View toastView = inflater.inflate(R.layout.toast_error_msg, null);
        TextView textView = (TextView) toastView.findViewById(R.id.message);
        textView.setText(content);
        try {
            Toast toast = new Toast(ApplicationLoader.applicationContext);
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 20);

            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("DevicecUtil showToastMessage Exception:" + e.getMessage());
            // A thread without a looper can't build a Toast, so the main thread shows it.
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast toast = new Toast(ApplicationLoader.applicationContext);
                toast.setView(toastView);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 20);

                toast.show();
            });
        }

    }

    /**
     * Builds androidId|serial|uuid, skipping empty parts, then hashes the joined string with SHA-1
     * into 40 uppercase hex characters; for example, parts a, b and c are hashed as the single
     * string a|b|c.
     */
    public static String getDeviceIdNew(Context context) {
        StringBuilder sb = new StringBuilder();

        String androidId = getAndroidId(context);
        String serialNo = getSERIAL();
        String uuid = getDeviceUUID(context).replace("-", "");
        if (androidId != null && androidId.length() > 0) {
            sb.append(androidId).append("|");
        }
        if (serialNo != null && serialNo.length() > 0) {
            sb.append(serialNo).append("|");
        }
        if (uuid != null && uuid.length() > 0) {
            sb.append(uuid);
        }
        if (sb.length() > 0) {
            String shaDi = null;
            try {
                byte[] bstr = getHashByString(sb.toString());
                shaDi = bytesToHex(bstr);
                // A failed digest yields an empty array and so an empty hex string, which falls
                // through to the installation id.
                if (shaDi != null && shaDi.length() > 0) {
                    return shaDi;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return getNorDeviceId(context);
    }

    /**
     * Unlike getDeviceIdNew, the parts are not hashed, so the result holds the build fields and
     * Android ID as readable text; the Android ID appears twice, once inside duuidStr.
     */
    public static String getDeviceIdStrNew(Context context) {
        StringBuilder sb = new StringBuilder();
        String duuidStr = getDeviceUUIDStr(context);
        String androidId = getAndroidId(context);
        if (duuidStr != null && duuidStr.length() > 0) {
            sb.append(duuidStr).append("|");
        }
        if (androidId != null && androidId.length() > 0) {
            sb.append(androidId);
        }
        if (sb.length() > 0) {

            return sb.toString();
        }


        return getNorDeviceId(context);
    }


    private static String getDeviceUUIDStr(Context context) {
        try {
            String serialNo = getSERIAL();
            return Build.DEVICE + ";" + Build.PRODUCT + ";" + Build.MODEL + ";" + Build.BOARD + ";" + Build.BRAND + ";"
                    + Build.HARDWARE + ";" + Build.ID + ";" + serialNo + ";" + getAndroidId(context);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Any Android ID containing a run of six zeros is replaced by a generated value stored
            // in SpUtils, so the replacement stays the same across calls.
            if (androidId.indexOf("000000") == -1) {
                return androidId;
            }
            //        android_id 出现全是0情况，自动生成随机id
            String tmpAndroidId = SpUtils.getTmpAndroidId(context);
            MyLog.d("tmpAndroidId" + tmpAndroidId);
            if (tmpAndroidId != null && tmpAndroidId.length() != 0) {
                return tmpAndroidId;
            }
            String installId = uuid(context);
            // Math.random() lies in [0,1), so the double falls in [1000000000, about 3147483640),
            // and the int cast caps values above 2147483647 at that maximum; for example, 0.5
            // gives 2073741820.
            int randomId = (int) (Math.random() * 2.14748364E09 + 1E09);
            tmpAndroidId = "bcd_" + randomId + "_" + installId;
            SpUtils.setTmpAndroidId(context, tmpAndroidId);
            MyLog.d("tmpAndroidId new " + tmpAndroidId);
            return tmpAndroidId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getSERIAL() {
        try {
            return android.os.Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("DeviceUtil getSERIAL Exception:" + e.getMessage());
            return "";
        }
    }

    private static String getDeviceUUID(Context context) {
        String m_szLongID;
        try {
            // The fixed prefix and the fields are hashed together, so the id changes if any build
            // field, the serial or the Android ID changes.
            m_szLongID = "3883756" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.ID
                    + Build.MODEL + Build.PRODUCT + Build.SERIAL + getAndroidId(context);

            byte[] id = getHashByString(m_szLongID);
            m_szLongID = bytesToHex(id).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return m_szLongID;
    }

    private static byte[] getHashByString(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(content.getBytes("UTF-8"));
            return digest.digest();
        } catch (Exception e) {
        }
        // An unavailable digest or encoding yields an empty array rather than an exception.
        return "".getBytes();
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String temp = null;
        for (byte aByte : bytes) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes ff; a single
            // digit such as a (for 10) gets a leading 0 and becomes 0a, so each byte gives two
            // characters.
            temp = Integer.toHexString(0xFF & aByte);
            if (temp.length() == 1) {
                sb.append("0");
            }
            sb.append(temp);
        }
        // Uppercasing with a fixed locale keeps the hex letters A to F regardless of the device
        // language.
        return sb.toString().toUpperCase(Locale.CHINA);
    }
}
