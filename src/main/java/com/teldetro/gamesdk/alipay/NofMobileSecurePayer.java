/*
 * Hands the order string to PayApp.pay on a new thread and posts whatever it returns, as msg.obj
 * with the caller's what code, to the given handler.
 */
package com.teldetro.gamesdk.alipay;

import android.app.Activity;
import android.os.Handler;

import paystub.PayApp;

/**
 * 把订单交给支付宝，在子线程等待结果，结果（success/cancel/fail）以消息 what 发给 handler。
 */
public class NofMobileSecurePayer {

	public boolean pay(final String orderInfo, final Handler handler, final int what, Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(what, PayApp.pay("alipay", orderInfo)).sendToTarget();
			}
		}).start();
		// Returns true at once, before the payment has finished; the outcome arrives only as the
		// message.
		return true;
	}
}
