/*
 * Checks IMEIUtil against a shadow TelephonyManager that holds IMEIs for slots 0 and 1 and a
 * device id. With READ_PHONE_STATE granted the methods read these values, and without it each one
 * returns an empty string.
 */
package org.telegram.ours.okhttp.utils;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class IMEIUtilTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The values are set before every test, so only the permission differs between the two
        // cases.
        ShadowTelephonyManager telephony = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setImei(0, "861234567890123");
        telephony.setImei(1, "861234567890456");
        telephony.setDeviceId("A0000012345678");
    }

    @Test
    public void withPermissionReadsEachSlot() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // getAllIMEI joins the slots in index order with a comma and no spaces.
        assertEquals("861234567890123,861234567890456", IMEIUtil.getAllIMEI(app));
        // Asking for slot 1 gives only the second IMEI.
        assertEquals("861234567890456", IMEIUtil.getImeiOnly(app, 1));
        assertEquals("A0000012345678", IMEIUtil.getDeviceId(app));
    }

    @Test
    public void withoutPermissionGivesEmpty() {
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", IMEIUtil.getAllIMEI(app));
        assertEquals("", IMEIUtil.getImeiOnly(app, 0));
        assertEquals("", IMEIUtil.getDeviceId(app));
    }
}
