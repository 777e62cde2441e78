/*
 * Posts the kept log text, URL-encoded and sent with the appid, to LOG_URL in one blocking
 * request.
 */
package com.teldetro.gamesdk.log;

import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.service.BaseService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;

/**
 * 把SDK保留的日志上传到日志接口（在子线程调用）。
 */
public class NofUploadLog extends BaseService {

	public static void uploadLogFile() {
		String log = Log.take();
		// take has already emptied the buffer, so this text is no longer kept whether or not the
		// upload succeeds. Nothing is sent when the buffer is empty.
		if (log.length() == 0) {
			return;
		}
		HttpCallResult result = new NofUploadLog().callHttpRequestAndResponse(LOG_URL, "utf8",
				"appid=" + NofBaseInfo.gAppId + "&log=" + encode(log), HttpMethod.POST);
		android.util.Log.i("nof", "upload log: " + result.state);
	}
}
