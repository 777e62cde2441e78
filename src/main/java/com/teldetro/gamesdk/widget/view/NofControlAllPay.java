/*
 * Starts UnionPay and Alipay payments and builds the Alipay order-info string, using the Context
 * and Handler given to the constructor. Both pay methods hold one static lock, so across all
 * instances only one of them runs at a time. Each pay method hands the current mHandler to the
 * payment code, so results go to whichever Handler was set last through the constructor or
 * setmHandler. alipayId must be set with setAlipayId before upmpPay or getAlipayOrderInfo, because
 * it is both the UnionPay order argument and the suffix of out_trade_no.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.alipay.NofMobileSecurePayHelper;
import com.teldetro.gamesdk.alipay.NofMobileSecurePayer;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.model.AlipayOrderResult;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.net.utilss.Rsa;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.UnionpayUtils;
import com.teldetro.gamesdk.widget.NofTransferInfo;

public class NofControlAllPay {
	private static final String TAG = "NofControlAllPay";
	private Context mContext;
	private Handler mHandler;
	/**
	 * Static, so it is shared by every instance: while one instance is inside a pay method, pay
	 * calls on all other instances wait.
	 */
	private static final Object lock =new Object();//线程锁
	/**
	 * Starts as null; if it is never set, string concatenation puts the text "null" into
	 * out_trade_no.
	 */
	private String alipayId=null;
	public NofControlAllPay(Context ctx,Handler handler) {
		this.mContext = ctx;
		this.mHandler = handler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	public String getAlipayId() {
		return alipayId;
	}

	public void setAlipayId(String alipayId) {
		this.alipayId = alipayId;
	}
	
	/**
	 * 拉取银联支付
	 * 
	 * @param context
	 * @param viewId
	 */
	public void upmpPay(Context context, int viewId){
		// The work uses mContext from the constructor, not the context argument.
		synchronized(lock)
		{
			NofMobileSecurePayHelper mspHelper = new NofMobileSecurePayHelper(
					mContext);
			mspHelper.setAllpayHandler(mHandler);
			try
			{
				// The Activity cast is inside the try, so a non-Activity mContext ends up in the
				// catch and shows the failure toast.
				UnionpayUtils.pay((Activity)mContext, alipayId, "00");
			} catch (Exception ex)
			{
				ex.printStackTrace();
				Toast.makeText(mContext,
						NofUtils.addRInfo("string", "jyw_remote_call_failed"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 拉取支付宝支付
	 * 
	 * @param viewId
	 * @param result 订单信息
	 */
	public void alipay(int viewId,String result) {
		synchronized (lock) {
			NofMobileSecurePayHelper mspHelper = new NofMobileSecurePayHelper(
					mContext);
			mspHelper.setAllpayHandler(mHandler);
			try {
				NofMobileSecurePayer msp = new NofMobileSecurePayer();
				// mHandler is read at call time, so a later setmHandler affects only later
				// payments.
				msp.pay(result,mHandler,11,(Activity)mContext);
			}catch(Exception ex){
				ex.printStackTrace();
				Toast.makeText(mContext, NofUtils.addRInfo("string", "jyw_remote_call_failed"), Toast.LENGTH_SHORT).show();
			}
		}
	}


	public String getAlipayOrderInfo(Context context,NofTransferInfo info, AlipayOrderResult alipyOrderResult){
		// For example, gAppId "100" and alipayId "42" give the trade number "100_42".
		String trade_no = NofBaseInfo.gAppId+"_"+alipayId;
		// Each field is written as key="value" and fields are joined by '&', for example
		// partner="P"&seller_id="P"; the partner id fills both fields.
		String strOrderInfo = "partner=" + "\"" + alipyOrderResult.getPartnerid() + "\"";
		strOrderInfo = strOrderInfo + "&";
		strOrderInfo = strOrderInfo + "seller_id=" + "\""+alipyOrderResult.getPartnerid() + "\"";
		strOrderInfo = strOrderInfo + "&";
		strOrderInfo = strOrderInfo + "out_trade_no=" + "\"" + trade_no +  "\"";
		strOrderInfo = strOrderInfo + "&";
		strOrderInfo = strOrderInfo + "subject=" + "\"虚拟币购买" +  "\"";
		strOrderInfo = strOrderInfo + "&";
		// The body is the payDescription and productCount values from info, joined by a colon.
		strOrderInfo = strOrderInfo+"body="+"\""+info.getValueByKey("payDescription")+":"+info.getValueByKey("productCount") + "\"";
		strOrderInfo = strOrderInfo + "&";
	    // The amount comes from the SDK's current pay params, not from info or alipyOrderResult.
	    strOrderInfo=strOrderInfo+"total_fee="+"\""+NofConnectSDK.getInstance().getPayParams().getPrice()+ "\"";
	    strOrderInfo = strOrderInfo + "&";
	    strOrderInfo=strOrderInfo+"notify_url="+"\""+alipyOrderResult.getNotify_url()+"\"";
		strOrderInfo = strOrderInfo + "&service=\"mobile.securitypay.pay\"";
		strOrderInfo = strOrderInfo + "&payment_type=\"1\"";
		strOrderInfo = strOrderInfo + "&_input_charset=\"utf-8\"";
		strOrderInfo = strOrderInfo + "&it_b_pay=\"30m\"";
		strOrderInfo = strOrderInfo + "&return_url=\"m.alipay.com\"";
		Log.i(TAG, "alipay getOrderInfo:"+strOrderInfo);
		return strOrderInfo;
	   }

	
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Returns the RSA signature of content from Rsa.sign, made with the key string passed here.
	 */
	public String sign(String signType, String content) {
		return Rsa.sign(content,"YOUR_RSA_PRIVATE_KEY");
	}

}
