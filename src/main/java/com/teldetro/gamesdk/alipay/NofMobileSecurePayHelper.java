/*
 * Stores a context at construction and the result handler given to setAllpayHandler, replacing any
 * earlier handler.
 */
package com.teldetro.gamesdk.alipay;

import android.content.Context;
import android.os.Handler;

/**
 * 支付辅助：保存接收支付结果的Handler。
 */
public class NofMobileSecurePayHelper {

	private Context mContext;
	private Handler mHandler;

	public NofMobileSecurePayHelper(Context context) {
		mContext = context;
	}

	public void setAllpayHandler(Handler handler) {
		mHandler = handler;
	}
}
