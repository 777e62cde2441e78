/*
 * Tests SourceResolver.resolve under Robolectric. The first device-id source with a value wins and
 * is kept in a static cachedValue field. When no source yields a value, resolve throws
 * com.pribetra.plugin.exception.b. Because the cache is static, forgetTheCachedValue clears it by
 * reflection before and after each test, so one test's result cannot leak into the next.
 */
package com.pribetra.plugin.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SourceResolverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void forgetTheCachedValue() throws Exception {
        // The field is looked up by name, so renaming it in SourceResolver makes every test here
        // fail with NoSuchFieldException.
        Field cached = SourceResolver.class.getDeclaredField("cachedValue");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Before
    public void grant() {
        // Granted so the telephony source can be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
    }

    @Test
    public void theFirstSourceWithAValueWinsAndIsKept() throws Exception {
        // With ANDROID_ID null, the value has to come from the TelephonyManager device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", SourceResolver.resolve(app, true));
        // Setting ANDROID_ID afterwards changes nothing, because the first result is cached.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        assertEquals("860000000000001", SourceResolver.resolve(app, true));
    }

    @Test
    public void allSourcesFailingThrows() {
        // An empty ANDROID_ID and no device id leave no source with a value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        try {
            SourceResolver.resolve(app, true);
            fail("no source has a value");
        } catch (com.pribetra.plugin.exception.b expected) {
        }
    }
}
