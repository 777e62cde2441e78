/*
 * Right-side variant of the floating button's popup menu, with the same four radio buttons as the
 * left menu. A click on the message button opens the customer-service view; any other button opens
 * the personal center after its tab number is saved under one preference key. The menu then
 * closes. Closing always posts HANDLER_POP_HINT to the handler passed in, and a touch on the group
 * to the right of the floating button's left edge also closes the menu.
 */
package com.teldetro.gamesdk.floatView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.teldetro.gamesdk.floatView.onlistener.NofFloatViewOntouch;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.view.NofViewID;

public class NofMenuRight extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
	private Context mContext;
	private View mMeunView;
	private RadioGroup mGroup;
	private RadioButton mRbtnHomepage, mRbtnMSG, mRbtnGift, mRbtnDownload;
	private RelativeLayout mParentView;
	private Handler mHandler;
	private ImageButton mFloatView;

	/**
	 * The constructor inflates the menu and wires up its listeners but does not show it.
	 */
	public NofMenuRight(Context context, Handler handler, ImageButton floatView) {
		mContext = context;
		mHandler = handler;
		mFloatView = floatView;
		initMenu();
	}

	private void initMenu() {
		mMeunView = LayoutInflater.from(mContext).inflate(NofUtils.addRInfo("layout", "jyw_floatview_right_bg"), mParentView, false);
		mGroup = (RadioGroup) mMeunView.findViewById(NofUtils.addRInfo("id", "jyw_rg_float_radiogroup_right"));
		mRbtnHomepage = (RadioButton) mMeunView.findViewById(NofUtils.addRInfo("id", "jyw_rbtn_float_homepage_right"));
		mRbtnMSG = (RadioButton) mMeunView.findViewById(NofUtils.addRInfo("id", "jyw_rbtn_float_msg_right"));
		mRbtnGift = (RadioButton) mMeunView.findViewById(NofUtils.addRInfo("id", "jyw_rbtn_float_gift_right"));
		mRbtnDownload = (RadioButton) mMeunView.findViewById(NofUtils.addRInfo("id", "jyw_rbtn_float_suggest_right"));
		mGroup.setOnTouchListener(this);
		mRbtnHomepage.setOnClickListener(this);
		mRbtnMSG.setOnClickListener(this);
		mRbtnGift.setOnClickListener(this);
		mRbtnDownload.setOnClickListener(this);
		setContentView(mMeunView);

		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Runs for both the click path and the touch path, so the handler hears about every close
		// exactly through HANDLER_POP_HINT.
		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Message msg = mHandler.obtainMessage();
				msg.what = Constants.HANDLER_POP_HINT;
				msg.obj = false;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Only the message button skips the personal center; each of the other three first requests
	 * that view and then writes its tab constant.
	 */
	@Override
	public void onClick(View v) {
		if (v == mRbtnMSG) {
			Log.i("csview", "mRbtnMSG right");
			NofChangeCenterView.toShowView(mContext, -1, NofViewID.CUSTOM_SERVICE_VIEW_ID);
		} else {
			NofChangeCenterView.toShowView(mContext, -1, NofViewID.PERSONAL_CENTER_VIEW_ID);
			if (v == mRbtnHomepage) {
				// 个人中心
				NofUtils.setSharePreferences(mContext, Constants.JYW_PERSONCENTER_RADIOBUTTON_NUMBER, Constants.FRAGMENT_HOMEPAGE);
			} else if (v == mRbtnGift) {
				// 游戏礼包
				NofUtils.setSharePreferences(mContext, Constants.JYW_PERSONCENTER_RADIOBUTTON_NUMBER, Constants.FRAGMENT_GIFT);
			} else if (v == mRbtnDownload) {
				// 游戏推荐
				NofUtils.setSharePreferences(mContext, Constants.JYW_PERSONCENTER_RADIOBUTTON_NUMBER, Constants.FRAGMENT_CUSTOMSERVICE);
			}
		}

		// Dismissing posts HANDLER_POP_HINT through the listener; the touch listener singleton is
		// then told directly with HANDLER_POPDISMISS.
		dismiss();
		NofFloatViewOntouch.getInstance().isFloatHint(false, Constants.HANDLER_POPDISMISS);
	}

	/**
	 * Returns false so the touch is not consumed and the radio buttons still receive their clicks
	 * after a possible dismiss.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getX() > mFloatView.getLeft()) {
			dismiss();
		}
		return false;
	}
}
