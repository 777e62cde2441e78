/*
 * Resolves one string from an ordered list of IdSource readers and caches the first non-null
 * result in a static field for the life of the process. The check is repeated inside a class lock,
 * and the field is volatile. enforcePermission is a helper that throws SecurityException when the
 * app's own package lacks the given permission.
 */
package com.pribetra.plugin.d;

import android.content.Context;
import android.content.pm.PackageManager;

public class SourceResolver {
    private static volatile String cachedValue;

    /**
     * 依次尝试各个来源，缓存并返回首个取得的值
     *
     * @return 取得的值
     * @throws com.pribetra.plugin.exception.b 如果所有来源均无法取得
     */
    public static String resolve(Context context, boolean read) throws com.pribetra.plugin.exception.b {
        if (cachedValue == null) {
            synchronized (SourceResolver.class) {
                if (cachedValue == null) {
                    String source = null;
                    for (IdSource idSource : IdSource.inOrder()) {
                        try {
                            source = idSource.read(context);
                            // A source that returns null also assigns null here, so the loop tries
                            // the next one; a source that throws is skipped.
                            cachedValue = source;
                        } catch (com.pribetra.plugin.exception.b e) {
                        }
                        if (source != null)
                            break;
                    }
                    // Thrown only when every source failed or returned null. Nothing is cached, so
                    // the next call tries all sources again.
                    if (source == null) {
                        throw new com.pribetra.plugin.exception.b();
                    }
                }
            }
        }

        return cachedValue;
    }

    static void enforcePermission(Context context, String permission) {
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission " + permission + " is required");
        }
    }
}
