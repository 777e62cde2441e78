/*
 * Opens and closes a left or right menu beside the floating icon when the icon is clicked. Each
 * click reads the icon's screen location, builds both menus on the first click and reuses them
 * after that, and toggles the menu for the side last set through setPosition. When a menu opens,
 * the click reports it to the shared handler. setPopToHint and destory only dismiss whichever menu
 * is open, so the menus stay built.
 */
package com.teldetro.gamesdk.floatView.onlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.teldetro.gamesdk.floatView.NofMenuLeft;
import com.teldetro.gamesdk.floatView.NofMenuRight;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

public class NofFloatMenuOnClick implements View.OnClickListener {
	private NofMenuLeft mViewLeft;
	private NofMenuRight mViewRight;
	private int[] floatViewLocation;
	private int[] parentViewLocation;
	private final int RIGHT = 10003;
	private final int LEFT = Constants.HANDLER_POSITION_LEFT;
	/**
	 * Chooses which menu a click toggles; it holds one of the Constants position values.
	 */
	private int mPosition = LEFT;
	private ImageButton mFloatView;
	private Context mContext;
	private Handler mHandler;
	private boolean mIsPopShow = false;
	private View mParentView;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            消息传递
	 * @param imageButton
	 *            图标
	 * @param parentView
	 *            父view
	 */
	public NofFloatMenuOnClick(Context context, Handler handler,
			ImageButton imageButton, View parentView) {
		mContext = context;
		mHandler = handler;
		mFloatView = imageButton;
		mParentView = parentView;
	}

	/**
	 * view 的位置
	 * 
	 * @param position
	 */
	public void setPosition(int position) {
		mPosition = position;
	}

	/**
	 * 关闭菜单, 为true时重置pop显示状态
	 * 
	 * @param isPopShow
	 */
	public void setPopToHint(boolean isPopShow) {
		// Only a true argument clears the pop flag; both menus are closed either way.
		if (isPopShow) {
			mIsPopShow = false;
		}
		if (mViewLeft != null && mViewLeft.isShowing()) {
			mViewLeft.dismiss();
		}
		if (mViewRight != null && mViewRight.isShowing()) {
			mViewRight.dismiss();
		}

	}

	/**
	 * 关闭菜单
	 */
	public void destory() {
		if (mViewLeft != null && mViewLeft.isShowing()) {
			mViewLeft.dismiss();
		}
		if (mViewRight != null && mViewRight.isShowing()) {
			mViewRight.dismiss();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		getPoint();
		// The message is obtained before the switch, so one goes out on every click; when a menu
		// is closed instead, it is sent with what and obj left unset.
		Message msg = mHandler.obtainMessage();
		if (mViewLeft == null) {
			mViewLeft = new NofMenuLeft(mContext, mHandler, mFloatView);
		}
		if (mViewRight == null) {
			mViewRight = new NofMenuRight(mContext, mHandler, mFloatView);
		}
		switch (mPosition) {

		case Constants.HANDLER_POSITION_RIGHT:
			if (mViewRight != null && mViewRight.isShowing()) {
				mViewRight.dismiss();
			} else {
				// Measuring first gives the content a width before it is ever shown, and the x
				// offset below depends on that width.
				mViewRight.getContentView().measure(0, 0);
				// Example: a screen 1080 wide, a menu 600 wide and an icon 120 wide give an x
				// offset of 1080-600-60=420; a screen 1920 high with the icon at y 800 gives a y
				// offset of -1120, which moves the menu up by the icon's distance from the screen
				// bottom.
				mViewRight.showAsDropDown(mParentView,
						(int) (NofUtils.getScreenWidth(mContext)
								- mViewRight.getContentView()
										.getMeasuredWidth() - mFloatView
									.getWidth() / 2),
						-(int) (NofUtils.getScreenHeight(mContext) - floatViewLocation[1]));
				msg.obj = true;
				msg.what = Constants.HANDLER_POP_SHOW;
			}
			break;

		case Constants.HANDLER_POSITION_LEFT:
			if (mViewLeft != null && mViewLeft.isShowing()) {
				mViewLeft.dismiss();
			} else {
				// The left menu starts half an icon width in from the anchor's left edge, with the
				// same vertical offset as the right menu.
				mViewLeft.showAsDropDown(mParentView, mFloatView.getWidth() / 2,
						-(int) (NofUtils.getScreenHeight(mContext) - floatViewLocation[1]));
				msg.obj = true;
				msg.what = Constants.HANDLER_POP_SHOW;
			}
			break;

		}
		mHandler.sendMessage(msg);
	}

	/**
	 * 获取坐标
	 */
	private void getPoint() {
		floatViewLocation = new int[2];
		mFloatView.getLocationOnScreen(floatViewLocation);
		parentViewLocation = new int[2];
		mParentView.getLocationOnScreen(parentViewLocation);
	}
}
