/*
 * Checks whether a string is null, empty, or only whitespace once trimmed.
 */
package com.teldetro.gamesdk.net.utilss;

public class StringHelper {

    /**
     * null、空串或只含空白时为 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
