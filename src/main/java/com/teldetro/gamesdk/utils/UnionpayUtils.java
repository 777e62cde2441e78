/*
 * Starts the PayApp activity with the order number tn and the mode as extras under request code
 * 10, so the result reaches the given activity's onActivityResult with that code.
 */
package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.content.Intent;

import paystub.PayApp;

/**
 * 拉起银联支付，结果（extra pay_result）回到 activity 的 onActivityResult。
 */
public class UnionpayUtils {

	private static final int REQUEST_CODE = 10;

	/** mode："00" 正式环境 */
	public static void pay(Activity activity, String tn, String mode) throws Exception {
		activity.startActivityForResult(new Intent(activity, PayApp.class).putExtra("tn", tn).putExtra("mode", mode),
				REQUEST_CODE);
	}
}
