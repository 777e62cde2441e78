/*
 * Builds a new Apache HttpClient with 10-second connect and read timeouts, or returns null when
 * Util reports no network, so every caller must check for null first.
 */
package com.teldetro.gamesdk.statistics.util;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NetworkImpl {

	/** 无网络时为 null */
	public static HttpClient getHttpClient(Context context) {
		if (!Util.isNetworkConnected(context)) {
			return null;
		}
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		HttpConnectionParams.setSoTimeout(params, 10 * 1000);
		return new DefaultHttpClient(params);
	}
}
