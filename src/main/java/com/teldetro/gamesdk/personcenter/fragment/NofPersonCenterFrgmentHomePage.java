/*
 * Shows the personal-center home page: a logout button and three rows that open the
 * change-password, bind-phone and verification views. The two status labels are filled from the
 * global session object. One shared instance comes from getInstance, and its views are looked up
 * in onActivityCreated, so setFcmStuta does nothing before then. Logout goes through the
 * platform's twLogout; its callback returns to the previous center view and passes the result code
 * on to the login-process handler.
 */
package com.teldetro.gamesdk.personcenter.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.view.NofViewID;

/**
 * Implements the bind-phone success callback so a finished binding can switch the label and lock
 * the row without rebuilding the page.
 */
public class NofPersonCenterFrgmentHomePage extends Fragment implements View.OnClickListener ,NofListeners.OnBindPhoneSucListener{
	private final String TAG= "NofPersonCenterFrgmentHomePage";
	private LinearLayout mChangePwdLayout;
	private LinearLayout mBindPhoneLayout;
	private LinearLayout mFcmLayout;
	private TextView mbindPhoenStatus;
	private TextView mFcmStatus;
	
	private static NofPersonCenterFrgmentHomePage mPersonCenterFrgmentHomePage;
	/**
	 * Created on first call; synchronized so concurrent callers get the same object. Because the
	 * fragment object is reused, initView reassigns its view fields each time the page is built.
	 */
	public  static synchronized NofPersonCenterFrgmentHomePage getInstance(){
		if(mPersonCenterFrgmentHomePage ==null){
			mPersonCenterFrgmentHomePage = new NofPersonCenterFrgmentHomePage();
		}
		return mPersonCenterFrgmentHomePage;
	}
	/**
	 * Marks verification as done by setting the label and making the row unclickable, so the
	 * verification view cannot be opened again. Skipped while the views have not been looked up
	 * yet.
	 */
	public void setFcmStuta(){
		if(mFcmLayout!=null&&mFcmStatus!=null){
			mFcmStatus.setText("已认证");
			mFcmLayout.setClickable(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container,Bundle savedInstanceState) {
		// The layout id is resolved by name through NofUtils.addRInfo. It is inflated with no
		// parent, so the root's XML layout params are not resolved against the container.
		return inflater.inflate(NofUtils.addRInfo("layout","jyw_personcenter_homepage_fragment"), null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is non-null here because onCreateView has already returned the inflated layout.
		initView(getView());
	}

	private void initView(View rootView) {
		Button tv_logout_account = (Button) rootView.findViewById(NofUtils.addRInfo("id","jyw_logout_account"));
		tv_logout_account.setText("注销账号");
		tv_logout_account.setTextSize(20);
		tv_logout_account.setTextColor(Color.WHITE);
		tv_logout_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Util.isdoubleclick(5) decides whether this click came too soon after the
				// previous one. If so, logout is skipped and only a log line is written.
				if(Util.isdoubleclick(5)){
					Log.i("nof", "点击时间少于7秒不能执行注销");
					return;
				}else{
					NofPlatform.getInstance().twLogout(getActivity(),new NofCallBackListener.OnCallbackListener() {
						
						@Override
						public void callback(final int code) {
							// Runs on the UI thread (the listener is a main-looper Handler).
							NofChangeCenterView.back(getActivity());
							getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Result code 3 also tears down the floating view before the
									// code is forwarded.
									if(code==3){
										NofFloatView.getInstance().onDestroyFloatView();
										
									}
									// The login-process handler is a static that may be unset. The
									// result code is sent as the message's what value.
									if(NofCallBackListener.mOnLoginProcessListener!=null){
										NofCallBackListener.mOnLoginProcessListener.sendEmptyMessage(code);
									}
								}
							});
						}
					});
				}
				
			}
		});
		mChangePwdLayout = (LinearLayout) rootView.findViewById(NofUtils.addRInfo("id","jyw_personal_center_changepwd_layout"));
		mChangePwdLayout.setOnClickListener(this);
		mBindPhoneLayout = (LinearLayout) rootView.findViewById(NofUtils.addRInfo("id","jyw_personal_center_changebindphone_layout"));
		mBindPhoneLayout.setOnClickListener(this);
		mFcmLayout = (LinearLayout) rootView.findViewById(NofUtils.addRInfo("id","jyw_personal_center_fcm_layout"));
		mFcmLayout.setOnClickListener(this);
		
		mbindPhoenStatus = (TextView) rootView.findViewById(NofUtils.addRInfo("id","jyw_personal_center_changebindphone_status"));
		mFcmStatus = (TextView) rootView.findViewById(NofUtils.addRInfo("id","jyw_personal_center_fcm_status"));
		// Flags are compared as strings against "1". Any other value, including null, shows the
		// not-bound text and leaves the row clickable; the same holds for the verification flag
		// below.
		if("1".equals(NofBaseInfo.gSessionObj.getBindPhone())){
			mbindPhoenStatus.setText("已绑定");
			mBindPhoneLayout.setClickable(false);
		}else{
			mbindPhoenStatus.setText("未绑定");
		}
		
		if("1".equals(NofBaseInfo.gSessionObj.getFcm())){
			mFcmStatus.setText("已认证");
			mFcmLayout.setClickable(false);
		}else{
			mFcmStatus.setText("未认证");
		}
	}
	
	@Override
	public void onClick(View v) {
		// Rows are matched by identity against the fields set in initView. Each one opens its
		// target view through NofChangeCenterView with no extra data.
		if(v==mChangePwdLayout){
			NofChangeCenterView.toShowNextView(NofViewID.CHANGE_PASSWORD_VIEW_ID,null);
		}else if(v == mBindPhoneLayout){
			NofChangeCenterView.toShowNextView(NofViewID.BINDING_PHONE_VIEW_ID,null);
		}else if(v == mFcmLayout){
			NofChangeCenterView.toShowNextView(NofViewID.FCM_VIEW_ID,null);
		}
	}
	@Override
	public void onBindPhoneSucListener() {
		mbindPhoenStatus.setText("已绑定");
		mBindPhoneLayout.setClickable(false);
		
	}



}
