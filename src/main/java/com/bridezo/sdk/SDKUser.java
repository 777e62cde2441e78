/*
 * User adapter that initializes the JywSDK singleton with the host's SDK params when it is
 * constructed, then forwards login, logout and exit to it.
 */
package com.bridezo.sdk;

import android.app.Activity;

import com.bridezo.sdk.control.JywSDK;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofUserAdapter;
import com.teldetro.game.sdk.utils.NOFArrays;

public class SDKUser extends NofUserAdapter {

	/**
	 * The names isSupportMethod checks against.
	 */
	private String[] supportedMethods = { "login","logout","exit" };

	public SDKUser(Activity context) {
		// Each construction calls initSDK again on the same shared instance.
		JywSDK.getInstance().initSDK(NofSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		JywSDK.getInstance().loginSDK();
	}
	@Override
	public void logout() {
		JywSDK.getInstance().logoutSDK();
	}

	@Override
	public void exit() {
		JywSDK.getInstance().exit();
	}
	@Override
	public boolean isSupportMethod(String methodName) {
		return NOFArrays.contain(supportedMethods, methodName);
	}

}
