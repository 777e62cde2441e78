/*
 * Runs account registration and random-account fetching on AsyncTask background threads, then
 * reports outcomes on the main thread through toasts, NofCallBackListener.mRegisterListener
 * messages and NofControlCenter. toRegister shows a progress dialog, calls
 * NofLoginControl.startRegister with the field text, and branches on the returned code.
 * getRandomAccount fills the account and password fields and notifies the owner's Handler. The
 * static isRegistering flag is shared by all instances and blocks a second toRegister until a
 * non-success branch or setIsRegistering clears it.
 */
package com.teldetro.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.model.FastRegResult;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.LogUtils;
import com.teldetro.gamesdk.utils.NofScreenShortUtils;
import com.teldetro.gamesdk.utils.NofTimer;
import com.teldetro.gamesdk.utils.NofUtils;

import java.io.IOException;

public class NofRegisterThread {

	private Dialog mProgressdialog = null;
	private Context mContext;
	private AsyncTask<Void, Integer, Integer> mRegisterAsyncTask = null;
	/**
	 * Static, so the guard applies across every instance; within this class only the non-success
	 * branches of toRegister reset it.
	 */
	private static boolean isRegistering = false;
	private FastRegResult fastResult;
	private EditText mAccount;
	private EditText mPassword;
	/**
	 * Receives HANDLER_ERROR or HANDLER_GET_RANDOMACCOUNT from getRandomAccount.
	 */
	private Handler mHander;
    /**
     * Set by the -92 branch to record whether the screenshot copy succeeded.
     */
    private boolean mIsScreenShort;
	public NofRegisterThread(Context context, EditText account,
			EditText password, Handler handler) {
		mContext = context;
		mAccount = account;
		mPassword = password;
		mHander = handler;
	}

	/**
	 * 设置注册过程是否在继续变量值
	 */
	public static void setIsRegistering(boolean is) {
		// Lets outside code release the guard, which the -92 branch of toRegister leaves set.
		isRegistering = is;
	}

