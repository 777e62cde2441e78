/*
 * Concrete BaseSDK built on the platform's NofPlatform, NofShowGameNotice and NofControlCenter
 * services, exposed as a lazily created singleton. getParams caches the orientation and channel
 * id, and init applies the orientation and reports success. login gathers the agent, site and
 * device ids, then waits for the platform's login callback and builds a JSON login string on
 * success. Payment and logout outcomes go back to NofSDK as numeric result codes, and exit asks
 * for confirmation before ending the process.
 */
package com.bridezo.sdk.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.bridezo.sdk.BaseSDK;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKParams;
import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.gamenotice.NofShowGameNotice;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.statistics.util.Util;

import org.json.JSONObject;

public class JywSDK extends BaseSDK {
	private int mScreen_orientation;
	private String mAgentId;
	private int mChannelId;
	private String mSiteId;
	private String mDeviceId;
	/**
	 * Created on the first getInstance call and shared by SDKUser and SDKPay.
	 */
	private static JywSDK mInstance;

	// single mode
	private JywSDK() {
	};

	public static JywSDK getInstance() {
		if (mInstance == null) {
			mInstance = new JywSDK();
		}

		return mInstance;
	}

	@Override
	protected void getParams(NofSDKParams params) {
		// Both values are read as ints; mChannelId is later turned into a string for the platflag
		// field.
		mScreen_orientation = params.getInt("SCREEN_ORIENTATION");
		mChannelId = params.getInt("NOF_CHANNELID");
		Log.i("tanwan", "mScreen_orientation : " + mScreen_orientation);
		Log.i("tanwan", "mChannelId : " + mChannelId);
	}

	@Override
	protected void init() {
		Log.i("nof", "s init sdk");
		// 设置屏幕显示的方向
		NofPlatform.getInstance().nofSetScreenOrientation(mScreen_orientation);
		// Set synchronously, so a later loginSDK passes the isInited check straight away.
		state = SDKState.StateInited;
		NofSDK.getInstance().onResult(1,
				"init success");

	}

	@Override
	protected void getTokenSuccess() {
		// Closes the dialog shown by showProgressDialog; it runs from the token callback that
		// BaseSDK registers.
		hideProgressDialog();
	}

	@Override
	protected void login() {
		Log.i("nof", "s login sdk");
		// The ids are captured before the notice is shown so that the success branch can include
		// them.
		mAgentId = CommonFunctionUtils.getAgentId(NofSDK.getInstance()
				.getContext());
		mSiteId = CommonFunctionUtils
				.getSiteId(NofSDK.getInstance().getContext());
		mDeviceId = Util.getDeviceParams(NofSDK.getInstance().getContext());

		NofShowGameNotice.getInstance().show(NofSDK.getInstance().getContext(),
				new NofCallBackListener.OnLoginProcessListener() {

					@Override
					public void finishLoginProcess(int code) {
						switch (code) {
						// -100 drops the state back to StateInited so login can be retried. The -5
						// and default branches also report result 5 but leave the state at
						// StateLogin.
						case -100:
							state = SDKState.StateInited;
							NofSDK.getInstance().onResult(
									5,
									"login failed");
							break;

						case -5:
							Log.i("nof",
									"login fail,finishLoginProcess code:-5");
							ToastUtils.toastShow(NofBaseInfo.gContext,
									"账号或密码错误，请检查后重试！");
							NofSDK.getInstance().onResult(
									5,
									"login failed");
							break;

						case 1:
							state = SDKState.StateLogined;
							// Example: user "a", session "s" and channel 3 give a JSON object with
							// openid "a", sessionid "s" and platflag "3".
							String info = getTanwanLoginParam(
									NofBaseInfo.gSessionObj.getUname(),
									NofBaseInfo.gSessionObj.getSessionid(),
									mDeviceId, mAgentId, mSiteId, mChannelId
											+ "");
							Log.i("nof", "gettoken string ready");
							NofSDK.getInstance().onLoginResult(info);
							break;

						default:
							NofSDK.getInstance().onResult(
									5,
									"login failed");
							break;
						}
					}

					@Override
					public void finishLogoutProcess(int code) {
						Log.e("915", "finishLogoutProcess");
						// Clears the token fields but, unlike logout(), keeps gSessionObj and the
						// float view and leaves the state unchanged.
						if (null != NofSDK.getInstance().getUToken()) {
							NofSDK.getInstance().getUToken().setExtension(null);
							NofSDK.getInstance().getUToken()
									.setSdkUserID(null);
							NofSDK.getInstance().getUToken()
									.setSdkUsername(null);
							NofSDK.getInstance().getUToken().setSuc(false);
							NofSDK.getInstance().getUToken().setToken(null);
							NofSDK.getInstance().getUToken().setUserID(0);
							NofSDK.getInstance().getUToken().setUsername(null);
						}

						NofSDK.getInstance().onLogout();

					}
				});
	}

	@Override
	protected void pay(NofPayParams params) {
		Log.i("nof", "s pay sdk");
		NofControlCenter.getInstance().pay(NofSDK.getInstance().getContext(),
				new NofCallBackListener.OnPayProcessListener() {

					@Override
					public void finishPayProcess(int code) {
						switch (code) {
						// Only code 0 reports result 10; any other code reports 11 with "pay
						// fail".
						case 0:
							NofSDK.getInstance().onResult(
									10,
									"pay success");
							break;

						default:
							NofSDK.getInstance().onResult(
									11,
									"pay fail");
							break;
						}
					}

				});
	}

	// 厂商登录参数配置
	private String getTanwanLoginParam(String userName, String tanSessionId,
			String deviceid, String agentId, String siteId, String tanwanFlag) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("openid", userName);
			obj.put("sessionid", tanSessionId);
			obj.put("uuid", deviceid);
			obj.put("agent_id", agentId);
			obj.put("site_id", siteId);
			obj.put("platflag", tanwanFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	@Override
	protected void logout() {
		Log.i("nof", "s logout sdk");
		// The float view is removed even when no token exists, and result 8 is reported either
		// way.
		NofFloatView.getInstance().onDestroyFloatView();
		if (null != NofSDK.getInstance().getUToken()) {
			NofSDK.getInstance().getUToken().setExtension(null);
			NofSDK.getInstance().getUToken().setSdkUserID(null);
			NofSDK.getInstance().getUToken().setSdkUsername(null);
			NofSDK.getInstance().getUToken().setSuc(false);
			NofSDK.getInstance().getUToken().setToken(null);
			NofSDK.getInstance().getUToken().setUserID(0);
			NofSDK.getInstance().getUToken().setUsername(null);
			NofBaseInfo.gSessionObj = null;
			Log.i("nof", "logout game inner");
		}
		NofSDK.getInstance().onResult(8,
				"logout success");
	}

	public void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(NofSDK.getInstance()
				.getContext());
		builder.setTitle("系统提示");
		builder.setMessage("确定退出？");
		builder.setCancelable(true);
		// The positive button only dismisses the dialog; the neutral button finishes the context
		// activity and then ends the process with System.exit(0).
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				NofSDK.getInstance().getContext().finish();
				System.exit(0);
			}
		});
		builder.show();
	}
}
