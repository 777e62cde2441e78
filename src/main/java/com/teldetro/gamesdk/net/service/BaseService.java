/*
 * Holds the endpoint URLs and the signing key template shared by the SDK's network services, plus
 * two helpers that subclasses call around each request. A subclass builds a form string, sends it
 * through the inherited HTTP utility, then passes the result to transformsException so a non-200
 * status becomes an exception before the body is parsed. encryptUDID supplies the uuid field for
 * requests that carry one, reading the private key and UDID from the shared ApplicationContext.
 */
package com.teldetro.gamesdk.net.service;

import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.exception.NetworkException;
import com.teldetro.gamesdk.net.exception.TimeoutException;
import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.net.HttpUtility;
import com.teldetro.gamesdk.net.utilss.Base64;
import com.teldetro.gamesdk.net.utilss.RuntimeContext;
import com.teldetro.gamesdk.net.utilss.StringHelper;

import javax.crypto.Cipher;

public class BaseService extends HttpUtility {

	/**
	 * 外网地址
	 */
	protected static final String BASE_URL = "https://portal.example/user/sdk_passport.php";

	/**
	 * 验签
	 */
	public static final String KEY = "YOUR_SIGN_KEY#%s#YOUR_SIGN_SECRET";

	/**
	 * 电话
	 */
	protected static final String PHONE_URL = "https://portal.example/user/sdk_passport.php";

	/**
	 * 支付地址
	 */
	protected static final String BASE_PAY_URL = "https://portal.example/pay/sdk/index.php";
	/**
	 * 获取订单号
	 */
	protected static final String GETORDER_URL = "https://portal.example/pay/sdk/getOrderID.php";

	/**
	 * 平台状态
	 */
	protected static final String BASE_PLATFORMSTATE = "http://portal.example/user/state.php";

	/**
	 * 转换异常。
	 * 
	 * @param objResult
	 */
	protected void transformsException(HttpCallResult objResult)
			throws Exception {

		// Only status 200 returns normally; for example 408 throws TimeoutException, while 500
		// throws NetworkException whose message includes 500 and the response body.
		if (objResult.state != 200) {
			if (objResult.state == 408)
				throw new TimeoutException();
			else
				throw new NetworkException("服务器异常::" + objResult.state
						+ "|result:" + objResult.result);
		}
	}

	/**
	 * 接口地址
	 */
	protected static final String SERVICE_URL = "http://portal.example/api/kf.php";
	/**
	 * 接口地址
	 */
	protected static final String CUSTOMSERVICE_URL = "http://portal.example/api/kf.php";

	/**
	 * 数据地址
	 */
	protected static final String DATAS_URL = "http://portal.example/api/sdk/game.php";
	/**
	 * 上传游戏接口地址
	 */
	protected static final String BASE_DATAUP_URL = "http://reports.example/getUserInfo.php";

	/**
	 * 日志接口地址
	 */
	protected static final String LOG_URL = "http://logs.example/log/sdklog.php";

	/**
	 * 支付方式
	 */
	protected static final String PAY_WFT_WAY = "http://portal.example/pay/p_change.php";
	/**
	 * 今日头条上传支付接口地址
	 */
	protected static final String UPLOAD_PAY_INFO = "http://reports.example/sy_toutiao_get_order.php";

	// RSA加密UDID
	protected String encryptUDID() throws Exception {

		// Both checks run before any cipher work, so a missing key or a blank UDID fails fast with
		// IllegalArgumentException rather than a crypto error.
		if (ApplicationContext.shareContext().privateKey == null)
			throw new IllegalArgumentException("私钥不能为空");
		if (StringHelper.isBlank(ApplicationContext.shareContext().UDID))
			throw new IllegalArgumentException("UDID不能为空");

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				ApplicationContext.shareContext().privateKey);
		// The UDID is turned into bytes with the platform default charset, and the raw cipher
		// output is Base64-encoded so it can be placed in a form parameter.
		byte[] enBytes = cipher.doFinal(ApplicationContext.shareContext().UDID
				.getBytes());
		RuntimeContext.writeDebugMsg("DemoSDK", new String(enBytes));
		String encryptedUdid = Base64.encode(enBytes);
		RuntimeContext.writeDebugMsg("DemoSDK", "encrypted:"
				+ encryptedUdid);
		return encryptedUdid;
	}

}
