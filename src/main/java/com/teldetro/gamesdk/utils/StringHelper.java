/*
 * Passes through to the net utility's isBlank: true for null, empty or whitespace-only strings.
 */
package com.teldetro.gamesdk.utils;

public class StringHelper {

	public static boolean isBlank(String str) {
		return com.teldetro.gamesdk.net.utilss.StringHelper.isBlank(str);
	}
}
