/*
 * Template for a platform adapter: the public entry points log and then delegate to abstract hooks
 * that a subclass supplies. A shared state enum makes login wait for initialization. initSDK reads
 * the params, runs init, and then runs a deferred login if loginSDK was called before init had
 * completed. loginSDK registers a token callback that subclasses use to close the progress dialog,
 * and the dialog helpers keep at most one dialog open at a time.
 */
package com.bridezo.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.teldetro.game.sdk.NofAddNewCallBack;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKParams;
import com.teldetro.game.sdk.NofSDKTools;

public abstract class BaseSDK {
	/**
	 * Declaration order matters, because isInited and isLogined compare ordinals, so a new state
	 * must be placed by rank.
	 */
	public static enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	protected SDKState state = SDKState.StateDefault;
	/**
	 * Set when loginSDK runs before init; initSDK then retries login after init. Nothing here
	 * resets it to false.
	 */
	private boolean loginAfterInit;

	private void parseSDKParams(NofSDKParams params) {
		Log.i("nof", "f get params");
		getParams(params);
	}

	public void initSDK(NofSDKParams params) {
		parseSDKParams(params);
		Log.i("nof", "f init sdk");
		init();
		if (loginAfterInit) {
			loginSDK();
		}
	}

	public void loginSDK() {
		Log.i("nof", "f login sdk");
		// Registered on every call, before the init check, so the callback is in place even when
		// login is deferred.
		NofSDK.getInstance().setTokenCallBack(new NofAddNewCallBack.GetTokenData() {
			
			@Override
			public void onGetTokenData() {
				Log.i("nof", "f gettoken success");
				getTokenSuccess();
			}
		});
		// Example: in StateDefault the ordinal is 0, which is below StateInited's 2, so login is
		// deferred and init is started instead.
		if (!isInited()) {
			loginAfterInit = true;
			init();
			return;
		}
		// With no network the method returns silently, leaving the state unchanged and reporting
		// no result.
		if (!NofSDKTools.isNetworkAvailable(NofSDK.getInstance().getContext()))
			return;
		// Set before login() so the subclass can move the state on to StateLogined or back to
		// StateInited.
		state = SDKState.StateLogin;
		login();
	}

	public void logoutSDK() {
		Log.i("nof", "f logout sdk");
		logout();
	}

	public void paySDK(final NofPayParams params) {
		Log.i("nof", "f pay sdk");
		pay(params);
	}

	private boolean isInited() {
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	protected abstract void getParams(NofSDKParams params);

	protected abstract void init();

	protected abstract void getTokenSuccess();

	protected abstract void login();

	protected abstract void pay(NofPayParams params);

	protected abstract void logout();

	private ProgressDialog loadingDialog = null;

	protected void showProgressDialog(Activity context, String message) {
		// A second call while a dialog is showing is ignored, even if the message differs.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setMessage(message);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			loadingDialog.show();
		}
	}

	protected void hideProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Cleared so that the next showProgressDialog builds a new dialog.
			loadingDialog = null;
		}
	}
}
