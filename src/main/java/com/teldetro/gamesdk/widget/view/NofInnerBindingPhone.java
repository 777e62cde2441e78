/*
 * Phone-binding screen shown inside the shared frame layout: the user first asks for an SMS code
 * for a phone number, then submits the code to bind the phone. Both buttons call toGetBinding,
 * which shows a progress dialog and runs the matching NofLoginControl call on an AsyncTask, then
 * turns the integer result into a toast. The isChanging flag lets only one request run at a time
 * on each view. After a successful bind, the screen marks the session as bound, navigates back and
 * notifies the person-center home page through its listener.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentHomePage;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;

public class NofInnerBindingPhone extends NofFrameInnerView implements View.OnClickListener{

	private View mFrameView;
	private ScrollView mScrollView;
	private Dialog mProgressdialog = null;
	/**
	 * Set in toGetBinding and cleared in onPostExecute, so taps made while a request is running
	 * are ignored.
	 */
	private boolean isChanging = false;
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;
	private TextView mTitleLeftButton;
	private TextView mTitleTextView;
	private TextView mPhoneTips;
	private EditText mphoneEdit;
	private EditText mCodeEdit;
	private Button mPhoneBtn;
	private Button mCodeBtn;
	private Activity mActivity;
	private NofListeners.OnBindPhoneSucListener mOnBindPhoneSucListener;
	private RelativeLayout mRelayout;
	
	public NofInnerBindingPhone(Context context) {
		super(context);
		// The constructor casts the context, so it must be an Activity or construction throws
		// ClassCastException.
		mActivity=(Activity)context;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(NofUtils.addRInfo("layout",
				"jyw_pay_frame"), null);
		// The binding layout is placed inside the frame's scroll view, and the frame is what gets
		// returned.
		View view = inflater.inflate(NofUtils.addRInfo("layout",
				"jyw_bindingphone_layout"), null);
        mScrollView=(ScrollView)mFrameView.findViewById(NofUtils.addRInfo("id", "jyw_frame_scroll"));
		// Clearing first leaves this layout as the scroll view's only child.
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible =false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {

		LinearLayout.LayoutParams frameLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(frameLayout);
		mTitleLeftButton = (TextView) view.findViewById(NofUtils.addRInfo(
				"id", "jyw_title_bar_button_left"));
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Makes the phone field focusable again before going back, undoing the lock
				// applied after a code is sent.
				mphoneEdit.setFocusableInTouchMode(true);
				mphoneEdit.setFocusable(true);
				mphoneEdit.requestFocus();
				NofChangeCenterView.back(getContext());
			}
		});
		mTitleTextView = (TextView) view.findViewById(NofUtils.addRInfo("id",
				"jyw_title_bar_title"));
		mTitleTextView.setText(NofUtils.addRInfo("string",
				"jyw_personal_center_bindphone"));
		mPhoneTips=(TextView)view.findViewById(NofUtils.addRInfo("id","jyw_bindingphone_tips") );
		// The account name is put into the tip text through String.format on the resource string.
		mPhoneTips.setText(String.format(getResources().getString(NofUtils.addRInfo("string", "jyw_bindingphone_tips")), NofControlCenter.getInstance().getAccount(getContext())));
		mphoneEdit=(EditText)view.findViewById(NofUtils.addRInfo("id","jyw_bindingphone_phone_edit") );
		mCodeEdit=(EditText)view.findViewById(NofUtils.addRInfo("id","jyw_bindingphone_code_edit") );
		mPhoneBtn=(Button)view.findViewById(NofUtils.addRInfo("id","jyw_bindingphone_phone_Btn") );  
		mCodeBtn=(Button)view.findViewById(NofUtils.addRInfo("id","jyw_bindingphone_code_btn") );
		mPhoneBtn.setOnClickListener(this);
		mCodeBtn.setOnClickListener(this);
	}

	

	@Override
	protected void resume(boolean bSwitch, int mode) {

	}

	@Override
	public void onClick(View v) {//绑定手机
		// An empty trimmed phone number only shows a toast; otherwise type 1 requests an SMS code.
		if(v==mPhoneBtn){
		String phoneNumber=mphoneEdit.getText().toString().trim();
		if(TextUtils.isEmpty(phoneNumber)){
			Toast.makeText(getContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
		}else{
		toGetBinding(getContext(), phoneNumber, 1);
		}
		}
		if(v==mCodeBtn){
	    String code=	mCodeEdit.getText().toString().trim();
	    if(TextUtils.isEmpty(code)){
			Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
		}else{
	    // Type 2 submits the entered code to bind the phone.
	    toGetBinding(getContext(), code, 2);
		}
		}

	}

	/**
	 * 获取短信验证码,绑定手机
	 * @param context
	 * @param phoneOrCode 手机号码(type==1)或验证码(type==2)
	 * @param type 1获取验证码,2绑定手机
	 * 
	 */
	private void toGetBinding(final Context context, final String phoneOrCode,final int type) {
		// A call made while a request is running returns at once without sending anything.
		if (isChanging) {
			return;
		}
		isChanging=true;
		NofControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(getContext(),
				NofUtils.addRInfo("style",
						"jyw_LoginDialog"),
                   getContext().getString(NofUtils.addRInfo("string","jyw_sendverificationcodeing")));		
		mProgressdialog.show();
      // doInBackground runs on a worker thread and onPostExecute on the UI thread, so views are
      // touched only in onPostExecute.
      mAsyncTask=new AsyncTask<Void, Integer, Integer>() {

		@Override
		protected Integer doInBackground(Void... params) {
			int result;
			// Any type other than 1 is treated as a bind request.
			if(type==1){
			result=		NofLoginControl.getInstance().startGetBindingCode(context, phoneOrCode);
			}else{
			result=		NofLoginControl.getInstance().startGetBinding(context, phoneOrCode);
			}
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is closed and the flag cleared before the result is handled, so every
			// outcome allows a new request.
			CommonFunctionUtils.cancelDialog(mProgressdialog);
			isChanging = false;
			// Result codes: 1 means the code was sent or the bind succeeded (told apart by type),
			// -13 means the SMS failed, -10 means a bad phone format, and any other code shows a
			// generic failure.
			switch(result){
			case 1://短信发送成功验证码或绑定手机成功
				if(type==1){
					// After a code is sent, the phone field stops taking focus, so the number
					// can't be edited until the bind succeeds or the user presses back.
					mphoneEdit.setFocusable(false);
					mphoneEdit.setFocusableInTouchMode(false);
					Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
				}else{
					mphoneEdit.setFocusableInTouchMode(true);
					mphoneEdit.setFocusable(true);
					mphoneEdit.requestFocus();
					Toast.makeText(getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
					// Records the bound state in the session object before leaving the screen.
					NofBaseInfo.gSessionObj.setBindPhone("1");
					NofChangeCenterView.back(getContext());
					// The listener is the home page singleton, looked up only when a bind
					// succeeds.
					mOnBindPhoneSucListener=NofPersonCenterFrgmentHomePage.getInstance();
					// This already runs on the UI thread, so runOnUiThread calls the listener
					// right away, after back() has returned.
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mOnBindPhoneSucListener.onBindPhoneSucListener();
						}
					});
					
				}
				break;
			case -13://短信发送失败
				Toast.makeText(getContext(), "发送手机验证码信息失败", Toast.LENGTH_SHORT).show();
				break;
			case -10://手机号码格式不正确
				Toast.makeText(getContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
				break;
			}
			super.onPostExecute(result);
		}
		  @Override
		protected void onCancelled() {
			Log.i("oncancelled", "onCancelled");
			super.onCancelled();
		  }
	};
	mAsyncTask.execute();
}

	@Override
	protected void pause() {
		super.pause();
	}
}
