/*
 * Shows a confirm-to-exit alert dialog. The positive button calls the listener passed to the
 * constructor. The negative button has a null click listener, so it only closes the dialog.
 */
package com.teldetro.gamesdk.fragmentdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 退出确认框：确定时通知监听，取消时关闭。
 */
public class NofExitDiglogFragment extends DialogFragment {

	private TwExitListener mListener;

	public interface TwExitListener {
		void onExit();
	}

	public NofExitDiglogFragment(TwExitListener listener) {
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle("退出游戏").setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs on the positive button's click, and the alert dialog closes itself
						// after the click.
						mListener.onExit();
					}
				}).setNegativeButton("取消", null).create();
	}
}
