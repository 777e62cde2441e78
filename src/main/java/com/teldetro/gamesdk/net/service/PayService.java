/*
 * Runs platform, order and payment requests asynchronously. Each public method builds a form
 * string and hands it to request. request calls onStart, sends a blocking POST on a new thread,
 * and posts the outcome to the main looper. Each callback gets one of onSuccess or onFailure,
 * never both. Only ext in getThirdOrderId is encoded; every other value is joined as given, so
 * those values must not contain & or = themselves.
 */
package com.teldetro.gamesdk.net.service;

import android.os.Handler;
import android.os.Looper;

import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.model.AlipayOrderResult;
import com.teldetro.gamesdk.net.model.LogSwitcher;
import com.teldetro.gamesdk.net.model.ThirdOrderIDBean;
import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.utilss.MD5;
import com.teldetro.gamesdk.net.utilss.json.JsonUtility;
import com.teldetro.gamesdk.net.utilss.reflection.ReflectionUtils;

/**
 * 平台状态、订单和支付相关的异步请求，回调在UI线程执行。
 */
public class PayService extends BaseService {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PayService mInstance;
	/**
	 * Bound to the main looper, so results arrive on the UI thread whichever thread called the
	 * public method.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static PayService getInstance() {
		if (mInstance == null) {
			mInstance = new PayService();
		}
		return mInstance;
	}

	/** 登录平台标记："1" 自有平台，"-1" 失败，其他为第三方 */
	public void getLoginPlatformFlag(String gameId, String channelId, String agentId, String siteId, NofHttpCallBack<String> callBack) {
		request(BASE_PLATFORMSTATE, "appid=" + gameId + "&channel_id=" + channelId + "&agent_id=" + agentId
				+ "&site_id=" + siteId, null, callBack);
	}

	/** 支付平台标记："1" 自有平台，"-1" 失败，其他为第三方 */
	public void getChargePlatformFlag(String appId, String channelId, String uname, String agentId, String siteId, NofHttpCallBack<String> callBack) {
		request(PAY_WFT_WAY, "appid=" + appId + "&channel_id=" + channelId + "&uname=" + uname + "&agent_id="
				+ agentId + "&site_id=" + siteId, null, callBack);
	}

	/** 获取订单号，ext 为订单信息JSON */
	public void getThirdOrderId(String appId, String appKey, String channelId, String ext, NofHttpCallBack<ThirdOrderIDBean> callBack) {
		// The sign is the MD5 of the raw values joined without & and followed by appKey, for
		// example md5("appid=1channel_id=2ext={...}" + appKey). ext is signed in raw form and only
		// encoded for sending.
		String sign = MD5.getMD5String("appid=" + appId + "channel_id=" + channelId + "ext=" + ext + appKey);
		request(GETORDER_URL, "appid=" + appId + "&channel_id=" + channelId + "&ext=" + encode(ext) + "&sign=" + sign,
				ThirdOrderIDBean.class, callBack);
	}

	/** 下单，返回支付地址 */
	public void pay(String appId, String serverId, String price, String uname, String agentId, String orderId,
			String siteId, String type, String corpsId, NofHttpCallBack<AlipayOrderResult> callBack) {
		request(BASE_PAY_URL, "appid=" + appId + "&server_id=" + serverId + "&money=" + price + "&uname=" + uname
				+ "&agent_id=" + agentId + "&orderid=" + orderId + "&site_id=" + siteId + "&type=" + type
				+ "&corps_id=" + corpsId, AlipayOrderResult.class, callBack);
	}

	/** 是否上报支付信息 */
	public void isUploadPayInfo(String uname, String appId, String amount, String agentId, String siteId,
			String channelId, NofHttpCallBack<LogSwitcher> callBack) {
		request(UPLOAD_PAY_INFO, "uname=" + uname + "&appid=" + appId + "&amount=" + amount + "&agent_id=" + agentId
				+ "&site_id=" + siteId + "&channel_id=" + channelId, LogSwitcher.class, callBack);
	}

	/**
	 * 在UI线程调用 onStart 后于子线程请求；type 为null时返回去掉首尾空白的响应内容，否则解析为该类型。
	 */
	private <T> void request(final String url, final String params, final Class<?> type, final NofHttpCallBack<T> callBack) {
		// onStart runs directly on the calling thread, not through the handler. It is on the UI
		// thread only when the public method is called from there.
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				T value = null;
				Exception error = null;
				try {
					HttpCallResult result = callHttpRequestAndResponse(url, "utf8", params, HttpMethod.POST);
					// An exception thrown here or by the parsing below is caught and delivered to
					// onFailure instead of onSuccess.
					transformsException(result);
					// With no type, the trimmed body is returned: " 1\n" becomes "1", and a null
					// body gives null. Otherwise the JSON body is parsed into the given type.
					value = type == null ? (T) (result.result == null ? null : result.result.trim())
							: JsonUtility.<T>createStrongObjectFromJSON(ReflectionUtils.discoverType(type), result.result);
				} catch (Exception e) {
					error = e;
				}
				final T ok = value;
				final Exception fail = error;
				// The outcome crosses to the main thread through the final copies above, since the
				// posted anonymous class can capture only final or effectively final locals.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null error means success, so onSuccess can receive null when the body
						// was null.
						if (fail == null) {
							callBack.onSuccess(ok);
						} else {
							callBack.onFailure(fail);
						}
					}
				});
			}
		}).start();
	}
}
