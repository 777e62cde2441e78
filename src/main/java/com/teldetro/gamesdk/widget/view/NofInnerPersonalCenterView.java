/*
 * Drives a personal center screen whose four tabs (account home page, messages, gift center,
 * customer service) are switched through a RadioGroup. Each resume sends the gift, message and
 * customer service requests, whose results come back to mPersonHandler, and reopens the tab saved
 * in shared preferences. A show method adds and shows its singleton fragment when that tab's data
 * is present; otherwise it shows the progress bar and hides the fragment container. When the data
 * arrives, the handler stores it and displays the tab if mPage still names that tab.
 * onCheckedChanged updates mPage and saves it, and the next resume restores that tab.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.net.model.CustomService;
import com.teldetro.gamesdk.net.model.DownLoadFragmentJBean;
import com.teldetro.gamesdk.net.model.GiftFragmentJBean;
import com.teldetro.gamesdk.net.model.MsgFragmentJBean;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFragmentCustomService;
import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentGift;
import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentHomePage;
import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentMSG;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.FragmentUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;

/**
 * 个人中心界面对应的view
 * 功能：
 * 1.初始化显示效果
 * 2.账户管理、消息、礼包中心、客服四个Fragment切换时效果的处理
 * 3.发起礼包、消息、客服数据请求
 * 4.显示效果中的导航按钮效果设置
 */
