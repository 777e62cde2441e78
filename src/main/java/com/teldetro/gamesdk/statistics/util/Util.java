/*
 * Static helpers for the statistics code. They cover click debouncing, network and manifest
 * lookups handed to other utilities, and the device id. The activation report gathers ids into a
 * map and passes it to GetDataImpl. setActivateFlag stores a flag string per game id in the
 * activate preferences file.
 */
package com.teldetro.gamesdk.statistics.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;

import com.pribetra.plugin.d.SourceResolver;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.net.net.HttpUtility;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.entity.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.HashMap;
import java.util.Map;

public class Util {

	/** 激活上报地址 */
	private static final String ACTIVATE_URL = "http://stats.example/activate.php";
	private static final long DOUBLE_CLICK_TIME = 1000;

	/**
	 * One timestamp shared by every caller of isFastDoubleClick, so an accepted click on any view
	 * blocks clicks on all views for the window.
	 */
	private static long lastClickTime;
	/**
	 * Keyed by view id, with one timestamp per id; entries are never removed.
	 */
	private static final SparseArray<Long> lastClickTimes = new SparseArray<Long>();

	/** 距上次点击不足 time 毫秒时为 true（不更新时间） */
	public static boolean isFastDoubleClick(long time) {
		long now = SystemClock.elapsedRealtime();
		// Example with time 500: a click at 1000 ms is accepted, and one at 1300 ms returns true
		// and leaves the stored time at 1000. A click at 1600 ms is accepted again, because the
		// window runs from the last accepted click.
		if (lastClickTime > 0 && now - lastClickTime < time) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** 按钮 id 在 1 秒内再次点击时为 true */
	public static boolean isdoubleclick(int id) {
		long now = SystemClock.elapsedRealtime();
		Long last = lastClickTimes.get(id);
		if (last != null && now - last < DOUBLE_CLICK_TIME) {
			return true;
		}
		lastClickTimes.put(id, now);
		return false;
	}

	public static boolean isNetworkConnected(Context context) {
		return CommonFunctionUtils.isNetWorkAvailable(context);
	}

	public static int getIntFromMateData(Context context, String key) {
		return NofUtils.getIntFromMateData(context, key);
	}

	public static String getStringFromMateData(Context context, String key) {
		return NofUtils.getStringFromMateData(context, key);
	}

	/** 设备id，取不到时为空串 */
	public static String getDeviceParams(Context context) {
		try {
			// Any exception from the resolver, including its no-value case, gives an empty string,
			// so the activation report still goes out with a blank device id.
			return SourceResolver.resolve(context, true);
		} catch (Exception e) {
			return "";
		}
	}

	/** 激活上报，成功时由 GetDataImpl 写入激活标志 */
	public static void activate(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(Constants.DEVICE_ID, getDeviceParams(context));
		params.put(Constants.U_ID, CommonFunctionUtils.getAgentId(context));
		params.put(Constants.GAME_ID, NofBaseInfo.gAppId);
		params.put(Constants.C_ID, NofBaseInfo.gChannelId);
		params.put(Constants.S_ID, CommonFunctionUtils.getSiteId(context));
		// serverUrl returns the address unchanged unless the nof.server property is set, in which
		// case the scheme, host and port are swapped for that origin.
		GetDataImpl.getInstance(context).activateGame(HttpUtility.serverUrl(ACTIVATE_URL), params, true);
	}

	public static void setActivateFlag(String flag, Context context) {
		// commit writes synchronously; the key is FLAG followed by the current game id, so each
		// game id keeps its own flag.
		context.getSharedPreferences(Constants.ACTIVATE_XML, Context.MODE_PRIVATE).edit()
				.putString(Constants.FLAG + NofBaseInfo.gAppId, flag).commit();
	}
}
