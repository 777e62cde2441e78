/*
 * Builds its layout in code: a spinner and message text side by side in a padded, translucent
 * black box, and touches outside it do not close it.
 */
package com.teldetro.gamesdk.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 转圈加提示文字的等待框。
 */
public class CustProgressDialog extends Dialog {

	public CustProgressDialog(Context context, int theme, String msg) {
		super(context, theme);
		// One padding value, 16 dp converted to pixels, is used both around the box and as the gap
		// before the text.
		int padding = NofUtils.dip2px(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(padding, padding, padding, padding);
		// ARGB colour with alpha 0xCC, which is about 80 percent opaque black.
		layout.setBackgroundColor(0xCC000000);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(msg);
		text.setTextColor(0xFFFFFFFF);
		text.setPadding(padding, 0, 0, 0);
		text.setGravity(android.view.Gravity.CENTER_VERTICAL);
		// MATCH_PARENT height with CENTER_VERTICAL lines the text up with the middle of the
		// spinner.
		layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
}
