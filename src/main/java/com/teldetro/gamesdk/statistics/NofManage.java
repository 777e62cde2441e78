/*
 * Reports game activation at most once per app id. A lazily created single instance reads a
 * "yes"/"no" flag from private shared preferences, keyed by the flag prefix plus
 * NofBaseInfo.gAppId. If the flag is not yet "yes" and the network is up, it runs the report on a
 * new thread.
 */
package com.teldetro.gamesdk.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.entity.Constants;
import com.teldetro.gamesdk.statistics.util.Util;

public class NofManage {
	private static NofManage mActivate = null;

	private NofManage() {
	}

	public static NofManage getInstance() {
		if (null == mActivate) {
			mActivate = new NofManage();
		}
		return mActivate;
	}

	/**
	 * [activate 激活上报，已激活过则不再上报]<BR>
	 * 
	 * @param context
	 */
	public void activateGame(final Context context) {
	    Log.i("915", "tanwan...login");
		SharedPreferences pActivate = context.getSharedPreferences(
				Constants.ACTIVATE_XML, context.MODE_PRIVATE);
		// 读取激活标志
		String flag = pActivate.getString(Constants.FLAG + NofBaseInfo.gAppId,
				Constants.NO);
		// 未激活且网络可用时上报激活

		if (!Constants.YES.equals(flag) && Util.isNetworkConnected(context)) {
			// Android forbids network I/O on the main thread. Nothing here writes the flag, so
			// calls made before the flag is set each start another report.
			new Thread(new Runnable() {
				@Override
				public void run() {
				    Log.i("915", "tanwan...activate");
					Util.activate(context);
				}
			}).start();
		}
	}
}
