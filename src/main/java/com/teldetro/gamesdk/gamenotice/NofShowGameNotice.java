/*
 * Runs the notice step before login. show stores the login listener and the waiting activity, then
 * fetches notice image data on a new thread. Back on the UI thread it either opens the notice
 * screen or goes straight to login. When the notice screen opens, something must call
 * doLoginAfterShowNotice after it closes to start login. That call consumes the stored activity,
 * so login starts at most once per show.
 */
package com.teldetro.gamesdk.gamenotice;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.activity.NofGameNotifyActivity;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.model.ShowPopImgData;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.Util;

/**
 * 登录前的游戏公告：有公告图时先显示公告，关闭后（没有公告时直接）打开登录。
 */
public class NofShowGameNotice {

	private static NofShowGameNotice instance;
	/** 等待登录的Activity，登录打开后清空，保证每次 show 只登录一次 **/
	private Activity mActivity;

	public static NofShowGameNotice getInstance() {
		if (instance == null) {
			instance = new NofShowGameNotice();
		}
		return instance;
	}

	/**
	 * @param listener 登录界面的结果回调
	 */
	public void show(final Activity activity, NofCallBackListener.OnLoginProcessListener listener) {
		// The listener goes into a static field of NofCallBackListener, so each later show
		// replaces the one stored before.
		NofCallBackListener.mOnLoginProcessListener = listener;
		mActivity = activity;
		final String deviceId = Util.getDeviceParams(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ShowPopImgData data = null;
				try {
					// A failed request is only logged and leaves data null, which falls through to
					// direct login below.
					data = SystemService.getInstance().getShowPopImgData(NofBaseInfo.gAppId, deviceId);
				} catch (Exception e) {
					Log.i("nof", "getShowPopImgData failed: " + e);
				}
				final ShowPopImgData notice = data;
				// The result is handled on the UI thread, where the activity is started or login
				// is opened.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The notice counts only when ret is 1 and the image address is non-empty.
						// A null reply or any other reply goes to login directly.
						if (notice != null && notice.getRet() == 1 && !TextUtils.isEmpty(notice.getImg())) {
							Intent intent = new Intent(activity, NofGameNotifyActivity.class);
							intent.putExtra("address", notice.getImg());
							// Size extras are added only when both are positive. A reply with
							// width 300 and height 0 passes the image address alone.
							if (notice.getWidth() > 0 && notice.getHeight() > 0) {
								intent.putExtra("width", notice.getWidth());
								intent.putExtra("height", notice.getHeight());
							}
							activity.startActivity(intent);
						} else {
							doLoginAfterShowNotice();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 公告关闭后打开登录。
	 */
	public void doLoginAfterShowNotice() {
		// The field is cleared before login is called, so a repeated call does nothing until show
		// stores an activity again.
		if (mActivity != null) {
			Activity activity = mActivity;
			mActivity = null;
			NofControlCenter.getInstance().login(activity);
		}
	}
}
