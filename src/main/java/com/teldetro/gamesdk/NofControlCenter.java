/*
 * Single entry object the game calls to drive the SDK. inital copies app id, key, context and
 * channel into NofBaseInfo globals and clears the session. login reads saved accounts and either
 * shows the login dialog or, for H5 games, auto-logs in with the last account on a background task
 * while a progress dialog is shown. Results reach the static listeners in NofCallBackListener.
 * Logout, password change and info upload go to NofLoginControl; pay, register and forget-password
 * open views through NofChangeCenterView. login stores mActivity, which registerSuccess and
 * sendMsgToLogin reuse, so login must run before them.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.base.NofAppInfo;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.deeplink.floatlink.NofDeeplinkFloat;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.dialog.NofRegisterThread;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.service.LoginService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.view.NofViewID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NofControlCenter {

	private static final String TAG = "NofControlCenter";
	/** 当前类唯一静态实例对象 **/
	private static NofControlCenter instance = null;
	/** 是否继续尝试,用户点击取消的情况停止自动登陆 **/
	private boolean isContinue = true;
	/** 正在登陆的对话框 **/
	private Dialog mDialog;
	/** 自动登陆进度对话框 **/
	private Dialog mProgressdialog = null;
	/** 登陆服务 **/
	private LoginService mLoginService = new LoginService();
	/** 用户登陆的账号信息 **/
	private List<LoginInfo> mList;
	private int orientationCalls = 0;
	/** 当前Activity **/
	private Activity mActivity;

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	/**
	 * 设置正在登陆的dialog
	 * 
	 * @param mDialog
	 *            void
	 */
	public void setmDialog(Dialog mDialog) {
		CommonFunctionUtils.cancelDialog(mDialog);
		this.mDialog = mDialog;
	}

	/**
	 * 取消登陆和自动登陆的提示dialog
	 * 
	 * @return void
	 */
	public void cancelDialog() {
		CommonFunctionUtils.cancelDialog(mDialog);
		// A user cancel is recorded only in this flag; other code reads it through isContinue().
		isContinue = false;
	}

	private NofControlCenter() {
	}

	/**
	 * 获得唯一静态实例对象
	 * 
	 * @return NofControlCenter
	 */
	public static NofControlCenter getInstance() {
		// Created on first call; later calls return the same object, so mDialog, mActivity and
		// mList persist between calls.
		if (instance == null) {
			instance = new NofControlCenter();
		}
		return instance;
	}

	/**
	 * 获取游戏需要重启的标记(切换用户时游戏需重启游戏)
	 * 
	 * @return boolean
	 */
	public boolean isRestartSwitchAccount() {
		return NofBaseInfo.gIsRestartWhenSwitchAccount;
	}

	/**
	 * 设置游戏需要重启的标记(切换用户时游戏需重启游戏)
	 * 
	 * @return void
	 */
	public void setRestartSwitchAccount(boolean isExit) {
		NofBaseInfo.gIsRestartWhenSwitchAccount = isExit;
	}

	/**
	 * 判断用户是否登陆
	 * 
	 * @param context
	 * @return boolean
	 */
	public boolean isLogin(Context context) {
		// Being logged in means only that a session object exists; inital resets it to null, so
		// isLogin is false until a login stores a new session.
		if (NofBaseInfo.gSessionObj == null) {
			return false;
		}
		return true;
	}

	/**
	 * 获得用户账号
	 * 
	 * @param context
	 * @return String
	 */
	public String getAccount(Context context) {
		return NofUtils.getStringKeyForValue(context, "jyw_account");
	}

	/**
	 * 支付
	 * OnPayProcessListener listener 回调方法
	 * @return void
	 */
	public void pay (Context ctx, NofCallBackListener.OnPayProcessListener listener) {
		// The toast only informs: execution continues and the pay view is still opened.
		if (!isLogin(ctx)) {
			Toast.makeText(ctx, ctx.getString(NofUtils.addRInfo("string", "jyw_no_login")), Toast.LENGTH_SHORT).show();
		}

		// Stored before the view opens so the pay flow can report its result to this listener.
		if(listener != null)
			NofCallBackListener.mOnPayProcessListener = listener;

        NofChangeCenterView.toShowView(ctx, -1, NofViewID.PAY_FOR_COIN_VIEW_ID);

	}

	/**
	 * 设置关闭登陆界面监听
	 *
	 * @param listener
	 */
	public void setOnExitPlatform (NofCallBackListener.OnExitPlatformListener listener) {
		if(listener != null)
			NofCallBackListener.mExitPlatformListener = listener;
	}

	/**
	 * 初始化行为，初始化验证登陆
	 * 
	 * @param ninfo
	 * @return int
	 */
	public int inital(NofAppInfo ninfo) {
		// Returns -4 when the info or its context, app id or key is null; channel id is not
		// checked and may be stored as null. Returns 0 on success.
		if (ninfo == null || (ninfo.getCtx() == null) || (ninfo.getAppId() == null) || (ninfo.getAppKey() == null)) {
			return  -4;
		}
		NofBaseInfo.gAppId = ninfo.getAppId();
		NofBaseInfo.gAppKey = ninfo.getAppKey();
		NofBaseInfo.gContext = ninfo.getCtx();
		NofBaseInfo.gChannelId = ninfo.getChannelId();
		NofBaseInfo.gSessionObj = null;
		// A saved flag marks role info that was not uploaded earlier; it is retried at each
		// initialisation.
		if (NofUtils.getStringKeyForBoolValue(ninfo.getCtx(), "jyw_is_upload")) { // 存在未上传的角色信息
			NofLoginControl.getInstance().uploadInfo(ninfo.getCtx());
		}
		Log.i(TAG, "sdk version:" + getVersion());
		return 0;
	}
	/**
	 * 设置屏幕显示方向
	 * 
	 * @param screen
	 * @return void
	 */
	public void setScreenOrientation(int screen) {
		// Input codes become ActivityInfo constants: 0 gives portrait, 1 gives landscape, 2 gives
		// sensor, and any other value (for example 5 or -1) also gives sensor. The constant, not
		// the input code, is stored in NofBaseInfo.screenOrientation.
		switch (screen) {
		case 0:
			screen = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case 1:
			screen = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case 2:
			screen = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		default:
			screen = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		}
		NofBaseInfo.screenOrientation = screen;
		// The count is kept only for the log line.
		orientationCalls++;
		Log.i("customui", "NofBaseInfo.screenOrientation ==" + NofBaseInfo.screenOrientation + "time = " + orientationCalls);
	}

	/**
	 * 选择登陆的类型
	 *
	 * @param activity
	 */
	public void chooseLoginType(Activity activity) {
		NofLoginControl.getInstance().showLoginType(activity);
	}

	/**
	 * 用户点击登陆的调用方法,首先会查询本地是否有过登陆,如果登陆过会选择自动登陆
	 * 
	 * @param activity
	 *            void
	 */
	public void login(Activity activity) {
		mList = new ArrayList<LoginInfo>();
		// Floating views are removed before any login UI appears.
		NofFloatView.getInstance().onDestroyFloatView();
		NofDeeplinkFloat.getInstance().hideLinkFloat();
		mActivity = activity;
		CommonFunctionUtils.cancelDialog(mDialog);
		// A null or empty result is treated the same way, as a first login with no saved accounts.
		mList = LoginInfoUtils.getLoginInfoFromFile();
		// 游戏类型判定：
		// NOF_TYPE
		// 1：H5游戏（Game h5）
		// 0：SDK遊戲（Game app）
		String nofType = "";
		// NOF_TYPE defaults to "0" when the meta-data is absent.
		if (NofUtils.getMetaData(mActivity, "NOF_TYPE") == null) {
			nofType = "0";
		} else {
			nofType = NofUtils.getMetaData(mActivity, "NOF_TYPE");
		}
		Log.i("nof", "NOF_TYPE : " + nofType);
		if (mList == null || mList.size() == 0) {
			// 未曾登录过
			Log.i("nof", "user login first");
			// Passing null means the dialog offers no saved accounts.
			NofLoginDialog dialog = NofLoginControl.createLoginDialog(mActivity, null, false);
			if ("1".equals(nofType)) {
				/*H5遊戲保持對話框開啟狀態，不關閉*/
				dialog.setCancelable(false);
			}
			dialog.show();
		} else {
			// 自动登陆
			Collections.reverse(mList);
			Log.i("nof", "NofPlatform.getInstance().twIsLogout() : " + NofPlatform.getInstance().twIsLogout());
			// SDK games always get the account dialog; H5 games get it only after an explicit
			// logout. With saved accounts and no logout, a NOF_TYPE other than "0" or "1" matches
			// neither branch and nothing is shown.
			if ("0".equals(nofType) || NofPlatform.getInstance().twIsLogout()) {
				if ("0".equals(nofType)) {
					Log.i("nof", "sdk game");
				}
				NofLoginDialog dialog = NofLoginControl.createLoginDialog(mActivity, mList, false);
				/*僅SDK遊戲可點擊對話框以外區域關閉對話框*/
				dialog.setCancelable("0".equals(nofType));
				dialog.show();
			} else if ("1".equals(nofType)) {
				Log.i("nof", "h5 game");
				/*H5遊戲自動登錄*/
				// 缓存的进度框只在同一个Activity中复用
				if (mProgressdialog == null || mProgressdialog.getOwnerActivity() != mActivity) {
					mProgressdialog = new CustProgressDialog(mActivity,
							NofUtils.addRInfo("style", "jyw_LoginDialog"),
							mActivity.getString(NofUtils.addRInfo("string", "jyw_is_logining")));
					mProgressdialog.setOwnerActivity(mActivity);
				}
				// Stored as mDialog so autoLogin shows it and attaches the dismiss handler that
				// cancels the task.
				NofControlCenter.getInstance().setmDialog(mProgressdialog);
				// Uses the user and password of the last login entry; isInput false marks this as
				// a login without typed input.
				this.autoLogin(mActivity, NofLoginControl.getLastLoginInfo(mActivity, mList).getU(),
						NofLoginControl.getLastLoginInfo(mActivity, mList).getP(), false);
			}
		}
	}

	/**
	 * 登出功能
	 * 
	 * @param context
	 * @param listener
	 *            void
	 */
	public void logout(Context context, NofCallBackListener.OnCallbackListener listener) {
		// Registered before the logout thread starts so its result has a listener to reach.
		if(listener != null)
			NofCallBackListener.mLogoutListener = listener;
		NofLoginControl.getInstance().startLogoutThread(context);
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param name
	 * @param oldPwd
	 * @param newPwd
	 * @param listener
	 *            void
	 */
	public void changePassword(Context context, String name, String oldPwd, String newPwd, NofCallBackListener.OnCallbackListener listener) {
		if(listener != null)
			NofCallBackListener.mChangePasswordListener = listener;
		// Registered before the worker starts, as with logout.
		NofLoginControl.getInstance().startChangePasswordThread(context, name, oldPwd, newPwd);
	}

	/**
	 * 注册入口
	 * 
	 * @param context
	 *            void
	 */
	public void registerbyphone(Context context) {
		NofChangeCenterView.toShowView(context, -1, NofViewID.REGISTER_PHONE_VIEW_ID);
	}

	/**
	 * 忘记密码
	 * 
	 * @param context
	 *            void
	 */
	public void enterForgetPwdCenter(Context context) {
		NofChangeCenterView.toShowView(context, -1, NofViewID.FORGET_PASSWORD_VIEW_ID);
	}

	/**
	 * 应用推广
	 * 
	 * @param context
	 * @return int
	 */
	public int enterAppPromotion(Context context) {

		// Always returns -1.
		return -1;

	}

	

	/**
	 * 上传玩家信息
	 * 
	 * @param serverID
	 *            void
	 */
	public void uploadGameInfo(final String serverID) {
		// Starts a new thread on every call; the session is checked on that thread, not at the
		// time of the call.
		Thread mThread = new Thread(new Runnable() {
			public void run() {
				synchronized (this) {
					// Reads gSessionObj on the worker thread; before login there is no session and
					// nothing is uploaded.
					if (NofBaseInfo.gSessionObj != null) {
						NofLoginControl.getInstance().startUploadInfo(NofBaseInfo.gSessionObj.getUname(), serverID);
					}
				}
			}
		});
		mThread.start();
	}

	/**
	 * 自动登陆
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param isInput
	 *            void
	 */
	public void autoLogin(final Context context, final String account, final String password, final boolean isInput) {
		// doInBackground runs the blocking login off the main thread; onPostExecute runs on the
		// main thread to close dialogs and deliver the integer result code.
		final AsyncTask<Void, Integer, Integer> asyncTask = new AsyncTask<Void, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				return NofLoginControl.getInstance().startAutoLogin(context, account, password, isInput);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Clears the registering flag because autoLogin is also reached from
				// registerSuccess.
				NofRegisterThread.setIsRegistering(false);
				CommonFunctionUtils.cancelDialog(mDialog);
				if (NofLoginDialog.getInstance() != null) {
					NofLoginDialog.getInstance().dismiss();
				}
				if (NofCallBackListener.mOnLoginProcessListener != null) {
					// The result becomes msg.what, where OnLoginProcessListener treats 2 and 3 as
					// logout results and all other codes as login results.
					NofCallBackListener.mOnLoginProcessListener.sendEmptyMessage(result);
				} else {
					Log.i(TAG, "NofCallBackListener.mOnLoginProcessListener = null");
				}
				super.onPostExecute(result);
			}
		};

		// When a dialog is set, dismissing it cancels the task with interruption and navigates
		// back one view; without a dialog the task runs with no cancel path.
		if (mDialog != null) {
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.i(TAG, "autoLogin: autoLogin dialog onDismiss listener");
					if (asyncTask != null) {
						asyncTask.cancel(true);
					}
					NofChangeCenterView.back(context);
				}
			});
			mDialog.show();
		}
		// The task is started after the dialog is shown, so the progress UI is visible for the
		// whole request.
		asyncTask.execute();
	}

	/**
	 * 得到SessionId
	 * 
	 * @param context
	 * @return String
	 */
	public String getSessionId(Context context) {
		// Returns null when there is no session; otherwise the session id.
		if (isLogin(context)) {
			if (NofBaseInfo.gSessionObj != null) {
				return NofBaseInfo.gSessionObj.getSessionid();
			}
		}
		return null;
	}

	/**
	 * 得到UserID
	 * 
	 * @return String
	 */
	public String getUserID() {
		if (NofBaseInfo.gSessionObj != null) {
			return NofBaseInfo.gSessionObj.getUid();
		}
		return null;
	}

	/**
	 * 得到版本号
	 * 
	 * @return String
	 */
	public String getVersion() {
		// Fixed string, also written to the log by inital.
		return "v1.0.4";
	}

	/**
	 * 设置注册回调
	 * 
	 * @param listener
	 *            void
	 */
	public void setRegisterListener(NofCallBackListener.OnCallbackListener listener) {
		if(listener != null)
			NofCallBackListener.mRegisterListener = listener;
	}

	/**
	 * 注册成功后自动登陆
	 * 
	 * @param context
	 * @param name
	 * @param password
	 * @param autologin
	 *            void
	 */

	public void registerSuccess(Context context, String name, String password, boolean autologin) {
		// Uses mActivity from the last login call, not the context argument; before any login call
		// mActivity is null.
		this.autoLogin(mActivity, name, password, autologin);
	}

	/**
	 * @param msg
	 *            msg
	 * @param handler
	 *            void
	 */
	public void sendMsgToLogin(String msg, Handler handler) {
		// Agent and site ids are read from mActivity, which login sets.
		mLoginService.sendMsgToLogin(msg, CommonFunctionUtils.getAgentId(mActivity),
				CommonFunctionUtils.getSiteId(mActivity), handler);
	}

}
