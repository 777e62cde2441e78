/*
 * Builds the platform's main frame view and swaps the single content view shown inside it. init
 * inflates the frame, finds the title bar, the content container and the service-phone text, and
 * adds a hidden large spinner as its own window through the WindowManager.
 * replaceFrameInnerContentView clears the container and lets the new NofFrameInnerView build and
 * resume itself. changeTitleAndBottom then copies that view's title flags, texts and listener onto
 * the title bar. init must run first, since every other method uses fields it sets, and destory
 * removes the spinner window that init added.
 */
package com.teldetro.gamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 平台主窗口辅助类，分离出该类，将平台主窗口类主要用于管理子窗口的显示等方法，便于代码的维护
 */
public class NofPlatformPanelHelper implements View.OnClickListener{
	//窗口管理
	private volatile WindowManager mWindowManager;

	//主窗口中子窗口都是此view的子view
	private RelativeLayout mRelativeLayout;

	//主view，包括标题栏，底部栏，中间内容栏
	private View mFrameView;

	//标题栏
	private NofTitleBar mTitleBar;

	private final static String TAG = "NofPlatformPanelHelper";

	private Context mContext;

	private volatile ProgressBar mProgressBar;

	//联系电话 
	private TextView mServiceTelTv;


	/**
	 * Inflation and the spinner window are created only while mFrameView is null, so a repeat call
	 * never adds a second spinner window; it only updates mContext and the phone text.
	 */
	public void init(Context context){
		mContext = context;
		if (mFrameView == null){
			LayoutInflater inflater = LayoutInflater.from(context);

			// The int from NofUtils.addRInfo is used directly as the resource id for the given
			// type and name; the frame is inflated with a null parent, so whoever attaches
			// getFrameView() supplies its layout params.
			int frameId = NofUtils.addRInfo("layout", "jyw_frame");
			mFrameView = inflater.inflate(frameId, null);

			int viewId = NofUtils.addRInfo("id", "jyw_titlepanel");
			mTitleBar = (NofTitleBar)mFrameView.findViewById(viewId);

			viewId = NofUtils.addRInfo("id", "jyw_content");
			mRelativeLayout = (RelativeLayout)mFrameView.findViewById(viewId);

			// The spinner window wraps its content and takes neither focus nor touches, so it can
			// sit over the panel without blocking input to the windows beneath.
			WindowManager.LayoutParams frameParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,

					PixelFormat.TRANSLUCENT);
			mWindowManager = (WindowManager)mContext.getSystemService(
					Context.WINDOW_SERVICE);


			mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
			mProgressBar.setIndeterminate(true);
			// It starts invisible, so adding the window below shows nothing until this view's
			// visibility is changed.
			mProgressBar.setVisibility(View.INVISIBLE);
			mProgressBar.setIndeterminateDrawable(mProgressBar.getContext().getResources().getDrawable(
					NofUtils.addRInfo("drawable", "jyw_progress_large")));

			mWindowManager.addView(mProgressBar, frameParams);

			viewId = NofUtils.addRInfo("id", "jyw_frame_service_tel");
			mServiceTelTv = (TextView)mFrameView.findViewById(viewId);
		}

