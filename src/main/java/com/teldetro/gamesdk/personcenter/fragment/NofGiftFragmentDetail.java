/*
 * Shows the details of one gift inside a single shared fragment instance. getInstance writes the
 * gift, its icon bitmap and the list type into static fields, and onCreateView reads them through
 * findId and setDataToView, so getInstance must run before the view is created. findId binds the
 * views and shows the code button only when the type isn't GIFTTYPE_ALL; that button opens
 * NofGetGiftCodePop. findId also wires the back button to pop the back stack and recycle the icon
 * bitmap.
 */
package com.teldetro.gamesdk.personcenter.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.net.model.GiftFragmentJBean.GiftDatas;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.popwindows.NofGetGiftCodePop;
import com.teldetro.gamesdk.utils.NofUtils;

/**我的礼包详细信息界面*/
public class NofGiftFragmentDetail extends Fragment{

	/**
	 * Only instance ever handed out; getInstance creates it on the first call and returns the same
	 * object after that.
	 */
	private static NofGiftFragmentDetail mTwGiftFragmentDetail;
	private static GiftDatas mGiftDatas;
	private ImageView mGiftGameIcon;
	private TextView mGiftName;
	private TextView mgiftSurplusnNum;
	private TextView mGiftDeadLine;
	private TextView mGiftContent;
	private TextView mTv_GetGift;
	private static Bitmap mBitmap;
	private FragmentManager mManager;
	private Button mBtn_LookCode;
	private static int mGiftType;
	private Button mBtn_Back;
	
	/**
	 * Overwrites the three static fields on every call, even when the existing instance is reused,
	 * so the values from the latest call are what the next onCreateView shows.
	 */
	public static NofGiftFragmentDetail getInstance(GiftDatas giftBean,Bitmap bitmap,int giftType){
		if(mTwGiftFragmentDetail == null){
			mTwGiftFragmentDetail = new NofGiftFragmentDetail();
		}
		mBitmap = bitmap;
		mGiftDatas = giftBean;
		mGiftType = giftType;
		return mTwGiftFragmentDetail;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(NofUtils.addRInfo("layout", "jyw_gift_fragment_detail"), null);
		// findId has to run first, because setDataToView writes into the TextView fields that
		// findId assigns.
		findId(view);
		setDataToView();
		return view;
	}
	
	/**显示数据*/
	private void setDataToView() {
		mGiftName.setText(mGiftDatas.getName());
		mgiftSurplusnNum.setText(mGiftDatas.getNum());
		mGiftDeadLine.setText("截止日期："+mGiftDatas.getE_date());
		// Three leading tabs indent the first line of the content and usage texts.
		mGiftContent.setText("\t\t\t"+mGiftDatas.getContent());
		mTv_GetGift.setText("\t\t\t"+mGiftDatas.getUsage());
	}
	
	private void findId(View view) {
		mManager = getFragmentManager();
		mGiftName = (TextView)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_gift_name_detail"));
		mgiftSurplusnNum = (TextView)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_gift_surplus_detail"));
		mGiftDeadLine = (TextView)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_gift_deadline_detail"));
		mGiftContent = (TextView)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_gift_content_detail"));
		mTv_GetGift = (TextView)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_gift_getgift_detail"));
		// Orientation 0 (landscape) uses the landscape button; portrait and sensor use the _port
		// one.
		if(NofBaseInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			mBtn_LookCode = (Button)view.findViewById(NofUtils.addRInfo("id", "jyw_btn_lookforgamecode"));
		}else{
			mBtn_LookCode = (Button)view.findViewById(NofUtils.addRInfo("id", "jyw_btn_lookforgamecode_port"));
		}
		mBtn_LookCode.setVisibility(View.VISIBLE);
		// GIFTTYPE_ALL (1001) hides the code button; GIFTTYPE_ALREADY (1000) or any other type
		// keeps it visible and clickable.
		if(mGiftType == NofPersonCenterFrgmentGift.GIFTTYPE_ALL){
			mBtn_LookCode.setVisibility(View.GONE);
		}else {
			mBtn_LookCode.setVisibility(View.VISIBLE);
			mBtn_LookCode.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// Width above height counts as landscape, and the pop gets 3/5 of the
						// screen width in integer math, e.g. 1920 * 3 / 5 = 1152 px; otherwise it
						// spans the full width.
						if (NofUtils.getScreenWidth(getActivity()) > NofUtils.getScreenHeight(getActivity())) {
							
							@SuppressWarnings("unused")
							NofGetGiftCodePop	getGiftCode = new NofGetGiftCodePop(getActivity(),((int)NofUtils.getScreenWidth(getActivity())*3/5),LayoutParams.WRAP_CONTENT,mGiftDatas,null,null);
							
						} else {
							@SuppressWarnings("unused")
							NofGetGiftCodePop	getGiftCode = new NofGetGiftCodePop(getActivity(),((int)NofUtils.getScreenWidth(getActivity())),LayoutParams.WRAP_CONTENT,mGiftDatas,null,null);
							
						}
				}
			});
		}
		mBtn_Back = (Button)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_back_detail"));
		mBtn_Back.setText("返回上一页");
		mBtn_Back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pop is asynchronous and the view stays on screen through its exit, so the icon
				// lets go of the bitmap before it is recycled; reopening this screen needs a new bitmap.
				mManager.popBackStack();
				// mBitmap is null when the gift list found no cached icon file, since
				// BitmapFactory.decodeFile returns null then; in that case only a log line is
				// written.
				if(mBitmap != null){
					mGiftGameIcon.setImageDrawable(null);
					mBitmap.recycle();
				}else{
					Log.i("915", "mBitmap is null");
				}
			}
		});
		mGiftGameIcon = (ImageView)view.findViewById(NofUtils.addRInfo("id", "jyw_gift_gameicon_detail"));
		// A null mBitmap leaves the icon empty.
		mGiftGameIcon.setImageBitmap(mBitmap);
	}
}
