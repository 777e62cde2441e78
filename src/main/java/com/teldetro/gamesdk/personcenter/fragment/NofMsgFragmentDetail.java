/*
 * Shows one personal message in a single shared fragment instance and marks it read on the server.
 * addData stores the message and the caller's handler, so it must come before onCreateView.
 * onCreateView then caches the fragment manager and activity, binds the views in findId and fills
 * them in setDataToView. The back button pops the back stack. An unread message triggers a
 * SystemService request whose reply goes to the stored handler as HANDLER_MSGUPDATA or
 * HANDLER_ERROR.
 */
package com.teldetro.gamesdk.personcenter.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.net.model.MsgFragmentJBean;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

/**自已的消息详细信息界面*/
public class NofMsgFragmentDetail extends Fragment {

	private static NofMsgFragmentDetail mTwMsgFragmentDetail;
	private Button mMsgBack;
	private TextView mMsgPlayerName;
	private MsgFragmentJBean.Datas mData;
	private TextView mMsgContent;
	private TextView mMsgFrom;
	private TextView mMsgDate;
	private FragmentManager mManager;
	private Handler mMsgHandler;
	private Activity mActivity;
	/**
	 * Returns the same object every time and clears nothing, so data from an earlier addData stays
	 * until it is replaced.
	 */
	public static NofMsgFragmentDetail getInstance() {
		if (mTwMsgFragmentDetail == null) {
			mTwMsgFragmentDetail = new NofMsgFragmentDetail();
		}
		return mTwMsgFragmentDetail;
	}
	
	public void addData(MsgFragmentJBean.Datas data,Handler msgHander){
		mMsgHandler = msgHander;
		mData = data;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(NofUtils.addRInfo("layout", "jyw_msg_fragment_detail"), null);
		// mManager is kept in a field for the back click, which runs after onCreateView returns.
		mManager = getFragmentManager();
		mActivity = getActivity();
		findId(view);
		setDataToView();
		return view;
	}
	
	/**设置相应数据*/
	private void setDataToView() {
		mMsgPlayerName.setText("亲爱的Demo用户"+NofControlCenter.getInstance().getAccount(getActivity())+":");
		mMsgContent.setText("\t\t\t"+mData.getContent());
		mMsgFrom.setText(mData.getAuthor());
		mMsgDate.setText(mData.getCreate_time());
		mMsgBack.setText("返回上一页");
		mMsgBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mManager.popBackStack();
			}
		});
		// Only a read flag of 0 sends the request; mData isn't changed here, so recreating the
		// view for the same unread message sends the request again.
		if(mData.getRead() == 0){
			SystemService.getInstance().getMsgIsAlreadyRead(NofBaseInfo.gAppId, Util.getDeviceParams(getActivity()), mMsgHandler,
					Constants.HANDLER_MSGUPDATA, Constants.HANDLER_ERROR, NofBaseInfo.gSessionObj.getSessionid(),
					mData.getId(), NofPlatform.getInstance().nofGetAccount(mActivity), NofPlatform.getInstance().twGetUid());
		}
	}

	/**
	 * Must run before setDataToView, which writes into these fields.
	 */
	private void findId(View view) {
		mMsgPlayerName = (TextView)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_msg_account_detail"));
		mMsgContent = (TextView)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_msg_content_detail"));
		mMsgFrom = (TextView)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_msg_from_detail"));
		mMsgDate = (TextView)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_msg_date_detail"));
		mMsgBack = (Button)view.findViewById(NofUtils.addRInfo("id", "jyw_tv_msg_back_detail"));
	}
}