		// Runs on every init call, outside the null check, so the phone text is rebuilt from the
		// current context's string resource each time.
		getContactInfoText(mServiceTelTv, context.getString(NofUtils.addRInfo("string", "jyw_service_telphone")));
		

	}

	/**
	 * 获取主窗口中子窗口所在的view
	 * @return
	 */
	public NofFrameInnerView getCurrentInnerContent(){
		// Only exactly one child counts as current; an empty container or one with several
		// children gives null, and the single child is cast to NofFrameInnerView.
		NofFrameInnerView cInnerView = null;
		final int count = mRelativeLayout.getChildCount();
		if (1 == count){
			cInnerView =
					(NofFrameInnerView)mRelativeLayout.getChildAt(0);//NOTE:一个子窗口需关闭才会进行下一步操作
		}
		return cInnerView;
	}

	/**
	 * 显示标题栏
	 * @param innerContent
	 */
	private void changeTitleBar(NofFrameInnerView innerContent){

		// 关联标题栏
		if (!innerContent.isTitleVisible) {
			// GONE frees the bar's layout space, unlike the INVISIBLE that setButton uses for
			// hidden buttons.
			mTitleBar.setVisibility(View.GONE);
		} else {
			mTitleBar.setVisibility(View.VISIBLE);
			// 关联左标题
			if (!innerContent.isTitleLeftVisible) {
				mTitleBar.setLeftButton(false, null, null);
			} else {
				// Both buttons get the same mOnclickListener, so that listener has to tell left
				// from right by the clicked view.
				mTitleBar.setLeftButton(true, innerContent.mTitleLeftBtnText, innerContent.mOnclickListener);
			}
			// 关联标题文本
			mTitleBar.setText(innerContent.mTitleText);

			// 关联右标题
			if (!innerContent.isTitleRightVisible) {
				mTitleBar.setRightButton(false, null, null);
			} else {
				mTitleBar.setRightButton(true, innerContent.mTitleRightBtnText, innerContent.mOnclickListener);
			}
		}
	}

	/**
	 * 显示标题栏和底部栏
	 */
	protected void changeTitleAndBottom() {
		final int count = mRelativeLayout.getChildCount();
		// No content hides the bar; if the container has children but getCurrentInnerContent
		// returns null, the bar is left as it was.
		if (count <= 0) {
			mTitleBar.setVisibility(View.GONE);
		} else {
			NofFrameInnerView tempInnerView = getCurrentInnerContent();
			if (tempInnerView != null) {
				changeTitleBar(tempInnerView);
			}
		}
	}

	/**
	 * 切换子窗口
	 * @param innerView 新窗口
	 * @param isPush 是否为新压入栈的窗口
	 * @param popViewTagId 出栈窗口的id，没有时为-1
	 */
	public void replaceFrameInnerContentView(
			NofFrameInnerView innerView, boolean isPush, int popViewTagId 
			){

		// Old content is removed only when getCurrentInnerContent finds exactly one child; an
		// empty container skips the removal.
		NofFrameInnerView cInnerView = getCurrentInnerContent();//原window

		if (cInnerView != null)    { 
			//NOTE:一个子窗口需关闭才会进行下一步操作
			mRelativeLayout.removeAllViews();//移除原window
		}
		// A null innerView only clears the old content and leaves the title bar untouched.
		if (innerView != null) {
			// The helper is set before initView so the inner view already has it while building.
			// resumeView runs after addView, once the view is in the container, and the title is
			// synced last so it reflects whatever resumeView set.
			innerView.setmHelper(this);
			innerView.initView();
			mRelativeLayout.addView(innerView.getInstanceView(), new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			innerView.resumeView(isPush, popViewTagId);
			changeTitleAndBottom();
		}
	}
	/**
	 * 获取主view
	 * @return
	 */
	public View getFrameView() {
		return mFrameView;
	}

	/**
	 * 窗口退出时释放一些资源
	 */
	public void destory() {
		// Needs the window added by init on this instance; mProgressBar is null afterwards.
		mWindowManager.removeView(mProgressBar);
		mProgressBar = null;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * A null or empty string leaves the TextView unchanged. If the fixed number appears, its first
	 * occurrence gets a tel: URLSpan and a colour span over the same range, and LinkMovementMethod
	 * makes the span respond to taps. If the number is absent, nothing is set and the view keeps
	 * its layout text. Example: with the number starting at index 5, both spans cover 5 to 15,
	 * since the number has 10 characters.
	 */
	protected void getContactInfoText(TextView contactInfo, String contactInfoString){
		if(contactInfoString == null || contactInfoString.length() < 1){
			return;
		}
		
		final String telNumber = "4001234567";
		
		if(contactInfoString.indexOf(telNumber) != -1){
			SpannableString spannableString = new SpannableString(contactInfoString);
		
			int telPosBegin = contactInfoString.indexOf(telNumber);
			
			int telPosEnd = telPosBegin + telNumber.length();
			
			URLSpan urlSpan = new URLSpan("tel:" + telNumber);
			
			ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(246,
					168, 136));
			
			spannableString.setSpan(urlSpan, telPosBegin , telPosEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
			spannableString.setSpan(span, telPosBegin , telPosEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			contactInfo.setText(spannableString);
				 
			contactInfo.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

}
