/*
 * Drives phone-number registration as a two-step screen. The verification-code button and the
 * register button each validate input on the UI thread, show a progress dialog and start a
 * RegisterThread that makes the blocking call to the login control. The thread posts its result
 * object to the callback Handler, which picks the branch by the result's class, so both requests
 * share one handler. The session id from a successful code request is kept in a field and sent
 * with the later register request. On successful registration the view closes the login dialog and
 * hands the phone number and password to the control center.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.model.CommenHttpResult;
import com.teldetro.gamesdk.net.model.RegisterModel;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;

public class NofRegisterByPhoneInnerView extends NofFrameInnerView implements View.OnClickListener {
	private EditText mInputNumber;
	private EditText mInputCode;
	private EditText mInputPassword;

	private Button mVerificationCoedeButton;
	private Button mRegisterButton;

	private String mPhoneNumber = "";
	private String mVerificationCoede = "";
	private String mPassword = "";
	private String phpsessionid="";

	private ViewGroup mFrameView;
	private ScrollView mScrollView;

	private TextView mTitleLeftButton;

	private Activity mActivity;
	private CustProgressDialog mCustProgressDialog;

	/**
	 * Request kinds passed to RegisterThread; mType holds the most recently started one.
	 */
	private final int getcode=1;
    private final int register=2;
    int mType;
    
	@Override
	public void onClick(View v) {
		// Buttons are told apart by identity because this view is the listener for both.
		if(v == mVerificationCoedeButton)
		{
			mPhoneNumber = mInputNumber.getText().toString().trim();
			// Nothing is sent and no dialog is shown unless validation passes; the check shows its
			// own toast on failure.
			if(checkverificationcodeInput()){
				NofControlCenter.getInstance().setContinue(true);
				// Each click replaces this field with a new dialog; the handler passes whichever
				// dialog is current to the control center.
				mCustProgressDialog = new CustProgressDialog(getContext(), NofUtils.addRInfo("style", "jyw_LoginDialog"),"获取验证码...");
				mCustProgressDialog.show();
				RegisterThread registerthread=new RegisterThread(getcode);
			    registerthread.start();
			}
		}else if(v == mRegisterButton)
		{
			if(checkregisterInput()){
				NofControlCenter.getInstance().setContinue(true);
				mCustProgressDialog = new CustProgressDialog(getContext(), NofUtils.addRInfo("style", "jyw_LoginDialog"),"注册中...");
				mCustProgressDialog.show();
				RegisterThread registerthread=new RegisterThread(register);
				registerthread.start();
			}
		}
	}
	/**
	 * Keeps its own type as well as the shared field mType, so two quick clicks each run their own
	 * branch.
	 */
	class RegisterThread extends Thread{
		private final int mThreadType;
    	RegisterThread(int type){
			mType = type;
			mThreadType = type;
		}
		@Override
		public void run() {
			// Obtained from callback so the message is delivered on the Handler's thread, where
			// the UI is updated.
			Message message = callback.obtainMessage();
			if(mThreadType == getcode){
				CommenHttpResult httpresult = NofLoginControl.getInstance().getregistervericationcode(mActivity, mPhoneNumber);
				if(httpresult.getRet()==1){
					// Only a successful reply (ret 1) replaces the stored session id, so a failed
					// retry keeps the id from an earlier success.
					phpsessionid=httpresult.getSessionid();
		        }
				message.obj = httpresult;
			}else if(mThreadType == register){
				mVerificationCoede = mInputCode.getText().toString().trim();
				mPassword = mInputPassword.getText().toString().trim();
				RegisterModel registermode = NofLoginControl.getInstance().startphoneregister(mActivity, mPhoneNumber, mPassword, mVerificationCoede, phpsessionid);
				message.obj = registermode;
			}
			
			callback.sendMessage(message);
		}
    }
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the view, and
	 * RegisterThread results arrive there. The branch follows the class of msg.obj:
	 * CommenHttpResult for the code request, RegisterModel for registration.
	 */
	Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for both result kinds, before any toast.
			NofControlCenter.getInstance().setmDialog(mCustProgressDialog);
			if(msg.obj instanceof CommenHttpResult){
				CommenHttpResult httpresult=(CommenHttpResult) msg.obj;
				if(httpresult.getRet()==1){
					ToastUtils.toastShow(mActivity,"发送验证码成功");
				}else{
					ToastUtils.toastShow(mActivity,httpresult.getMsg());
				}
			}else if(msg.obj instanceof RegisterModel){
				RegisterModel registerMode=(RegisterModel)msg.obj;
				if(registerMode.getRet()==1){
					ToastUtils.toastShow(mActivity,"注册成功");
					// Order: leave this screen, close the login dialog, register a fresh
					// logging-in dialog with the control center, then report the new account.
					NofChangeCenterView.back(getContext());
					NofLoginDialog.getInstance().dismiss();
					CustProgressDialog mDialog = new CustProgressDialog(getContext(), NofUtils.addRInfo("style", "jyw_LoginDialog"),"登录中...");
			        NofControlCenter.getInstance().setmDialog(mDialog);
			        
		            // Reads the input fields again instead of the saved copies, passing the
		            // trimmed phone number and password.
		            NofControlCenter.getInstance().registerSuccess(getContext(), mInputNumber.getText().toString().trim(), mInputPassword.getText().toString().trim(), true);
				}else{
					ToastUtils.toastShow(mActivity,registerMode.getMsg());
				}
			}
		}
	};
	
	public NofRegisterByPhoneInnerView(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	/**
	 * Refreshes the three saved fields from the inputs, then checks phone, code and password in
	 * that order; only the first empty one gets a toast, and true means all three are non-empty.
	 */
	public boolean checkregisterInput() {
		boolean flag = false;
		mPhoneNumber = mInputNumber.getText().toString().trim();
		mVerificationCoede = mInputCode.getText().toString().trim();
		mPassword = mInputPassword.getText().toString().trim();
		if (TextUtils.isEmpty(mPhoneNumber)) {
			ToastUtils.toastShow(mActivity, "手机号不能为空");
		} else if (TextUtils.isEmpty(mVerificationCoede)) {
			ToastUtils.toastShow(mActivity, "验证码不能为空");
		}else if (TextUtils.isEmpty(mPassword)) {
			ToastUtils.toastShow(mActivity, "密码不能为空");
		} else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Rejects an empty number or one shorter than 11 characters; longer input passes, e.g. 12
	 * digits returns true.
	 */
	public boolean checkverificationcodeInput() {
		boolean flag = false;
		mPhoneNumber = mInputNumber.getText().toString().trim();
		if (TextUtils.isEmpty(mPhoneNumber)) {
			ToastUtils.toastShow(mActivity, "请填写手机号码");
		} else if(mPhoneNumber.length()<11){
			ToastUtils.toastShow(mActivity, "手机号码需为11位");
		}else{
			flag =true;
		}
		return flag;
	}

	@Override
	protected View getBaseView(LayoutInflater layoutInflater) {
		// The register layout is nested inside the frame layout's scroll view, replacing anything
		// already in it, and the frame is returned.
		mFrameView = (ViewGroup) layoutInflater.inflate(
				NofUtils.addRInfo("layout", "jyw_pay_frame"), null);
		View view = layoutInflater.inflate(
				NofUtils.addRInfo("layout", "jyw_account_register_phone"), null);
		mScrollView = (ScrollView) mFrameView.findViewById(NofUtils.addRInfo(
				"id", "jyw_frame_scroll"));
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		// This view's layout brings its own title bar, wired up in initChildView.
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);

		// 标题设置
		mTitleLeftButton = (TextView) view.findViewById(NofUtils.addRInfo("id",
				"jyw_title_bar_button_left"));
		mTitleLeftButton.setText(NofUtils.addRInfo("string", "jyw_topbar_ret"));
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back returns to the previous view without sending any request.
				NofChangeCenterView.back(getContext());
			}
		});
		TextView mHeadTitle = (TextView) view.findViewById(NofUtils.addRInfo(
				"id", "jyw_title_bar_title"));
		mHeadTitle.setText("注册");

		mInputNumber = (EditText) view.findViewById(NofUtils.addRInfo("id",
				"jyw_register_phone_input_number"));
		mInputCode = (EditText) view.findViewById(NofUtils.addRInfo("id",
				"jyw_register_phone_input_code"));
		mInputPassword = (EditText) view.findViewById(NofUtils.addRInfo("id",
				"jyw_register_phone_input_password"));
		// 注册
		mVerificationCoedeButton = (Button) view.findViewById(NofUtils.addRInfo(
				"id", "jyw_register_phone_verification_code"));
		mVerificationCoedeButton.setOnClickListener(this);
		mRegisterButton = (Button) view.findViewById(NofUtils.addRInfo("id",
				"jyw_register_phone_submit_regitser"));
		mRegisterButton.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean first,int cancelId) {
	}

	@Override
	protected void pause() {
		super.pause();
	}

}
