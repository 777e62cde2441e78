/*
 * Drags the floating icon and, on release, snaps it to the nearer screen edge, reporting each step
 * to a shared handler. One shared instance keeps the pointer's down point and the icon's settled
 * position across gestures. setTwFloatViewOntouch must supply the context, handler and view before
 * the first touch, because onTouch uses them without checks. Setters mark when the icon is shrunk
 * or a menu is open, either of which blocks dragging, and whether the next move should send a
 * timer message.
 */
package com.teldetro.gamesdk.floatView.onlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

public class NofFloatViewOntouch implements View.OnTouchListener {
	private static NofFloatViewOntouch instance;
	private NofFloatView mFloatLayout;
	/**
	 * lastX and lastY hold the raw pointer position at the press; dx and dy hold the icon position
	 * set by the last move.
	 */
	private int lastX, lastY, dx, dy;
	private Handler mHander;
	public int mScreenY;
	private int mScreenX;
	private boolean mIsFloatSmall = false;
	private boolean mIsPopShow = false;
	private boolean mIsStartTimer = false;
	private boolean mIsTimeGet;
	private Context mContext;
	private boolean mIsSendMsg = true;
	private int[] location = new int[2];

	public static NofFloatViewOntouch getInstance() {
		if (instance == null) {
			instance = new NofFloatViewOntouch();
		}
		return instance;
	}

	public void setTwFloatViewOntouch(Context context, Handler mHander,
			NofFloatView mFloatLayout) {
		this.mHander = mHander;
		this.mFloatLayout = mFloatLayout;
		this.mContext = context;
	}

	/**
	 * 设置图标的状态
	 * 
	 * @param isFloatSmall
	 */
	public void setIsFloatSmall(boolean isFloatSmall) {
		Log.i("nof", "small icon is ： " + isFloatSmall);
		this.mIsFloatSmall = isFloatSmall;
	}

	/**
	 * 帐号时间是否获取成功
	 * 
	 * @param mIsTimeGet
	 */
	public void setIsTimeGet(boolean mIsTimeGet) {
		this.mIsTimeGet = mIsTimeGet;
	}

	/**
	 * 设置Pop显示状态
	 * 
	 * @param isPopShow
	 */
	public void setIsPopShow(boolean isPopShow) {
		this.mIsPopShow = isPopShow;
	}

	/**
	 * 悬浮窗贴边回弹
	 * 
	 * @param v
	 * @param event
	 * @param msg
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Message floatViewToGo(View v, MotionEvent event, Message msg) {
		int[] v_XY = new int[2];
		v.getLocationOnScreen(v_XY);
		// The icon's screen x is compared with half the screen width: on a screen 1080 wide, an
		// icon at x 300 snaps to x 0 and one at x 700 snaps to the right edge.
		if (v_XY[0] < ((int) NofUtils.getScreenWidth(mContext) >> 1)) {
			mScreenX = 0;
			mFloatLayout.update(mScreenX, mScreenY, -1, -1);
			msg.what = Constants.HANDLER_POSITION_LEFT;
		} else {
			mFloatLayout.getContentView().measure(0, 0);
			// mScreenX holds the drawn x, so the next drag starts from where the icon is.
			mScreenX = (int) NofUtils.getScreenWidth(mContext)
					- mFloatLayout.getContentView().getWidth();
			mFloatLayout.update(mScreenX, mScreenY, -1, -1);
			msg.what = Constants.HANDLER_POSITION_RIGHT;
		}
		return msg;
	}

	/**
	 * 提示设置状态
	 * 
	 * @param isHint
	 *            是否显示
	 */
	public void isFloatHint(boolean isHint, int what) {
		if (mHander != null) {
			Message msg = mHander.obtainMessage();
			msg.obj = isHint;
			msg.what = what;
			mHander.sendMessage(msg);
		}
	}

	public void isStartTimer(boolean isStartTimer) {
		this.mIsStartTimer = isStartTimer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A shrunk icon consumes the press and only asks the handler to restore it; mIsSendMsg
			// then blocks moves until the next release.
			if (mIsFloatSmall) {
				Message msg = mHander.obtainMessage();
				msg.what = Constants.HANDLER_FLOAT_SMALL;
				msg.obj = false;
				mHander.sendMessage(msg);
				Log.i("nof", "samll icon , interreupt");
				mIsSendMsg = false;
				return true;
			}
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			if (mIsStartTimer) {
				Message message = mHander.obtainMessage();
				message.what = Constants.HANDLER_FLOAT_MOVE;
				mHander.sendMessage(message);
				Log.i("nof", "timer start");
				mIsStartTimer = false;
			}
			if (!mIsSendMsg) {
				Log.i("nof", "not sendmsg, interupt");
				return false;
			} else if (mIsPopShow) {
				Log.i("nof", "pop is showing, interupt");
				return false;
			}
			// The new position is the settled position plus the pointer's travel: a press at 100,
			// a pointer now at 150 and a settled x of 0 give dx 50.
			dx = (int) event.getRawX() - lastX + mScreenX;
			dy = (int) event.getRawY() - lastY + mScreenY;
			mFloatLayout.update(dx, dy, -1, -1);
			break;
		case MotionEvent.ACTION_UP:
			mIsSendMsg = true;
			// The y from the last move becomes the settled y; the snap below settles x.
			mScreenY = dy;
			Message msg = mHander.obtainMessage();
			msg = floatViewToGo(mFloatLayout.getContentView(), event, msg);
			// a tap barely moves the pointer; anything larger is a drag
			if (Math.abs((int) event.getRawX() - lastX) < 10
					&& Math.abs((int) event.getRawY() - lastY) < 10) {
				msg.obj = false;

				mHander.sendMessage(msg);
				// Returning false lets the view's own touch handling run, so a tap can still reach
				// its click listener; a drag returns true and is consumed.
				return false;
			} else {
				msg.obj = true;
				mHander.sendMessage(msg);
				return true;
			}
		}
		return false;

	}

	public void onDestory() {
		// Clears the remembered positions so the next drag starts from the origin.
		lastX = 0;
		lastY = 0;
		dx = 0;
		dy = 0;
		mScreenX = 0;
		mScreenY = 0;
	}
}
