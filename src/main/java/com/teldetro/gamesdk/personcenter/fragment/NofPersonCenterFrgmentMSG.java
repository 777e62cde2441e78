/*
 * Shows the personal-center message list and opens a detail fragment for a tapped message.
 * addMSGData must run before the fragment is created, because onCreate takes the list from the
 * static bean stored there. The detail fragment is given msgHandler. When it reports a message as
 * read, the list is fetched again, the adapter is refilled, and the new bean is forwarded to the
 * handler passed to addMSGData.
 */
package com.teldetro.gamesdk.personcenter.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldetro.gamesdk.net.model.AlreadyReadJBean;
import com.teldetro.gamesdk.net.model.MsgFragmentJBean;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.personcenter.adapter.NofMsgFragmentAdapter;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.List;

public class NofPersonCenterFrgmentMSG extends Fragment implements AdapterView.OnItemClickListener {
	
	private static NofPersonCenterFrgmentMSG mInstance;
	private ListView mMsgList;
	private NofMsgFragmentAdapter mMsgFragmentAdapter;
	private List<MsgFragmentJBean.Datas> mList ;
	/**
	 * Static, so the last bean handed in is still there when the shared instance's onCreate runs.
	 */
	private static MsgFragmentJBean mMsgBeen;
	private Handler mPersonHandler;
	
	/**
	 * Returns one shared fragment, created on first call.
	 */
	public static NofPersonCenterFrgmentMSG getInstance(){
		if(mInstance==null){
			mInstance = new NofPersonCenterFrgmentMSG();
		}
		return mInstance;
	}
	
	/**
	 * Only stores the bean and handler. The displayed list is read from the bean in onCreate, so
	 * calling this on an already-created fragment does not refresh the view.
	 */
	public void addMSGData(MsgFragmentJBean msgBean,Handler handler){
		mMsgBeen = msgBean;
		mPersonHandler = handler;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs addMSGData to have run first; mList holds the bean's own list object.
		mList = mMsgBeen.getData();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(NofUtils.addRInfo("layout","jyw_personcenter_msg_fragment"), null);
		mMsgList = (ListView) view.findViewById(NofUtils.addRInfo("id","jyw_listview_fragment_msg"));	
		mMsgList.setOnItemClickListener(this);
		mMsgFragmentAdapter = new NofMsgFragmentAdapter();
		mMsgList.setAdapter(mMsgFragmentAdapter);
		// The adapter receives the same list object held in mList, so both refer to one data set
		// until a refresh replaces it.
		mMsgFragmentAdapter.addMsgData(mList);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FragmentManager manager = getActivity().getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// position is the list position and must stay in range of mList, which is replaced whenever a
		// reload arrives.
		NofMsgFragmentDetail.getInstance().addData(mList.get(position), msgHandler);
		// Puts the shared detail fragment into the center container and pushes the change onto the
		// back stack, so Back returns to this list.
		transaction.replace(NofUtils.addRInfo("id","jyw_personcenter_fragment"), NofMsgFragmentDetail.getInstance());
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * replies are handled there.
	 */
	private Handler msgHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// message marked as read: reload the message list
			case Constants.HANDLER_MSGUPDATA:
				AlreadyReadJBean alreadjbean = (AlreadyReadJBean) msg.obj;
				// Only a ret of 1 triggers the reload. Its reply comes back to this same handler
				// under HANDLER_MSGUPDATAREFRESH.
				if(alreadjbean.getRet()==1){
					SystemService.getInstance().getMsgData(Util.getDeviceParams(getActivity()), msgHandler, Constants.HANDLER_MSGUPDATAREFRESH, Constants.HANDLER_ERROR);
				}
				break;
			case Constants.HANDLER_MSGUPDATAREFRESH:
				MsgFragmentJBean jbean = (MsgFragmentJBean) msg.obj;
				mList = jbean.getData();
				mMsgFragmentAdapter.addMsgData(mList);
				// Forwards the fresh bean to the owner's handler with the same what value. This
				// needs the non-null handler given to addMSGData.
				Message message = mPersonHandler.obtainMessage();
				message.what = msg.what;
				message.obj = jbean;
				mPersonHandler.sendMessage(message);
				break;
			default:
				break;
			}
		}
	};
	
}
