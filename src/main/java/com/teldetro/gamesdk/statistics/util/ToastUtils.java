/*
 * Shows messages through one static Toast, changing its text instead of creating a new one. Rapid
 * calls therefore replace the message on screen.
 */
package com.teldetro.gamesdk.statistics.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.teldetro.gamesdk.utils.NofUtils;

public class ToastUtils {
	private static Toast toast;

	/**
	 * [toastShow 显示提示语]<BR>
	 * 
	 * @param context
	 * @param msg
	 */
	public static void toastShow(Context context, String msg) {
		if (null == toast) {
			// Whichever method creates the toast first fixes its context and duration; later calls
			// only change the text.
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * [顶部显示提示语，用于登录框]<BR>
	 * 
	 * @param context
	 * @param msg
	 */
	public static void toastShowInLoginDialog(Context context, String msg) {
		if (null == toast) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		int width = (int) NofUtils.getScreenWidth(context);
		int height = (int) NofUtils.getScreenHeight(context);
		Log.i("swl", "height = " + height);
		// Places the toast at the top, 100 px down. Because the toast is reused, later toastShow
		// calls appear there too.
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.show();
	}
}
