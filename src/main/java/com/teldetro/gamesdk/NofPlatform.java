/*
 * Acts as the game's entry point to the SDK: one lazily created shared instance whose methods
 * mostly forward to the NofConnectSDK and NofControlCenter singletons. Init, login, pay, logout,
 * exit and the host activity's lifecycle callbacks go to NofConnectSDK. Account, session,
 * orientation and listener calls go to NofControlCenter. The nofOn* methods also switch the float
 * view hint and report statistics through LogUtils, so the host activity is expected to call each
 * one from its matching callback. The nofOnSplash* methods serve a launch activity, and
 * nofOnSplashCreate must run first because it sets the flag the other splash methods check before
 * calling YSDKApi.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.utils.NOFHttpUtils;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.floatView.onlistener.NofFloatViewOntouch;
import com.teldetro.gamesdk.fragmentdialog.NofExitDiglogFragment;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.LogUtils;
import com.tencent.ysdk.api.YSDKApi;

public class NofPlatform {
	private NofPlatform() {
	}

	/**
	 * Set on the first getInstance call and then reused. The constructor is private, so callers
	 * share this object and its isLogout and mIsMoreAct flags.
	 */
	private static NofPlatform mInstance = null;

	/**
	 * 获取NofPlatform实例
	 * 
	 * @return
	 */
	public static NofPlatform getInstance() {
		if (mInstance == null) {
			mInstance = new NofPlatform();
		}
		return mInstance;
	}

	/**
	 * Used here only by nofPrintVersion, which logs it under the tag "version".
	 */
	private final String mVersion = "v1.0.4";

	/**
	 * 设置游戏方向
	 * 
	 * @param Orientation
	 */
	public void nofSetScreenOrientation(int Orientation) {
		// Pass one of the codes from getScreenPort, getScreenLand or getScreenAuto (0, 1 or 2).
		// The value goes to NofControlCenter unchecked.
		NofControlCenter.getInstance().setScreenOrientation(Orientation);
	}

	/**
	 * These are instance fields, not static constants, so callers read them through the three
	 * getters on getInstance().
	 */
	private final int SCREEN_ORIENTATION_PORTRAIT = 0;// 竖屏
	private final int SCREEN_ORIENTATION_LANDSCAPE = 1;// 横屏
	private final int SCREEN_ORIENTATION_AUTO = 2;// 自适应横竖屏

	/**
	 * 得到竖屏的方向标识
	 * 
	 * @return
	 */
	public int getScreenPort() {
		return SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * 得到横屏的方向标识
	 * 
	 * @return
	 */
	public int getScreenLand() {
		return SCREEN_ORIENTATION_LANDSCAPE;
	}

	/**
	 * 得到自适应的标识
	 * 
	 * @return
	 */
	public int getScreenAuto() {
		return SCREEN_ORIENTATION_AUTO;
	}

	/**
	 * 输出当前版本号
	 */
	public void nofPrintVersion() {
		Log.i("version", mVersion);
	}

	/**
	 * 初始化SDK
	 * 
	 * @param mActivity
	 * @param mSavedInstanceState
	 * @param listener
	 */
	public void nofInitSDK(Activity mActivity, Bundle mSavedInstanceState,
			NofConnectSDK.NofSDKCallBack listener) {
		// The bundle is stored on NofSDK before initSDK runs, so it is already set when the
		// channel init starts.
		NofSDK.getInstance().setSavedInstanceState(mSavedInstanceState);
		NofConnectSDK.getInstance().initSDK(mActivity, mSavedInstanceState,
				listener);
	}

	/**
	 * 登录游戏
	 * 
	 * @param mActivity
	 */
	public void nofLogin(Activity mActivity) {
		// isFastDoubleClick is checked with a 1500 ms window. When it reports true, the call
		// returns with no login and no callback.
		if (Util.isFastDoubleClick(1500L)) {
			return;
		}
		// Without a network nothing is started, and no listener is told from here.
		if (CommonFunctionUtils.isNetWorkAvailable(mActivity)) {
			NofConnectSDK.getInstance().sdkLogin(mActivity);
		}
	}

	/**
	 * 提交游戏数据
	 * 
	 * @param extraData
	 */
	public void submitExtendData(Activity mActivity, NofUserExtraData extraData) {
		NofConnectSDK.getInstance().submitExtendData(mActivity, extraData);
	}

	/***
	 * 支付接口
	 * 
	 * @param mActivity
	 * @param mPayParams
	 */
	public void nofPay(Activity mActivity, NofPayParams mPayParams) {
		NofConnectSDK.getInstance().sdkPay(mActivity, mPayParams);
	}

	/**
	 * 登出
	 * 
	 * @param mActivity
	 */
	public void nofLogout(Activity mActivity) {
		NofConnectSDK.getInstance().sdkLogout(mActivity);
	}

	/**
	 * Hands exit to the channel SDK. The two-argument overload below never calls sdkExit.
	 */
	public void nofExit(Activity mActivity) {
		NofConnectSDK.getInstance().sdkExit(mActivity);
	}

	/**
	 * Shows the SDK's own confirmation fragment instead of the channel exit, and leaves the
	 * response to exitListener.
	 */
	public void nofExit(Activity mActivity, NofExitDiglogFragment.TwExitListener exitListener) {
		NofExitDiglogFragment exit = new NofExitDiglogFragment(
				exitListener);
		exit.show(mActivity.getFragmentManager(), "退出确认");
	}

	/**
	 * 账号名称
	 * 
	 * @param mActivity
	 * @return
	 */
	public String nofGetAccountName(Context mActivity) {
		// Goes through NofControlCenter, while nofGetAccount below reads the cached session
		// directly.
		return NofControlCenter.getInstance().getAccount(mActivity);
	}

	/**
	 * 设置退出界面，点击“确定”按钮触发的事件
	 * 
	 * @param listener
	 */
	public void nofSetOnExitPlatform(NofCallBackListener.OnExitPlatformListener listener) {
		NofControlCenter.getInstance().setOnExitPlatform(listener);
	}

	private boolean isLogout = false;

	/**
	 * 登出接口
	 */
	public void twLogout(Context context, NofCallBackListener.OnCallbackListener listener) {
		// The flag is raised before the logout request. It stays true whatever the listener
		// reports, until twUnLogout clears it.
		isLogout = true;
		NofControlCenter.getInstance().logout(context, listener);
	}

	/**
	 * 判断处于登出状态
	 */
	public boolean twIsLogout() {
		return isLogout;
	}

	/**
	 * 标记非登出状态
	 */
	public void twUnLogout() {
		isLogout = false;
	}

	/**
	 * 获取用户账号的方法
	 * 
	 * @param context
	 * @return
	 */
	public String nofGetAccount(Context context) {
		// Reads the shared session object in NofBaseInfo. The result is null when there is no
		// session or it holds no user name, otherwise it is that name.
		if (NofBaseInfo.gSessionObj != null) {
			if (NofBaseInfo.gSessionObj.getUname() != null) {

				return NofBaseInfo.gSessionObj.getUname();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取用户sessionid的方法
	 * 
	 * @param context
	 * @return
	 */
	public String nofGetSessionId(Context context) {

		return NofControlCenter.getInstance().getSessionId(context);
	}

	/**
	 * 获取uid
	 * 
	 * @return uid
	 */
	public String twGetUid() {
		return NofControlCenter.getInstance().getUserID();
	}

	/**
	 * 设置注册监听器
	 */
	public void twSetRegisterListener(NofCallBackListener.OnCallbackListener listener) {
		NofControlCenter.getInstance().setRegisterListener(listener);
	}

	/**
	 * 权限回调
	 * 
	 * @param activity
	 * @param requestCode
	 * @param permissions
	 * @param grants
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String permissions[], int[] grants) {
		// The result reaches the login dialog only when readSIMCard reports true and the dialog
		// instance exists. Otherwise it is dropped, and the missing-dialog case is only logged.
		// nofOnRequestPermissionsResult is the path that forwards to the channel SDK instead.
		Log.i("nof", "twapi onRequestPermissionsResult()");
		Log.i("nof", "NofLoginDialog.getInstance() != null");
		// 获取到手机信息权限时交给登录对话框处理（对话框已创建时）
		if (CommonFunctionUtils.readSIMCard(activity) && NofLoginDialog.getInstance() != null) {
			NofLoginDialog.getInstance().onRequestPermissionsResult(
					requestCode, permissions, grants);
		}

		if (NofLoginDialog.getInstance() == null) {
			Log.i("nof", "NofLoginDialog.getInstance() is null");
		}

	}

	/**
	 * 拆分接口（oncreate）
	 * 
	 * @param savedInstanceState
	 */
	public void nofOnCreate(Bundle savedInstanceState) {
		// The same foreground hint is sent on resume, and the background one on pause.
		NofFloatViewOntouch.getInstance().isFloatHint(false, Constants.HANDLER_RUNONFOREGROUND);
		// The foreground hint is posted before the channel SDK sees the saved state.
		NofConnectSDK.getInstance().onCreate(savedInstanceState);
	}

	/**
	 * 拆分接口（onstart）
	 * 
	 */
	public void nofOnStart() {
		NofConnectSDK.getInstance().onStart();
	}

	/**
	 * 拆分接口（onpause）
	 * 
	 */
	public void nofOnPause() {
		// The order is: float hint to background, then the channel pause, then a statistics pause
		// reported with the shared NofBaseInfo.gContext rather than an activity.
		NofFloatViewOntouch.getInstance().isFloatHint(false, Constants.HANDLER_RUNONBACKGROUND);
		NofConnectSDK.getInstance().onPause();
		LogUtils.onPause(NofBaseInfo.gContext);
	}

	/**
	 * 拆分接口（onresume）
	 * 
	 */
	public void nofOnResume() {
		// This mirrors nofOnPause in the opposite direction, with the hint set to foreground and a
		// statistics resume on gContext.
		NofFloatViewOntouch.getInstance().isFloatHint(false, Constants.HANDLER_RUNONFOREGROUND);
		NofConnectSDK.getInstance().onResume();
		LogUtils.onResume(NofBaseInfo.gContext);

	}

	/**
	 * 拆分接口（onnewintent）
	 * 
	 */
	public void nofOnNewIntent(Intent intent) {
		NofConnectSDK.getInstance().onNewIntent(intent);
	}

	/**
	 * 拆分接口（onstop）
	 * 
	 */
	public void nofOnStop() {
		// This and the neighbouring nofOn* methods forward to NofConnectSDK with no extra work, so
		// they act only if the host calls them.
		NofConnectSDK.getInstance().onStop();
	}

	/**
	 * 拆分接口（ondestroy）
	 * 
	 */
	public void nofOnDestroy() {
		NofConnectSDK.getInstance().onDestroy();
	}

	/**
	 * 拆分接口（onrestart）
	 * 
	 */
	public void nofOnRestart() {
		NofConnectSDK.getInstance().onRestart();
	}

	/**
	 * 拆分接口（onconfigurationchanged）
	 * 
	 */
	public void nofOnConfigurationChanged(Configuration newConfig) {
		NofConnectSDK.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * 拆分接口（onsaveinstancestate）
	 * 
	 */
	public void nofOnSaveInstanceState(Bundle outState) {
		NofConnectSDK.getInstance().onSaveInstanceState(outState);
	}

	/**
	 * 拆分接口（onactivityresult）
	 * 
	 */
	public void nofOnActivityResult(int requestCode, int resultCode, Intent data) {
		NofConnectSDK.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	/**
	 * 拆分接口（onrequestpermissionsresult）
	 * 
	 */
	public void nofOnRequestPermissionsResult(int requestCode,
			String[] premissions, int[] grants) {
		// Unlike onRequestPermissionsResult above, this never reaches the login dialog.
		NofConnectSDK.getInstance().onRequestPermissionsResult(requestCode,
				premissions, grants);
	}

	/**
	 * 获取多渠道标识
	 * 
	 * @param mActivity
	 * @return
	 */
	public String nofGetPlatformType(Activity mActivity) {
		// The integer under NOF_CHANNELID is turned into text by appending "", so a value of 7
		// becomes "7".
		return NOFHttpUtils.getIntFromMateData(mActivity, "NOF_CHANNELID") + "";
	}

	/**
	 * false为其他平台，true为腾讯平台
	 */
	private boolean mIsMoreAct = false;

	/**
	 * 多活动中第一个创建的方法
	 * 
	 * @param mActivity
	 */
	public void nofOnSplashCreate(Activity mActivity) {
		// The flag is recomputed on every call, and only a channel id of 56 sets it. Before the
		// first call it stays false, so the other splash methods skip YSDKApi.
		if (NOFHttpUtils.getIntFromMateData(mActivity, "NOF_CHANNELID") == 56) {
			mIsMoreAct = true;
		} else {
			mIsMoreAct = false;
		}

		if (mIsMoreAct) {
			Log.i("nof", "nofOnSplashCreate");
			YSDKApi.onCreate(mActivity);
			YSDKApi.handleIntent(mActivity.getIntent());
		}
	}

	/**
	 * 多活动中的newintent方法
	 * 
	 * @param intent
	 */
	public void nofOnSplashNewIntent(Intent intent) {

		if (mIsMoreAct) {
			Log.i("nof", "nofOnSplashNewIntent");
			YSDKApi.handleIntent(intent);
		}

	}

	/**
	 * 多活动中的Resume方法
	 * 
	 * @param mActivity
	 */
	public void nofOnSplashResume(Activity mActivity) {
		// The statistics resume is reported for every channel. Only the YSDK resume depends on
		// mIsMoreAct.
		LogUtils.onResume(mActivity);
		if (mIsMoreAct) {
			Log.i("nof", "nofOnSplashResume");
			YSDKApi.onResume(mActivity);
		}

	}

	/**
	 * 多活动中Pause()方法
	 * 
	 * @param mActivity
	 */
	public void nofOnSplashPause(Activity mActivity) {
		// Pause only reports statistics. YSDKApi gets no pause call here even when mIsMoreAct is
		// true.
		LogUtils.onPause(mActivity);
	}
}
