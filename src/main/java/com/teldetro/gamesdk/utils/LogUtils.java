/*
 * Wraps an analytics agent so that events are reported only when the app is not on the Nof
 * platform and an app id is set in the manifest metadata. init decides this once and stores it in
 * isLog, so init must run before the other calls; until then each method does nothing. Purchases
 * are sent only after a pay-service check approves the upload.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.model.LogSwitcher;
import com.teldetro.gamesdk.net.service.PayService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {

	/**
	 * Gate for every method here; it stays false until init succeeds in enabling it.
	 */
	private static boolean isLog = false;

	public static void init(Context context) {
		// A result of 0 is treated as "no analytics id", which disables logging.
		int app_id = NofUtils.getIntFromMateData(context, "NOF_APPLOG_ID");
		isLog = NofConnectSDK.getInstance().isNofPlatform() == false && app_id != 0;
		Log.i("nof", "LogUtils is enable:" + isLog);
		if (isLog) {
			int channel_id = NofUtils.getIntFromMateData(context, "NOF_CHANNELID");
			// When no channel id is configured (0), the channel falls back to 67, so a missing
			// value still yields channel "67".
			if (channel_id == 0)
				channel_id = 67;
			// The agent receives the app name, the channel as a string and the numeric app id.
			TeaAgent.init(TeaConfigBuilder.create(context).setAppName(CommonFunctionUtils.getAppName(context)).setChannel(channel_id + "").setAid(app_id).createTeaConfig());
			Log.i("nof", "LogUtils init success");
		}
	}

	/**
	 * 注册成功
	 * @param method
	 *            注册方式
	 * @param is_success
	 *            是否成功
	 */
	public static void setRegister(String method, boolean is_success) {
		if (isLog) {
			EventUtils.setRegister(method, is_success);
			Log.i("nof", "LogUtils setRegister");
		}
	}

	/**
	 * 付款成功
	 * @param content_type
	 *            商品类型
	 * @param content_name
	 *            商品名称
	 * @param content_id
	 *            商品ID
	 * @param content_num
	 *            购买数量
	 * @param payment_channel
	 *            付款渠道
	 * @param currency
	 *            币种
	 * @param is_success
	 *            是否成功
	 * @param currency_amount
	 *            充值金额
	 */
	public static void setPurchase(final String content_type, final String content_name, final String content_id,
			final int content_num, final String payment_channel, final String currency, final boolean is_success,
			final int currency_amount) {
		if (isLog) {
			// The check runs through a callback, so the purchase event is sent later, and only if
			// the server's LogSwitcher says isUpload; the log line below is printed before that
			// answer arrives.
			PayService.getInstance().isUploadPayInfo(NofSDK.getInstance().getUToken().getUsername(),
					NofBaseInfo.gAppId, "" + currency_amount, NofConnectSDK.getInstance().getAgentId(),
					NofConnectSDK.getInstance().getSiteId(), NofBaseInfo.gChannelId,
					new NofHttpCallBack<LogSwitcher>() {
						@Override
						public void onSuccess(LogSwitcher result) {
							if (result.isUpload()) {
								EventUtils.setPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
							}
						}
					});
			Log.i("nof", "LogUtils setPurchase");
		}
	}

	/**
	 * 订单回调
	 * @param content_type
	 *            商品类型
	 * @param content_name
	 *            商品名称
	 * @param content_id
	 *            商品ID
	 * @param content_num
	 *            购买数量
	 * @param is_success
	 *            是否成功
	 */
	public static void setOrder(String content_type, String content_name, String content_id, int content_num, boolean is_success) {
		if (isLog) {
			try {
				// Sent as a "get_order" event; the success flag goes out as the string "yes" or
				// "no", not as a boolean.
				JSONObject uploadOrder = new JSONObject();
				uploadOrder.put("content_type", content_type);//取值参考商品类型，中文 或 英文 string
				uploadOrder.put("content_name", content_name);//中文 或 英文 string
				uploadOrder.put("content_id", content_id);//商品id string
				uploadOrder.put("content_num", content_num);//购买数量 number
				uploadOrder.put("is_success", is_success ? "yes" : "no");//yes/no string
				AppLogNewUtils.onEventV3("get_order", uploadOrder);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i("nof", "LogUtils setOrder");
		}
	}

	/**
	 * 用户ID
	 * @param id
	 */
	public static void setUserUniqueID(String id) {
		if (isLog) {
			TeaAgent.setUserUniqueID(id);
			Log.i("nof", "LogUtils setUserUniqueID");
		}
	}

	/**
	 * Both lifecycle hooks pass straight through to the agent when logging is enabled, so they
	 * should be paired with the host activity's resume and pause.
	 */
	public static void onResume(Context context) {
		if (isLog) {
			TeaAgent.onResume(context);
			Log.i("nof", "LogUtils onResume");
		}
	}

	public static void onPause(Context context) {
		if (isLog) {
			TeaAgent.onPause(context);
			Log.i("nof", "LogUtils onPause");
		}
	}
}
