/*
 * Resets a password: the new password is typed twice, and when both entries are non-empty and
 * equal, NofLoginControl.startFindPassword runs on an AsyncTask for the account stored under
 * "jyw_resetpassword_account". onPostExecute maps the returned code to a toast. On code 1 it
 * navigates back and calls the static listener set through setChangePwdUsePhoneListener, so that
 * listener must be set before a reset can succeed. isChanging keeps a second request from starting
 * while one is in flight. resume loads this view's transfer info into info.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;
import com.teldetro.gamesdk.widget.NofTransferInfo;

/**
 * 重置密码对应的View
 *
 */
public class NofInnerResetPasswordView extends NofFrameInnerView implements
		View.OnClickListener {
	private View mFrameView;
	private ScrollView mScrollView;
	private TextView mTitleTextView;
	private TextView mTitleLeftButton;

	private Button mConfirmBtn;
	private EditText mPwdEdit;
	private EditText mConfermEdit;
	private Dialog mProgressdialog = null;
	/**
	 * Set true when a request starts and cleared in onPostExecute; while true, confirm clicks
	 * start no new task.
	 */
	private boolean isChanging = false;
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;

	/**
	 * Static, so the listener is shared by every instance and must be registered before any reset
	 * succeeds.
	 */
	private static NofListeners.OnChangePwdUsePhoneListener mOnChangePwdUsePhoneListener = null;

	private Activity mActivity;

	NofTransferInfo info;

	public NofInnerResetPasswordView(Activity activity) {
		super(activity);
		this.mActivity = activity;
	}

	public static void setChangePwdUsePhoneListener(
			NofListeners.OnChangePwdUsePhoneListener listener) {
		mOnChangePwdUsePhoneListener = listener;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(
				NofUtils.addRInfo("layout", "jyw_pay_frame"), null);
		View view = inflater.inflate(
				NofUtils.addRInfo("layout", "jyw_set_password"), null);
		mScrollView = (ScrollView) mFrameView.findViewById(NofUtils.addRInfo(
				"id", "jyw_frame_scroll"));
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {

		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View rootView) {

		mTitleLeftButton = (TextView) rootView.findViewById(NofUtils
				.addRInfo("id", "jyw_title_bar_button_left"));
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NofChangeCenterView.back(getContext());
			}
		});

		mTitleTextView = (TextView) rootView.findViewById(NofUtils.addRInfo(
				"id", "jyw_title_bar_title"));
		mTitleTextView.setText(NofUtils.addRInfo("string", "jyw_resetpwd_title"));

		// 初始化输入框和确认按钮
		mPwdEdit = (EditText) rootView.findViewById(NofUtils.addRInfo("id",
				"jyw_set_password_old"));
		mConfermEdit = (EditText) rootView.findViewById(NofUtils.addRInfo("id",
				"jyw_set_password_new"));
		mConfirmBtn = (Button) rootView.findViewById(NofUtils.addRInfo("id",
				"jyw_set_password_confirm"));

		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean isVisibleBackground, int transactionFlag) {

		info = NofChangeCenterView
				.getTransferInfo(NofViewID.RESET_PASSWORD_VIEW_ID);
	};

	@Override
	public void onClick(View v) {
		if (v == mConfirmBtn) {

			// trim() makes input of only spaces count as empty; for example, "   " becomes "" and
			// shows the first toast.
			String password = mPwdEdit.getText().toString().trim();// 获取新密码
			String confirmpassword = mConfermEdit.getText().toString().trim();// 获取新密码确认

			// The checks run in order (new password empty, confirmation empty, mismatch), and only
			// the first failure is shown.
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(getContext(), "新密码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(confirmpassword)) {
				Toast.makeText(getContext(), "确认密码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (!password.equals(confirmpassword)) {
				Toast.makeText(getContext(), "密码不一致", Toast.LENGTH_SHORT).show();

			} else {
				// The account is not typed here; it is read from the preferences key
				// "jyw_resetpassword_account".
				toFindPwd(NofUtils.getStringKeyForValue(getContext(), "jyw_resetpassword_account"), password);
			}

		}
	}

	private void toFindPwd(final String account, final String password) {
		Log.i("nof", "reset password account : " + account);
		if (!isChanging) {
			isChanging = true;
			NofControlCenter.getInstance().setContinue(true);
			// A new dialog is built for each request and dismissed in onPostExecute.
			mProgressdialog = new CustProgressDialog(getContext(), NofUtils.addRInfo(
					"style", "jyw_LoginDialog"), getContext().getString(NofUtils.addRInfo("string",
							"jyw_progress_wait")));
			mProgressdialog.show();

			mAsyncTask = new AsyncTask<Void, Integer, Integer>() {

				@Override
				protected Integer doInBackground(Void... values) {
					// Runs off the UI thread and returns an integer result code that onPostExecute
					// interprets.
					return NofLoginControl.getInstance().startFindPassword(
							getContext(), account, password);
				}

				@Override
				protected void onPostExecute(Integer integer) {
					// onPostExecute runs on the UI thread. The dialog is dismissed and the flag
					// cleared before the switch, so any outcome allows another attempt.
					CommonFunctionUtils.cancelDialog(mProgressdialog);
					isChanging = false;
					// Code 1 means success, and -14 through -17 each have their own message; any
					// other code, for example 0, shows the generic "request failed" toast.
					switch (integer) {
					case 1:

					    Toast.makeText(getContext(), "重置成功",
							Toast.LENGTH_SHORT).show();
						NofChangeCenterView.back(getContext());

						// Called after navigating back, so the caller is notified once the screen
						// has been left.
						mOnChangePwdUsePhoneListener
								.onChangePwdUsePhoneListener();

						break;
					case -16:
						Toast.makeText(getContext(),
								"账号没有绑定手机号码", Toast.LENGTH_SHORT).show();
						break;
					case -17:
						Toast.makeText(getContext(),
								"输入的手机号码与绑定的手机号码不一致",
								Toast.LENGTH_SHORT).show();
						break;
					case -15:
						Toast.makeText(getContext(),
								"每天只能发送3次手机验证码", Toast.LENGTH_SHORT).show();
						break;
					case -14:
						Toast.makeText(getContext(),
								"手机验证码输入错误", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(getContext(),
								"发送请求失败", Toast.LENGTH_SHORT).show();
						break;
					}

					super.onPostExecute(integer);
				}

				@Override
				protected void onCancelled() {
					com.teldetro.gamesdk.log.Log.i("oncancelled", "onCancelled");
					super.onCancelled();
				}

			};
			mAsyncTask.execute();
		}
	}
	
	@Override
	protected void pause() {
		super.pause();
	}
}