	/**
	 * 开始注册
	 */
	public void toRegister() {
		// A call while isRegistering is true does nothing at all: no dialog, no task and no
		// listener message.
		if (!isRegistering) {
			isRegistering = true;
			// The continue flag is set true here and read again when the task completes, so a
			// false value at that point means it was changed while registration ran.
			NofControlCenter.getInstance().setContinue(true);
			mProgressdialog = new CustProgressDialog(mContext, NofUtils.addRInfo(
					"style", "jyw_LoginDialog"), mContext
					.getString(NofUtils.addRInfo("string",
							"jyw_is_registering")));
			mProgressdialog.show();

			mRegisterAsyncTask = new AsyncTask<Void, Integer, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					// The field text is read when the background task runs, not at the moment
					// toRegister is called.
					return NofLoginControl.getInstance()
							.startRegister(mContext,
									mAccount.getText().toString(),
									mPassword.getText().toString());
				}

				@Override
				protected void onPostExecute(Integer result) {
					// The progress dialog is closed before the switch, so every outcome, including
					// unknown codes, removes it.
					CommonFunctionUtils.cancelDialog(mProgressdialog);
					switch (result) {

					// -92 is the branch that shows the register success string; it saves a
					// screenshot, hands off to registerSuccess when continue is set, and sends 0
					// to the listener.
					case -92:
						try {
                            // The cast requires mContext to be an Activity; an IOException leaves
                            // mIsScreenShort false and skips both saved-screenshot toasts.
                            NofScreenShortUtils.copytocustompicturelib((Activity) mContext);
                            mIsScreenShort = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            mIsScreenShort = false;
                        }

						if (mIsScreenShort) {
							ToastUtils.toastShowInLoginDialog(
									mContext,
									"账号密码已经截图保存到手机相册");
							// 白屏与弹出截图保存提示框的间隔时间
							int screenShortWiteTime = 3 * 1000;
							// The same toast is shown a second time after 3000 ms through
							// NofTimer.
							NofTimer.setTimer(
									(Activity) mContext,
									screenShortWiteTime,
									new NofTimer.Timerfinish() {
										@Override
										public void onfinish() {
											ToastUtils.toastShowInLoginDialog(
													mContext,
													"账号密码已经截图保存到手机相册");
										}
									});
						}
						Toast.makeText(
								mContext,
								NofUtils.addRInfo("string",
										"jyw_register_success"), Toast.LENGTH_SHORT)
								.show();

						// When continue is still true, a fresh login progress dialog is given to
						// NofControlCenter and the entered account and password are passed to
						// registerSuccess with true; otherwise the flag is reset to true for the
						// next attempt.
						if (NofControlCenter.getInstance().isContinue()) {
							// 可以进行登录
							mProgressdialog = new CustProgressDialog(
									mContext,
									NofUtils.addRInfo("style",
											"jyw_LoginDialog"),
									mContext.getString(NofUtils
											.addRInfo(
													"string",
													"jyw_is_logining")));
							NofControlCenter.getInstance().setmDialog(
									mProgressdialog);
							NofControlCenter.getInstance()
									.registerSuccess(
											mContext,
											mAccount
													.getText()
													.toString(),
											mPassword
													.getText()
													.toString(), true);
						} else {
							// 不可以登录
							NofControlCenter.getInstance()
									.setContinue(true);
						}

						callRegisterListener(0);
						break;

					case -93:

						// The -93, -99, -95 and -94 branches each clear the guard, show their own
						// string and send -260 to the listener.
						isRegistering = false;
						Toast.makeText(
								mContext,
								NofUtils.addRInfo("string",
										"jyw_unknown_error"), Toast.LENGTH_SHORT)
								.show();
						callRegisterListener(-260);
						break;

					case -99:
						isRegistering = false;
						Toast.makeText(
								mContext,
								NofUtils.addRInfo("string",
										"jyw_network_error"), Toast.LENGTH_SHORT)
								.show();
						callRegisterListener(-260);
						break;

					case -95:
						isRegistering = false;
						Toast.makeText(
								mContext,
								NofUtils.addRInfo("string",
										"jyw_register_already_exist"),
								Toast.LENGTH_SHORT).show();
						callRegisterListener(-260);

						break;
					case -94:

						isRegistering = false;
						Toast.makeText(
								mContext,
								NofUtils.addRInfo("string",
										"jyw_input_form_error"), Toast.LENGTH_SHORT)
								.show();

						callRegisterListener(-260);
						break;


					case -100:

						// -100 clears the guard and shows the device string, but sends no listener
						// message.
						isRegistering = false;
						ToastUtils.toastShow(
								mContext,
										mContext.getString(NofUtils.addRInfo("string","jyw_drvice_forbidden"))
						);

						break;
					default:
						// Unknown codes clear the guard and send -260 without a toast.
						isRegistering = false;
						callRegisterListener(-260);
						break;
					}
					super.onPostExecute(result);
					// Success is recorded as result equal to -92, so every other code is logged as
					// a failure.
					LogUtils.setRegister("account",
							-92 == result);
				}

				@Override
				protected void onCancelled() {
					super.onCancelled();
				}
			};
			mRegisterAsyncTask.execute();
		}
	}

	private void callRegisterListener(int regcode) {
		// The listener receives the code as the Message what value; when no listener is set
		// nothing is sent.
		if (NofCallBackListener.mRegisterListener != null) {
			NofCallBackListener.mRegisterListener
					.sendEmptyMessage(regcode);
		}
	}
	/**
	 * 快速注册
	 */
	public void getRandomAccount() {
		AsyncTask<Void, Integer, FastRegResult> asyncTask = new AsyncTask<Void, Integer, FastRegResult>() {
			@Override
			protected FastRegResult doInBackground(Void... params) {
				return NofLoginControl.getInstance()
						.getRandomAccount(mContext);
			}

			@Override
			protected void onPostExecute(FastRegResult result) {
				// A null result is treated as a network failure: a toast plus HANDLER_ERROR to the
				// Handler.
				if (result == null) {
					Toast.makeText(mContext, "网络异常，请检查后重试！",
							Toast.LENGTH_SHORT).show();
					mHander.sendEmptyMessage(Constants.HANDLER_ERROR);
				} else {

					Log.i("nof", "result: " + result.getUname());
					// A non-null result with an empty uname sends nothing to the Handler and
					// leaves both fields unchanged.
					if (result != null
							&& !TextUtils.isEmpty(result.getUname())) {
						fastResult = result;
						if (mAccount != null) {

							mAccount.setText(result.getUname());
						}
						if (mPassword != null) {

							mPassword.setText(result.getPwd());
						}
						// 给注册界面发送
						mHander.sendEmptyMessage(Constants.HANDLER_GET_RANDOMACCOUNT);
						if (fastResult != null
								&& fastResult.getUname() != null) {
							// On the continue path this only builds a login progress dialog and
							// passes it to NofControlCenter through setmDialog; no login call is
							// made here.
							if (NofControlCenter.getInstance()
									.isContinue()) {
								// 可以进行登录
								mProgressdialog = new CustProgressDialog(
										mContext,
										NofUtils.addRInfo("style",
												"jyw_LoginDialog"),
										mContext.getString(NofUtils.addRInfo(
												"string",
												"jyw_is_logining")));
								NofControlCenter.getInstance().setmDialog(mProgressdialog);
							} else {
								// 不可以登录
								NofControlCenter.getInstance().setContinue(true);
							}

						} else {
							Toast.makeText(mContext, "请输入账号和密码",
									Toast.LENGTH_SHORT).show();
						}

					}
					super.onPostExecute(result);
				}
			}
		};
		asyncTask.execute();
	}

}
