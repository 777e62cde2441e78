/*
 * Connects a game activity to NofSDK through a singleton created on first use. initSDK reads the
 * app settings from manifest metadata, asks the server which login platform to use and turns
 * NofSDK result codes into calls on the game's NofSDKCallBack. Login, logout, exit and extra data
 * go either to TanwanUser (flag "0") or to the built-in notice and login flow (flag "1"). Payment
 * is a chain: sdkPay fetches an order id, then getChargePlatformFlag picks the built-in pay flow,
 * a dialog or TanwanPay, and isGetOreder blocks a new order until that chain answers. initSDK must
 * run first, because it stores the callback that the listener dereferences.
 */
package com.teldetro.game.sdk.connect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.teldetro.game.sdk.NofInitResult;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofPayResult;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKListener;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.plugin.TanwanPay;
import com.teldetro.game.sdk.plugin.TanwanUser;
import com.teldetro.game.sdk.utils.NOFHttpUtils;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.alipay.NofPayType;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.base.NofAppInfo;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.dialog.NofPayYybDialog;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.gamenotice.NofShowGameNotice;
import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.ThirdOrderIDBean;
import com.teldetro.gamesdk.net.service.PayService;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.NofManage;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.LogUtils;
import com.teldetro.gamesdk.utils.LoginInfoUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class NofConnectSDK {

	private static NofConnectSDK mInstance;
	/**
	 * Static game callback, set by initSDK and null until then; every result the listener forwards
	 * goes through it.
	 */
	private static NofSDKCallBack mSDKCallBack;
	private NofPayParams mPayParams;
	private NofPayType mPayType;

	/**
	 * Upper price limit checked in getChargePlatformFlag: a price of 12000 is refused with a
	 * toast, while exactly 10000 still passes because the test is strictly greater.
	 */
	private final int mMaxPrice = 10000;	

	/**
	 * Server flag values: "-1" means the request failed, "0" routes to TanwanUser or TanwanPay,
	 * "1" routes to the built-in flows.
	 */
	private final String FAILPLATFORM = "-1";
	private final String THIRDPLATFORM = "0";
	private final String TWPLATFORM = "1";
	private String mAgentId;
	private String mSiteId;
	private String mDeviceId;

	public NofPayParams getPayParams() {
		return mPayParams;
	}

	/**
	 * Both flags start as THIRDPLATFORM, so until the server answers, logout, extra data and exit
	 * are sent to TanwanUser.
	 */
	private String mLoginPlatformFlag = THIRDPLATFORM;
	private String mPayPlatformFlag = THIRDPLATFORM;

	/**
	 * Order guard: set by sdkPay, cleared when the order request fails or when the charge flag
	 * request gets any answer.
	 */
	private boolean isGetOreder = false;
	/**
	 * True only after the server returned a flag other than "-1"; sdkLogin refetches the flag
	 * while it is false.
	 */
	private boolean isGetLoginType = false;
	/**
	 * Marks a login asked for before the flag was known; getLoginType replays it once and clears
	 * it.
	 */
	private boolean isLoginAfter = false;
	/**
	 * Last order id and extension from the order response, also copied into the pay params.
	 */
	private String orderid = "";

	private  String ext = ""; 

	public void setPayType(NofPayType type) {
		this.mPayType = type;
	}


	public static NofConnectSDK getInstance() {
		if (null == mInstance) {
			mInstance = new NofConnectSDK();
		}
		return mInstance;
	}

	/**
	 * The two null checks only warn with a log and toast; initialization continues either way. The
	 * callback and listener are installed before getLoginType so an init success sent for flag "1"
	 * already reaches the game.
	 */
	public void initSDK(Activity act, Bundle savedInstanceState, NofSDKCallBack callBack) {

		if(NofSDK.getInstance().application == null){
			Log.e("nof", "don't have onAppCreate");
			Toast.makeText(act,
					"请在application类接入onAppCreate方法并在manifest.xml中注册application",
					Toast.LENGTH_SHORT).show();
		}

		if(NofSDK.getInstance().developInfo == null){
			Log.e("nof", "don't have onAppAttachBaseContext");
			Toast.makeText(act,
					"请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application",
					Toast.LENGTH_SHORT).show();
		}
		Log.e("nof", "application is already");
		mSDKCallBack = callBack;
		setCallBackListener(act);
		setGameInfo(act);
		
		NofAppInfoService infothr = new NofAppInfoService(act);
		infothr.getAppInfoThread();

		// Must follow setGameInfo, which fills mAgentId and mSiteId used by the request.
		getLoginType(act);

		NofSDK.getInstance().init(act);
		NofPlatform.getInstance().nofOnCreate(savedInstanceState);

	}

	private void setGameInfo(Activity act) {
		NofAppInfo appInfo = new NofAppInfo();
		appInfo.setCtx(act);
		appInfo.setAppId(Util.getIntFromMateData(act, "NOF_GAME_ID") + "");
		appInfo.setAppKey(Util.getStringFromMateData(act, "NOF_APP_KEY"));
		// Channel 67 is used when no channel id is configured
		appInfo.setChannelId((NOFHttpUtils.getIntFromMateData(act, "NOF_CHANNELID") == 0 ? 67
				: NOFHttpUtils.getIntFromMateData(act, "NOF_CHANNELID"))
				+ "");
		// Hands the collected id, key and channel to NofControlCenter before any network request
		// is made here.
		NofControlCenter.getInstance().inital(appInfo);
		
		NofManage.getInstance().activateGame(act);
		// Cached for the login type request and for the login JSON built after a built-in login.
		mAgentId = CommonFunctionUtils.getAgentId(act);
		mSiteId = CommonFunctionUtils.getSiteId(act);
		mDeviceId = Util.getDeviceParams(act);
	}

	/**
	 * Result "1" selects the built-in platform and reports init success (code 1, passed to
	 * onInitResult). Any other value except "-1", such as "0", selects the third platform without
	 * an init result here. "-1" leaves isGetLoginType false, and a null result only shows a toast
	 * and changes no state.
	 */
	private void getLoginType(final Activity act) {
		PayService.getInstance().getLoginPlatformFlag(NOFHttpUtils.getIntFromMateData(act, "NOF_GAME_ID") + "",
				NofBaseInfo.gChannelId, mAgentId, mSiteId, new NofHttpCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						if (null != result) {
							if (!result.equals(FAILPLATFORM)) {
								isGetLoginType = true;
								Log.i("nof", "isGetLoginType : " + isGetLoginType);
								if (result.equals(TWPLATFORM)) {
									mLoginPlatformFlag = TWPLATFORM;
									NofSDK.getInstance()
											.onResult(
													1,
													"init success");
								} else {
									mLoginPlatformFlag = THIRDPLATFORM;
								}
								// Runs after the flag is set, so the replayed sdkLogin takes the
								// platform branch instead of fetching again.
								if (isLoginAfter) {
									sdkLogin(act);
									isLoginAfter = false;
								}
							} else {
								isGetLoginType = false;
							}
						} else {
							ToastUtils.toastShow(act, "网络异常");
						}
					}

					@Override
					public void onFailure(Exception e) {
						super.onFailure(e);
						ToastUtils.toastShow(act, e.getMessage());
					}
				});
	}

	/**
	 * Logs only after setPayType was called; it reads mPayParams, which getChargePlatformFlag
	 * stored.
	 */
	private void uploadPayResultLog(boolean payResult) {
		if (null != mPayType) {
			LogUtils.setPurchase(mPayParams.getProductDesc(),
					mPayParams.getProductName(), mPayParams.getProductId(),
					mPayParams.getBuyNum(), mPayType.toString(), "",
					payResult, mPayParams.getPrice());			
		}
	}

	/**
	 * Saved logins are shown in reverse of their order in the file. The dialog can be cancelled
	 * only when the channel id is "0".
	 */
	private void showLoginDialog() {
		Log.i("nof", "login fail, showLoginDialog");
		List<LoginInfo> loginInfos = LoginInfoUtils.getLoginInfoFromFile();
		if (null != loginInfos) {
			Collections.reverse(loginInfos);
		}
		NofLoginDialog nLoginDialog = NofLoginControl.createLoginDialog(
				NofSDK.getInstance().getContext(), loginInfos,
				false);
		nLoginDialog
				.setCancelable("0".equals(NofBaseInfo.gChannelId) ? true
						: false);
		nLoginDialog.show();
	}


	/**
	 * Routes NofSDK codes to the game: 1 and 2 become onInitResult, 10, 33 and 11 become
	 * onPayResult, 8 becomes onLogoutResult. Code 4 is only logged, since the game receives login
	 * success through onAuthResult. Code 5 opens the login dialog only for channels "67" and "1".
	 * Code 10 also logs the purchase, while 33 and 11 do not.
	 */
	private void setCallBackListener(final Activity act) {
		NofSDK.getInstance().setSDKListener(new NofSDKListener() {

			@Override
			public void onResult(int code, String msg) {
				switch (code) {
				case 1:
					mSDKCallBack.onInitResult(1);
					Log.i("nof", "onResult:init success");
					break;
				case 2:
					mSDKCallBack.onInitResult(2);
					Log.i("nof", "onResult:init fail");
					break;
				case 4:
					Log.i("nof", "onResult:login success");
					break;
				case 5:
					Log.i("nof", "onResult:login fail");
					if ("67".equals(NofBaseInfo.gChannelId) || "1".equals(NofBaseInfo.gChannelId)) {
						showLoginDialog();
					}
					break;
				case 10:
					Log.i("nof", "onResult:pay success");
					mSDKCallBack.onPayResult(10);
					uploadPayResultLog(true);
					break;
				case 33:
					Log.i("nof", "onResult:pay cancel");
					mSDKCallBack.onPayResult(33);
					break;
				case 11:
					Log.i("nof", "onResult:pay fail");
					mSDKCallBack.onPayResult(11);
					break;
				case 8:
					mSDKCallBack.onLogoutResult(8);
					break;
				default:
					Log.i("nof", "code :" + code);
					break;
				}
			}

			@Override
			public void onExitResult(boolean exit) {
				mSDKCallBack.onExit(exit);
			}

			@Override
			public void onInitResult(NofInitResult result) {

			}

			// Only a successful token is passed to onLoginResult; a failed one is logged and the
			// game hears nothing.
			@Override
			public void onAuthResult(NofUToken result) {
				if (result.isSuc()) {
					mSDKCallBack.onLoginResult(result);
				} else {
					Log.i("915", "get Token fail !");
				}
			}

			@Override
			public void onPayResult(NofPayResult result) {

				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {

					}
				});
			}

			@Override
			public void onLogout() {
				Log.i("nof", "logout sdk inner");
				// Reports the same code 8 that onResult(8) sends, so both logout paths look alike
				// to the game.
				mSDKCallBack.onLogoutResult(8);

			}
		});
	}

	/**
	 * Without a known flag the login is deferred and the flag is fetched again. Flag "0" logs in
	 * through TanwanUser; otherwise the game notice is shown and the built-in login process
	 * follows.
	 */
	public void sdkLogin(final Activity act) {
		if (!isGetLoginType) {
			Log.i("nof", "get login type fail");
			isLoginAfter = true;
			getLoginType(act);
		} else {
			if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
				Log.i("nof", "TanwanUser.getInstance().login()");
				 TanwanUser.getInstance().login();
			} else {
				NofShowGameNotice.getInstance()
						.show(act, new NofCallBackListener.OnLoginProcessListener() {
							@Override
							public void finishLogoutProcess(int code) {

								Log.e("915", "finishLogoutProcess");
								// Clears every token field before onLogout, so getUToken no longer
								// carries the previous user's identity.
								if (NofSDK.getInstance().getUToken() != null) {
									NofSDK.getInstance().getUToken()
											.setExtension(null);
									NofSDK.getInstance().getUToken()
											.setSdkUserID(null);
									NofSDK.getInstance().getUToken()
											.setSdkUsername(null);
									NofSDK.getInstance().getUToken()
											.setSuc(false);
									NofSDK.getInstance().getUToken()
											.setToken(null);
									NofSDK.getInstance().getUToken()
											.setUserID(0);
									NofSDK.getInstance().getUToken()
											.setUsername(null);
								}
								NofSDK.getInstance().onLogout();
							}

							@Override
							public void finishLoginProcess(int code) {
								// Code 1 builds the login JSON from the session with platflag "1"
								// and passes it to onLoginResult. Codes -100 and -5 report login
								// failure (5), and -5 also shows a wrong account or password
								// toast. Other codes are ignored.
								switch (code) {
								case 1:
									String resultData = getTanwanLoginParam(
											NofBaseInfo.gSessionObj.getUname(),
											NofBaseInfo.gSessionObj
													.getSessionid(),
											mDeviceId,
											mAgentId,
											mSiteId,
											"1");
									NofSDK.getInstance()
											.onLoginResult(resultData);
									break;
								case -100:
									NofSDK
											.getInstance()
											.onResult(5,
													"login failed");
									break;
								case -5:
									Log.i("nof",
											"login fail,finishLoginProcess code:"
													+ code);
									ToastUtils.toastShow(
											NofBaseInfo.gContext,
											"账号或密码错误，请检查后重试");
									NofSDK
											.getInstance()
											.onResult(5,
													"login failed");
									break;

								default:
									break;
								}
							}

						});
			}
		}
	}

	/**
	 * Builds a JSON string with the keys openid, sessionid, uuid, agent_id, site_id and platflag.
	 * An exception is printed and the keys already added are still returned.
	 */
	private String getTanwanLoginParam(String openid, 
			String sessionId,
			String uuid,
			String agentid,
			String siteid,
			String platflag) {
		JSONObject ext = new JSONObject();
		try {
			ext.put("openid", openid);
			ext.put("sessionid", sessionId);
			ext.put("uuid", uuid);
			ext.put("agent_id", agentid);
			ext.put("site_id", siteid);
			ext.put("platflag", platflag);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ext.toString();
	}

	/**
	 * A second call while an order is still pending only shows a toast and sends no request.
	 */
	public void sdkPay(Activity act, NofPayParams params) {
		if (!isGetOreder) {
			isGetOreder = true;
			getOrderId(act, params);
		} else {
			ToastUtils.toastShow(act, "订单获取中，请勿重复下单");
		}

	}
	public String getAgentId() {
		return mAgentId;
	}
	public String getSiteId(){
		return mSiteId;
	}

	/**
	 * Needs a logged-in token: if getUToken() is null, the first put throws inside the try, the
	 * exception is printed and "{}" is returned. The price is sent as a string, and a null
	 * extension becomes "null".
	 */
	private String getThirdPayParam(Activity act, NofPayParams params) {
		JSONObject ext = new JSONObject();
		try {
			ext.put("openid",NofSDK.getInstance().getUToken().getSdkUserID());
			ext.put("uuid", Util.getDeviceParams(act));
			ext.put("userID",NofSDK.getInstance().getUToken().getUserID());
			ext.put("roleName", params.getRoleName());
			ext.put("serverID", params.getServerId());
			ext.put("money", params.getPrice()+"");
			ext.put("ext", params.getExtension()+"");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ext.toString();
	}


	/**
	 * One shared dialog, created by showProgressDialog and set back to null by hideProgressDialog.
	 */
	private ProgressDialog loadingDialog = null;

	/**
	 * The progress dialog opens in onStart and closes on every answer. Ret "1" writes the order id
	 * and extension into params and moves on to the charge flag request. Any other ret, or a
	 * failure, shows a toast and releases the guard. setOrder logs both outcomes.
	 */
	private void getOrderId(final Activity act, final NofPayParams params) {
		PayService.getInstance().getThirdOrderId(
				NofBaseInfo.gAppId, NofBaseInfo.gAppKey, 
				NofBaseInfo.gChannelId,
				getThirdPayParam(act, params),
				new NofHttpCallBack<ThirdOrderIDBean>() {

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(act, "正在获取订单号，请稍后...");
					}

					@Override
					public void onSuccess(ThirdOrderIDBean result) {
						super.onSuccess(result);
						hideProgressDialog();
						if ("1".equals(result.getRet())) {
							orderid = result.getData().getOrderID();
							ext = result.getData().getExt();
							params.setOrderID(orderid);
							params.setExtension(ext);
							getChargePlatformFlag(act, params);
						} else {
							Toast.makeText(act, "获取订单号失败！", Toast.LENGTH_SHORT).show();
							isGetOreder = false;

						}
						LogUtils.setOrder(params.getProductDesc(),
								params.getProductName(), params.getProductId(),
								params.getBuyNum(), "1".equals(result.getRet()));
					}

					@Override
					public void onFailure(Exception e) {
						super.onFailure(e);
						hideProgressDialog();
						Toast.makeText(act, "获取订单号失败！", Toast.LENGTH_SHORT).show();
						isGetOreder = false;
					}

				});
	}

	/**
	 * mPayParams is stored before the request so uploadPayResultLog can read it later. Any answer
	 * releases the order guard. The result is saved in mPayPlatformFlag even when the price is
	 * refused. The price check comes before the platform choice: "1" opens NofPayYybDialog on
	 * channel "56" and calls doPay on other channels, and any other value except "-1" pays through
	 * TanwanPay.
	 */
	private void getChargePlatformFlag(final Activity act,
			final NofPayParams params) {
		mPayParams = params;
		PayService.getInstance().getChargePlatformFlag(
				NofBaseInfo.gAppId,
				NofBaseInfo.gChannelId,
				NofSDK.getInstance().getUToken().getUsername(),
				CommonFunctionUtils.getAgentId(act),
				CommonFunctionUtils.getSiteId(act),
				new NofHttpCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						isGetOreder = false;
						Log.i("nof", "sumitpay " + result);
						if (!FAILPLATFORM.equals(result)) {
							mPayPlatformFlag = result;
							if(params.getPrice() > mMaxPrice){
								Toast.makeText(act, "充值金额过大，请重新选择",Toast.LENGTH_SHORT).show();
								
							}else if (TWPLATFORM.equals(result)) {
								if("56".equals(NofBaseInfo.gChannelId)){
									NofPayYybDialog twPayYybDialog = new NofPayYybDialog();
									twPayYybDialog.show(act.getFragmentManager(), "twPayYybDialog");									
								}else{
									doPay(act);
								}
							} else {
								Log.i("nof", "t pay : ");
								TanwanPay.getInstance().pay(params);
							}
						} else {
							ToastUtils.toastShow(act, "网络异常，请检查网络后重试！");
						}

					}

					@Override
					public void onFailure(Exception e) {
						super.onFailure(e);
						isGetOreder = false;
						ToastUtils.toastShow(act, "网络异常，请检查网络后重试！");
					}
				});
	}

	/**
	 * True for channel ids "0" and "67".
	 */
	public boolean isNofPlatform(){
		if("0".equals(NofBaseInfo.gChannelId)||"67".equals(NofBaseInfo.gChannelId)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Reflects the last charge flag, so it stays false until a payment request has returned "1".
	 */
	public boolean isNofPayPlatform(){
		if(TWPLATFORM.equals(mPayPlatformFlag)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Maps pay process codes 0 (paid) and -150 (cancelled or failed) to results 10 and 33; other
	 * codes send nothing.
	 */
	private void doPay(final Activity act) {
		NofControlCenter.getInstance().pay(act,
				new NofCallBackListener.OnPayProcessListener() {

					@Override
					public void finishPayProcess(int code) {

						switch (code) {
						case 0:
							NofSDK.getInstance().onResult(
									10, "pay success");
							break;
						case -150:
							NofSDK.getInstance().onResult(
									33, "pay cancel");
							break;
						// Code 3 reports a failed payment as result 11.
						case 3:
							NofSDK.getInstance().onResult(
									11, "pay fail");
							break;

						default:
							break;
						}
					}
				});
	}

	/**
	 * The message is set only when the dialog is created; while a dialog is open, later calls
	 * change nothing. It cannot be cancelled by back or touch.
	 */
	private void showProgressDialog(Activity context, String msg) {
		if (null == loadingDialog) {
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setMessage(msg);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			loadingDialog.show();
		}
	}

	/**
	 * Resetting to null lets the next showProgressDialog build a fresh dialog.
	 */
	private void hideProgressDialog() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	
	/**
	 * Extra data goes to TanwanUser only on flag "0", but is uploaded to the server in every case.
	 * The switch only logs the data type, and the user id is sent as "nologin" when there is no
	 * token.
	 */
	public void submitExtendData(final Activity act,NofUserExtraData extraData){
		if(mLoginPlatformFlag.equals(THIRDPLATFORM)){
			TanwanUser.getInstance().submitExtraData(extraData);
		}
		
		switch (extraData.getDataType()) {
		case 1:
			Log.i("nof", "proxy");
			break;

		case 2:
			Log.i("nof", "create role");
			break;

		case 3:
			Log.i("nof", "enter game");
			break;

		case 4:
			Log.i("nof", "leavel up");
			break;
		case 5:
			Log.i("nof", "exit");
			break;
		default:
			break;
		}
		Log.i("nof", "createroletime : " + extraData.getRoleCreateTime());
		SystemService.getInstance().upDataToServer(extraData.getDataType(),
				NOFHttpUtils.getIntFromMateData(act, "NOF_GAME_ID") + "",
				NofBaseInfo.gChannelId,
				extraData.getServerID(),
				extraData.getServerName(),
				NofSDK.getInstance().getUToken() == null?"nologin":NofSDK.getInstance().getUToken().getUserID()+"",
						extraData.getRoleID(), extraData.getRoleName(),
						extraData.getRoleLevel(),extraData.getMoneyNum());
	}

	/**
	 * TanwanUser handles exit only on flag "0" when it supports "exit". Otherwise exit is
	 * confirmed at once, and the listener passes true to onExit.
	 */
	public void sdkExit(final Activity act) {
		Log.i("nof", "exit");
		if (isSupportExit()) {
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					TanwanUser.getInstance().exit();
				}
			});
		} else {
			NofSDK.getInstance().onExitResult(true);
		}

	}

	/**
	 * Flag "0" logs out through TanwanUser. The built-in path removes the float view, clears the
	 * token and session, then sends code 8. Code 8 is sent even when there is no token to clear.
	 */
	public void sdkLogout(final Activity act) {
		Log.i("nof", "logout");
		if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
			TanwanUser.getInstance().logout();
		} else {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NofFloatView.getInstance().onDestroyFloatView();
					if (NofSDK.getInstance().getUToken() != null) {
						NofSDK.getInstance().getUToken()
								.setExtension(null);
						NofSDK.getInstance().getUToken()
								.setSdkUserID(null);
						NofSDK.getInstance().getUToken()
								.setSdkUsername(null);
						NofSDK.getInstance().getUToken()
								.setSuc(false);
						NofSDK.getInstance().getUToken()
								.setToken(null);
						NofSDK.getInstance().getUToken()
								.setUserID(0);
						NofSDK.getInstance().getUToken()
								.setUsername(null);
						
						NofBaseInfo.gSessionObj = null;
						Log.i("nof", "logout game inner");
					}
					NofSDK.getInstance().onResult(
							8, "logout success");
				}
			});
		}

	}
	/**
	 * Only the third platform can handle exit itself; the built-in platform always reports false.
	 */
	private boolean isSupportExit(){
		if(mLoginPlatformFlag.equals(THIRDPLATFORM)){
			return TanwanUser.getInstance().isSupport("exit");
		}
		else{
			return false;
		}
		
	}
	/**
	 * Codes the game receives: onInitResult 1 or 2, onPayResult 10, 33 or 11, onLogoutResult 8.
	 */
	public interface NofSDKCallBack {

		void onLoginResult(NofUToken result);

		void onInitResult(int res);

		void onPayResult(int res);

		void onExit(boolean isExit);

		void onLogoutResult(int res);
	}

	/**
	 * This and the following lifecycle methods pass each activity event straight to NofSDK.
	 */
	public void onCreate(Bundle savedInstanceState) {
		NofSDK.getInstance().onCreate(savedInstanceState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		NofSDK.getInstance().onActivityResult(requestCode,
				resultCode, data);
	}

	public void onStart() {
		NofSDK.getInstance().onStart();
	}

	public void onPause() {
		NofSDK.getInstance().onPause();
	}

	public void onResume() {
		NofSDK.getInstance().onResume();
	}

	public void onNewIntent(Intent newIntent) {
		NofSDK.getInstance().onNewIntent(newIntent);
	}

	public void onStop() {
		NofSDK.getInstance().onStop();
	}

	public void onDestroy() {
		NofSDK.getInstance().onDestroy();
	}

	public void onRestart() {
		NofSDK.getInstance().onRestart();
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		NofSDK.getInstance().onRequestPermissionsResult(requestCode,
				permissions, grantResults);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		NofSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		NofSDK.getInstance().onSaveInstanceState(outState);
	}
}
