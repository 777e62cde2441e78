/*
 * Linear search using equals; a null element in the array throws NullPointerException, and a null
 * value matches nothing.
 */
package com.teldetro.game.sdk.utils;

public class NOFArrays {

    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
