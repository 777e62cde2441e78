/*
 * Forwards to MD5.getMD5String and returns its result unchanged.
 */
package com.teldetro.game.sdk.utils;

import com.teldetro.gamesdk.net.utilss.MD5;

public class NOFEncryptUtils {

    public static String md5(String str) {
        return MD5.getMD5String(str);
    }
}
