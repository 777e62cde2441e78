/*
 * Shows a floating button as a single shared popup over an activity and shrinks it after a short
 * idle time. startFloatView must run first, since it sets the activity and views that the handler
 * and timer use. The touch listener singleton and the menu click listener are given mHandler and
 * drive the state by sending it messages: hide, show, menu open or closed, docked left or right,
 * restore size, or moved. Each such message either restarts or cancels a Timer that ticks every
 * 100 ms; after the last tick the button is swapped to its shrunk image on the UI thread, and
 * partly pushed off the right edge when docked there.
 */
package com.teldetro.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.teldetro.gamesdk.floatView.onlistener.NofFloatMenuOnClick;
import com.teldetro.gamesdk.floatView.onlistener.NofFloatViewOntouch;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NofFloatView extends PopupWindow {

	private static NofFloatView mInstance;
	private Timer mTimer;

	private NofFloatMenuOnClick mFloatViewOnClick;
	private View mFloatLayout, mParentView;
	private ImageButton mFloatView;
	private Activity mContext;
	private int mCnt;
	private boolean mIsPopMenuShow, mIsFloatViewSmall;
	private final int POSITIONLEFT = Constants.HANDLER_POSITION_LEFT;
	private int mPosition = POSITIONLEFT;

	/**
	 * Makes only the first startTimer call skip telling the touch listener that the timer started;
	 * every later call tells it.
	 */
	private boolean mIsFirLogin = true;
	/**
	 * Set by the docking messages; decides whether the shrink and restore steps recompute the
	 * popup's x position.
	 */
	private boolean isPopInRight = false;

	/**
	 * Created on the first call and reused afterwards, so one popup and one handler serve every
	 * activity passed to startFloatView.
	 */
	public static NofFloatView getInstance() {
		if (mInstance == null) {
			mInstance = new NofFloatView();
		}

		return mInstance;
	}

	/**
	 * Calling this again inflates a fresh layout and listeners each time; a popup already showing is
	 * closed first, since its content cannot be replaced while it shows.
	 */
	public void startFloatView(Activity context) {
		if (isShowing()) {
			dismiss();
		}
		mContext = context;
		initView();
		startTimer();
	}

	private void initView() {
		// The layout and button id are looked up by resource name through NofUtils.addRInfo rather
		// than by generated R constants.
		mFloatLayout = LayoutInflater.from(mContext).inflate(NofUtils.addRInfo("layout", "jyw_service_floatwindow"), null, false);
		mFloatView = (ImageButton) mFloatLayout.findViewById(NofUtils.addRInfo("id", "img_floatwindows"));
		ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
		// The first child of the decor view is the anchor for showAtLocation and is also handed to
		// the menu click listener.
		mParentView = decorView.getChildAt(0);
		mFloatViewOnClick = new NofFloatMenuOnClick(mContext, mHandler, mFloatView, mParentView);
		// The shared touch listener receives this popup and the handler so that it can move the
		// popup and post state messages.
		NofFloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
		mFloatView.setOnTouchListener(NofFloatViewOntouch.getInstance());
		mFloatView.setOnClickListener(mFloatViewOnClick);

		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setContentView(mFloatLayout);

		if (!isShowing()) {
			showAtLocation(mParentView, Gravity.LEFT, 0, 0);
		}
	}

	/**
	 * Built without an explicit Looper, so its messages are handled on the looper of the thread
	 * that first creates this instance.
	 */
	private Handler mHandler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			Log.i("floatview", ":::handleMessage:::" + msg.what);
			switch (msg.what) {
			case Constants.HANDLER_RUNONBACKGROUND: // 隐藏悬浮窗
				mFloatLayout.setVisibility(View.GONE);
				mFloatViewOnClick.setPopToHint(true);
				break;

			// If the button is still full size, the countdown restarts; if it has already shrunk,
			// only the menu flags are cleared and it stays shrunk.
			case Constants.HANDLER_RUNONFOREGROUND:
				mFloatLayout.setVisibility(View.VISIBLE);
				if (!mIsFloatViewSmall) {
					startTimer();
				} else {
					mFloatViewOnClick.setPopToHint(false);
					NofFloatViewOntouch.getInstance().setIsPopShow(false);
				}
				break;

			case Constants.HANDLER_POP_SHOW: // 菜单弹出
				mIsPopMenuShow = true;
				NofFloatViewOntouch.getInstance().setIsPopShow(true);
				cancelTimer();
				break;
			case Constants.HANDLER_POP_HINT: // 菜单消失
				mIsPopMenuShow = false;
				NofFloatViewOntouch.getInstance().setIsPopShow(false);
				startTimer();
				break;

			// Restores the normal image; when docked right, x becomes screen width minus button
			// width so the whole button touches the edge, e.g. 1080 - 162 = 918.
			case Constants.HANDLER_FLOAT_SMALL: // 恢复正常大小
				Resources resources = mContext.getResources();
				@SuppressWarnings("deprecation")
				Drawable drawable = resources.getDrawable(NofUtils.addRInfo("drawable", "jyw_toolbar_normalbtn"));
				mFloatView.setBackground(drawable);
				if (isPopInRight) {
					update((int) NofUtils.getScreenWidth(mContext) - getContentView().getWidth(), NofFloatViewOntouch.getInstance().mScreenY, -1, -1);
				}
				mIsFloatViewSmall = false;
				NofFloatViewOntouch.getInstance().setIsFloatSmall(false);
				startTimer();
				break;
			case Constants.HANDLER_POSITION_RIGHT: // 靠右贴边
				isPopInRight = true;
				mFloatViewOnClick.setPosition(Constants.HANDLER_POSITION_RIGHT);
				startTimer();
				break;
			case Constants.HANDLER_POSITION_LEFT: // 靠左贴边
				isPopInRight = false;
				mFloatViewOnClick.setPosition(Constants.HANDLER_POSITION_LEFT);
				startTimer();
				break;
			case Constants.HANDLER_POPDISMISS:
				NofFloatViewOntouch.getInstance().setIsPopShow(false);
				break;
			case Constants.HANDLER_FLOAT_MOVE: // 取消计时
				cancelTimer();
				break;

			default:
				break;
			}

			// Runs after every message, so a message that restarted the timer, such as a docking
			// change, cannot shrink the button while the menu is open.
			if (mIsPopMenuShow) {
				cancelTimer();
			}
		}
	};

	/**
	 * A cancelled Timer cannot be scheduled again, so each restart cancels the old one and creates
	 * a new Timer with the count reset to zero.
	 */
	private void startTimer() {
		NofFloatViewOntouch.getInstance().setIsFloatSmall(false);
		mCnt = 0;
		if (mTimer != null) {
			mTimer.cancel();
		}

		if (!mIsFirLogin) {
			NofFloatViewOntouch.getInstance().isStartTimer(true);
		} else {
			mIsFirLogin = false;
		}

		mTimer = new Timer();
		// The first run happens at once with a 100 ms period, so tick 28 comes about 2.7 s and
		// tick 30 about 2.9 s after the start.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mCnt++;
				// The touch listener is told the button is small two ticks before the image
				// actually changes.
				if (mCnt == 28) {
					NofFloatViewOntouch.getInstance().setIsTimeGet(true);
					NofFloatViewOntouch.getInstance().setIsFloatSmall(true);
					mIsFloatViewSmall = true;
				}
				if (mCnt >= 30) {
					NofFloatViewOntouch.getInstance().setIsTimeGet(false);
					// The TimerTask runs on the Timer's own thread, so the image and position
					// changes are posted to the button's UI thread.
					mFloatView.post(new Runnable() {

						@Override
						public void run() {
							Resources resources = mContext.getResources();
							@SuppressWarnings("deprecation")
							Drawable drawable = resources.getDrawable(NofUtils.addRInfo("drawable", "jyw_toolbar_normalbtn_left"));
							mFloatView.setBackground(drawable);
							if (isPopInRight) {
								getContentView().measure(0, 0);
								// Only 80/162 of the width stays on screen; with a 162 px button
								// on a 1080 px screen, x is 1080 - 80 = 1000. Multiplying before
								// dividing keeps the integer result from truncating to zero, and
								// -1 keeps the current size.
								update((int) NofUtils.getScreenWidth(mContext) - getContentView().getWidth() * 80 / 162, NofFloatViewOntouch.getInstance().mScreenY, -1, -1);
							}
						}
					});
					cancelTimer();
				}
			}
		}, 0, 100);
	}

	/**
	 * The timer reference is kept; startTimer replaces it, and calling cancel again on a cancelled
	 * Timer has no effect.
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mCnt = 0;
	}

	/**
	 * The menu listener is torn down before the popup is dismissed, and the side and touch state
	 * are reset, so the next startFloatView begins docked left.
	 */
	public void onDestroyFloatView() {
		if (mFloatViewOnClick != null) {
			mFloatViewOnClick.destory();
		}
		if (isShowing()) {
			dismiss();
		}
		if (mFloatViewOnClick != null) {
			mFloatViewOnClick.setPosition(POSITIONLEFT);
		}
		mPosition = POSITIONLEFT;
		NofFloatViewOntouch.getInstance().setIsPopShow(false);
		NofFloatViewOntouch.getInstance().onDestory();
		cancelTimer();
	}
}
