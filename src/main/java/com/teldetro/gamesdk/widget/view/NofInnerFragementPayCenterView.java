/*
 * Builds the payment center screen: initChildView adds a left fragment for choosing the pay kind
 * and a right fragment for choosing the amount in one transaction, and wires the layout's back
 * button. The left fragment is built with the right one, so both refer to the same object. resume
 * clears NofBaseInfo.gIsPayCallback each time the view is shown, and the back handler reads that
 * flag. The selected pay type lives in a static field that starts as maxError and is read and
 * written through static accessors.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.alipay.NofPayType;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;

/**
 * 支付中心对应的View，左右两个Fragment分别显示支付方式和金额
 */
public class NofInnerFragementPayCenterView extends NofFrameInnerView implements
		View.OnClickListener {
	private static final String TAG = "TwPayCenterView";
	/**
	 * Static, so the choice outlives any instance and can be read through getmPayType without one.
	 */
	private static NofPayType mPayType = NofPayType.maxError;
	private Context context;
	private TextView mAlipayButton; // 支付宝支付按钮
	private TextView mUpmpButton;

	public NofInnerFragementPayCenterView(Context context) {
		super(context);
		this.context = context;
	}

	public static NofPayType getmPayType() {
		return mPayType;
	}

	public static void setmPayType(NofPayType mPayType) {
		NofInnerFragementPayCenterView.mPayType = mPayType;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		return inflater.inflate(NofUtils.addRInfo("layout",
				"jyw_pay_fragement_center"), null);
	}

	@Override
	protected void initVariable() {
		// Every title-bar option is off and there is no scroll wrapper, so the layout must supply
		// its own back button, which initChildView looks up.
		isTitleVisible = false;
		isTitleLeftVisible = false;
		mTitleText = "";
		isTitleRightVisible = false;
		mOnclickListener = null;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View rootView) {
		// The constructor's context must be an Activity, or this cast throws ClassCastException.
		FragmentManager fragmentManager = ((Activity) context)
				.getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		NofInnerChooseMoneyFragment rightFragment = new NofInnerChooseMoneyFragment();
		NofInnerChooseKindFragment leftFragment = new NofInnerChooseKindFragment(
				rightFragment);
		transaction.add(NofUtils.addRInfo("id", "jyw_pay_kinds"), leftFragment,
				"leftfragment");
		transaction.add(NofUtils.addRInfo("id", "jyw_pay_money"),
				rightFragment, "rightfragment");
		// commit() is asynchronous, so the fragments are attached on a later pass of the main
		// thread, not before this method returns.
		transaction.commit();
		rootView.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_button_left"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Backing out reports -150 (the user cancelled payment) to the pay
						// listener before leaving, if one is set and no result was reported yet.
						if (NofCallBackListener.mOnPayProcessListener != null && !NofBaseInfo.gIsPayCallback) {
							// 用户取消支付
							NofCallBackListener.mOnPayProcessListener
									.finishPayProcess(-150);
						}
						NofChangeCenterView.back(getContext());
					}
				});
	}

	@Override
	protected void resume(boolean isVisibleBackground, int transactionFlag) {
		Log.i(TAG, "set gIsPayCallback = false");
		// Reset on every resume, so the back button can report a cancel only when no result has
		// been reported since the view was last shown.
		NofBaseInfo.gIsPayCallback = false;
	};

	public void onClick(View v) {
		// Only these two buttons change the type; a click on any other view leaves the previous
		// value.
		if (v == mAlipayButton) {
			mPayType = NofPayType.zhifubao;
		} else if (v == mUpmpButton) {
			mPayType = NofPayType.upmp;
		}
	}
}
