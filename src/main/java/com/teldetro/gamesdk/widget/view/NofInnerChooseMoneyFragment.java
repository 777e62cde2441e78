/*
 * Shows the pay summary (account, game, and the price from NofConnectSDK's pay params). On
 * confirm, it records the chosen pay type, asks PayService for an order, then pays by one of three
 * routes. zhifubao and upmp go through NofControlAllPay, which is given mHandler for results;
 * every other type opens NofWebReActivity with the returned pay_url. Every outcome ends in
 * finishPay, which sets the global gIsPayCallback flag, re-enables the button and reports 0 or
 * -150 to the pay listener. The static mCurrent lets the back key reach the live instance.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.activity.NofWebReActivity;
import com.teldetro.gamesdk.alipay.NofPayType;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.model.AlipayOrderResult;
import com.teldetro.gamesdk.net.service.PayService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofTransferInfo;

/**
 * 支付中心右侧：显示账号、游戏和金额，下单后按所选支付方式支付，结果 0（成功）或 -150（取消/失败）交给支付监听。
 */
public class NofInnerChooseMoneyFragment extends Fragment implements NofListeners.OnClickKindChooseListener,
		View.OnClickListener {
	private static final String TAG = "NofInnerChooseMoneyFragment";
	private static final int MSG_ALIPAY = 11;
	private static final int REQUEST_WEB_PAY = 1001;
	/** 当前显示的支付页 **/
	private static NofInnerChooseMoneyFragment mCurrent;
	/**
	 * Defaults to wechat, which onClick sends as the wap_xw order type through the web-page route.
	 */
	private NofPayType mPayType = NofPayType.wechat;
	private Button mSureButton;
	private NofControlAllPay mAllPay;

	public NofInnerChooseMoneyFragment() {
		// Registers as the kind-choice listener at construction; the callback only logs.
		NofInnerChooseKindFragment.setOnClickKindChooseListener(this);
	}

	public void setPageType(NofPayType payType) {
		mPayType = payType;
	}

	/**
	 * 返回键：支付页显示中且尚未回调结果时，按取消支付回调。
	 */
	public static void onKeyDown() {
		// Once finishPay has set gIsPayCallback, the back key reports nothing more until other
		// code clears the flag.
		if (mCurrent != null && mCurrent.isAdded() && !NofBaseInfo.gIsPayCallback) {
			mCurrent.finishPay(-150);
		}
	}

	@Override
	public void onClickKindChooseListener() {
		Log.i(TAG, "pay kind clicked");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(NofUtils.addRInfo("layout", "jyw_pay_fragement_money"), container, false);
		// Pay params may be null here, and the price text then shows 0.
		NofPayParams params = NofConnectSDK.getInstance().getPayParams();
		((TextView) view.findViewById(NofUtils.addRInfo("id", "jyw_pay_fragment_pay_account")))
				.setText("充值账号：" + NofPlatform.getInstance().nofGetAccount(getActivity()));
		((TextView) view.findViewById(NofUtils.addRInfo("id", "jyw_pay_fragment_pay_game")))
				.setText("充值游戏：" + CommonFunctionUtils.getAppName(getActivity()));
		((TextView) view.findViewById(NofUtils.addRInfo("id", "jyw_pay_fragment_pay_money")))
				.setText("支付金额：" + (params == null ? 0 : params.getPrice()) + "元");
		mSureButton = (Button) view.findViewById(NofUtils.addRInfo("id", "jyw_sure_button"));
		mSureButton.setOnClickListener(this);
		// The controller gets mHandler so its later result reaches handleMessage on the looper of
		// the thread that built this fragment.
		mAllPay = new NofControlAllPay(getActivity(), mHandler);
		mCurrent = this;
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCurrent == this) {
			mCurrent = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Unlike onCreateView, params is used here without a null check, so tapping confirm
		// requires pay params to be set.
		final NofPayParams params = NofConnectSDK.getInstance().getPayParams();
		NofConnectSDK.getInstance().setPayType(mPayType);
		NofInnerFragementPayCenterView.setmPayType(mPayType);
		// The button stays disabled until finishPay, so a second order cannot be placed while one
		// is in flight.
		mSureButton.setEnabled(false);
		// zhifubao and upmp have their own order types; every other type, wechat included, uses
		// wap_xw.
		String type = mPayType == NofPayType.zhifubao ? "sdk_pribetra_alipay" : mPayType == NofPayType.upmp ? "upmp" : "wap_xw";
		// Only wechat sends a corps id; the other types send an empty string.
		String corpsId = mPayType == NofPayType.wechat ? CommonFunctionUtils.getCorpsId(getActivity()) : "";
		PayService.getInstance().pay(NofBaseInfo.gAppId, params.getServerId(), String.valueOf(params.getPrice()),
				NofPlatform.getInstance().nofGetAccount(getActivity()), CommonFunctionUtils.getAgentId(getActivity()),
				params.getOrderID(), CommonFunctionUtils.getSiteId(getActivity()), type, corpsId,
				new NofHttpCallBack<AlipayOrderResult>() {
					@Override
					public void onSuccess(AlipayOrderResult result) {
						// A reply without msg or orderid is treated like a network failure, with
						// the same toast and -150.
						if (result != null && result.getMsg() != null && result.getOrderid() != null) {
							startPay(params, result);
						} else {
							// Calls this callback's own onFailure, not a method of the fragment.
							onFailure(null);
						}
					}

					@Override
					public void onFailure(Exception e) {
						ToastUtils.toastShow(getActivity(), "提交数据失败，请重新下单");
						finishPay(-150);
					}
				});
	}

	private void startPay(NofPayParams params, AlipayOrderResult result) {
		switch (mPayType) {
		case zhifubao:
			mAllPay.setAlipayId(result.getOrderid());
			NofTransferInfo info = new NofTransferInfo(0);
			info.addElement("payDescription", params.getProductName());
			info.addElement("productCount", params.getBuyNum());
			String order = mAllPay.getAlipayOrderInfo(getActivity(), info, result);
			// The signed string is the order, then &sign="…" holding the signature, then & and the
			// sign type, all built by NofControlAllPay.
			mAllPay.alipay(mSureButton.getId(), order + "&sign=\"" + mAllPay.sign(mAllPay.getSignType(), order) + "\"&"
					+ mAllPay.getSignType());
			break;
		case upmp:
			// 银联的结果回到 NofControlCenterActivity.onActivityResult
			mAllPay.setAlipayId(result.getOrderid());
			mAllPay.upmpPay(getActivity(), mSureButton.getId());
			break;
		default:
			// The bg and pay_url extras go to NofWebReActivity; when it closes, onActivityResult
			// receives REQUEST_WEB_PAY.
			startActivityForResult(new Intent(getActivity(), NofWebReActivity.class).putExtra("bg", "wei")
					.putExtra("pay_url", result.getPay_url()), REQUEST_WEB_PAY);
			break;
		}
	}

	/** 网页支付页关闭：页面不回传支付结果，按未支付处理 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_WEB_PAY) {
			// Every resultCode, including RESULT_OK, gives -150.
			finishPay(-150);
		}
	}

	private void finishPay(int code) {
		// Set first, so onKeyDown cannot report a second result for this payment.
		NofBaseInfo.gIsPayCallback = true;
		// The null check covers a call made before the view was created.
		if (mSureButton != null) {
			mSureButton.setEnabled(true);
		}
		if (NofCallBackListener.mOnPayProcessListener != null) {
			NofCallBackListener.mOnPayProcessListener.finishPayProcess(code);
		}
	}

	/** 支付宝结果：success 为支付成功 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ALIPAY) {
				// Only the exact string success in msg.obj counts as paid; any other object, or
				// null, gives -150.
				boolean paid = "success".equals(msg.obj);
				ToastUtils.toastShow(NofBaseInfo.gContext, paid ? "支付成功" : "支付未完成");
				finishPay(paid ? 0 : -150);
			}
		}
	};
}
