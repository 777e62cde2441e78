/*
 * Lists the player's gifts and switches between all gifts and claimed ones, within one shared
 * fragment instance. addDataToFragment supplies the first GiftFragmentJBean and the parent's
 * handler before onCreate reads the list, and onCreateView shows it through
 * NofGiftFragmentAdapter. Either radio button hides the list and requests fresh data from
 * SystemService. mGiftHandler receives the reply, forwards it to the parent for the all-gifts tab
 * or filters it to claimed gifts, and refreshes the adapter. Tapping a row loads its cached icon
 * from external storage and swaps in NofGiftFragmentDetail with a back-stack entry.
 */
package com.teldetro.gamesdk.personcenter.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;

import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.net.model.GiftFragmentJBean;
import com.teldetro.gamesdk.net.model.GiftFragmentJBean.GiftDatas;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.personcenter.adapter.NofGiftFragmentAdapter;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.ArrayList;
import java.util.List;

/**角色个人中心的我的礼包界面*/
public class NofPersonCenterFrgmentGift extends Fragment implements OnItemClickListener,OnClickListener{

	private static NofPersonCenterFrgmentGift mPersonCenterFrgmentGift;
	private ListView mGiftListView;
	
	/**
	 * Static and shared: set by addDataToFragment and replaced by every successful reply in
	 * mGiftHandler.
	 */
	private static GiftFragmentJBean mGiftBean;
	private NofGiftFragmentAdapter mAdapter;
	public static final int GIFTTYPE_ALL = 1001;
	public static final int GIFTTYPE_ALREADY = 1000;
	private RadioButton mAllGift,mAlreadyGift;
	private Handler mPersonHandler;
	/**
	 * Tab the next reply is filtered for; the adapter and the detail fragment also receive it.
	 */
	private int mSelectGiftType;
	/**
	 * Directory under external storage that holds cached game icons, each file named by game id
	 * plus "gift".
	 */
	private final String PATH = "/JiuyiwuDownload/";
	private List<GiftDatas> mAlreadyGiftList;
	private Dialog mProgressdialog = null;
	private Handler mGiftHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			if(msg.what == Constants.HANDLER_ERROR){
				mProgressdialog.dismiss();
				ToastUtils.toastShow(getActivity(), getActivity().getString(NofUtils.addRInfo("string", "jyw_loaddata_fail")));
			}else{
				// Any other message with a non-null obj is taken as a GiftFragmentJBean; a null
				// obj changes nothing here.
				if(msg.obj!=null){
					mGiftListView.setVisibility(View.VISIBLE);
					mProgressdialog.dismiss();
					mGiftBean = (GiftFragmentJBean)msg.obj;
					mDataList = mGiftBean.getData();
					mAdapter.addData(mDataList, getActivity(),mSelectGiftType);
					Message message = mPersonHandler.obtainMessage();
					// On the all tab, the full list is kept and the bean is also sent to the
					// parent handler as HANDLER_AFTERGETGIFTREFRESH. On the claimed tab, the list
					// is narrowed by getAlreadyGift.
					switch (mSelectGiftType) {
					case GIFTTYPE_ALL:
						message.what = Constants.HANDLER_AFTERGETGIFTREFRESH;
						message.obj = msg.obj;
						mPersonHandler.sendMessage(message);
						break;
					
					case GIFTTYPE_ALREADY:
						mDataList = getAlreadyGift(mAlreadyGiftList,mGiftBean.getData());
						break;
					}
					// mDataList now holds exactly what the adapter shows, which onItemClick relies
					// on to map positions to gifts.
					mAdapter.changeData(mDataList,mSelectGiftType);
				}
			}
		}
	};
	private List<GiftDatas> mDataList;

	public static NofPersonCenterFrgmentGift getInstance(){
		if(mPersonCenterFrgmentGift == null){
			mPersonCenterFrgmentGift = new NofPersonCenterFrgmentGift();
		}
		return mPersonCenterFrgmentGift;
	}
	
	/**
	 * Must be called before onCreate, which dereferences mGiftBean.
	 */
	public void addDataToFragment(GiftFragmentJBean giftBean,Handler personHandler){
		mGiftBean = giftBean;
		mPersonHandler = personHandler;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDataList = mGiftBean.getData();
		// Each creation starts on the all-gifts tab.
		mSelectGiftType = GIFTTYPE_ALL;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(NofUtils.addRInfo("layout", "jyw_personcenter_gift_fragment"), null);
		mGiftListView = (ListView)view.findViewById(NofUtils.addRInfo("id", "jyw_listview_fragment_gift"));
		mAllGift = (RadioButton)view.findViewById(NofUtils.addRInfo("id", "jyw_rbtn_gift_allgift"));
		mAlreadyGift = (RadioButton)view.findViewById(NofUtils.addRInfo("id", "jyw_rbtn_gift_alreadygift"));
		mProgressdialog = new CustProgressDialog(getActivity(), NofUtils.addRInfo("style", "jyw_LoginDialog"),getActivity().getString(NofUtils.addRInfo("string", "jyw_loadingdata")));
		mGiftListView.setOnItemClickListener(this);
		mAdapter = new NofGiftFragmentAdapter(mGiftHandler);
		mGiftListView.setAdapter(mAdapter);
		mAdapter.addData(mDataList, getActivity(),mSelectGiftType);
		mAllGift.setOnClickListener(this);
		mAlreadyGift.setOnClickListener(this);
		return view;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String fileName = mDataList.get(position).getGame_id()+"gift";
		// decodeFile returns null when no icon file exists; the detail fragment then shows no
		// icon.
		Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + PATH + fileName);
		FragmentManager manager = getActivity().getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(NofUtils.addRInfo("id", "jyw_personcenter_fragment"), NofGiftFragmentDetail.getInstance(mDataList.get(position),bitmap,mSelectGiftType));
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// This back-stack entry is what the detail screen's back button pops to return here.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		mGiftListView.setVisibility(View.GONE);
		mProgressdialog.show();
		// Both tabs fetch the same data; the tab only decides the filtering done in mGiftHandler.
		// The type is set after the request is issued and is read when the reply arrives.
		SystemService.getInstance().getGiftData(Util.getDeviceParams(getActivity().getBaseContext()), mGiftHandler, Constants.HANDLER_GIFT, Constants.HANDLER_ERROR);
		if(v == mAllGift){
			mSelectGiftType = GIFTTYPE_ALL;
		}else if(v == mAlreadyGift){
			mSelectGiftType = GIFTTYPE_ALREADY;
		}
	}
	
	/**获取已领取的礼包*/
	private List<GiftDatas> getAlreadyGift(List<GiftDatas> alreadyGiftList,List<GiftDatas> dataList) {
		List<GiftDatas> alreadyGifts = new ArrayList<GiftDatas>();
		for(int i = 0;i<dataList.size() ;i++){
			if(dataList.get(i).getHad() == 1){
				alreadyGifts.add(dataList.get(i));
			}
		}
		return alreadyGifts;
	}
}
