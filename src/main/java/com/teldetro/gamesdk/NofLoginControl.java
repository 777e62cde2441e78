/*
 * Drives account sign-in for a game SDK. It keeps one shared login dialog and one account-chooser
 * dialog, and sends login, registration, password-recovery, phone-binding and device-info requests
 * through a LoginService and a SystemService. Results come back as int status codes, as returned
 * models, or as Handler messages. Several methods first call init, which fetches a private key and
 * builds a device UDID into the shared ApplicationContext. A successful login stores its
 * LoginReturn in NofBaseInfo.gSessionObj, and later calls read that object's session id. Saved
 * credentials live in shared preferences under fixed keys, and are read back to prefill the
 * dialog.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.base.PhoneBaseInfoHelper;
import com.teldetro.gamesdk.dialog.NofChooseLoginTypeDialog;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.model.CommenHttpResult;
import com.teldetro.gamesdk.net.model.EncryptType;
import com.teldetro.gamesdk.net.model.FastRegResult;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.model.RegisterModel;
import com.teldetro.gamesdk.net.service.LoginService;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NofLoginControl {

	/**
	 * Lazily created by getInstance. The static services below are only assigned when that
	 * instance is constructed.
	 */
	private static NofLoginControl mLoginControl = null;
	/**
	 * Assigned in the private constructor, so instance methods that use these services work only
	 * after getInstance has run at least once.
	 */
	private static SystemService mSystemService;
	private static LoginService mLoginService;
	private static final String TAG = "NofLoginControl";

	/**
	 * Built once from the first activity passed to showLoginType, then reused on later calls.
	 */
	private static NofChooseLoginTypeDialog mLoginDialogChooseType = null;

	/**
	 * Shared by both createLoginDialog overloads and getmLoginDialog; only clearAllDialog resets
	 * it to null.
	 */
	private static NofLoginDialog mLoginDialog = null;

	/**
	 * When the dialog already exists, it is returned without touching its account info. Otherwise
	 * it is built with empty account and password and isInput true.
	 */
	public static NofLoginDialog getmLoginDialog(Activity activity) {
		if (mLoginDialog == null) {
			createLoginDialog(activity, "", "", true);
		}

		return mLoginDialog;
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards; the
	 * constructor also replaces the two static services.
	 */
	public static NofLoginControl getInstance() {
		if (mLoginControl == null) {
			mLoginControl = new NofLoginControl();
		}
		return mLoginControl;
	}

	private NofLoginControl() {
		mSystemService = new SystemService();
		mLoginService = new LoginService();
	}

	/**
	 * Receives each LoginThread result: 1 on success, Constants.HANDLER_ERROR on a server-side
	 * failure, and Constants.HANDLER_NET_ERROR on an exception or a null response. While it is
	 * null, results are dropped.
	 */
	private static Handler mHandler;

	public static Handler getmHandler() {
		return mHandler;
	}

	/**
	 * 设置Handler，Sdk会调用这个Handler通知UI处理消息
	 * 
	 * @param mHandler
	 */
	public static void setmHandler(Handler mHandler) {
		NofLoginControl.mHandler = mHandler;
	}

	/**
	 * 启动登录线程
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param mAccount
	 *            帐号
	 * @param mPassword
	 *            密码
	 */
	public void startLoginThread(Context context, String mAccount,
			String mPassword, boolean isInput) {
		// Login runs off the calling thread, so the caller learns the outcome only through
		// mHandler.
		LoginThread thread = new LoginThread(context, mAccount, mPassword,
				isInput);
		thread.start();
	}

	/**
	 * Prefers the pair stored under jyw_account and jyw_password when both are non-empty.
	 * Otherwise it falls back to the first list entry, and with an empty or null list it returns a
	 * fresh LoginInfo with nothing set. Example: stored account "a" with an empty stored password
	 * takes list.get(0).
	 */
	public static LoginInfo getLastLoginInfo(Context context,
			List<LoginInfo> list) {
		LoginInfo info = new LoginInfo();
		String userName = NofUtils.getStringKeyForValue(context,
				"jyw_account");
		String password = NofUtils.getStringKeyForValue(context,
				"jyw_password");
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			info.setU(userName);
			info.setP(password);
		} else if (list != null && list.size() > 0) {
			info = list.get(0);
			// Logs only the username, never the password.
			Log.i(TAG, "u:" + info.getU() + ", ");
		}
		return info;
	}

	public void showLoginType(Activity activity) {
		if (mLoginDialogChooseType == null) {
			mLoginDialogChooseType = new NofChooseLoginTypeDialog(activity);
		}

		mLoginDialogChooseType.show();
	}

	/**
	 * Size is set only when the dialog is first built, but the account info is replaced on every
	 * call. Landscape uses 63.9% of the width and 75% of the height, so 1920x1080 gives 1226x810.
	 * Portrait uses 95% of the width with wrapped height, so 1080 wide gives 1026.
	 */
	public static NofLoginDialog createLoginDialog(Activity activity,
			String mAccount, String mPassword, boolean isInput) {
		if (mLoginDialog == null) {
			mLoginDialog = new NofLoginDialog(activity);
			int width = (int) NofUtils.getScreenWidth(activity);
			int height = (int) NofUtils.getScreenHeight(activity);
			if (width > height) {
				mLoginDialog
						.setViewSize(new RelativeLayout.LayoutParams(
								(int) (width * 0.639), (int) (height * 0.75)));
			} else {
				mLoginDialog.setViewSize(new RelativeLayout.LayoutParams(
						(int) (width * 0.95), RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		mLoginDialog.setAccountInfo(mAccount, mPassword, isInput);

		return mLoginDialog;
	}

	/**
	 * Same sizing rules as the other overload. The account and password are prefilled from
	 * getLastLoginInfo, and the list is handed to the dialog through the static setList.
	 */
	public static NofLoginDialog createLoginDialog(Activity activity,
			List<LoginInfo> list, boolean isInput) {
		LoginInfo lastInfo = getLastLoginInfo(activity, list);

		if (mLoginDialog == null) {
			mLoginDialog = new NofLoginDialog(activity);
			int width = (int) NofUtils.getScreenWidth(activity);
			int height = (int) NofUtils.getScreenHeight(activity);
			if (width > height) {
				mLoginDialog
						.setViewSize(new RelativeLayout.LayoutParams(
								(int) (width * 0.639), (int) (height * 0.75)));
			} else {
				mLoginDialog.setViewSize(new RelativeLayout.LayoutParams(
						(int) (width * 0.95), RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		mLoginDialog.setAccountInfo(lastInfo.getU(), lastInfo.getP(), isInput);
		NofLoginDialog.setList(list);

		return mLoginDialog;
	}

	/**
	 * Writes only when account or password differs from the stored pair. It calls equals on both
	 * arguments, so neither may be null.
	 */
	public static void addInfoToSharePreferences(Context context, String account,
			String password) {

		if (!account.equals(NofUtils.getStringKeyForValue(
				context, "jyw_account"))
				|| !password.equals(NofUtils.getStringKeyForValue(
						context, "jyw_password"))) {
			// The latest pair becomes the one getLastLoginInfo prefers next time.
			NofUtils.setSharePreferences(context, "jyw_account",
					account);
			NofUtils.setSharePreferences(context,
					"jyw_password", password);

			String json = NofUtils.getStringKeyForValue(context,
					"jyw_info");
			List<LoginInfo> firstInfoList;
			// With no JSON stored yet under jyw_info, the merge starts from an empty list.
			if (json != null) {
				firstInfoList = NofUtils.getLoginInfo(context, json);
			} else {
				firstInfoList = new ArrayList<LoginInfo>();
			}
			List<LoginInfo> newInfoList = new ArrayList<LoginInfo>();
			LoginInfo info = new LoginInfo();
			info.setU(account);
			info.setP(password);
			newInfoList.add(info);

			// Drops stored entries whose username matches account, so the merged list keeps this
			// account only once.
			for (int i = 0; i < firstInfoList.size(); i++) {
				if (firstInfoList.get(i).getU().equals(account)) {
					firstInfoList.remove(i);
				}
			}

			// The new entry goes after the remaining ones, so the most recently saved account sits
			// at the end of the stored list.
			firstInfoList.addAll(newInfoList);

			String jsonStr = NofUtils.saveLoginInfo(context, "jyw_info",
					firstInfoList);
			NofUtils.setSharePreferences(context, "jyw_info",
					jsonStr);
		}
	}

	/**
	 * 服务器验证登录成功，启动悬浮窗服务
	 * 
	 * @param context
	 * @param account
	 * @param password
	 */
	public void startFloatViewService(final Activity context, String account,
			String password) {
		// Credentials are written to file only when both are non-empty; the device upload below
		// still starts either way.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			LoginInfoUtils.addLoginInfoToFile(context, account, password, true);
		}
		uploadInfo(context);

		// Both platform and float-view calls are posted to the UI thread because this method is
		// reached from LoginThread's background thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NofPlatform.getInstance().twUnLogout();
				NofFloatView.getInstance().startFloatView(context);
			}
		});
	}

	/**
	 * 自动SDK登录
	 * 
	 */
	public int startAutoLogin(Context context, String account,
			String password, boolean isInput) {

		// Runs synchronously on the caller's thread. It returns Constants.HANDLER_NET_ERROR on an
		// exception or a null response, 1 on success, and otherwise the server's error code.
		int thStatus = Constants.HANDLER_NET_ERROR;
		LoginReturn loginReturn;
		try {
			init(context);
			// isInput true selects EncryptType.no, false selects md5.
			loginReturn = mLoginService.login(account, password,
					isInput ? EncryptType.no : EncryptType.md5,
							NofBaseInfo.gAppId);
		} catch (Exception e) {
			e.printStackTrace();
			return thStatus;
		}
		Log.i("nof", "login status : " + loginReturn);
		if (loginReturn != null) {
			if (loginReturn.getRet() == 1) {
				thStatus = 1;
				NofBaseInfo.gSessionObj = loginReturn;
				// On success the context is cast to Activity, so callers must pass one.
				startFloatViewService((Activity) context, account,
						password);
			} else {
				thStatus = loginReturn.getError();
			}
		}
		return thStatus;
	}

	/**
	 * 获取绑定验证码
	 * 
	 * @param context
	 * @param phone
	 */
	public int startGetBindingCode(Context context, String phone) {
		// Stays -1 when the request throws, which includes having no session object from an
		// earlier login.
		int thStatus = -1;
		try {
			thStatus = mLoginService.bindPhoneCode(
					NofUtils.getStringKeyForValue(context, "jyw_account"),
					NofBaseInfo.gAppId, phone,
					NofBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}

		Log.i("activity", "bindPhoneCodestatus:" + thStatus);

		return thStatus;
	}

	/**
	 * 找回密码获取验证码
	 * 
	 * @param context
	 * @param username
	 * @param phone
	 */
	public int startFindPasswordCode(Context context, String username,
			String phone) {
		int thStatus = -1;
		try {
			CommenHttpResult result = mLoginService.findPasswordCode(username,
					phone, NofBaseInfo.gAppId);
			// On success the server's session id is stored so that startPasswordCodeCheck and
			// startFindPassword can send it. A bare LoginReturn holding only that id is created
			// when no login session exists.
			if (result.getRet() == 1) {
				if (NofBaseInfo.gSessionObj == null) {
					LoginReturn returnObj = new LoginReturn();
					returnObj.setSessionid(result.getSessionid());

					NofBaseInfo.gSessionObj = returnObj;
				} else {
					NofBaseInfo.gSessionObj.setSessionid(result.getSessionid());
				}
				thStatus = 1;
			} else {
				thStatus = result.getError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}

		Log.i("activity", "bindPhoneCodestatus:" + thStatus);

		return thStatus;
	}

	/**
	 * 找回密码验证验证码，提交uname code
	 * 
	 * @param context
	 * @param username
	 * @param code
	 */
	public int startPasswordCodeCheck(Context context, String username,
			String code) {
		int thStatus = -1;
		try {
			// Sends the session id saved by startFindPasswordCode, so that call must succeed
			// first; otherwise the result stays -1.
			thStatus = mLoginService.findPasswordCodeCheck(username,
					code, NofBaseInfo.gAppId,
					NofBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}

		Log.i("activity", "bindPhoneCodestatus:" + thStatus);

		return thStatus;
	}

	/**
	 * 找回密码，提交uname newpwd
	 * 
	 * @param context
	 * @param username
	 * @param newpwd
	 */
	public int startFindPassword(Context context, String username,
			String newpwd) {
		int thStatus = -1;
		try {
			// Final recovery step; it needs the session id from startFindPasswordCode, and ends as
			// -1 on any exception.
			thStatus = mLoginService.findPassword(username, newpwd,
					NofBaseInfo.gAppId,
					NofBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}

		Log.i("activity", "bindPhoneCodestatus:" + thStatus);

		return thStatus;
	}

	/**
	 * 上传游戏信息
	 * 
	 * @param uname
	 * @param serverId
	 */
	public int startUploadInfo(String uname, String serverId) {
		int thStatus = -1;
		try {
			// Needs no session id, only the app id and the given server id.
			thStatus = mLoginService.uploadGameInfo(uname,
					NofBaseInfo.gAppId, serverId);
		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}

		Log.i("activity", "UploadInfo:" + thStatus);

		return thStatus;
	}

	/**
	 * 提交验证码
	 * 
	 * @param context
	 * @param code
	 */
	public int startGetBinding(Context context, String code) {
		int thStatus = -1;
		try {
			// Pairs the code with the login session's id; without a prior login the result stays
			// -1.
			thStatus = mLoginService.bindPhone(NofBaseInfo.gAppId,
					code, NofBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}

		Log.i("activity", "bindPhoneCodestatus:" + thStatus);
		return thStatus;
	}

	/**
	 * 注销
	 * 
	 * @param context
	 */
	public void startLogoutThread(Context context) {
		final Context ctx = context;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// -2 marks a request that threw; it maps to message 2 exactly like any other non-1
				// status, while a status of 1 maps to message 3.
				int logoutStatus = -2;
				try {
					init(ctx);
					logoutStatus = mLoginService.logout(NofBaseInfo.gAppId);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "startLogoutThread exception:" + e.toString());
				}
				int what;
				if (logoutStatus == 1) {
					what = 3;
				} else {
					what = 2;
				}
				if (NofCallBackListener.mLogoutListener != null) {
					NofCallBackListener.mLogoutListener.sendEmptyMessage(what);
				}
			}
		}).start();
	}

	/**
	 * 在子线程中修改密码，结果通过回调通知
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param newPassword
	 */
	public void startChangePasswordThread(Context context, final String username,
			final String password, final String newPassword) {
		final Context ctx = context;
		new Thread(new Runnable() {

			@Override
			public void run() {

				// -99 marks a request that threw. Both -99 and any server status other than 1 are
				// sent as -1, and only 1 is sent as 1.
				int modifyStatus = -99;
				try {
					init(ctx);
					// The account sent is read from jyw_account in preferences, not from the
					// username argument.
					modifyStatus = mLoginService.changePassword(
							NofUtils.getStringKeyForValue(ctx, "jyw_account"), password, newPassword,
									NofBaseInfo.gAppId,
									NofBaseInfo.gSessionObj.getSessionid());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("activity", "登录status:" + modifyStatus);

				int what;
				if (modifyStatus == -1) {
					what = -1;
				} else if (modifyStatus == -99) {
					what = -1;
				} else if (modifyStatus == 1) {
					what = 1;
				} else {
					what = -1;
				}

				if (NofCallBackListener.mChangePasswordListener != null) {
					NofCallBackListener.mChangePasswordListener
					.sendEmptyMessage(what);

				}
			}
		}).start();
	}

	/**
	 *  修改密码
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param newPassword
	 */
	public int startChangePassword(Context context, String username,
			final String password, final String newPassword) {
		// Synchronous variant: it returns the service status as is, or -1 on an exception, and it
		// does not call init first.
		int modifyStatus = -1;
		try {
			modifyStatus = mLoginService.changePassword(
					NofUtils.getStringKeyForValue(context, "jyw_account"), password, newPassword,
							NofBaseInfo.gAppId,
							NofBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "修改密码status:" + modifyStatus);
		return modifyStatus;
	}

	/**
	 * 注册
	 * 
	 * @param phonenumber
	 * @param password
	 * @param vericationcode
	 * @param phpsessionid
	 * @return
	 */
	public RegisterModel startphoneregister(final Context context,
			final String phonenumber, final String password,
			final String vericationcode, final String phpsessionid) {
		// The model is null when the request throws, so callers must check before reading it. Only
		// a ret of 1 stores phonenumber under jyw_account.
		int registerStatus = -99;
		RegisterModel registerModel = null;
		try {

			registerModel = mLoginService.registerByPhone(NofBaseInfo.gAppId,
					phpsessionid, password, vericationcode);

			if (registerModel.getRet() == 1) {
				registerStatus = 1;
			} else {
				registerStatus = registerModel.getError();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (registerStatus == 1) {
			NofUtils.setSharePreferences(context, "jyw_account",
					phonenumber);
		}

		return registerModel;
	}

	/**
	 * 获取手机注册验证码
	 * 
	 * @param context
	 * @param phonenumber
	 * @return
	 */
	public CommenHttpResult getregistervericationcode(Context context,
			String phonenumber) {
		// Null when the request throws; the log line then prints null.
		CommenHttpResult httpresult = null;
		try {
			httpresult = mLoginService.getRegisterVerificationCode(
					NofBaseInfo.gAppId, phonenumber);
		} catch (Exception e) {
			Log.d(TAG, "getregistervericationcode exception:" + e.toString());
			e.printStackTrace();
		}
		Log.d("tanwanregister", "getregistervericationcode:"
				+ httpresult);
		return httpresult;
	}

	/**
	 * 根据手机发送登录验证码
	 * 
	 * @param phoneNum
	 * @param handler
	 */
	public void getPhoneVerificationCode(String phoneNum, Handler handler) {
		// The handler is passed straight to the service, which reports the result through it.
		mLoginService.getLoginVerificationCode(phoneNum, handler);
	}

	/**
	 * 手机登录
	 * 
	 * @param verificationCode
	 * @param sessionid
	 * @param handler
	 */
	public void doPhoneLogin(String verificationCode, String sessionid,
			Handler handler) {

		// Agent and site ids come from the stored NofBaseInfo.gContext rather than from a
		// parameter.
		mLoginService.phoneLogin(verificationCode, sessionid,
				CommonFunctionUtils.getAgentId(NofBaseInfo.gContext),
				CommonFunctionUtils.getSiteId(NofBaseInfo.gContext), handler);
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @return
	 */
	public int startRegister(Context context, String account, String password) {
		// Maps the register outcome to a UI code: 1 becomes -92 and saves the credentials to file,
		// -6 becomes -95, -8 becomes -94 and -3 becomes -93. -99 (an exception) and -100 pass
		// through unchanged, and any other code yields 0. Example: server error -8 returns -94.
		int registerStatus = -99;
		int what = 0;
		try {
			init(context);

			HashMap<String, String> parameters = new HashMap<String, String>();
			// server_id is always sent as "1" here and in getRandomAccount.
			parameters.put("server_id", "1");
			parameters.put("appid", NofBaseInfo.gAppId);
			parameters.put(
					"agent_id",
					CommonFunctionUtils
					.getAgentId(context));
			parameters.put("placeid",
					CommonFunctionUtils.getSiteId(context));
			parameters.put(
					"corps_id",
					CommonFunctionUtils
					.getCorpsId(context));
			RegisterModel model = mLoginService.register(account, password,
					parameters);

			if (model.getRet() == 1) {
				registerStatus = 1;
			} else {
				registerStatus = model.getError();
			}

		} catch (Exception e) {
			Log.i(TAG, "注册 exception:" + e.toString());
		}
		android.util.Log.i("nof", "registerStatus : " + registerStatus);
		if (registerStatus == 1) {
			what = -92;
			LoginInfoUtils.addLoginInfoToFile(context, account, password, true);
		} else if (registerStatus == -6) {
			what = -95;
		} else if (registerStatus == -8) {
			what = -94;
		} else if (registerStatus == -3) {
			what = -93;
		} else if (registerStatus == -99) {
			what = -99;
		} else if (registerStatus == -100) {
			what = -100;
		}

		return what;
	}

	/**
	 * 获取一个随机账号
	 * 
	 * @param context
	 */
	public FastRegResult getRandomAccount(Context context) {
		// Returns null when init or the request throws.
		FastRegResult fastRegResult = null;

		try {
			init(context);
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("server_id", "1");
			parameters.put("appid", NofBaseInfo.gAppId);
			parameters.put(
					"agent_id",
					CommonFunctionUtils
					.getAgentId(context));
			parameters.put("placeid",
					CommonFunctionUtils.getSiteId(context));
			fastRegResult = mSystemService.getRandomAccount(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fastRegResult;
	}

	/**
	 * 上传设备信息
	 * 
	 * @param context
	 */
	public void uploadInfo(final Context context) {
		// Collects device details and uploads them on a background thread, so the caller is never
		// blocked.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String imei = PhoneBaseInfoHelper.getIMEI(context);
				String networkType = PhoneBaseInfoHelper.getNetWorkType(context);
				String cpuHz = PhoneBaseInfoHelper.getMaxCpuFreq();
				String cpuCores = String
						.valueOf(PhoneBaseInfoHelper.getNumCores());
				String totalMemory = PhoneBaseInfoHelper.getTotalMemory(context);
				// The dotted IP string is turned into an int by ip2int and sent as that number's
				// decimal text.
				String ipAdress = String.valueOf(CommonFunctionUtils
						.ip2int(CommonFunctionUtils.getStringIPAdress(context)));
				// Only element 1 of the array from getSysVersion is sent.
				String androidVersion = PhoneBaseInfoHelper
						.getSysVersion(context)[1];
				String agentId = CommonFunctionUtils.getAgentId(context);

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("imei", imei);
				params.put("networkType", networkType);
				params.put("cpuHz", cpuHz);
				params.put("cpuCores", cpuCores);
				params.put("totalMemory", totalMemory);
				params.put("ipAdress", ipAdress);
				params.put("androidVersion", androidVersion);
				params.put("agent_id", agentId);

				// Stays 0 when init or the upload throws, which also covers a missing session
				// object.
				int uploadStatus = 0;

				try {
					init(context);
					uploadStatus = mSystemService.uploadBaseInfo(params,
							NofBaseInfo.gSessionObj.getSessionid());
				} catch (Exception e) {
					Log.i(TAG, "uploadInfo exception:" + e.toString());
				}
				Log.i(TAG, "uploadStatus: " + uploadStatus);
				// A status of 1 stores false under jyw_is_upload; every other outcome, including
				// exceptions, stores true.
				if (uploadStatus == 1) {
					NofUtils.setSharePreferences(context, "jyw_is_upload",
							false);
				} else {
					NofUtils.setSharePreferences(context, "jyw_is_upload",
							true);
				}
			}
		}).start();
	}

	/**
	 * 初始化基本数据：UDID信息、私钥等。
	 * 
	 */
	public void init(Context context) {
		// Runs only while UDID or privateKey is missing. A failed key fetch is swallowed and
		// leaves privateKey null, so the next call tries again.
		if (ApplicationContext.shareContext().UDID == null
				|| ApplicationContext.shareContext().privateKey == null) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				String privatekey = mSystemService
						.getPrivateKey(NofBaseInfo.gAppId);
				ApplicationContext.shareContext().constructPrivateKey(privatekey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The UDID is the ANDROID_ID value joined by "-" to the telephony device id.
			ApplicationContext.shareContext().UDID = Settings.System.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID)
					+ "-" + telephonyManager.getDeviceId();
		}
	}

	/**
	 * Clears only the login dialog; the next createLoginDialog builds a new one and recomputes its
	 * size, while the chooser dialog is kept.
	 */
	public static void clearAllDialog() {
		if (mLoginDialog != null) {
			mLoginDialog.dismiss();
			mLoginDialog = null;
		}
	}

	/**
	 * Inner, non-static class, so it uses the enclosing instance's init and the static services
	 * set up by getInstance.
	 */
	public class LoginThread extends Thread {

		private String mAccount;
		private String mPassword;
		private boolean isInput;
		private Context mContext;

		public LoginThread(final Context context, String mAccount,
				String mPassword, boolean isInput) {
			this.mAccount = mAccount;
			this.mPassword = mPassword;
			this.isInput = isInput;
			mContext = context;
		}

		@Override
		public void run() {
			LoginReturn loginReturn;
			try {
				init(mContext);
				loginReturn = mLoginService.login(
						mAccount,
						mPassword,
						isInput ? EncryptType.no : EncryptType.md5,
								NofBaseInfo.gAppId);
				// A null response is reported as a network error, and the thread returns before
				// any session is stored.
				if (loginReturn == null) {
					if (NofLoginControl.mHandler != null) {
						NofLoginControl.mHandler.sendEmptyMessage(Constants.HANDLER_NET_ERROR);
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (NofLoginControl.mHandler != null) {
					NofLoginControl.mHandler.sendEmptyMessage(Constants.HANDLER_NET_ERROR);
				}
				return;
			}
			// Stays Constants.HANDLER_ERROR for a server-side failure, and becomes 1 when ret is
			// 1.
			int what = Constants.HANDLER_ERROR;
			if (loginReturn.getRet() == 1) {
				what = loginReturn.getRet();
				NofBaseInfo.gSessionObj = loginReturn;
				// Stores the session before starting the float view, because the device upload it
				// triggers reads the session id.
				startFloatViewService((Activity) mContext, mAccount, mPassword);
			} else {
				// 登录失败了
				final String errorMsg = loginReturn.getMsg();
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.toastShow(mContext, errorMsg);
					}
				});
			}
			// Sent on both success and server-side failure, after the float view work has been
			// posted.
			if (NofLoginControl.mHandler != null) {
				NofLoginControl.mHandler.sendEmptyMessage(what);
			}
		}
	}
}
