/*
 * Builds a small popup bubble: one text label with white text, 8 dp padding and an orange
 * background. It is placed so its bottom edge meets a given screen point. The constructor sets up
 * the content once, and showAtLocation measures it again before each show.
 */
package com.teldetro.gamesdk.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 登录框上方的提示气泡。
 */
public class LoginDialogPopWindow extends PopupWindow {

	public LoginDialogPopWindow(Activity activity, String text) {
		super(activity);
		int padding = NofUtils.dip2px(activity, 8);
		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setTextColor(0xFFFFFFFF);
		textView.setPadding(padding, padding, padding, padding);
		textView.setBackgroundColor(0xFFFF9A17);
		setContentView(textView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// ColorDrawable(0) is fully transparent, so the window has a background drawable but only
		// the label's orange shows.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 显示在 anchor 上方，location 为 anchor 在屏幕上的位置。
	 */
	public void showAtLocation(View anchor, Activity activity, int[] location) {
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED gives the label's natural height. For example, 60 px with
		// location {100, 500} puts the popup's top-left at (100, 440), so its bottom ends at the
		// anchor's top.
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - getContentView().getMeasuredHeight());
	}
}
