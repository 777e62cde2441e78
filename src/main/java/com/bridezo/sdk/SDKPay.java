/*
 * Payment adapter for the host SDK that reports support for any method name and forwards each pay
 * request to the JywSDK singleton.
 */
package com.bridezo.sdk;

import android.app.Activity;
import android.util.Log;

import com.bridezo.sdk.control.JywSDK;
import com.teldetro.game.sdk.NofPay;
import com.teldetro.game.sdk.NofPayParams;

public class SDKPay implements NofPay {

	public SDKPay(Activity activity) {
	
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public void pay(NofPayParams params) {
		Log.i("nof", "tool pay");
		JywSDK.getInstance().paySDK(params);
	}

}
