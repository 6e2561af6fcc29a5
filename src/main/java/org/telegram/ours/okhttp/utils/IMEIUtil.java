/*
 * Reads the phone's modem identifiers for up to two SIM slots, returning empty strings instead of
 * throwing. getImeiOnly first tries TelephonyManager.getImei(int) through reflection on Oreo and
 * later, or a system property on Lollipop through Nougat. If that gives nothing, it falls back to
 * getDeviceId, which tries the public API first and reflection second. Every lookup catches and
 * logs its own exceptions, and nothing is cached between calls.
 */
package org.telegram.ours.okhttp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

import org.telegram.ours.util.MyLog;

public class IMEIUtil {


    /**
     * The result is always "slot0,slot1", with an empty part for any slot not found; for example,
     * a value only in slot 0 ends with a comma. A denied permission on API 23+ returns "" with no
     * comma. Context.checkSelfPermission only exists from API 23, which is why the check is gated.
     */
    public static String getAllIMEI(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionState = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        String imei1 = "";
        String imei2 = "";
        try {
            imei1 = getImeiOnly(context, 0);
            imei2 = getImeiOnly(context, 1);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("getAllIMEI Exception " + e.getMessage());
        }
        // Reflective invocation can return null, so both parts are normalised to "" before
        // joining.
        imei1 = imei1 == null ? "" : imei1;
        imei2 = imei2 == null ? "" : imei2;
        return imei1 + "," + imei2;
    }

    /**
     * simNum is the slot index, 0 or 1 as getAllIMEI passes it. Without READ_PHONE_STATE, the
     * method returns "" before touching the telephony service.
     */
    public static String getImeiOnly(Context context, int simNum) {
        String imei = "";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imei;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method method = tm.getClass().getMethod("getImei", int.class);
                    imei = (String) method.invoke(tm, simNum);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // This branch ignores simNum, so both slots read the same property value.
                    imei = getSystemPropertyByReflect("ril.gsm.imei");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("getImeiOnly Exception " + e.getMessage());
        }
        // A fallback id is used only when it has at least 15 characters. A shorter id is dropped,
        // and the empty result stands.
        if (TextUtils.isEmpty(imei)) {
            String id = getDeviceId(context, simNum);
            if (!TextUtils.isEmpty(id) && id.length() >= 15) {
                imei = id;
            }
        }
        return imei;
    }

    /**
     * SystemProperties is a hidden platform class, so it is reached by reflection. get(key, "") is
     * static, so the receiver passed to invoke is ignored. A missing key or any failure gives "".
     */
    private static String getSystemPropertyByReflect(String key) {
        String gsm = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            gsm = (String) method.invoke(clazz, key, "");

        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("getSystemPropertyByReflect Exception " + e.getMessage());
        }
        return gsm;
    }

    /**
     * Unlike the per-slot overload, this one checks the permission itself before trying the system
     * API and then reflection.
     */
    public static String getDeviceId(Context context) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        String result = getDeviceIdFromSystemApi(context);

        if (TextUtils.isEmpty(result)) {
            result = getDeviceIdByReflect(context);
        }
        return result;

    }

    /**
     * This overload does no permission check of its own. Within this class, it is only reached
     * from getImeiOnly after that method has checked.
     */
    public static String getDeviceId(Context context, int simNum) {

        String result = getDeviceIdFromSystemApi(context, simNum);

        if (TextUtils.isEmpty(result)) {
            result = getDeviceIdByReflect(context, simNum);
        }
        return result;
    }

    public static String getDeviceIdFromSystemApi(Context context, int simNum) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId(int) exists only from API 23. Older devices read the single default
                // id whatever simNum is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    deviceId = tm.getDeviceId(simNum);
                } else {
                    deviceId = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("getDeviceIdFromSystemApi Exception " + e.getMessage());
        }
        return deviceId;


    }

    public static String getDeviceIdFromSystemApi(Context context) {
        String deviceId = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("getDeviceIdFromSystemApi Exception " + e.getMessage());
        }
        return deviceId;
    }

    /**
     * On Lollipop and later, the id of the hidden default SIM slot is passed to getDeviceId(int).
     * If that returns null, toString throws inside the try, and the catch turns it into "". Older
     * releases reach the internal subscriber-info object instead.
     */
    public static String getDeviceIdByReflect(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method getSim = TelephonyManager.class.getDeclaredMethod("getDefaultSim");
                Object sim = getSim.invoke(tm);

                Method getDeviceId = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                Object result = getDeviceId.invoke(tm, sim);
                return result.toString();
            } else {
                Class<?> iPhoneSubInfo = Class.forName("com.android.internal.telephony.IPhoneSubInfo");
                Method getSubscriberInfo = TelephonyManager.class.getDeclaredMethod("getSubscriberInfo");
                // getSubscriberInfo is not public, so it must be made accessible before invoke.
                getSubscriberInfo.setAccessible(true);
                Object mSubscriberInfo = getSubscriberInfo.invoke(tm);
                Method getDeviceId = iPhoneSubInfo.getDeclaredMethod("getDeviceId");
                Object result = getDeviceId.invoke(mSubscriberInfo);
                if (result == null) {
                    return "";
                }

                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("getDeviceIdByReflect Exception " + e.getMessage());
            return "";
        }
    }

    /**
     * A null TelephonyManager or a missing method ends in the catch, so every failure returns "".
     */
    public static String getDeviceIdByReflect(Context context, int simNum) {
        try {

            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            Method method = tm.getClass().getMethod("getDeviceId", int.class);
            Object deviceId = method.invoke(tm, simNum);
            if (null == deviceId) {
                return "";
            }
            return deviceId.toString();

        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("getDeviceIdByReflect Exception " + e.getMessage());
        }
        return "";
    }
}
