/*
 * Shows a gift-code popup for one gift from the gift list and lets the user copy the code. With a
 * handler supplied, the constructor requests a code, and mGiftPopHandler shows the popup only when
 * a reply with ret "1" arrives, then reloads the gift list through that handler. Without a
 * handler, the code already held in data is shown at once. While no code is known, the title and
 * code areas stay hidden behind the in-progress area.
 */
package com.teldetro.gamesdk.popwindows;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.net.model.GiftCodeJBean;
import com.teldetro.gamesdk.net.model.GiftFragmentJBean;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

public class NofGetGiftCodePop extends PopupWindow{

	/**
	 * mRelat_GettingCode is the in-progress area; it is hidden only after a code arrives.
	 */
	private RelativeLayout mRelat_GettingCode,mRelat_GiftCode,mRelat_GiftTitle;
	private ImageView mIcon;
	private TextView mGiftName,mGiftCode;
	private Button mBtnCopy;
	private String mGiftCodeStr;
	private Handler mGiftHandler;
	private View mPopView;
	private Activity mActivity;
	
	
	/**
	 * data must be non-null, since its code is read first. btn and giftHandler may each be null.
	 */
	public NofGetGiftCodePop(final Activity activity,int width,int height,GiftFragmentJBean.GiftDatas data,final Button btn,Handler giftHandler) {
		this.mActivity = activity;
		mGiftCodeStr = data.getCode();
		mGiftHandler = giftHandler;
		LayoutInflater inflater = LayoutInflater.from(activity);
		mPopView = inflater.inflate(NofUtils.addRInfo("layout", "jyw_getgiftcode_pop"), null);
		mRelat_GettingCode = (RelativeLayout) mPopView.findViewById(NofUtils.addRInfo("id", "jyw_relat_getgift_getting"));
		mRelat_GiftCode = (RelativeLayout) mPopView.findViewById(NofUtils.addRInfo("id", "jyw_relat_giftcode"));
		mRelat_GiftTitle = (RelativeLayout) mPopView.findViewById(NofUtils.addRInfo("id", "jyw_relat_gifttitle"));
		// A null code means the code still has to be fetched. The title and code areas are hidden,
		// and the popup's background alpha is set to 0 until a successful reply sets it back to
		// 255.
		if(mGiftCodeStr==null){
			mRelat_GiftTitle.setVisibility(View.GONE);
			mRelat_GiftCode.setVisibility(View.GONE);
			mPopView.getBackground().setAlpha(0);
		}
		mIcon = (ImageView) mPopView.findViewById(NofUtils.addRInfo("id", "jyw_img_icon_giftdetail"));
		mGiftName = (TextView) mPopView.findViewById(NofUtils.addRInfo("id", "jyw_giftname_detail"));
		mGiftCode = (TextView) mPopView.findViewById(NofUtils.addRInfo("id", "jyw_tv_giftcode"));
		mGiftCode.setText(mGiftCodeStr);
		mBtnCopy = (Button) mPopView.findViewById(NofUtils.addRInfo("id", "jyw_getgiftcode_copy"));
		mBtnCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies mGiftCodeStr, which a reply may have replaced since construction. The
				// clip label is fixed; only the text is what gets pasted.
				ClipData textCd = ClipData.newPlainText("kkk", mGiftCodeStr); 
				clipboard.setPrimaryClip(textCd);
				Toast.makeText(activity, "复制成功！", Toast.LENGTH_SHORT).show();
				// When a button is given, it is switched to the claimed text and disabled, so that
				// list row cannot claim the gift again.
				if(btn!=null){
					btn.setText("已领取");
					btn.setEnabled(false);
				}
				dismiss();
			}
		});
		setContentView(mPopView);
		setWidth(width);
        setHeight(height);
        ColorDrawable drawble = new ColorDrawable(Color.TRANSPARENT);
        setFocusable(true);
        setBackgroundDrawable(drawble);
        if(mGiftHandler!=null){
        	// request the gift code first; the popup is shown once it arrives
        	SystemService.getInstance().getGiftCodeData(NofBaseInfo.gAppId,Util.getDeviceParams(mActivity), data.getHd(), NofBaseInfo.gSessionObj.getSessionid(), mGiftPopHandler, Constants.HANDLER_GIFTPOP, Constants.HANDLER_ERROR,NofPlatform.getInstance().nofGetAccount(activity),NofPlatform.getInstance().twGetUid());
        }else{
        	// With no handler, the popup is centered immediately and NofUtils.setBackGroundAlpha
        	// dims the activity behind it.
        	showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
        	NofUtils.setBackGroundAlpha(this, activity);
    	}
	}
	
	
	/**
	 * Receives the code request's reply on the looper of the thread that built the popup.
	 */
	private Handler mGiftPopHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// An error reply dismisses the popup and shows the failure string from resources.
			if(msg.what==Constants.HANDLER_ERROR){
				dismiss();
				ToastUtils.toastShow(mActivity, mActivity.getString(NofUtils.addRInfo("string", "jyw_getgift_fail")));
			}else{
				// A non-error message with a null obj is ignored, so the popup stays as it was.
				if(msg.obj!=null){
					GiftCodeJBean giftCode = (GiftCodeJBean) msg.obj;
					mGiftCodeStr =giftCode.getCode();
					// A null code or a ret other than "1" is a failed claim: the popup (already shown by the
					// gift list) is dismissed with a failure toast.
					if(mGiftCodeStr!=null){
						mRelat_GettingCode.setVisibility(View.GONE);
						mRelat_GiftTitle.setVisibility(View.VISIBLE);
						mRelat_GiftCode.setVisibility(View.VISIBLE);
						// ret is compared as a string, and only "1" leads to showing the code.
						if("1".equals(giftCode.getRet())){
							mGiftCode.setText(giftCode.getCode());
							mPopView.getBackground().setAlpha(255);
							showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
				        	NofUtils.setBackGroundAlpha(NofGetGiftCodePop.this, mActivity);
				        	// After the code is shown, the gift list is requested again and
				        	// delivered to the caller's handler under HANDLER_GIFTPOP, the same
				        	// what value this popup's own reply used.
				        	SystemService.getInstance().getGiftData(Util.getDeviceParams(mActivity),  mGiftHandler ,Constants.HANDLER_GIFTPOP, Constants.HANDLER_ERROR);
						}else{
							dismiss();
							Toast.makeText(mActivity, "领取失败！", Toast.LENGTH_SHORT).show();
						}
					}else{
						dismiss();
						Toast.makeText(mActivity, "领取失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};
}
