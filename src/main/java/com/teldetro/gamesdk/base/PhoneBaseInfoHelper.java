/*
 * Static device probes. Several of them catch their own failures and fall back to an empty string
 * or "0", while getNetWorkType, getTotalMemory and the rest read system services or fields
 * directly.
 */
package com.teldetro.gamesdk.base;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息，取不到时返回空串或 "0"。
 */
public class PhoneBaseInfoHelper {

	public static String getIMEI(Context context) {
		try {
			// Any exception, such as a SecurityException when phone-state permission is missing,
			// is caught and gives "", and a null id also gives "".
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** wifi、mobile 或 none */
	public static String getNetWorkType(Context context) {
		if (!CommonFunctionUtils.isNetWorkAvailable(context)) {
			return "none";
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Any connected network that is not wifi, including ethernet, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** CPU最大频率（kHz） */
	public static String getMaxCpuFreq() {
		try {
			// Reads only cpu0's maximum; a missing file or unreadable value gives "0".
			BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String freq = reader.readLine();
			reader.close();
			return freq == null ? "0" : freq.trim();
		} catch (Exception e) {
			return "0";
		}
	}

	public static int getNumCores() {
		// Counts the processors available to the runtime, which may be fewer than the physical
		// cores.
		return Runtime.getRuntime().availableProcessors();
	}

	/** 总内存（字节） */
	public static String getTotalMemory(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return String.valueOf(info.totalMem);
	}

	/** [0] 机型，[1] 系统版本 */
	public static String[] getSysVersion(Context context) {
		return new String[] { Build.MODEL, Build.VERSION.RELEASE };
	}
}
