/*
 * Shows three payment-kind buttons and keeps exactly one of them selected, remembering the choice
 * in mPayType. The layout is inflated once and reused each time the view is created. A click
 * notifies the static listener and passes the new NofPayType to the money fragment, which comes
 * from the constructor or, if none was given, is looked up by tag. The union-pay button is hidden
 * when NofConnectSDK reports the SDK's own pay platform.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.alipay.NofPayType;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.NofUtils;

public class NofInnerChooseKindFragment extends Fragment implements View.OnClickListener {
	/**
	 * Cached across onCreateView calls, so the layout is inflated only once per fragment instance
	 * and its buttons keep their state when the view is re-created.
	 */
	private View mConvertView = null;
	private TextView mAlipayButton;
	private TextView mWeChatButton;
	private TextView mUpmpButton;
	/**
	 * Starts as wechat; initView reads it each time to choose which button is shown selected.
	 */
	private NofPayType mPayType = NofPayType.wechat;
	private NofInnerChooseMoneyFragment moneyFragment;
	private static NofListeners.OnClickKindChooseListener mListener;

	/**
	 * A fragment passed here is used directly, and onClick skips the tag lookup.
	 */
	public NofInnerChooseKindFragment(NofInnerChooseMoneyFragment fragement) {
		moneyFragment = fragement;
	}

	/** Used when the system re-creates the fragment; the money fragment is then found by its tag. */
	public NofInnerChooseKindFragment() {
	}

	/**
	 * Stores the listener in a static field, so it is shared by every instance and must be set
	 * before the first click.
	 */
	public static void setOnClickKindChooseListener(NofListeners.OnClickKindChooseListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mConvertView == null) {
			mConvertView = inflater.inflate(NofUtils.addRInfo("layout","jyw_pay_fragement_kinds"), null);
		}

		// A View can have only one parent, so a cached view still attached to an earlier container
		// is detached before it is returned, otherwise adding it again would throw
		// IllegalStateException.
		ViewGroup viewGroup = (ViewGroup) mConvertView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(mConvertView);
		}
		initView();
		return mConvertView;
	}

	private void initView() {
		mAlipayButton = (TextView) mConvertView.findViewById(NofUtils.addRInfo("id","jyw_alipayButton"));
		mWeChatButton = (TextView) mConvertView.findViewById(NofUtils.addRInfo("id","jyw_weChatButton"));
		mUpmpButton = (TextView) mConvertView.findViewById(NofUtils.addRInfo("id","jyw_upmpButton"));
		// 默认选择微信支付；重建视图时保持已选的支付方式
		setSelect(mPayType == NofPayType.zhifubao ? mAlipayButton : mPayType == NofPayType.upmp ? mUpmpButton : mWeChatButton);
		mAlipayButton.setOnClickListener(this);
		mWeChatButton.setOnClickListener(this);
		mUpmpButton.setOnClickListener(this);
    //该支付平台下隐藏银联支付
		if (NofConnectSDK.getInstance().isNofPayPlatform()){
			mUpmpButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// A click flagged by Util.isFastDoubleClick(300) only shows a toast, leaving the
		// selection, listener and money fragment untouched.
		if (Util.isFastDoubleClick(300)) {
			ToastUtils.toastShow(NofBaseInfo.gContext,NofBaseInfo.gContext.getString(NofUtils.addRInfo("string","jyw_clicktofast")));
			return;
		}
		setSelect(v);
		if (moneyFragment == null) {
			// Lazy lookup for instances built with the no-arg constructor; the money fragment must
			// be registered under the tag "rightfragment".
			moneyFragment = (NofInnerChooseMoneyFragment) getFragmentManager().findFragmentByTag("rightfragment");
		}
		mListener.onClickKindChooseListener();
		// A click from any other view leaves mPayType unchanged, so the money fragment receives
		// the previous type again.
		if (v == mAlipayButton) {
			mPayType = NofPayType.zhifubao;
		} else if (v == mWeChatButton) {
			mPayType = NofPayType.wechat;
		} else if (v == mUpmpButton) {
			mPayType = NofPayType.upmp;
		}
		moneyFragment.setPageType(mPayType);
	}

	// 写个私有函数设置三个控件的选中情况
	private void setSelect(View v) {
		// All three are cleared before v is set, so at most one button is selected afterwards.
		mAlipayButton.setSelected(false);
		mWeChatButton.setSelected(false);
		mUpmpButton.setSelected(false);
		v.setSelected(true);
	}
}
