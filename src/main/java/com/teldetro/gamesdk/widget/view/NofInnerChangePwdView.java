/*
 * Change-password screen shown inside the shared frame layout. On confirm it checks three fields
 * locally, then shows a progress dialog and runs NofLoginControl.startChangePassword for the
 * current account on an AsyncTask. The integer result is turned into a toast. On success, the
 * account and new password are saved through LoginInfoUtils and the screen navigates back. The
 * isChanging flag lets only one request run at a time on each view.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;

public class NofInnerChangePwdView extends NofFrameInnerView implements View.OnClickListener{

	private View mFrameView;
	private ScrollView mScrollView;
	private EditText mOldPwdEdit;
	private EditText mNewPwdEdit;
	private EditText mConfirmPwdEdit;
	private Button mConfirmBtn;
	private Dialog mProgressdialog = null;
	/**
	 * Set in toChangePwd and cleared in onPostExecute; while it is true, confirm taps send
	 * nothing.
	 */
	private boolean isChanging = false;
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;
	private TextView mTitleLeftButton;
	private TextView mTitleTextView;
	public NofInnerChangePwdView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(NofUtils.addRInfo("layout",
				"jyw_pay_frame"), null);
		View view = inflater.inflate(NofUtils.addRInfo("layout",
				"jyw_changepwd_layout"), null);
        // The change-password layout is placed inside the frame's scroll view, which is cleared
        // first so it holds only this layout.
        mScrollView=(ScrollView)mFrameView.findViewById(NofUtils.addRInfo("id", "jyw_frame_scroll"));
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
		mTitleLeftButton = (TextView) view.findViewById(NofUtils.addRInfo(
				"id", "jyw_title_bar_button_left"));
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back leaves the screen without sending anything.
				NofChangeCenterView.back(getContext());
			}
		});
		mTitleTextView = (TextView) view.findViewById(NofUtils.addRInfo("id",
				"jyw_title_bar_title"));
		mTitleTextView.setText(NofUtils
				.addRInfo("string", "jyw_changepwd_title"));
		
		mOldPwdEdit=(EditText)view.findViewById(NofUtils.addRInfo("id", "jyw_changepwd_old_pwd"));
		mNewPwdEdit=(EditText)view.findViewById(NofUtils.addRInfo("id", "jyw_changepwd_new_pwd"));
		mConfirmPwdEdit=(EditText)view.findViewById(NofUtils.addRInfo("id", "jyw_changepwd_confirm_pwd"));
		mConfirmBtn=(Button)view.findViewById(NofUtils.addRInfo("id", "jyw_changepwd_confirm_btn"));
		mConfirmBtn.setOnClickListener(this);
	}

	

	@Override
	protected void resume(boolean bSwitch, int mode) {

	}

	@Override
	public void onClick(View v) {
		if(v==mConfirmBtn){
		// Values are trimmed, so " abc12 " is sent as "abc12"; spaces typed at either end are
		// never part of the password.
		String oldpwd=mOldPwdEdit.getText().toString().trim();
		String newpwd=mNewPwdEdit.getText().toString().trim();
		String confirmpwd=mConfirmPwdEdit.getText().toString().trim();
		// Checks run in order: old, new, confirm, then match. The first failure shows its toast
		// and stops the request.
		if(TextUtils.isEmpty(oldpwd)){
			Toast.makeText(getContext(), "旧密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(newpwd)){
			Toast.makeText(getContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(confirmpwd)){
			Toast.makeText(getContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The comparison is exact and case-sensitive after trimming, so "Abc123" and "abc123"
		// count as different.
		if(!newpwd.equals(confirmpwd)){
			Toast.makeText(getContext(), "密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// The account comes from NofControlCenter at the moment confirm is pressed.
		toChangePwd(getContext(), NofControlCenter.getInstance().getAccount(
				getContext()), oldpwd, newpwd);
		}

	}

	private void toChangePwd(final Context context, final String account,
			final String password, final String newpassword) {
		// A call made while a change is running returns at once.
		if (isChanging) {
			return;
		}
		isChanging = true;
		NofControlCenter.getInstance().setContinue(true);
        mProgressdialog = new CustProgressDialog(getContext(),
				NofUtils.addRInfo("style",
						"jyw_LoginDialog"),getContext().getString(NofUtils.addRInfo("string", "jyw_progress_wait")));		
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// The returned integer is the result code handled in onPostExecute.
				return NofLoginControl.getInstance()
						.startChangePassword(context, account , password,newpassword);
			}
	    @Override
		protected void onPostExecute(Integer result) {
         // The dialog is dismissed and the flag cleared before the result is handled, so every
         // outcome allows a retry.
         CommonFunctionUtils.cancelDialog(mProgressdialog);
         isChanging = false;
         // Codes: 1 success, -1 failure, -7 not logged in, -8 password format rejected, -9 wrong
         // old password; any other code shows the same text as -1.
         switch(result){
         case 1://修改密码成功
				Toast.makeText(getContext(), "修改密码成功", Toast.LENGTH_SHORT).show();
			    // The account saved here comes from NofPlatform, not the account string the
			    // request was sent for, and it is saved with the new password and true.
			    LoginInfoUtils.addLoginInfoToFile(getContext(),
						 NofPlatform.getInstance().nofGetAccount(getContext()), newpassword, true);
			    NofChangeCenterView.back(getContext());
			    break;
         case -1://修改密码失败
 			Toast.makeText(getContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
 			 break;
         case -7://请先登录再进行操作
 			Toast.makeText(getContext(), "请先登录再进行操作", Toast.LENGTH_SHORT).show();
 			 break;
         case -8://密码格式不符合要求，应由6-18位字母和数字组合！
 			Toast.makeText(getContext(), "密码格式不符合要求，应由6-18位字母和数字组合！", Toast.LENGTH_SHORT).show();
 			 break;
         case -9://旧密码输入错误
  			Toast.makeText(getContext(), "旧密码输入错误", Toast.LENGTH_SHORT).show();
  			 break;
         default:
        	 Toast.makeText(getContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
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
