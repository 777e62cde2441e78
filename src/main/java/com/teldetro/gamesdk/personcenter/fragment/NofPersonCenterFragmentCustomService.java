/*
 * Contact page of the personal center, kept as a single shared fragment instance. onCreateView
 * shows the service phone number, which dials it when tapped. It also shows a WeChat image that
 * opens NofWechatDiglogFragment on long press, and a WebView filled from the CustomService passed
 * to addData beforehand.
 */
package com.teldetro.gamesdk.personcenter.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.fragmentdialog.NofWechatDiglogFragment;
import com.teldetro.gamesdk.net.model.CustomService;
import com.teldetro.gamesdk.utils.NofUtils;

/**角色个人中心联系客服界面*/
public class NofPersonCenterFragmentCustomService extends Fragment implements OnClickListener,OnLongClickListener{
	
	private TextView mPhoneView;
	private ImageView mWeChatView;
	private WebView mWebView;
	private static NofPersonCenterFragmentCustomService mInstance;
	/**
	 * Set by addData; when it is still null at view creation, the WebView is left empty.
	 */
	private CustomService mCs;
	
	public static NofPersonCenterFragmentCustomService getInstance(){
		if(mInstance == null){
			mInstance = new NofPersonCenterFragmentCustomService();
		}
		
		return mInstance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("csview","onCreate");
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("csview","onCreateView");
		View view = inflater.inflate(NofUtils.addRInfo("layout", "jyw_personcenter_customservice_fragment"), null);
		
		mPhoneView = (TextView)view.findViewById(NofUtils.addRInfo("id", "jyw_customservice_phone"));
		// onClick dials the same literal, so both strings have to change together.
		mPhoneView.setText("客服电话 : 02000000000");
		mPhoneView.setOnClickListener(this);
		
		mWeChatView = (ImageView)view.findViewById(NofUtils.addRInfo("id", "jyw_customservice_wechat"));
		mWeChatView.setOnLongClickListener(this);
		
		mWebView = (WebView)view.findViewById(NofUtils.addRInfo("id", "jyw_customservice_wechat_edit"));
		initWebview();
		return view;
	}
	
	/**
	 * The WeChat line is always present; the phone and QQ paragraphs are appended only when their
	 * values are non-empty, e.g. a phone number with an empty QQ gives two paragraphs.
	 */
	private void initWebview(){
		if(mCs != null){
			String phonenumber = "";
			if(!TextUtils.isEmpty(mCs.getPhonenum())){
				phonenumber = "<p>电话："+mCs.getPhonenum()+"</p>";
			}
			
			String qq = "";
			if(!TextUtils.isEmpty(mCs.getQq())){
				qq = "<p>qq："+mCs.getQq()+"</p>";
			}
			//组拼文本格式：
			String content = "<p>微信号：demo_service</p>"+phonenumber+qq;
			mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		}
		
	}

	// 处理客服电话点击拨打
	@Override
	public void onClick(View v) {
		if(v==mPhoneView){
			// ACTION_CALL places the call directly rather than opening the dialer, which Android
			// allows only with the CALL_PHONE permission.
			Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"02000000000"));
			getActivity().startActivity(intent);
		}

	}
	// 处理微信图片长按，弹出微信对话框
	@Override
	public boolean onLongClick(View v) {
		if(v==mWeChatView){
			NofWechatDiglogFragment fra=new NofWechatDiglogFragment();
			fra.show(getActivity().getFragmentManager(),"");

		}
		// Returning true for any view consumes the long press, so no click follows it.
		return true;
	}
	
	/**
	 * Only read during onCreateView, so calling it after the view exists doesn't change what the
	 * WebView shows.
	 */
	public void addData(CustomService cs){
		mCs = cs;
	}
}
