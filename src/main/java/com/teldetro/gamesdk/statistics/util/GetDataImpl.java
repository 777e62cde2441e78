/*
 * Sends the SDK's HTTP requests and returns each response body as a string. activateGame builds a
 * GET with a timestamp and URL-encoded parameters. On status 200, and when flagActivate is set, it
 * marks activation in preferences. uploadPayInfo POSTs raw text through an HttpClient from
 * NetworkImpl, trying at most twice. Both pass the stream to readJson, which joins the lines and
 * closes the stream. Any failure gives null.
 */
package com.teldetro.gamesdk.statistics.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.entity.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class GetDataImpl {
	/**
	 * Fixed by the first getInstance call and used for preferences and the HTTP client.
	 */
	private Context context;
	private static GetDataImpl mDataImpl = null;

	private GetDataImpl(Context context) {
		this.context = context;
	}

	/**
	 * Once the instance exists, the context argument is ignored.
	 */
	public static GetDataImpl getInstance(Context context) {
		if (null == mDataImpl) {
			mDataImpl = new GetDataImpl(context);
		}
		return mDataImpl;
	}

	public String activateGame(String http_url, Map<String, String> params,
			boolean flagActivate) {
		String json;
		// A null stream stands for a non-200 status or a swallowed exception, so the result is
		// null, not an empty string.
		InputStream is = sendGETRequest(http_url, params, flagActivate);
		if (is == null) {
			json = null;
		} else {
			json = readJson(is);
		}
		return json;
	}

	public String uploadPayInfo(String https_url, String content) {
		String json;
		InputStream is = sendPostRequest(https_url, content);
		if (is == null) {
			json = null;
		} else {
			json = readJson(is);
		}
		return json;
	}

	/***
	 * 该方法向http_url中拼接上GET可传的参数，并向http_url发送GET请求
	 * 
	 * @param http_url
	 * @param params
	 *            参数
	 * @param flagActivate
	 *            标记是否是第一次激活
	 */
	public InputStream sendGETRequest(String http_url,
			Map<String, String> params, boolean flagActivate) {

		InputStream is = null;
		HttpURLConnection conn = null;

		try {
			StringBuilder url = new StringBuilder(http_url);
			url.append("?");
			// Cuts the milliseconds to epoch seconds by keeping the first 10 digits. For example,
			// 1700000000123 becomes 1700000000. This holds while the millisecond count has 13
			// digits.
			String timestamp = System.currentTimeMillis() + "";
			timestamp = timestamp.substring(0, 10);
			url.append("t=" + timestamp + "&");

			for (Map.Entry<String, String> entry : params.entrySet()) {

				url.append(entry.getKey()).append("=");
				// Only values are encoded, using the default-charset overload. A null value makes
				// encode throw, and the catch below turns that into a null stream.
				url.append(URLEncoder.encode(entry.getValue()));
				url.append("&");
			}

			// Drops the trailing '&'. With empty params this is the one after the timestamp,
			// leaving "?t=<seconds>".
			url.deleteCharAt(url.length() - 1);
			URL requestUrl = new URL(url.toString());
			conn = (HttpURLConnection) requestUrl.openConnection();
			/*
			 * 按系统版本设置User-Agent
			 */
			if (CommonFunctionUtils.getAPIVersion((Activity) NofBaseInfo.gContext) > 17) {
				// Levels above 17 use the WebView default agent; the others get a fixed string.
				// Both end in "; JXTW". If gContext is not an Activity, the cast throws and no
				// request is made.
				String userAgent = WebSettings.getDefaultUserAgent(NofBaseInfo.gContext) + "; JXTW";
				conn.setRequestProperty("User-Agent", userAgent);
			} else {
				String userAgent = "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW";
				conn.setRequestProperty("User-Agent", userAgent);
			}
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// The flag is saved before the body is read. So a body that later fails to read still
			// leaves activation marked.
			int statusCode = conn.getResponseCode();
			Log.i("feng", "ResponseCode:" + conn.getResponseCode());
			if (statusCode == 200) {
				if (flagActivate) {
					// 激活成功，将激活标志设置为yes
					Util.setActivateFlag(Constants.YES, context);
				}
				is = conn.getInputStream();
			}
		} catch (Exception e) {

		}
		return is;
	}

	private InputStream sendPostRequest(String https_url, String content) {
		// A null client means no request is sent at all.
		HttpClient httpclient = NetworkImpl.getHttpClient(context);
		InputStream is = null;
		if (httpclient == null) {
			return null;
		}
		HttpPost post = new HttpPost(https_url);
		// The bytes use the platform default charset. Null content sends a POST with no body.
		post.setHeader("content-type", "text/html");
		if (content != null) {
			try {
				HttpEntity entity = new ByteArrayEntity(content.getBytes());
				post.setEntity(entity);

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		// 最多尝试两次，每次失败后等待2秒
		for (int i = 0; i < 2; i++) {
			// A non-200 status or an I/O error falls through to a 2-second sleep, which also runs
			// after the second try. Two failures therefore take about 4 seconds and then return
			// null.
			try {
				HttpResponse response = httpclient.execute(post);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					is = response.getEntity().getContent();
					return is;
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			try {
				Thread.sleep(2 * 1000);
			} catch (InterruptedException e) {
			}
		}
		return is;
	}

	/**
	 * Joins lines without their line breaks. An empty body gives "" and a read error gives null.
	 * The finally block closes the reader and the stream on every path, including the early
	 * returns.
	 */
	public static String readJson(InputStream is) {
		String result = null;
		if (is == null) {
			return result;
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// a body cut off midway is no response
				return null;
			}
			result = sb.toString();
		} catch (Exception fe) {
			return null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
