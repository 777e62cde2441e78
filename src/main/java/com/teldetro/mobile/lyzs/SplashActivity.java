/*
 * Shows the splash image with a three-second fade, notifying NofPlatform on create, pause and new
 * intent, then opens MainActivity and finishes itself when the animation ends. Back presses are
 * swallowed so the splash cannot be dismissed early.
 */
package com.teldetro.mobile.lyzs;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.teldetro.gamesdk.NofPlatform;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyw_splashactivity);
		NofPlatform.getInstance().nofOnSplashCreate(this);
		appendAnimation();
	}
	private void appendAnimation() {
		// Keyframes are fractions of the 3000 ms run: alpha rises from 0 to 1 by 600 ms, holds at
		// 1 until 2400 ms and falls back to 0 at 3000 ms.
		PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe("alpha",
				Keyframe.ofFloat(0.f, 0.0f), Keyframe.ofFloat(0.2f, 1.f),
				Keyframe.ofFloat(0.8f, 1.0f),
				Keyframe.ofFloat(1.0f, 0.f));
		ImageView img_splash = (ImageView) findViewById(R.id.tw_img_splash);

		ObjectAnimator animator = ObjectAnimator
				.ofPropertyValuesHolder(img_splash, alpha);
		animator.setDuration(3000);
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animator.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		NofPlatform.getInstance().nofOnSplashPause(this);
	}
	
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		NofPlatform.getInstance().nofOnSplashNewIntent(newIntent);
	}
	
	
	/**
	 * Consuming the back key here, together with the empty onBackPressed, keeps the splash on
	 * screen until the animation ends.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
	}
}
