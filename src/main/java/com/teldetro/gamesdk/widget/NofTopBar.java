/*
 * Top strip built in code on a black background, with the platform logo on the left and a close
 * image on the right, both vertically centred. All three constructors share init, so every
 * instance gets the same two children. Tapping the close image logs the click and calls
 * NofChangeCenterView.exitPlatform() directly.
 */
package com.teldetro.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 平台top view 
 * 关闭按钮和nof logo
 */
public class NofTopBar extends RelativeLayout {
	private static final String TAG = "TwTopBar";
	private ImageView mCloseView;
	private ImageView mLogoView;
	
	public NofTopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public NofTopBar(Context context, AttributeSet attrs){
		super(context,attrs);
		init();
	}
	public NofTopBar(Context context){
		super(context);
		init();
	}

	private void init(){
		this.setBackgroundResource(NofUtils.addRInfo("color", "jyw_black"));
		//logo
		Context context = this.getContext();
		mLogoView = new ImageView(context);
		mLogoView.setImageResource(NofUtils.addRInfo("drawable", "jyw_platform_logo"));
		// FIT_XY stretches the logo to its bounds; with WRAP_CONTENT those bounds follow the
		// drawable's own size.
		mLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams logoParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(mLogoView,logoParams);
		
		//Close Button
		mCloseView = new ImageView(context);
		LayoutParams lParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(mCloseView,lParams);
		mCloseView.setBackgroundResource(NofUtils.addRInfo("drawable", "jyw_top_close"));
		mCloseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The handler is fixed in init; the bar exposes no way to replace it from outside.
		mCloseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "exit platform onClick");	
				NofChangeCenterView.exitPlatform();
			}
		});
	}
}
