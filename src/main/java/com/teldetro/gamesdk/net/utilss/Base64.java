/*
 * Thin wrapper around android.util.Base64. encode writes a single line with no line breaks, and
 * decode uses the DEFAULT flags.
 */
package com.teldetro.gamesdk.net.utilss;

/**
 * Base64 编解码（android.util.Base64，java.util.Base64 需 API 26，minSdk 为 19）
 */
public class Base64 {

    /**
     * 编码，不换行
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * 解码，忽略换行等空白
     */
    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
