/*
 * Static helpers for dialogs, manifest ids, app and network state, SIM state and IPv4 handling.
 * The three id getters share getMetaId, which turns a missing meta-data string into "0".
 */
package com.teldetro.gamesdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.teldetro.gamesdk.utils.NofUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class CommonFunctionUtils {

	/** 关闭正在显示的对话框，null 时不处理 */
	public static void cancelDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** 推广渠道id，取 meta-data NOF_AGENT_ID，没有时为 "0" */
	public static String getAgentId(Context context) {
		return getMetaId(context, "NOF_AGENT_ID");
	}

	/** 推广位id，取 meta-data NOF_SITE_ID，没有时为 "0" */
	public static String getSiteId(Context context) {
		return getMetaId(context, "NOF_SITE_ID");
	}

	/** 公众号id，取 meta-data NOF_CORPS_ID，没有时为 "0" */
	public static String getCorpsId(Context context) {
		return getMetaId(context, "NOF_CORPS_ID");
	}

	private static String getMetaId(Context context, String key) {
		String value = NofUtils.getStringFromMateData(context, key);
		// Only null maps to "0"; an empty string from the meta-data is returned as is.
		return value == null ? "0" : value;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Returns false when the service is missing, when there is no active network, or when that
		// network is not connected.
		return info != null && info.isConnected();
	}

	/** SIM卡是否可用 */
	public static boolean readSIMCard(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts, so absent, locked or unknown states all give false.
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flag 0 requests no extra package data, because the lookup only tests presence;
			// NameNotFoundException means the package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int getAPIVersion(Activity activity) {
		return Build.VERSION.SDK_INT;
	}

	/** 本机第一个非回环IPv4地址，没有时为 "0.0.0.0" */
	public static String getStringIPAdress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.0.0.0";
	}

	public static int ip2int(String ip) {
		int result = 0;
		for (String part : ip.split("\\.")) {
			result = (result << 8) | (Integer.parseInt(part) & 0xff);
		}
		return result;
	}
}
