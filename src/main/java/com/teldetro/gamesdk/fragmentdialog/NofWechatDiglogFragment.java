/*
 * Shows a dialog with a bundled image that the user can save to storage. The layout and button ids
 * are looked up by type and name through NofUtils.addRInfo, and onStart sizes the window by the
 * display's orientation. The save button starts a background thread that decodes the image, writes
 * it as a PNG and asks the media scanner to index it. Back on the UI thread, that thread then
 * shows a toast and closes the dialog.
 */
package com.teldetro.gamesdk.fragmentdialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.utils.NofUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NofWechatDiglogFragment extends DialogFragment implements
		View.OnClickListener {
	Button mSavaImg, mCancel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(
				NofUtils.addRInfo("layout", "jyw_wechat_fragment"), container);
		mSavaImg = (Button) view.findViewById(NofUtils.addRInfo("id",
				"jyw_wechat_saveimg"));
		mCancel = (Button) view.findViewById(NofUtils.addRInfo("id",
				"jyw_wechat_cancel"));

		mSavaImg.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			// Landscape takes 60% by 70% of the display and portrait 90% by 40%; a 1920 by 1080
			// landscape screen gives a 1152 by 756 window.
			if (dm.widthPixels > dm.heightPixels) {
				getDialog()
						.getWindow()
						.setLayout(
								(int) (dm.widthPixels * 0.6),
								(int) (dm.heightPixels * 0.7));
			} else {

				getDialog()
						.getWindow()
						.setLayout(
								(int) (dm.widthPixels * 0.9),
								(int) (dm.heightPixels * 0.4));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mSavaImg) {
			saveImg();
		} else {
			// Any view other than the save button, here the cancel button, just closes the dialog.
			dismiss();
		}

	}

	private void saveImg() {
		// The activity is taken here, on the UI thread: once the dialog is closed getActivity() is null.
		final Activity activity = getActivity();
		new Thread(new Runnable() {

			@Override
			public void run() {
				File outputFile = null;
				Bitmap bitmap = null;
				try {
					// The file name is the current time in whole seconds followed by .png, and the
					// app name is passed along with it to createFile.
					outputFile = NofUtils.createFile(activity,
							CommonFunctionUtils.getAppName(activity),
							System.currentTimeMillis() / 1000 + ".png");
					bitmap = BitmapFactory.decodeResource(activity.getResources(),
							NofUtils.addRInfo("drawable", "jyw_wechat_img"));
					writeBitmap(bitmap, outputFile);
				} catch (IOException e) {
					e.printStackTrace();
					outputFile = null;
				} finally {
					if (bitmap != null) {
						// The bitmap is recycled whether or not the write succeeded, since nothing
						// uses it afterwards.
						bitmap.recycle();
					}
				}

				// Only a written file is scanned and reported saved.
				if (outputFile != null) {
					Uri uri = Uri.fromFile(outputFile);
					Intent scanFileIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
					activity.sendBroadcast(scanFileIntent);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "二维码已经保存到相册中",
									Toast.LENGTH_LONG).show();
							NofWechatDiglogFragment.this.dismiss();
						}
					});

				}
			}
		}).start();
	}

	private static void writeBitmap(Bitmap bitmap, File toFile) throws IOException {
		OutputStream outputStream = null;
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(toFile));
			// The quality of 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		} finally {
			// Closing flushes the buffered bytes into the file; closeQuietly drops any error from
			// the close itself.
			closeQuietly(outputStream);
		}
	}

	private static void closeQuietly(Closeable closable) {
		if (closable != null) {
			try {
				closable.close();
			} catch (IOException e) {
			}
		}
	}

}
