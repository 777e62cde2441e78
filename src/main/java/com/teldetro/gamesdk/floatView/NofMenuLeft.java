/*
 * Left-side variant of the floating button's popup menu, holding four radio buttons. The message
 * button opens the customer-service view; the others open the personal center and store which tab
 * to select in shared preferences. Every dismissal, whether from a click or from a touch past the
 * button, sends HANDLER_POP_HINT to the handler given to the constructor.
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

import com.teldetro.gamesdk.floatView.onlistener.NofFloatViewOntouch;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.view.NofViewID;

public class NofMenuLeft extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
	private Context mContext;
	private View mMeunView;
	private RadioGroup mRGroup;
	private RadioButton mRbtnHomepage, mRbtnMSG, mRbtnGift, mRbtnDownload;
	private Handler mHandler;
	private ImageButton mFloatView;

	/**
	 * Only builds the menu content; showing it is left to the caller.
	 */
	public NofMenuLeft(Context context, Handler handler, ImageButton floatView) {
		mContext = context;
		mHandler = handler;
		mFloatView = floatView;
		initMenu();
	}

	private void initMenu() {
		mMeunView = LayoutInflater.from(mContext).inflate(NofUtils.addRInfo("layout", "jyw_floatview_left_bg"), null, false);
		mRGroup = (RadioGroup) mMeunView.findViewById(NofUtils.addRInfo("id", "jyw_rg_float_radiogroup_left"));
		mRbtnHomepage = (RadioButton) mMeunView.findViewById(NofUtils.addRInfo("id", "jyw_rbtn_float_homepage_left"));
		mRbtnMSG = (RadioButton) mMeunView.findViewById(NofUtils.addRInfo("id", "jyw_rbtn_float_msg_left"));
		mRbtnGift = (RadioButton) mMeunView.findViewById(NofUtils.addRInfo("id", "jyw_rbtn_float_gift_left"));
		mRbtnDownload = (RadioButton) mMeunView.findViewById(NofUtils.addRInfo("id", "jyw_rbtn_float_suggest_left"));

		setContentView(mMeunView);

		mRGroup.setOnTouchListener(this);
		mRbtnHomepage.setOnClickListener(this);
		mRbtnMSG.setOnClickListener(this);
		mRbtnGift.setOnClickListener(this);
		mRbtnDownload.setOnClickListener(this);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Fires on every dismissal path, so the handler always learns that the menu has closed.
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
	 * The personal center view is requested before the tab preference is written.
	 */
	@Override
	public void onClick(View v) {
		if (v == mRbtnMSG) {
			Log.i("csview", "mRbtnMSG left");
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

		// Dismissing triggers the listener above; the touch listener is then told separately with
		// HANDLER_POPDISMISS.
		dismiss();
		NofFloatViewOntouch.getInstance().isFloatHint(false, Constants.HANDLER_POPDISMISS);
	}

	/**
	 * Compares the touch x inside the radio group with the floating button's left edge. Returning
	 * false lets the group and its buttons still handle the touch, so clicks keep working.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getX() > mFloatView.getLeft()) {
			dismiss();
		}
		return false;
	}
}
