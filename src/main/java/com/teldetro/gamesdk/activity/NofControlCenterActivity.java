/*
 * Hosts the SDK's in-app panel. NofPlatformPanelHelper builds the frame and NofManageInnerView
 * switches inner views. NofChangeCenterView reaches that view manager through a static reference,
 * set on create and resume and cleared on destroy. The starting view comes from the
 * "intent_category" and "intent_view" extras. When no app id is known, the activity passes a fresh
 * NofAppInfo to NofControlCenter.inital and closes without a panel. Payment results returned to
 * this activity become a result dialog and a listener code, and finishing notifies the exit
 * listener.
 */
package com.teldetro.gamesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.base.NofAppInfo;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.log.NofUploadLog;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.StringHelper;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;
import com.teldetro.gamesdk.widget.NofManageInnerView;
import com.teldetro.gamesdk.widget.NofPlatformPanelHelper;
import com.teldetro.gamesdk.widget.view.NofInnerChooseMoneyFragment;

/**
 * 管理界面切换
 */
public class NofControlCenterActivity extends Activity {
	protected NofPlatformPanelHelper mHelper;
	protected NofManageInnerView mHandleChange;

	private static final String TAG = "NofControlCenterActivity";
	/**
	 * This is static, so it is shared by all instances. It is true from any instance's onDestroy
	 * until the next onResume.
	 */
	public static boolean isActivityDestory = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation stored in NofBaseInfo.screenOrientation is requested before
		// super.onCreate and before any layout is set.
		setScreenOrientation();
		super.onCreate(savedInstanceState);
		// On the blank-id path, mHelper and mHandleChange stay null. onKeyDown and onDestroy check
		// for that.
		if (StringHelper.isBlank(NofBaseInfo.gAppId)) {
			NofAppInfo info = new NofAppInfo();
			info.setCtx(this);
			NofControlCenter.getInstance().inital(info);
			this.finish();
		} else {
			mHelper = new NofPlatformPanelHelper();
			mHelper.init(this);
			setContentView(this.mHelper.getFrameView());

			this.mHandleChange = new NofManageInnerView(this, mHelper);
			NofChangeCenterView.init(this.mHandleChange);

			// A missing extra gives -1 for both category and view.
			int category = getIntent().getIntExtra("intent_category", -1);
			int value = getIntent().getIntExtra("intent_view", -1);

			NofChangeCenterView.initCenterView(category, value, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first goes to NofInnerChooseMoneyFragment, then the current inner view may consume
		// the key. If it does not, Back is still swallowed while a view manager exists. Other keys
		// fall through to the default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("tanwan", "onkeydown");
			NofInnerChooseMoneyFragment.onKeyDown();
		}
		if (mHandleChange != null) {
			NofFrameInnerView curView = this.mHandleChange
					.getCurrentContentView();
			if (curView != null && curView.onKeyDown(keyCode, event)) {
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 如果fragment没有返回，设置活动返回
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The helper is torn down, and the static reference in NofChangeCenterView is set to null
		// so it no longer points at this activity's view manager.
		isActivityDestory = true;
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		if (mHelper != null) {
			mHelper.destory();
			mHelper = null;
		}
		NofChangeCenterView.init(null);
	}

	@Override
	protected void onResume() {
		isActivityDestory = false;
		Log.i(TAG, "onResume");
		super.onResume();

		// The reference is registered again on every resume, so it points at this instance even
		// after another instance's onDestroy cleared it.
		NofChangeCenterView.init(this.mHandleChange);

		// Each resume starts a new plain thread to upload the log file, and nothing waits for it.
		Thread uploadLogFile = new Thread(new Runnable() {
			@Override
			public void run() {
				NofUploadLog.uploadLogFile();
			}

		});
		uploadLogFile.start();
	}

	@Override
	protected void onPause() {
		// Teardown runs only when the activity is finishing, not on an ordinary pause. The helper
		// is then already null, so onDestroy skips destroying it. The exit listener, if set, is
		// told after exitPlatform.
		if (this.isFinishing()) {
			if (mHelper != null) {
				mHelper.destory();
				mHelper = null;
			}
			NofChangeCenterView.exitPlatform();
			if (NofCallBackListener.mExitPlatformListener != null) {
				NofCallBackListener.mExitPlatformListener.onExitPlatform();
			}

		}
		super.onPause();
	}

	private void setScreenOrientation() {
		this.setRequestedOrientation(NofBaseInfo.screenOrientation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result text comes from "resultCode", falling back to "pay_result". "success" in any
		// case gives 支付成功 and code 0. "cancel", exact "NOTPAY" or no value give 支付取消 and -150.
		// "fail" gives 支付失败, also with -150. Any other text leaves the message empty and calls no
		// listener, but the dialog still shows. A null intent does nothing.
		if (data != null) {
			String result = "";
			String payResult = data.getStringExtra("resultCode");
			if (TextUtils.isEmpty(payResult)) {
				// 兼容以pay_result字段返回的结果
				payResult = data.getStringExtra("pay_result");
			}
			if (TextUtils.isEmpty(payResult) || !"success".equalsIgnoreCase(payResult)) {
				if ((!TextUtils.isEmpty(payResult) && "cancel"
						.equalsIgnoreCase(payResult))
						|| (TextUtils.isEmpty(payResult)) || "NOTPAY".equals(payResult)) {
					result = "支付取消";
					if (NofCallBackListener.mOnPayProcessListener != null) {
						NofCallBackListener.mOnPayProcessListener
								.finishPayProcess(-150);
					}
				} else if (!TextUtils.isEmpty(payResult)
						&& "fail".equalsIgnoreCase(payResult)) {
					result = "支付失败";
					if (NofCallBackListener.mOnPayProcessListener != null) {
						NofCallBackListener.mOnPayProcessListener
								.finishPayProcess(-150);
					}
				}
			} else {
				result = "支付成功";
				if (NofCallBackListener.mOnPayProcessListener != null) {
					NofCallBackListener.mOnPayProcessListener.finishPayProcess(0);
				}
			}
			// 支付结果
			NofBaseInfo.gIsPayCallback = true;
			// The flag is raised for every non-null result. The dialog cannot be cancelled, so
			// closing it always goes through the button that finishes this activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果");
			builder.setMessage(result);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							NofControlCenterActivity.this.finish();
						}
					});
			builder.setCancelable(false);
			builder.create().show();
		}
	}

	@Override
	public void onBackPressed() {
		Log.i("tanwan", "onBackPressed");
		// Back presses that reach the default handling come here. The money fragment is notified
		// before the activity closes.
		NofInnerChooseMoneyFragment.onKeyDown();

		super.onBackPressed();
	}
}