public class NofInnerPersonalCenterView extends NofFrameInnerView implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private View mFrameView;
	private ScrollView mScrollView;

	private TextView mTitleTextView;
	private TextView mTitleLeftButton;

	private TextView tanwan_back, tanwan_title_bar;

	/**
	 * Built in initChildView, shown by resume for the three tabs that need data, and dismissed by
	 * every message the handler receives.
	 */
	private Dialog mProgressdialog = null;
	
	/**
	 * The Activity this view was built in.
	 */
	private Activity mActivity;
	private RadioButton mCusbutton, mRbtnMSG, mRbtnHomePage, mRbtnGift;
	private RelativeLayout mFragment;
	private LinearLayout mPragressBar;

	private CustomService mCs;
	private MsgFragmentJBean mMsgData;
	private GiftFragmentJBean mGiftData;
	private DownLoadFragmentJBean mDownloadData;

	private FragmentManager mFragManager;
	private FragmentTransaction mTransaction;

	private FragmentUtils fUtils;
	private FragmentUtils fragmentUtils;

	private String mDevice_id;
	private String mGame_id;

	/**
	 * Holds the tab that is shown or awaiting data, and is set by each show method. The handler
	 * compares incoming data against it, so a reply for a tab the user has left only gets stored.
	 */
	private int mPage;

	public NofInnerPersonalCenterView(Context context) {
		super(context);
		mActivity = (Activity) context;
		fUtils = new FragmentUtils(mActivity);
		fragmentUtils = new FragmentUtils(mActivity);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(
				NofUtils.addRInfo("layout", "jyw_pay_frame"), null);
		View view = inflater.inflate(
				NofUtils.addRInfo("layout", "jyw_personal_center"), null);
		mScrollView = (ScrollView) mFrameView.findViewById(NofUtils.addRInfo(
				"id", "jyw_frame_scroll"));
		// A ScrollView takes a single child, and addView throws IllegalStateException if one is
		// already present, so the old content is cleared first.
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
	protected void initChildView(final View rootView) {	

		mTitleLeftButton = (TextView) rootView.findViewById(NofUtils
				.addRInfo("id", "jyw_title_bar_button_left"));
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
           @Override
			public void onClick(View v) {
				// 点击返回按钮返回之前的界面
				NofChangeCenterView.back(getContext());
				// Going back alone is not enough here; the host Activity is also finished.
				mActivity.finish();
			}
		});

		// 初始化变量
		mPragressBar = (LinearLayout) rootView.findViewById(NofUtils.addRInfo(
				"id", "jyw_ll_login_progress"));
		mFragment = (RelativeLayout) rootView.findViewById(NofUtils
				.addRInfo("id", "jyw_personcenter_fragment"));

		mTitleTextView = (TextView) rootView.findViewById(NofUtils.addRInfo(
				"id", "jyw_title_bar_title"));
		mTitleTextView.setText("账号管理");

		rootView.findViewById(NofUtils.addRInfo("id", "jyw_title_bar"))
				.setVisibility(View.GONE);// 隐藏头部

		TextView textView = (TextView) rootView.findViewById(NofUtils
				.addRInfo("id", "jyw_current_account"));
		// Shows the logged-in account name taken from NofControlCenter.
		textView.setText(NofControlCenter.getInstance().getAccount(getContext()));

		RadioGroup tanwan_rg_change_content = (RadioGroup) rootView
				.findViewById(NofUtils.addRInfo("id", "jyw_rg_change_content"));
		// Every tab switch is handled in onCheckedChanged, and that method depends on
		// mFragManager, which resume sets.
		tanwan_rg_change_content.setOnCheckedChangeListener(this);
		// 初始化RadioButton　
		mCusbutton = (RadioButton) rootView.findViewById(NofUtils.addRInfo(
				"id", "jyw_personcenter_bbs"));
		mRbtnMSG = (RadioButton) rootView.findViewById(NofUtils.addRInfo("id",
				"jyw_personcenter_msg"));
		mRbtnHomePage = (RadioButton) rootView.findViewById(NofUtils.addRInfo(
				"id", "jyw_personcenter_homepage"));
		tanwan_title_bar = (TextView) rootView.findViewById(NofUtils.addRInfo(
				"id", "jyw_topbar_title"));
		tanwan_back = (TextView) rootView.findViewById(NofUtils.addRInfo("id",
				"jyw_back"));
		
		tanwan_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});

		mRbtnGift = (RadioButton) rootView.findViewById(NofUtils.addRInfo("id",
				"jyw_personcenter_gift"));

		addRadioButtonToList();

		mCusbutton.setOnClickListener(this);
		mRbtnMSG.setOnClickListener(this);
		mRbtnHomePage.setOnClickListener(this);
		mRbtnGift.setOnClickListener(this);

		// The message string is looked up by name through NofBaseInfo.gContext, so gContext must
		// be set before this view is initialized.
		mProgressdialog = new CustProgressDialog(
				getContext(),
				NofUtils.addRInfo("style", "jyw_LoginDialog"),
				getContext().getString(
						NofBaseInfo.gContext.getResources().getIdentifier(
								"jyw_loadingdata", "string",
								NofBaseInfo.gContext.getPackageName())));
	}

	@Override
	protected void resume(boolean isVisibleBackground, int transactionFlag) {

		// The fragment manager is fetched here. onCheckedChanged uses it, so a check change before
		// the first resume would hit a null mFragManager.
		mFragManager = mActivity.getFragmentManager();
		mTransaction = mFragManager.beginTransaction();
		// Replies arrive later through the handler. On a first resume the data fields are still
		// null, so a saved data tab takes its waiting branch, while data stored by an earlier
		// reply is reused at once.
		initPersonData();
		// 恢复上次选中的页面
		int num = NofUtils.getIntKeyForValue(mActivity, Constants.JYW_PERSONCENTER_RADIOBUTTON_NUMBER);
		Log.i("jyw", "num = " + num);
		switch (num) {
		case Constants.FRAGMENT_HOMEPAGE:
			homePageViewShow();
			break;

		case Constants.FRAGMENT_MSG:
			// Only the data-backed tabs raise the dialog, because the home page has nothing to
			// wait for.
			mProgressdialog.show();
			msgViewShow();
			break;

		case Constants.FRAGMENT_GIFT:
			mProgressdialog.show();
			giftViewShow();
			break;

		case Constants.FRAGMENT_CUSTOMSERVICE:
			mProgressdialog.show();
			customServiceShow();
			break;
		default:
			break;
		}
		
		mTransaction.commitAllowingStateLoss();
		// Cleared after committing so that onCheckedChanged always begins its own fresh
		// transaction.
		mTransaction = null;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 客服界面：队执行初始化后的结果和加载等待作出响应
	 */
	private void customServiceShow() {
		Log.i("jyw", "customServiceShow ");
		// mPage is set before the data check so that, if mCs is still null, the later
		// HANDLER_CUSTOMSERVICE reply can see that this tab is waiting.
		mPage = Constants.FRAGMENT_CUSTOMSERVICE;
		if (mCs != null) {
			NofPersonCenterFragmentCustomService.getInstance().addData(mCs);
			fragmentUtils.add(NofUtils.addRInfo("id", "jyw_personcenter_fragment"),
					NofPersonCenterFragmentCustomService.getInstance());
			fragmentUtils.show(NofPersonCenterFragmentCustomService.getInstance());
		} else {
			// Shows the waiting state; handleMessage reverses both visibility changes when any
			// reply comes in.
			mPragressBar.setVisibility(View.VISIBLE);
			mFragment.setVisibility(View.GONE);
		}
	}

	/**
	 * 消息界面：对执行初始化后的结果和加载等待作出响应
	 */
	private void msgViewShow() {
		mPage = Constants.FRAGMENT_MSG;
		if (mMsgData != null) {
			NofPersonCenterFrgmentMSG.getInstance()
					.addMSGData(mMsgData, mPersonHandler);
			fragmentUtils.add(NofUtils.addRInfo("id", "jyw_personcenter_fragment"),
					NofPersonCenterFrgmentMSG.getInstance());
			fragmentUtils
					.show(NofPersonCenterFrgmentMSG.getInstance());
		} else {
			mPragressBar.setVisibility(View.VISIBLE);
			mFragment.setVisibility(View.GONE);
		}
	}

	/**
	 * 账户管理界面
	 */
	private void homePageViewShow() {
		// Needs no fetched data, so the fragment is added and shown without a waiting branch.
		mPage = Constants.FRAGMENT_HOMEPAGE;
		fragmentUtils.add(NofUtils.addRInfo("id", "jyw_personcenter_fragment"),
				NofPersonCenterFrgmentHomePage.getInstance());
		fragmentUtils.show(NofPersonCenterFrgmentHomePage.getInstance());
	}

	/**
	 * 礼包中心：对执行初始化后的结果和加载等待作出响应
	 */
	private void giftViewShow() {
		mPage = Constants.FRAGMENT_GIFT;
		if (mGiftData != null) {
			NofPersonCenterFrgmentGift.getInstance().addDataToFragment(mGiftData,
					mPersonHandler);
			fragmentUtils.add(NofUtils.addRInfo("id", "jyw_personcenter_fragment"),
					NofPersonCenterFrgmentGift.getInstance());
			fragmentUtils.show(NofPersonCenterFrgmentGift.getInstance());
		} else {
			mPragressBar.setVisibility(View.VISIBLE);
			mFragment.setVisibility(View.GONE);
		}
	}

	private void addRadioButtonToList() {
	}

	private void changeRbtnStatu(View view) {
	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that builds this view, and
	 * handleMessage runs there.
	 */
	private Handler mPersonHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// These steps run for every message, including the HANDLER_ERROR code passed with each
			// request, which matches no case below and therefore only clears the waiting state.
			mProgressdialog.dismiss();
			mFragment.setVisibility(View.VISIBLE);
			mPragressBar.setVisibility(View.GONE);

			switch (msg.what) {
			case Constants.HANDLER_CUSTOMSERVICE:
				mCs = (CustomService) msg.obj;
				Log.i("jyw", "HANDLER_CUSTOMSERVICE : mPage =  " + mPage);
				if (mPage == Constants.FRAGMENT_CUSTOMSERVICE) {
					// performClick re-runs the tab change, which now finds mCs set and adds the
					// fragment; a tab already checked (picked before its data came) is shown directly.
					if (mCusbutton.isChecked()) {
						customServiceShow();
					} else {
						mCusbutton.performClick();
					}
				}
				break;

			case Constants.HANDLER_MSG:
				mMsgData = (MsgFragmentJBean) msg.obj;
				Log.i("nof", "mMsgData : " + mMsgData);
				if (mPage == Constants.FRAGMENT_MSG) {
					if (mRbtnMSG.isChecked()) {
						msgViewShow();
					} else {
						mRbtnMSG.performClick();
					}
				}

				break;
			case Constants.HANDLER_GIFT:
				mGiftData = (GiftFragmentJBean) msg.obj;
				Log.i("nof", "mGiftData : " + mGiftData);
				if (mPage == Constants.FRAGMENT_GIFT) {
					if (mRbtnGift.isChecked()) {
						giftViewShow();
					} else {
						mRbtnGift.performClick();
					}
				}

				break;

			// The update and refresh codes only replace the stored data without redisplaying it;
			// the new data is used the next time its tab is shown.
			case Constants.HANDLER_MSGUPDATA:
				mMsgData = (MsgFragmentJBean) msg.obj;

				break;

			case Constants.HANDLER_MSGUPDATAREFRESH:
				mMsgData = (MsgFragmentJBean) msg.obj;

				break;

			case Constants.HANDLER_AFTERGETGIFTREFRESH:
				mGiftData = (GiftFragmentJBean) msg.obj;

				break;
			}

		}
	};

	// 请求礼包、消息、客服数据，结果通过mPersonHandler返回
	private void initPersonData() {
		// All three requests report to the same handler, each with its own success code and the
		// shared HANDLER_ERROR code.
		mDevice_id = Util.getDeviceParams(getContext());
		SystemService.getInstance().getGiftData(mDevice_id, mPersonHandler,
				Constants.HANDLER_GIFT, Constants.HANDLER_ERROR);
		SystemService.getInstance().getMsgData(mDevice_id, mPersonHandler,
				Constants.HANDLER_MSG, Constants.HANDLER_ERROR);
		SystemService.getInstance().getCustom(mPersonHandler,
				Constants.HANDLER_CUSTOMSERVICE, Constants.HANDLER_ERROR);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reset so that only the branch that matches sets the page; if checkedId matches no tab,
		// -1 is what gets saved.
		mPage = -1;
		mTransaction = mFragManager.beginTransaction();
		if (checkedId == mCusbutton.getId()) {
			Log.i("jyw","onCheckedChanged mCusbutton");
			customServiceShow();
			tanwan_title_bar.setText("客服");

		} else if (checkedId == mRbtnMSG.getId()) {
			msgViewShow();
			tanwan_title_bar.setText("消息");
		} else if (checkedId == mRbtnHomePage.getId()) {
			homePageViewShow();
			tanwan_title_bar.setText("账户管理");
		} else if (checkedId == mRbtnGift.getId()) {
			tanwan_title_bar.setText("礼包中心");
			giftViewShow();
		}
		
		// Saved before committing, so resume reopens this tab; for example, picking the gift tab
		// stores FRAGMENT_GIFT.
		NofUtils.setSharePreferences(getContext(), Constants.JYW_PERSONCENTER_RADIOBUTTON_NUMBER, mPage);
		
		// A handler-triggered performClick can arrive after the Activity is gone, so the commit is
		// skipped when the fragment manager is destroyed.
		if(mFragManager.isDestroyed()){
			Log.i("nof", "this activity has been destoryed but the thread is continue then don't commit");
		} else {
			mTransaction.commitAllowingStateLoss();
			mTransaction = null;
		}
		
	}
}
