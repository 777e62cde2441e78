/*
 * Enum constants that each read one device identifier from a Context and pass it through check,
 * which turns a null or empty value into exception b. inOrder exposes the declaration order as the
 * order in which the sources are tried.
 */
package com.pribetra.plugin.d;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * SourceResolver 依次尝试的设备标识来源：ANDROID_ID，然后是电话设备号（需 READ_PHONE_STATE）。
 */
enum IdSource {
    ANDROID_ID {
        @Override
        String read(Context context) throws com.pribetra.plugin.exception.b {
            return check(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
    },
    DEVICE_ID {
        @Override
        String read(Context context) throws com.pribetra.plugin.exception.b {
            // The permission check runs before the TelephonyManager lookup.
            SourceResolver.enforcePermission(context, Manifest.permission.READ_PHONE_STATE);
            return check(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        }
    };

    /**
     * values() returns constants in declaration order, so ANDROID_ID comes before DEVICE_ID, and
     * reordering the constants changes the order of attempts.
     */
    static IdSource[] inOrder() {
        return values();
    }

    abstract String read(Context context) throws com.pribetra.plugin.exception.b;

    /**
     * TextUtils.isEmpty is true for both null and "", so either case throws b instead of returning
     * a value.
     */
    private static String check(String value) throws com.pribetra.plugin.exception.b {
        if (TextUtils.isEmpty(value)) {
            throw new com.pribetra.plugin.exception.b();
        }
        return value;
    }
}
