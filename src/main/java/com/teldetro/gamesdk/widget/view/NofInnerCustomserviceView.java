/*
 * Shows a customer-service web page inside the shared frame layout, with its own title bar and
 * back button. After the WebView is configured, initChildView starts a background thread that
 * fetches the customer-service info. When the reply has ret 1, the phone and QQ go to
 * NofBaseInfo's static fields and the contact URL to mUrl. getResult then loads that URL on the UI
 * thread; on any other reply or an exception, the page stays empty.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldetro.gamesdk.net.model.CustromServiceReturn;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;

public class NofInnerCustomserviceView extends NofFrameInnerView implements ViewCallback {

	private View mFrameView;
	private TextView mTitleTextView;
	private TextView mTitleLeftButton;
	private ScrollView mScrollView;
	private Activity mActivity;
	/**
	 * Found in initChildView before the fetch starts, so it is set by the time getResult posts its
	 * load.
	 */
	private WebView mtencentWebView;
	private String mPhone;
	private String mQQ;
	/**
	 * Written on the worker thread in getCustomUrl just before getResult posts the runnable that
	 * reads it.
	 */
	private String mUrl;

	public NofInnerCustomserviceView(Activity context) {
		super(context);
		Log.i("csview", "TwInnerCustomserviceView");
		mActivity = context;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// 加载框架布局
		Log.i("csview", "getBaseView");
		mFrameView = inflater.inflate(NofUtils.addRInfo("layout","jyw_pay_frame"), null);
		View view = inflater.inflate(NofUtils.addRInfo("layout","jyw_customservice_web"), null);
		mScrollView = (ScrollView) mFrameView.findViewById(NofUtils.addRInfo("id","jyw_frame_scroll"));
		// ScrollView accepts only one direct child, so the frame's existing content is removed
		// before the customer-service layout is added.
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {
		// Match-parent in both directions, so the page fills the space it is placed in rather than
		// wrapping the WebView's content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		mTitleLeftButton = (TextView) view.findViewById(NofUtils.addRInfo("id","jyw_title_bar_button_left"));
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NofChangeCenterView.back(getContext());
			}
		});
		mTitleTextView = (TextView) view.findViewById(NofUtils.addRInfo("id","jyw_title_bar_title"));
		mTitleTextView.setText("客服中心");
		mtencentWebView = (WebView) view.findViewById(NofUtils.addRInfo("id","jyw_customservice_webview"));
		initWebview();
		getCustomUrl();
	}

	private void initWebview() {
		mtencentWebView.setBackgroundColor(Color.TRANSPARENT);
		// setMediaPlaybackRequiresUserGesture exists only from API 17 (JELLY_BEAN_MR1), so the
		// guard keeps older devices from failing on the missing method.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mtencentWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		// 启用JS脚本
		mtencentWebView.getSettings().setJavaScriptEnabled(true);
		mtencentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mtencentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mtencentWebView.getSettings().setDomStorageEnabled(true);
		WebSettings settings = mtencentWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mtencentWebView.setWebViewClient(new WebViewClient() {
			// Loads every clicked link in this same WebView and returns true, so navigation never
			// leaves the page for an external browser.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		// A default WebChromeClient gives browser-UI callbacks such as JavaScript dialogs their
		// standard handling instead of none.
		mtencentWebView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected void resume(boolean show, int type) {

	}

	private void getCustomUrl() {
		// The network call blocks, so it runs on a plain new thread; each initChildView call
		// starts another fetch.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CustromServiceReturn customServiceReturn = SystemService.getInstance().getCustomService();
					if (customServiceReturn != null && customServiceReturn.getRet() == 1) {
						NofBaseInfo.mPhone = customServiceReturn.getPhonenum();
						NofBaseInfo.mQQ = customServiceReturn.getQq();
						mUrl = customServiceReturn.getContact_url();
						getResult();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	@Override
	public void getResult() {
		// getResult is reached from the worker thread, and WebView may only be touched on the UI
		// thread, so the load is posted through the activity.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mtencentWebView.loadUrl(mUrl);
			}
		});
	}

}
