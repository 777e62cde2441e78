/*
 * Wraps each account operation of the passport service as one signed form POST: login,
 * registration, phone codes, binding, password recovery, logout and history lookup. Except in
 * bindMail, the sign is the MD5 of KEY formatted with the app id plus the current millisecond
 * time, and that same time is sent as the time field. Most methods pass the response through
 * transformsException before mapping the JSON body onto a model class. The synchronous methods
 * block on the HTTP call and throw to their caller, while phoneLogin, getLoginVerificationCode and
 * sendMsgToLogin start their own thread and report back through a Handler message.
 */
package com.teldetro.gamesdk.net.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.model.CommenHttpResult;
import com.teldetro.gamesdk.net.model.EncryptType;
import com.teldetro.gamesdk.net.model.HistoryLoginResult;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.model.RegisterModel;
import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.net.HttpUtility;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.net.utilss.MD5;
import com.teldetro.gamesdk.net.utilss.StringHelper;
import com.teldetro.gamesdk.net.utilss.json.JsonUtility;
import com.teldetro.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.Constants;

import java.util.HashMap;
import java.util.List;

/**
 * Declares no fields of its own; each method takes its inputs from its arguments or from the
 * static NofBaseInfo and ApplicationContext values, so one instance can serve many calls.
 */
public class LoginService extends BaseService {

