/*
 * Posts the callback to a new Handler on the main looper, so onfinish runs once on the UI thread
 * after millis milliseconds, whatever thread calls setTimer.
 */
package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 延时任务，到时在UI线程回调。
 */
public class NofTimer {

	public interface Timerfinish {
		void onfinish();
	}

	public static void setTimer(Activity activity, int millis, final Timerfinish finish) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				finish.onfinish();
			}
		}, millis);
	}
}