	/**
	 * 登陆功能
	 * 
	 * @param strUserName
	 * @param strPassword
	 * @param encryptType
	 * @param appid
	 * @return
	 * @throws Exception
	 */
	public LoginReturn login(String strUserName, String strPassword,
			EncryptType encryptType, String appid) throws Exception {

		// With appid "5" and time 1000, KEY has its %s replaced by 5, then "1000" is appended and
		// the whole string is hashed into sign.
		long time = System.currentTimeMillis();
		String key = String.format(KEY, appid);// KEY已变为用户点击登陆时候的appid
		key = key + time;
		int passwordtype = 1;
		final String sign = MD5.getMD5String(key);
		// A password of exactly 32 characters is sent with type=2 and any other length with
		// type=1, so 31 or 33 characters both give 1.
		if (strPassword.length() == 32) {
			// 当整个密码长度为32
			passwordtype = 2;
		}
		// 当密码长度不为32位或者为其他未知情况，参数为1

		String param = "sign=" + sign + "&time=" + time
				+ "&do=login&uname=" + encode(strUserName) + "&pwd=" + encode(strPassword) + "&uuid="
				+ encryptUDID() + "&type=" + passwordtype + "&appid=" + appid;
		Log.i("nof", "loginparams : uname=" + strUserName + "&type="
				+ passwordtype + "&appid=" + appid);
		// A non-200 status throws here before the body is mapped onto LoginReturn.
		HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL,
				"utf8", param, HttpUtility.HttpMethod.POST);
		transformsException(objResult);
		return JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(LoginReturn.class),
						objResult.result);
	}

	/**
	 * 手机验证码登录
	 *
	 */
	public void phoneLogin(final String code, final String sessionid,
			final String agent_id, final String placeid, final Handler handler) {

		// The message is obtained on the caller's thread and filled by the worker; the finally
		// block sends it exactly once, whether the request succeeded or failed.
		final Message message = handler.obtainMessage();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// NofLoginControl is initialised on the worker thread, and gAppId and gContext
					// are read from NofBaseInfo as they stand when the thread runs, not when
					// phoneLogin was called.
					NofLoginControl mNofLoginControl = NofLoginControl.getInstance();
					mNofLoginControl.init(NofBaseInfo.gContext);

					String appid = NofBaseInfo.gAppId;
					long time = System.currentTimeMillis();
					String key = String.format(KEY, appid);// KEY已变为用户点击登陆时候的appid
					key = key + time;
			         final String sign = MD5.getMD5String(key);
					
					// code, sessionid, agent_id and placeid are appended as given, without encode;
					// if encryptUDID throws, control goes to the catch below.
					String params = "sign=" + sign + "&time=" + time + "&do=check_login_phone_code&code="
							+ code + "&appid=" + appid + "&phpsessid="
							+ sessionid + "&agent_id="+agent_id+"&placeid="+placeid+"&uuid=" + encryptUDID();
					Log.i("nof", "phoneloginparams : appid=" + appid
							+ "&agent_id=" + agent_id + "&placeid=" + placeid);
					HttpCallResult objResult = callHttpRequestAndResponse(
							BASE_URL, "utf8", params,
							HttpUtility.HttpMethod.POST);
					Log.i("nof", "phoneLogin result : " + objResult.toString());
					transformsException(objResult);
					LoginReturn loginReturn = JsonUtility
							.createStrongObjectFromJSON(
									ReflectionUtils
											.discoverType(LoginReturn.class),
									objResult.result);
					// On success obj carries the LoginReturn and what is HANDLER_PHONELOGIN.
					message.obj = loginReturn;
					message.what = Constants.HANDLER_PHONELOGIN;// 登录成功
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a non-200 status or a missing key or UDID, leaves obj
					// unset and sets what to HANDLER_ERROR.
					message.what = Constants.HANDLER_ERROR;// 任务失败
				} finally {
					handler.sendMessage(message);
				}

			}
		}).start();

	}

	public int uploadGameInfo(String username, String gameAppID,
			String appServerID) throws Exception {
		long time = System.currentTimeMillis();
		String key = String.format(KEY, gameAppID);// KEY已变为用户点击登陆时候的appid
		key = key + time;
		final String sign = MD5.getMD5String(key);

		String params = "sign=" + sign + "&time=" + time + "&do=loginlog&uname="
				+ username + "&appid=" + gameAppID + "&server_id=" + appServerID+"&os=android";

		HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL,
				"utf8", params, HttpUtility.HttpMethod.POST);
		transformsException(objResult);

		CommenHttpResult loginlogReturn = JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(CommenHttpResult.class),
						objResult.result);

		// Returns 1 when ret is 1; otherwise it returns the error field, so ret 0 with error 5
		// gives 5. Callers compare the result against 1.
		return loginlogReturn.getRet() == 1 ? loginlogReturn.getRet()
				: loginlogReturn.getError();
	}

	/**
	 * 注册用户。
	 * 
	 * @param strUserName
	 * @param strPassword
	 * @param loginMap
	 * @return
	 * @throws Exception
	 */
	public RegisterModel register(String strUserName, String strPassword,
			HashMap<String, String> loginMap) throws Exception {
		long time = System.currentTimeMillis();
		// The appid entry of loginMap is used for both the sign and the appid field; any missing
		// map entry is concatenated as the text null.
		String key = String.format(KEY, loginMap.get("appid"));// KEY已变为用户点击注册时候的appid
		key = key + time;
		final String sign = MD5.getMD5String(key);

		String params = "sign=" + sign + "&time=" + time
				+ "&do=reg&uname=" + encode(strUserName) + "&pwd=" + encode(strPassword)
				+ "&agent_id=" + loginMap.get("agent_id") + "&placeid="
				+ loginMap.get("placeid") + "&cplaceid="
				+ loginMap.get("cplaceid") + "&adid=" + loginMap.get("adid")
				+ "&appid=" + loginMap.get("appid") + "&server_id="
				+ loginMap.get("server_id") + "&uuid=" + encryptUDID()
				+ "&reg_type=1";

		HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL,
				"utf8", params, HttpUtility.HttpMethod.POST);
		transformsException(objResult);
		Log.i("nof", "result.result : " + objResult.result);
		transformsException(objResult);
		return JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(RegisterModel.class),
						objResult.result);

	}

	/**
	 * 获取验证码
	 * 
	 * @param gameAppID
	 * @param phonenumber
	 * @return
	 * @throws Exception
	 */
	public CommenHttpResult getRegisterVerificationCode(String gameAppID,
			String phonenumber) throws Exception {
		long time = System.currentTimeMillis();
		String key = String.format(KEY, gameAppID);// KEY已变为用户点击获取验证码时候的appid
		key = key + time;
		final String sign = MD5.getMD5String(key);

		String params = "sign=" + sign + "&time=" + time
				+ "&do=get_reg_phone_code&os=android&phone=" + phonenumber
				+ "&appid=" + gameAppID + "&uuid=" + encryptUDID();

		// Posts to PHONE_URL instead of BASE_URL, then logs the server message and returns the
		// parsed result unchanged.
		HttpCallResult objResult = callHttpRequestAndResponse(PHONE_URL,
				"utf8", params, HttpUtility.HttpMethod.POST);
		transformsException(objResult);

		CommenHttpResult verificationCodeReturn = JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(CommenHttpResult.class),
						objResult.result);
		Log.i("demoregister", verificationCodeReturn.getMsg());
		return verificationCodeReturn;
	}

	/**
	 * 获取登陆验证码
	 *
	 */
	public void getLoginVerificationCode(final String phone,
			final Handler handler) {

		// Unlike phoneLogin, the sign and parameters are built on the calling thread, and this
		// request carries no uuid, so encryptUDID's checks do not apply here.
		String appid = NofBaseInfo.gAppId;
		long time = System.currentTimeMillis();
		String key = String.format(KEY, appid);// KEY已变为用户点击获取验证码时候的appid
		key = key + time;
		 final String sign = MD5.getMD5String(key);

		// 参数拼接
		final String parameter = "sign=" + sign + "&time=" + time
				+ "&do=get_login_phone_code&os=android&phone=" + phone
				+ "&appid=" + appid;
		Log.i("nof", "getPhoneVerificationCode() parameter : " + parameter);
		// 提交任务
		new Thread(new Runnable() {

			@Override
			public void run() {
				// run() cannot throw checked exceptions, so the HTTP call placed before the try
				// declares none.
				final Message message = handler.obtainMessage();
				HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL, "utf8",
						parameter, HttpUtility.HttpMethod.POST);
				Log.i("nof", "result.result : " + objResult.result);
				try {
					// On failure the catch shows a toast through runOnUiThread, because the worker
					// thread cannot touch the UI; this casts NofBaseInfo.gContext to Activity, so
					// that value must be an Activity.
					transformsException(objResult);
					CommenHttpResult verificationCodeReturn = JsonUtility
							.createStrongObjectFromJSON(
									ReflectionUtils
											.discoverType(CommenHttpResult.class),
									objResult.result);
					message.obj = verificationCodeReturn;
					message.what = Constants.HANDLER_GETPHONE_VERIFICATIONCODE;// 获取验证码成功
				} catch (Exception e) {
					((Activity) NofBaseInfo.gContext)
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtils.toastShow(NofBaseInfo.gContext, "发送验证码失败，请检查网络");
								}
							});

					message.what = Constants.HANDLER_ERROR;// 任务失败
					e.printStackTrace();
				} finally {

					// Sent in every case; on failure obj stays unset and what is HANDLER_ERROR.
					handler.sendMessage(message);
				}

			}
		}).start();

	}

	/**
	 * 获取历史账号信息
	 * 
	 * @param gameAppID
	 * @param loginMap
	 * @param platformType
	 * @return
	 * @throws Exception
	 * @see HistoryLoginResult
	 */
	public List<LoginInfo> getHistoryAccount(String gameAppID,
			HashMap<String, String> loginMap, String platformType)
			throws Exception {
		// Checks the UDID before the sign is built, so a blank id fails with this message before
		// encryptUDID runs its own check.
		if (StringHelper.isBlank(ApplicationContext.shareContext().UDID))
			throw new IllegalArgumentException("设备id不能为空");

		long time = System.currentTimeMillis();

		String key = String.format(KEY, gameAppID);// KEY已变为用户点击获取历史账号时候的appid
		key = key + time;
		final String sign = MD5.getMD5String(key);

		String parameter = "";

		// gameAppID must not be null because equals is called on it. App id "17" sends
		// do=autogetuuid with the channel fields from loginMap and reg_type=1; any other id sends
		// do=getuuid with only uuid, appid and mtype, so there loginMap is never read and may be
		// null.
		if (gameAppID.equals("17")) {
			parameter = "sign=" + sign + "&time=" + time
					+ "&do=autogetuuid&os=android&agent_id="
					+ loginMap.get("agent_id") + "&placeid="
					+ loginMap.get("placeid")
					+ "&cplaceid="
					+ loginMap.get("cplaceid")
					+ "&adid=" + loginMap.get("adid") + "&server_id="
					+ loginMap.get("server_id") + "&reg_type=1&uuid="
					+ encryptUDID() + "&appid=" + gameAppID + "&mtype="
					+ platformType;
		} else {
			parameter = "sign=" + sign + "&time=" + time
					+ "&do=getuuid&os=android&uuid=" + encryptUDID()
					+ "&appid=" + gameAppID + "&mtype=" + platformType;
		}
		HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL,
				"utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(objResult);

		// 如果没有返回任何历史信息，返回null
		if (objResult.result == null || objResult.result.length() < 10)
			return null;

		// Reached only when the body has at least 10 characters; a 2-character body such as {}
		// returns null above, so callers get either null or the data list.
		HistoryLoginResult loginResult = JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(HistoryLoginResult.class),
						objResult.result);

		return loginResult.getData();
	}

	public int bindMail(String uname, String pwd, String email) throws Exception {
		long time = System.currentTimeMillis();
		// Here the key is KEY itself plus the time, with no app id formatted in, and the request
		// has no appid field.
		String key = KEY + time;
		final String sign = MD5.getMD5String(key);
		// 绑定邮箱
		String postParams = "sign=" + sign + "&time=" + time
				+ "&do=bindemail&uname=" + encode(uname) + "&pwd=" + encode(pwd) + "&email="
				+ email;
		HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL,
				"utf8", postParams, HttpUtility.HttpMethod.POST);
		transformsException(objResult);
		// The body is parsed directly as an integer, so a non-numeric response throws
		// NumberFormatException.
		return Integer.parseInt(objResult.result);
	}

	/**
	 * 
	 * 绑定手机-发送验证码
	 *
	 */
	public int bindPhoneCode(String uname, String appid, String phone,
			String sessionid) throws Exception {
		// First step of phone binding; bindPhone, the second step, sends neither uname nor phone,
		// only code, appid and a session id.
		long time = System.currentTimeMillis();
		String key = String.format(KEY, appid);// KEY已变为用户点击绑定手机时候的appid
		key = key + time;
		final String sign = MD5.getMD5String(key);
		// 绑定手机
		String param = "sign=" + sign + "&time=" + time
				+ "&do=bind_phone_code&os=android&uname=" + uname + "&phone="
				+ phone + "&appid=" + appid + "&phpsessid=" + sessionid;
		Log.i("nof", "parameter.parameter : uname=" + uname + "&phone="
				+ phone + "&appid=" + appid);
		HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL,
				"utf8", param, HttpUtility.HttpMethod.POST);
		Log.i("nof", "result.result : " + objResult.result);
		transformsException(objResult);
		CommenHttpResult verificationCodeReturn = JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(CommenHttpResult.class),
						objResult.result);

		// Returns 1 on success, otherwise the server's error value, the same convention as
		// uploadGameInfo.
		return verificationCodeReturn.getRet() == 1 ? verificationCodeReturn
				.getRet() : verificationCodeReturn.getError();
	}

	public int bindPhone(String appid, String code, String sessionid)
			throws Exception {

		long time = System.currentTimeMillis();
		String key = String.format(KEY, appid);// KEY已变为点击绑定手机第二步验证码时候的appid
		key = key + time;
		final String sign = MD5.getMD5String(key);

		// 绑定手机
		String param = "sign=" + sign + "&time=" + time
				+ "&do=bind_phone&os=android&code=" + code + "&appid=" + appid
				+ "&phpsessid=" + sessionid;
		HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL,
				"utf8", param, HttpUtility.HttpMethod.POST);
		transformsException(objResult);
		CommenHttpResult verificationCodeReturn = JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(CommenHttpResult.class),
						objResult.result);
		// Returns 1 on success or the error field otherwise.
		return verificationCodeReturn.getRet() == 1 ? verificationCodeReturn
				.getRet() : verificationCodeReturn.getError();

	}

	/**
	 * 找回密码-重置密码
	 *
	 */
	public int findPassword(String username, String password, String appid,
			String sessionid) throws Exception {
		// Reset step of password recovery: findPasswordCode sends the code, findPasswordCodeCheck
		// verifies it, and this call sets newpwd with a phpsessid; username and newpwd go through
		// encode, while appid and sessionid are appended as given.
		long time = System.currentTimeMillis();
		String key = String.format(KEY, appid);// KEY已变点击找回密码-重置密码时候的appid
		key = key + time;

		final String sign = MD5.getMD5String(key);
		String param = "sign=" + sign + "&time=" + time
				+ "&do=getpwd_mobile_reset&uname=" + encode(username) + "&newpwd="
				+ encode(password) + "&appid=" + appid + "&os=android" + "&phpsessid="
				+ sessionid;

		HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL,
				"utf8", param, HttpUtility.HttpMethod.POST);
		transformsException(objResult);
		CommenHttpResult commenHttpResult = JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(CommenHttpResult.class),
						objResult.result);

		return commenHttpResult.getRet() == 1 ? commenHttpResult.getRet()
				: commenHttpResult.getError();
	}

	/**
	 * 找回密码-发送验证码
	 *
	 */
	public CommenHttpResult findPasswordCode(String username, String phone,
			String appid) throws Exception {
		// Returns the whole parsed result instead of an int, so callers read the message and error
		// fields themselves; the full parameter string is logged.
		long time = System.currentTimeMillis();
		String key = String.format(KEY, appid);// KEY已变点击找回密码-发送验证码时候的appid
		key = key + time;

		final String sign = MD5.getMD5String(key);
		String param = "sign=" + sign + "&time=" + time
				+ "&do=getpwd_mobile_code&uname=" + username + "&phone="
				+ phone + "&appid=" + appid + "&os=android";
		Log.i("pwdfind", "findPasswordCode parameter = " + param);
		HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL,
				"utf8", param, HttpUtility.HttpMethod.POST);
		Log.i("pwdfind", "findPasswordCode result = " + objResult.toString());
		transformsException(objResult);
		return JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(CommenHttpResult.class),
						objResult.result);
	}

	/**
	 * 找回密码-验证码判断
	 *
	 */
	public int findPasswordCodeCheck(String username, String code,
			String appid, String sessionid) throws Exception {
		long time = System.currentTimeMillis();
		String key = String.format(KEY, appid);// KEY已变点击找回密码-验证码判断时候的appid
		key = key + time;

		final String sign = MD5.getMD5String(key);
		// Unlike findPassword, uname and code are appended without encode.
		String param = "sign=" + sign + "&time=" + time
				+ "&do=getpwd_mobile_check&uname=" + username + "&code=" + code
				+ "&appid=" + appid + "&os=android" + "&phpsessid=" + sessionid;
		HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL,
				"utf8", param, HttpUtility.HttpMethod.POST);
		transformsException(objResult);
		CommenHttpResult commenHttpResult = JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(CommenHttpResult.class),
						objResult.result);

		return commenHttpResult.getRet() == 1 ? commenHttpResult.getRet()
				: commenHttpResult.getError();
	}

	/**
	 * 退出登录
	 * 
	 * @param appid
	 * @return
	 * @throws Exception
	 */
	public int logout(String appid) throws Exception {

		long time = System.currentTimeMillis();
		String key = String.format(KEY, appid);// KEY已变点击退出登录时候的appid
		key = key + time;

		final String sign = MD5.getMD5String(key);
		String param = "sign=" + sign + "&time=" + time
				+ "&do=unlogin&&appid=" + appid + "&os=android";

		HttpCallResult objResult = callHttpRequestAndResponse(BASE_URL,
				"utf8", param, HttpUtility.HttpMethod.POST);
		transformsException(objResult);
		CommenHttpResult commenHttpResult = JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(CommenHttpResult.class),
						objResult.result);

		// Returns ret directly, unlike the other int methods, so a failure gives ret's own value
		// instead of an error code.
		return commenHttpResult.getRet();
	}

	/**
	 * 修改密码接口
	 *
	 */
	public int changePassword(String uname, String pwd, String newpwd,
			String appid, String sessionid) throws Exception {
		long time = System.currentTimeMillis();
		String key = String.format(KEY, appid);// KEY已变点击修改密码时候的appid
		key = key + time;
		final String sign = MD5.getMD5String(key);
		// All three password fields pass through encode, and the request goes to PHONE_URL rather
		// than BASE_URL.
		String param = "sign=" + sign + "&time=" + time
				+ "&do=password&os=android&uname=" + encode(uname) + "&pwd=" + encode(pwd)
				+ "&newpwd=" + encode(newpwd) + "&appid=" + appid + "&phpsessid="
				+ sessionid;

		HttpCallResult objResult = callHttpRequestAndResponse(PHONE_URL,
				"utf8", param, HttpUtility.HttpMethod.POST);
		transformsException(objResult);
		CommenHttpResult commenHttpResult = JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(CommenHttpResult.class),
						objResult.result);
		return commenHttpResult.getRet() == 1 ? commenHttpResult.getRet()
				: commenHttpResult.getError();
	}

	/**
	 * 手机注册
	 * 
	 * @param gameAppID
	 * @param phpSessionID
	 * @param pwd
	 * @param code
	 */
	public RegisterModel registerByPhone(String gameAppID,
			String phpSessionID, String pwd, String code) throws Exception {

		long time = System.currentTimeMillis();
		String key = String.format(KEY, gameAppID);// KEY已变点击手机注册时候的appid
		key = key + time;
		final String sign = MD5.getMD5String(key);

		// Sends the SMS code, a phpsessid and the encrypted UDID, and parses the body into
		// RegisterModel as register does.
		String parameter = "sign=" + sign + "&time=" + time
				+ "&do=reg_phone&os=android" + "&uuid=" + encryptUDID()
				+ "&pwd=" + encode(pwd) + "&code=" + code + "&phpsessid="
				+ phpSessionID + "&appid=" + gameAppID;
		Log.i("demoregister", "parameter = appid=" + gameAppID);
		HttpCallResult objResult = callHttpRequestAndResponse(PHONE_URL,
				"utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(objResult);
		return JsonUtility
				.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(RegisterModel.class),
						objResult.result);
	}

	/**
	 * 手机号登录-短信登录
	 * 
	 * @param msg
	 * @param agent_id
	 * @param placeid
	 * @param handler
	 *
	 */
	public void sendMsgToLogin(final String msg, final String agent_id,
			final String placeid, final Handler handler) {

		// time, appid and sign are fixed on the calling thread, so a worker that starts late still
		// sends the time the sign was computed from.
		final long time = System.currentTimeMillis();
		final String appid = NofBaseInfo.gAppId;
		String key = String.format(KEY, appid);// KEY已变点击手机号登录时候的appid
		key = key + time;
		final String sign = MD5.getMD5String(key);

		final Message message = handler.obtainMessage();
		// 提交任务
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					NofLoginControl mNofLoginControl = NofLoginControl.getInstance();
					mNofLoginControl.init(NofBaseInfo.gContext);
					
					String param = "sign=" + sign + "&time=" + time
							+ "&do=reg_msg&os=android&appid=" + appid + "&msg="
							+ msg + "&agent_id=" + agent_id + "&placeid="
							+ placeid + "&uuid=" + encryptUDID();

					Log.i("nof", "sendMsgToRegister() parameter : " + param);

					HttpCallResult objResult = callHttpRequestAndResponse(
							BASE_URL, "utf8", param,
							HttpUtility.HttpMethod.POST);
					Log.i("nof", "sendMsgToRegister() result.result : "
							+ objResult.result);
					// The body is mapped onto LoginReturn before the status check, so a non-200
					// response can fail either in parsing or in transformsException; both paths
					// reach the catch.
					LoginReturn loginReturn = JsonUtility
							.createStrongObjectFromJSON(
									ReflectionUtils
											.discoverType(LoginReturn.class),
									objResult.result);
					transformsException(objResult);
					message.obj = loginReturn;
					message.what = Constants.HANDLER_PHONE_ENTER;
				} catch (Exception e) {
					e.printStackTrace();

					message.what = Constants.HANDLER_ERROR;// 任务失败
				}

				// Sent after the try/catch instead of in a finally: on success it carries
				// HANDLER_PHONE_ENTER and the LoginReturn, and on failure HANDLER_ERROR with obj
				// unset.
				handler.sendMessage(message);

			}
		}).start();

	}

}
